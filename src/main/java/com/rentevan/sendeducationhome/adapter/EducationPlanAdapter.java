/*
 * Binds each EducationPlan to a row showing its file name, the student's name and the creation
 * time, read straight from the bean's public fields. No child click targets are registered, so
 * only whole-row clicks can reach the owning screen.
 */
package com.rentevan.sendeducationhome.adapter;

import android.annotation.SuppressLint;
import android.content.Context;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.rentevan.sendeducationhome.R;
import com.rentevan.sendeducationhome.bean.EducationPlan;

import java.util.List;

public class EducationPlanAdapter extends BaseQuickAdapter<EducationPlan, BaseViewHolder> {

    public EducationPlanAdapter(int layoutResId, @Nullable List<EducationPlan> data, Context context) {
        super(layoutResId, data);
    }

    @SuppressLint("ResourceAsColor")
    @Override
    protected void convert(BaseViewHolder helper, EducationPlan item) {
        // Each setText returns the holder, so all three fields are filled in one chained
        // statement.
        helper.setText(R.id.tv_wjmc, item.fileName)
                .setText(R.id.tv_xsname, item.childrenName)
                .setText(R.id.tv_wjsj, item.createTime);
    }
}
