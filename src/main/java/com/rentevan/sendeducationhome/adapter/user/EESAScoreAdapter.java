/*
 * Binds each EesaThree row of one banner page: testName and the stored result go into two text
 * views. tv_check_score is registered as a clickable child, so the owning adapter's item-child
 * click listener receives taps on it.
 */
package com.rentevan.sendeducationhome.adapter.user;

import android.annotation.SuppressLint;
import android.content.Context;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.rentevan.sendeducationhome.R;
import com.rentevan.sendeducationhome.bean.pinggu.EesaThree;

import java.util.List;

public class EESAScoreAdapter extends BaseQuickAdapter<EesaThree,BaseViewHolder> {

    public EESAScoreAdapter(int layoutResId, @Nullable List<EesaThree> data,Context mContext) {
        super(layoutResId, data);
    }

    @SuppressLint("ResourceAsColor")
    @Override
    protected void convert(BaseViewHolder helper, EesaThree item) {
        helper.setText(R.id.tv_xiangmu,item.testName);
        helper.setText(R.id.tv_check_score,item.result);
        helper.addOnClickListener(R.id.tv_check_score);
    }
}
