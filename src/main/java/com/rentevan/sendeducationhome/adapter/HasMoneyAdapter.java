/*
 * Lists received amounts: each row shows the item name, its creation time and the coin value
 * behind a plus sign.
 */
package com.rentevan.sendeducationhome.adapter;

import android.annotation.SuppressLint;
import android.content.Context;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.rentevan.sendeducationhome.R;
import com.rentevan.sendeducationhome.bean.LoveMoneyTwo;

import java.math.BigDecimal;
import java.util.List;

public class HasMoneyAdapter extends BaseQuickAdapter<LoveMoneyTwo, BaseViewHolder> {
    public HasMoneyAdapter(int layoutResId, @Nullable List<LoveMoneyTwo> data, Context context) {
        super(layoutResId, data);
    }

    @SuppressLint("ResourceAsColor")
    @Override
    protected void convert(BaseViewHolder helper, LoveMoneyTwo item) {
        // Two decimals, half up: 3.456 shows as +3.46 and 5 as +5.00. The sign is fixed text, not
        // taken from coin.
        helper.setText(R.id.tv_lmtt, item.item)
                .setText(R.id.tv_sj_axbmx, item.createTime)
                .setText(R.id.tv_tvtvt, "+" + new BigDecimal(item.coin).setScale(2, BigDecimal.ROUND_HALF_UP));
    }

}
