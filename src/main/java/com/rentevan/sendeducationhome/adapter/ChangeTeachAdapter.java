/*
 * Binds each BaseBean row with only a two-digit sequence number derived from its list position;
 * none of the item's own fields are shown.
 */
package com.rentevan.sendeducationhome.adapter;

import android.annotation.SuppressLint;
import android.content.Context;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.rentevan.sendeducationhome.R;
import com.rentevan.sendeducationhome.bean.BaseBean;

import java.util.List;

public class ChangeTeachAdapter extends BaseQuickAdapter<BaseBean, BaseViewHolder> {

    public ChangeTeachAdapter(int layoutResId, @Nullable List<BaseBean> data, Context context) {
        super(layoutResId, data);
    }

    @SuppressLint("ResourceAsColor")
    @Override
    protected void convert(BaseViewHolder helper, BaseBean item) {
        // Layout position is zero-based, so adding 1 gives the display index, and values below 10
        // get a leading zero. For example, position 4 shows "05" and position 11 shows "12".
        helper.setText(R.id.tv_xh, helper.getLayoutPosition() + 1 < 10 ? "0" + (helper.getLayoutPosition() + 1) : "" + (helper.getLayoutPosition() + 1));

    }
}
