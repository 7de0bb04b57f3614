/*
 * Lists assessment records, with each row showing the project name, then the student name and
 * assessment date behind fixed label prefixes.
 */
package com.rentevan.sendeducationhome.adapter.user;

import android.annotation.SuppressLint;
import android.content.Context;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.rentevan.sendeducationhome.R;
import com.rentevan.sendeducationhome.bean.Assess;

import java.util.List;

public class AssessLevelAdapter extends BaseQuickAdapter<Assess, BaseViewHolder> {
    public AssessLevelAdapter(int layoutResId, @Nullable List<Assess> data, Context mContext) {
        super(layoutResId, data);

    }

    @SuppressLint("ResourceAsColor")
    @Override
    protected void convert(BaseViewHolder helper, Assess item) {


        // setText returns the holder, so the three calls chain; string concatenation renders a
        // null name or date as the text null.
        helper.setText(R.id.tv_djpg, item.proName)
                .setText(R.id.tv_na, "学生姓名：" + item.childrenName)
                .setText(R.id.tv_rq, "测评日期：" + item.createTime);
    }
}
