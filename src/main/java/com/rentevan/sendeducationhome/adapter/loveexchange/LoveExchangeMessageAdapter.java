/*
 * Renders an exchange-notice row from a LoveExchangeTwoBean by reading its public fields directly:
 * creation time, commodity name, quantity and cover image. It uses the same name, quantity and
 * image view ids as the exchange-record row, but writes the date into its own date view and shows
 * a status container.
 */
package com.rentevan.sendeducationhome.adapter.loveexchange;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.rentevan.sendeducationhome.R;
import com.rentevan.sendeducationhome.bean.love.exchange.LoveExchangeTwoBean;
import com.rentevan.sendeducationhome.utils.StringUtils;
import com.rentevan.sendeducationhome.view.RoundImageView;

import java.util.List;

public class LoveExchangeMessageAdapter extends BaseQuickAdapter<LoveExchangeTwoBean, BaseViewHolder> {
    public LoveExchangeMessageAdapter(int layoutResId, @Nullable List<LoveExchangeTwoBean> data, Context mContext) {
        super(layoutResId, data);

    }

    @SuppressLint("ResourceAsColor")
    @Override
    protected void convert(BaseViewHolder helper, LoveExchangeTwoBean item) {

        // This is set visible on every bind, so the status container shows no matter what
        // visibility the inflated layout or a recycled row had before.
        helper.getView(R.id.ll_dhzt).setVisibility(View.VISIBLE);

        helper.setText(R.id.tv_dadate, StringUtils.checkNull(item.createTime));
        helper.setText(R.id.tv_dhjlmc, StringUtils.checkNull(item.commodityName));
        // An empty or null quantity falls back to 0, giving x0; "2" gives x2.
        helper.setText(R.id.tv_dhjlsl, "x" + (TextUtils.isEmpty(item.number) ? "0" : item.number));

        RoundImageView imageView = helper.getView(R.id.rv_dhjli);
        // One default drawable covers loading, a null cover and a failed load.
        RequestOptions options = new RequestOptions()
                .placeholder(R.drawable.def_img)
                .fallback(R.drawable.def_img)
                .error(R.drawable.def_img);
        Glide.with(mContext)
                .load(item.cover)
                .apply(options)
                .into(imageView);
    }
}
