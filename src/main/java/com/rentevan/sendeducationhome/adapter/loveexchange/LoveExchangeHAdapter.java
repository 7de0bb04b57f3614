/*
 * Fills a commodity tile from a LoveExchangeBean with its name, its price with a currency suffix,
 * the cumulative count already exchanged, and its cover image loaded through Glide. Empty or null
 * numeric strings fall back to 0.
 */
package com.rentevan.sendeducationhome.adapter.loveexchange;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.rentevan.sendeducationhome.R;
import com.rentevan.sendeducationhome.bean.love.exchange.LoveExchangeBean;
import com.rentevan.sendeducationhome.utils.StringUtils;
import com.rentevan.sendeducationhome.view.RadiuImageView;

import java.util.List;

public class LoveExchangeHAdapter extends BaseQuickAdapter<LoveExchangeBean, BaseViewHolder> {
    public LoveExchangeHAdapter(int layoutResId, @Nullable List<LoveExchangeBean> data, Context mContext) {
        super(layoutResId, data);

    }

    @SuppressLint("ResourceAsColor")
    @Override
    protected void convert(BaseViewHolder helper, LoveExchangeBean item) {

        helper.setText(R.id.tv_name, StringUtils.checkNull(item.getCommodityName()));
        // Unlike the exchange-record row, the price here has no minus sign; an empty or null price
        // shows as 0.
        helper.setText(R.id.tv_price, (TextUtils.isEmpty(item.getPrice()) ? "0" : item.getPrice()) + "爱心币");
        // The cumulative count sits between a fixed prefix and suffix, so "12" renders as the
        // count 12 and a missing value as 0.
        helper.setText(R.id.tv_number, "已兑" + (!TextUtils.isEmpty(item.getCumulativeNumber()) ? item.getCumulativeNumber() : "0") + "件");


        RadiuImageView imageView = helper.getView(R.id.iv_img);
        // The same default drawable is shown while loading, when the cover is null and when the
        // load fails.
        RequestOptions options = new RequestOptions()
                .placeholder(R.drawable.def_img)
                .fallback(R.drawable.def_img)
                .error(R.drawable.def_img);
        Glide.with(mContext)
                .load(item.getCover())
                .apply(options)
                .into(imageView);
    }
}
