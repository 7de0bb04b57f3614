/*
 * Fills each row of a list of items awaiting review from an ExamineBean: a type label, then the
 * task name, student name, teaching place and submission time, each with a fixed prefix. The
 * review-state view is hidden on every bind, so this list never shows it.
 */
package com.rentevan.sendeducationhome.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.rentevan.sendeducationhome.R;
import com.rentevan.sendeducationhome.bean.examine.ExamineBean;
import com.rentevan.sendeducationhome.utils.StringUtils;

import java.util.List;

public class WaitCheckAdapter extends BaseQuickAdapter<ExamineBean, BaseViewHolder> {

    public WaitCheckAdapter(int layoutResId, @Nullable List<ExamineBean> data, Context context) {
        super(layoutResId, data);
    }

    @Override
    @SuppressLint("ResourceAsColor")
    protected void convert(BaseViewHolder helper, ExamineBean item) {
        // Hidden before the texts are set, and nothing in this adapter makes it visible again.
        helper.getView(R.id.tv_shzt).setVisibility(View.GONE);
        helper.setText(R.id.tv_type,getType(item.getType()))
                .setText(R.id.tv_semester_name,"任务名称："+StringUtils.checkNull(item.getSemesterName()))
                .setText(R.id.tv_children_name,"学生姓名："+StringUtils.checkNull(item.getChildrenName()))
                .setText(R.id.tv_teaching_area,"教学地点："+StringUtils.checkNull(item.getTeachingArea()))
                .setText(R.id.tv_create_time,"提交时间："+StringUtils.checkNull(item.getCreateTime()));

    }
    /**
     * Maps request type codes "1" to "4" to fixed labels; null or any other value gives the
     * unknown label.
     */
    private String getType(String type) {
        if ("1".equals(type)) {

            return "补卡";
        } else if ("2".equals(type)) {

            return "异地打卡";
        } else if ("3".equals(type)) {

            return "更换老师";
        } else if ("4".equals(type)) {

            return "更换时间";
        } else {

            return "未知";

        }
    }

}
