/*
 * Binds every row to one fixed state: the label is cleared, and the first button is shown with a
 * view-evaluation caption and registered for child clicks. No item data is read, so all rows look
 * the same.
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

public class HelpRecordFourAdapter  extends BaseQuickAdapter<BaseBean, BaseViewHolder> {

    public HelpRecordFourAdapter(int layoutResId, @Nullable List<BaseBean> data, Context context) {
        super(layoutResId, data);
    }

    @Override
    @SuppressLint("ResourceAsColor")
    protected void convert(BaseViewHolder helper, BaseBean item) {

        // Made visible on each bind, because the item carries nothing that could change it.
        helper.getView(R.id.bt_axsb1).setVisibility(View.VISIBLE);

        helper.setText(R.id.tv_axsb_zt,"");
        helper.setText(R.id.bt_axsb1,"查看评价");
        helper.addOnClickListener(R.id.bt_axsb1);

    }
}
