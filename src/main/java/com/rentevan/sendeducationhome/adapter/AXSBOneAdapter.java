/*
 * Binds each AXSBean to a row whose status label, and whether its edit button shows, depend on the
 * item's status code. Title, place and application time are always set. bt_axsb1 is labelled "修改"
 * (edit) and registered for child clicks before the status branch decides its visibility.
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

public class AXSBOneAdapter extends BaseQuickAdapter<AXSBean, BaseViewHolder> {

    public AXSBOneAdapter(int layoutResId, @Nullable List<AXSBean> data, Context context) {
        super(layoutResId, data);
    }

    @SuppressLint("ResourceAsColor")
    @Override
    protected void convert(BaseViewHolder helper, AXSBean item) {
        Button bt1 = helper.getView(R.id.bt_axsb1);
        helper.setText(R.id.bt_axsb1, "修改");
        helper.addOnClickListener(R.id.bt_axsb1);
        helper.setText(R.id.tv_bzsy_item, item.helpTitle)
                .setText(R.id.tv_bzdd, item.helpPlace)
                .setText(R.id.tv_sqsj, "申请时间：" + item.createTime);
        TextView tv_stytastu = helper.getView(R.id.tv_axsb_zt);

        // Status "1" (pending review) and "4" (refused) keep the edit button visible, while "2"
        // (passed) and "3" (published) hide it. Any other value, including null, leaves the label
        // and the button visibility as the recycled view last had them.
        if ("1".equals(item.status)) {
            tv_stytastu.setText("待审核");
            bt1.setVisibility(View.VISIBLE);
        } else if ("2".equals(item.status)) {
            tv_stytastu.setText("已通过");
            bt1.setVisibility(View.GONE);
        } else if ("3".equals(item.status)) {
            tv_stytastu.setText("已发布");
            bt1.setVisibility(View.GONE);
        } else if ("4".equals(item.status)) {
            tv_stytastu.setText("已拒绝");
            bt1.setVisibility(View.VISIBLE);
        }
    }
}
