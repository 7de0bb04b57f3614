/*
 * Binds each AXSBean to a list row showing its title, place and application time, then picks a
 * status label and a button set from revokeStatus. Both row buttons are registered as child click
 * targets, so taps go to the item-child click listener set by the owning screen rather than being
 * handled here. bt_axsb1 is made visible on every bind, while bt_axsb2 is hidden for "1" and "2"
 * and shown for "3".
 */
package com.rentevan.sendeducationhome.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.rentevan.sendeducationhome.R;
import com.rentevan.sendeducationhome.bean.AXSBean;

import java.util.List;

/**
 * 爱心商Adapter
 */

public class AXSBFiveAdapter extends BaseQuickAdapter<AXSBean, BaseViewHolder> {

    public AXSBFiveAdapter(int layoutResId, @Nullable List<AXSBean> data, Context context) {
        super(layoutResId, data);
    }

    @SuppressLint("ResourceAsColor")
    @Override
    protected void convert(BaseViewHolder helper, AXSBean item) {
        helper.setText(R.id.tv_bzsy_item, item.helpTitle)
                .setText(R.id.tv_bzdd, item.helpPlace)
                .setText(R.id.tv_sqsj, "申请时间：" + item.createTime);
        TextView tv_stytastu = helper.getView(R.id.tv_axsb_zt);
        Button bt1 = helper.getView(R.id.bt_axsb1);
        Button bt2 = helper.getView(R.id.bt_axsb2);
        // Registering both ids lets the owning screen tell the two buttons apart by view id in its
        // child click callback.
        helper.addOnClickListener(R.id.bt_axsb1);
        helper.addOnClickListener(R.id.bt_axsb2);
        bt1.setVisibility(View.VISIBLE);


        // revokeStatus is compared as a string: "1" means not yet reviewed, "2" means revoked, and
        // "3" means the revocation was refused and adds a second button to edit the request.
        // Because the literal is on the left, a null revokeStatus matches no branch. For any
        // unmatched value, the status text and bt_axsb2 keep whatever the recycled view last
        // showed.
        if ("1".equals(item.revokeStatus)) {
            bt2.setVisibility(View.GONE);
            tv_stytastu.setText("未审核");
            bt1.setText("申请人列表");
        } else if ("2".equals(item.revokeStatus)) {
            bt2.setVisibility(View.GONE);
            tv_stytastu.setText("已撤销");
            bt1.setText("申请人列表");
        } else if ("3".equals(item.revokeStatus)) {
            bt2.setVisibility(View.VISIBLE);
            tv_stytastu.setText("已拒绝撤销");
            bt1.setText("申请人列表");
            bt2.setText("修改撤销申请");
        }
    }
}
