/*
 * Binds each VbThree to a row whose layout the caller supplies, showing its score and its
 * scoreRemarks in two text views.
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

public class RuleListAdapter extends BaseQuickAdapter<VbThree, BaseViewHolder> {

    public RuleListAdapter(int layoutResId, @Nullable List<VbThree> data,Context mContext) {
        super(layoutResId, data);

    }

    @SuppressLint("ResourceAsColor")
    @Override
    protected void convert(BaseViewHolder helper, VbThree item) {
        // setText returns the helper, so both fields are set in one chain; a null field is passed
        // to the TextView as is.
        helper
                .setText(R.id.tv_fenzhi, item.score)
                .setText(R.id.tv_fzsm, item.scoreRemarks);
    }
}
