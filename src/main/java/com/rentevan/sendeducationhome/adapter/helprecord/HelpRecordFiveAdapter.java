/*
 * Binds rows of BaseBean items without changing the inflated layout: convert reads no field of the
 * item and registers no click targets.
 */
package com.rentevan.sendeducationhome.adapter.helprecord;

import android.annotation.SuppressLint;
import android.content.Context;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.rentevan.sendeducationhome.bean.BaseBean;

import java.util.List;

public class HelpRecordFiveAdapter  extends BaseQuickAdapter<BaseBean, BaseViewHolder> {

    public HelpRecordFiveAdapter(int layoutResId, @Nullable List<BaseBean> data, Context context) {
        super(layoutResId, data);
    }

    @Override
    @SuppressLint("ResourceAsColor")
    protected void convert(BaseViewHolder helper, BaseBean item) {

    }
}
