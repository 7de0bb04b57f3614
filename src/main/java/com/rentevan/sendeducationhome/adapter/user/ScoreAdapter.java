/*
 * Binds each VbThree to a row showing its score and a check icon chosen from its isCheck flag.
 */
package com.rentevan.sendeducationhome.adapter.user;

import android.annotation.SuppressLint;
import android.content.Context;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.rentevan.sendeducationhome.R;
import com.rentevan.sendeducationhome.bean.pinggu.VbThree;

import java.util.List;

public class ScoreAdapter extends BaseQuickAdapter<VbThree, BaseViewHolder> {

    public ScoreAdapter(int layoutResId, @Nullable List<VbThree> data,Context mContext) {
        super(layoutResId, data);

    }

    @SuppressLint("ResourceAsColor")
    @Override
    protected void convert(BaseViewHolder helper, VbThree item) {
        // mContext here is the field inherited from BaseQuickAdapter, not the constructor
        // argument; true picks circle_check, false picks circle_not_check.
        helper.setImageDrawable(R.id.iv_check,mContext.getResources().getDrawable(item.isCheck?R.drawable.circle_check:R.drawable.circle_not_check));
        helper.setText(R.id.tv_fenzhi, item.score);

    }
}
