/*
 * Binds each AXSBean to a row with one applicant-list button, the title, application time and
 * place, and a grey status line that counts applicants from helperNumber. The button is registered
 * as a child click target so the owning screen handles its taps.
 */
package com.rentevan.sendeducationhome.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.rentevan.sendeducationhome.R;
import com.rentevan.sendeducationhome.bean.AXSBean;

import java.util.List;

/**
 * 爱心商Adapter
 */

public class AXSBFourAdapter extends BaseQuickAdapter<AXSBean, BaseViewHolder> {

    public AXSBFourAdapter(int layoutResId, @Nullable List<AXSBean> data, Context context) {
        super(layoutResId, data);
    }

    @SuppressLint({"ResourceAsColor", "SetTextI18n"})
    @Override
    protected void convert(BaseViewHolder helper, AXSBean item) {
        helper.getView(R.id.bt_axsb1).setVisibility(View.VISIBLE);
        helper.setText(R.id.bt_axsb1, "申请人列表");
        helper.addOnClickListener(R.id.bt_axsb1);
        helper.setText(R.id.tv_bzsy_item, item.helpTitle)
                .setText(R.id.tv_sqsj, "申请时间：" + item.createTime)
                .setText(R.id.tv_bzdd, item.helpPlace);

        TextView sh = helper.getView(R.id.tv_axsb_zt);
        // mContext is the context held by the adapter base class; ContextCompat turns the color
        // resource id into the actual color int that setTextColor expects.
        sh.setTextColor(ContextCompat.getColor(mContext, R.color.color_99));
        // Concatenation turns helperNumber into text, so a value of 3 shows "已有3人申请" (3 people
        // have applied).
        sh.setText("已有" + item.helperNumber + "人申请");
    }
}
