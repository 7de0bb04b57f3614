package com.rentevan.sendeducationhome.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.rentevan.sendeducationhome.R;
import com.rentevan.sendeducationhome.bean.AXSBean;

import java.util.List;

/**
 * Row adapter for the combined list. The label and the two buttons are picked from status first,
 * then helpStatus, then revokeStatus.
 */
public class AXSBAllAdapter extends BaseQuickAdapter<AXSBean, BaseViewHolder> {

    public AXSBAllAdapter(int layoutResId, @Nullable List<AXSBean> data, Context context) {
        super(layoutResId, data);
    }

    @SuppressLint("ResourceAsColor")
    @Override
    protected void convert(BaseViewHolder helper, AXSBean item) {
        helper
                .setText(R.id.tv_bzsy_item, item.helpTitle)
                .setText(R.id.tv_bzdd, item.helpPlace)
                .setText(R.id.tv_sqsj, "申请时间：" + item.createTime);
        Button bt1 = helper.getView(R.id.bt_axsb1);
        Button bt2 = helper.getView(R.id.bt_axsb2);
        View vCirle = helper.getView(R.id.view_circle);
        // Both buttons are registered as child clicks and are told apart by view id. What a press
        // means depends on the label set below.
        helper.addOnClickListener(R.id.bt_axsb1);
        helper.addOnClickListener(R.id.bt_axsb2);
        TextView tv_stytastu = helper.getView(R.id.tv_axsb_zt);
        // An item with readFlag false shows the unread dot.
        if (item.readFlag) {
            vCirle.setVisibility(View.GONE);
        } else {
            vCirle.setVisibility(View.VISIBLE);
        }
        // Every matched branch sets the visibility of both buttons, because row views are reused
        // across items.
        if ("2".equals(item.status)) {
            tv_stytastu.setText("已通过");
            bt1.setVisibility(View.GONE);
            bt2.setVisibility(View.GONE);
        } else if ("3".equals(item.status)) {
            // Under status 3, helpStatus picks the case. helpStatus 5 is split again by
            // revokeStatus.
            if ("3".equals(item.helpStatus)) {
                tv_stytastu.setText("已结束");
                bt1.setText("去评价");
                bt1.setVisibility(View.VISIBLE);
                bt2.setVisibility(View.GONE);
            } else if ("4".equals(item.helpStatus)) {
                tv_stytastu.setText("您的任务已失效");
                tv_stytastu.setTextColor(ContextCompat.getColor(mContext, R.color.color_99));
                bt1.setText("申请人列表");
                bt1.setVisibility(View.VISIBLE);
                bt2.setVisibility(View.GONE);
            } else if ("5".equals(item.helpStatus)) {
                if ("2".equals(item.revokeStatus)) {
                    tv_stytastu.setText("已撤销");
                    bt1.setText("申请人列表");
                    bt1.setVisibility(View.VISIBLE);
                    bt2.setVisibility(View.GONE);
                } else if ("3".equals(item.revokeStatus)) {
                    tv_stytastu.setText("已拒绝撤销");
                    bt1.setText("申请人列表");
                    bt2.setText("修改撤销申请");
                    bt1.setVisibility(View.VISIBLE);
                    bt2.setVisibility(View.VISIBLE);
                } else if ("1".equals(item.revokeStatus)) {
                    tv_stytastu.setText("撤销待审核");
                    bt1.setVisibility(View.GONE);
                    bt2.setVisibility(View.GONE);
                }
            } else {
                // Any other helpStatus under status 3 shows as published, with no buttons.
                tv_stytastu.setText("已发布");
                bt1.setVisibility(View.GONE);
                bt2.setVisibility(View.GONE);
            }
        } else if ("4".equals(item.status)) {
            tv_stytastu.setText("已拒绝");
            bt1.setVisibility(View.VISIBLE);
            bt2.setVisibility(View.GONE);
            bt1.setText("修改");
        }
    }
}
