/*
 * Binds every row to one fixed state: the state label is cleared, and both buttons are shown with
 * captions for finishing the request and applying to terminate, each registered as a child click
 * target. The item is not read, so every row offers the same two actions.
 */
package com.rentevan.sendeducationhome.adapter.helprecord;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.widget.Button;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.rentevan.sendeducationhome.R;
import com.rentevan.sendeducationhome.bean.BaseBean;

import java.util.List;

public class HelpRecordTwoAdapter  extends BaseQuickAdapter<BaseBean, BaseViewHolder> {

    public HelpRecordTwoAdapter(int layoutResId, @Nullable List<BaseBean> data, Context context) {
        super(layoutResId, data);
    }

    @Override
    @SuppressLint("ResourceAsColor")
    protected void convert(BaseViewHolder helper, BaseBean item) {

        helper.setText(R.id.tv_axsb_zt, "");

        // The buttons are cast to Button so their text and visibility can be set directly. The
        // click handler tells the two actions apart by view id: bt_axsb1 for finish and bt_axsb2
        // for terminate.
        Button button1 = helper.getView(R.id.bt_axsb1);
        Button button2 = helper.getView(R.id.bt_axsb2);
        button1.setText("完成申请");
        button2.setText("申请解约");
        button1.setVisibility(View.VISIBLE);
        button2.setVisibility(View.VISIBLE);


        helper.addOnClickListener(R.id.bt_axsb1);
        helper.addOnClickListener(R.id.bt_axsb2);

    }
}
