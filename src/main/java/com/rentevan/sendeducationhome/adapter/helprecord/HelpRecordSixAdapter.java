/*
 * Binds every row to one fixed state: the first button is shown, captioned for editing a revoke
 * request, and registered as a child click target. The item is not read, so the click handler must
 * look the item up by the reported position.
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

public class HelpRecordSixAdapter  extends BaseQuickAdapter<BaseBean, BaseViewHolder> {

    public HelpRecordSixAdapter(int layoutResId, @Nullable List<BaseBean> data, Context context) {
        super(layoutResId, data);
    }

    @Override
    @SuppressLint("ResourceAsColor")
    protected void convert(BaseViewHolder helper, BaseBean item) {

        // Visibility and caption are set on every bind, so each row shows the same button
        // regardless of which item it holds.
        helper.getView(R.id.bt_axsb1).setVisibility(View.VISIBLE);
        helper.setText(R.id.bt_axsb1,"修改解约申请");
        helper.addOnClickListener(R.id.bt_axsb1);

    }
}
