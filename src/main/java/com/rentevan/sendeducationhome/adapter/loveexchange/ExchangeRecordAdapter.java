/*
 * Fills an exchange-record row from a LoveExchangeBean with its creation time, commodity name, a
 * quantity prefixed with x, a price shown as a deduction, and a cover image loaded with Glide.
 * Empty numeric strings are replaced by 0 before display.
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
import com.rentevan.sendeducationhome.view.RoundImageView;

import java.util.List;

public class ExchangeRecordAdapter extends BaseQuickAdapter<LoveExchangeBean, BaseViewHolder> {
    public ExchangeRecordAdapter(int layoutResId, @Nullable List<LoveExchangeBean> data, Context mContext) {
        super(layoutResId, data);

    }

    @SuppressLint("ResourceAsColor")
    @Override
    protected void convert(BaseViewHolder helper, LoveExchangeBean item) {
        helper.setText(R.id.tv_date, StringUtils.checkNull(item.getCreateTime()));
        helper.setText(R.id.tv_dhjlmc, StringUtils.checkNull(item.getCommodityName()));
        // TextUtils.isEmpty treats null and empty alike, so a number of "3" shows as x3 and a
        // missing one as x0.
        helper.setText(R.id.tv_dhjlsl, "x" + (TextUtils.isEmpty(item.getNumber()) ? "0" : item.getNumber()));
        // A present price gets a leading minus sign, so "20" becomes -20 before the currency
        // suffix; a missing price shows 0 with no sign.
        helper.setText(R.id.tv_price, (!TextUtils.isEmpty(item.getPrice()) ? "-"+item.getPrice() : "0") + "爱心币");
        RoundImageView imageView = helper.getView(R.id.rv_dhjli);
        // The default image covers three Glide cases: while loading, when the cover model is null,
        // and when the load fails.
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
