/*
 * Binds each AXSBean to a row with two buttons that are always shown, one for the applicant list
 * and one for a revocation request, plus title, application time, place and an applicant count
 * from helperNumber. Both buttons are registered as child click targets for the owning screen.
 */
package com.rentevan.sendeducationhome.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.widget.Button;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.rentevan.sendeducationhome.R;
import com.rentevan.sendeducationhome.bean.AXSBean;

import java.util.List;

/**
 * 爱心商Adapter
 */

public class AXSBTwoAdapter extends BaseQuickAdapter<AXSBean, BaseViewHolder> {

    public AXSBTwoAdapter(int layoutResId, @Nullable List<AXSBean> data, Context context) {
        super(layoutResId, data);
    }

    @SuppressLint("ResourceAsColor")
    @Override
    protected void convert(BaseViewHolder helper, AXSBean item) {
        Button bt1 = helper.getView(R.id.bt_axsb1);
        Button bt2 = helper.getView(R.id.bt_axsb2);

        // Texts and visibility are set on every bind, so a row recycled from any state comes out
        // with both buttons shown and labelled.
        bt1.setText("申请人列表");
        bt2.setText("申请撤销");
        bt1.setVisibility(View.VISIBLE);
        bt2.setVisibility(View.VISIBLE);
        // Taps on either button reach the list's child click listener, which tells them apart by
        // view id.
        helper.addOnClickListener(R.id.bt_axsb1);
        helper.addOnClickListener(R.id.bt_axsb2);
        helper.addOnClickListener(R.id.bt_axsb1);
        helper.setText(R.id.tv_bzsy_item, item.helpTitle)
                .setText(R.id.tv_sqsj, "申请时间：" + item.createTime)
                .setText(R.id.tv_bzdd, item.helpPlace)
                .setText(R.id.tv_axsb_zt, "已有" + item.helperNumber + "人申请");
    }
}
