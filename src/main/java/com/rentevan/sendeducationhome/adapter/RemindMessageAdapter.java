/*
 * Lists reminder messages, one row per bean, showing its msg text.
 */
package com.rentevan.sendeducationhome.adapter;

import android.annotation.SuppressLint;
import android.content.Context;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.rentevan.sendeducationhome.R;
import com.rentevan.sendeducationhome.bean.WarnBean;

import java.util.List;

public class RemindMessageAdapter extends BaseQuickAdapter<WarnBean, BaseViewHolder> {

    public RemindMessageAdapter(int layoutResId, @Nullable List<WarnBean> data, Context context) {
        super(layoutResId, data);
    }

    @SuppressLint("ResourceAsColor")
    @Override
    protected void convert(BaseViewHolder helper, WarnBean item) {
        // Only msg is read from the bean, and the Context argument of the constructor is not kept.
        helper.setText(R.id.tv_tix, item.msg);
    }

}
