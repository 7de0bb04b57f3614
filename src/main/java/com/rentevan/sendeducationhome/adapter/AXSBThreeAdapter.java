/*
 * Binds each AXSBean to a row offering an evaluation button, together with title, application
 * time, place, and a count of people who completed, taken from helperNumber.
 */
package com.rentevan.sendeducationhome.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.rentevan.sendeducationhome.R;
import com.rentevan.sendeducationhome.bean.AXSBean;

import java.util.List;

/**
 * 爱心商Adapter
 */

public class AXSBThreeAdapter extends BaseQuickAdapter<AXSBean, BaseViewHolder> {

    public AXSBThreeAdapter(int layoutResId, @Nullable List<AXSBean> data, Context context) {
        super(layoutResId, data);
    }

    @SuppressLint("ResourceAsColor")
    @Override
    protected void convert(BaseViewHolder helper, AXSBean item) {

        // Visibility, text and click registration are all set on each bind, so a recycled row
        // always ends with the button shown and clickable.
        helper.getView(R.id.bt_axsb1).setVisibility(View.VISIBLE);
        helper.setText(R.id.bt_axsb1, "去评价");
        helper.addOnClickListener(R.id.bt_axsb1);
        // Example: helperNumber 5 yields "已有5人完成" (5 people finished) in the status line.
        helper.setText(R.id.tv_bzsy_item, item.helpTitle)
                .setText(R.id.tv_sqsj, "申请时间：" + item.createTime)
                .setText(R.id.tv_bzdd, item.helpPlace)
                .setText(R.id.tv_axsb_zt, "已有" + item.helperNumber + "人完成");
    }
}
