/*
 * Binds each EducationPlan to a row showing only the child's name and address, in a layout the
 * caller supplies.
 */
package com.rentevan.sendeducationhome.adapter.user;

import android.annotation.SuppressLint;
import android.content.Context;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.rentevan.sendeducationhome.R;
import com.rentevan.sendeducationhome.bean.EducationPlan;

import java.util.List;

public class StudentAdapter extends BaseQuickAdapter<EducationPlan, BaseViewHolder> {

    public StudentAdapter(int layoutResId, @Nullable List<EducationPlan> data,Context mContext) {
        super(layoutResId, data);

    }

    @SuppressLint("ResourceAsColor")
    @Override
    protected void convert(BaseViewHolder helper, EducationPlan item) {
        // Other EducationPlan fields such as fileUrl and createTime are not shown in the row.
        helper.setText(R.id.tv_name,item.childrenName)
                .setText(R.id.tv_dz,item.address);
    }
}
