/*
 * Binds every row by hiding the first button, the state label, the ll_111111 container and
 * view1111, leaving only the rest of the layout visible. The item is not read, and no click
 * targets are registered.
 */
package com.rentevan.sendeducationhome.adapter.helprecord;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.rentevan.sendeducationhome.R;
import com.rentevan.sendeducationhome.bean.BaseBean;

import java.util.List;

public class HelpRecordThreeAdapter  extends BaseQuickAdapter<BaseBean, BaseViewHolder> {

    public HelpRecordThreeAdapter(int layoutResId, @Nullable List<BaseBean> data, Context context) {
        super(layoutResId, data);
    }

    @Override
    @SuppressLint("ResourceAsColor")
    protected void convert(BaseViewHolder helper, BaseBean item) {

        // All four views are hidden on every bind, and nothing in this adapter shows them again,
        // so no row in this list exposes them.
        helper.getView(R.id.bt_axsb1).setVisibility(View.GONE);
        helper.getView(R.id.tv_axsb_zt).setVisibility(View.GONE);
        helper.getView(R.id.ll_111111).setVisibility(View.GONE);


        helper.getView(R.id.view1111).setVisibility(View.GONE);

    }
}
