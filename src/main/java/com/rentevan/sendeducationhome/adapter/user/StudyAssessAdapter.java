/*
 * Binds each Assess to a row showing the project name plus the student name, test date and test
 * count, each after a fixed label.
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

public class StudyAssessAdapter extends BaseQuickAdapter<Assess, BaseViewHolder> {

    public StudyAssessAdapter(int layoutResId, @Nullable List<Assess> data, Context mContext) {
        super(layoutResId, data);

    }

    @SuppressLint("ResourceAsColor")
    @Override
    protected void convert(BaseViewHolder helper, Assess item) {
        // Labels are joined with plain string concatenation, so a null field shows as the text
        // null after its label.
        helper.setText(R.id.tv_pgxm, item.proName)
                .setText(R.id.tv_xsxm, "学生姓名：" + item.childrenName)
                .setText(R.id.tv_pgrq, "测评日期：" + item.createTime)
                .setText(R.id.tv_pgcs, "测评次数：" + item.testNumber);
    }
}
