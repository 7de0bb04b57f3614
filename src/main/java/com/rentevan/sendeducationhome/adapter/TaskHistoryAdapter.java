/*
 * Fills each row of a task history list from a TaskBean: the semester name, a prefixed student
 * name, the teaching count and the task time, plus a label for the status code. It sets text only
 * and registers no click targets, so these rows carry no button actions.
 */
package com.rentevan.sendeducationhome.adapter;

import android.annotation.SuppressLint;
import android.content.Context;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.rentevan.sendeducationhome.R;
import com.rentevan.sendeducationhome.bean.task.TaskBean;
import com.rentevan.sendeducationhome.utils.StringUtils;

import java.util.List;

public class TaskHistoryAdapter extends BaseQuickAdapter<TaskBean, BaseViewHolder> {

    public TaskHistoryAdapter(int layoutResId, @Nullable List<TaskBean> data, Context context) {
        super(layoutResId, data);
    }

    @Override
    @SuppressLint("ResourceAsColor")
    protected void convert(BaseViewHolder helper, TaskBean item) {
        // checkNull guards the text fields, while the teaching count is joined to its prefix as it
        // is.
        helper.setText(R.id.tv_semester_name,StringUtils.checkNull(item.getSemesterName()))
                .setText(R.id.tv_children_name,"学生姓名："+StringUtils.checkNull(item.getChildrenName()))
                .setText(R.id.tv_number,"教学次数："+item.getActualTeachingNumber())
                .setText(R.id.tv_date,"任务时间："+StringUtils.checkNull(item.getTaskTime()))
                .setText(R.id.tv_status,getStatus(item.getStatus()));

    }
    /**
     * Maps codes "1" to "7" to fixed labels; null or any other value gives the unknown label. The
     * same code maps to a different label than in ScheduAdapter, so the two methods cannot be
     * swapped.
     */
    private String getStatus(String status) {
        if ("1".equals(status)) {

            return "未下发";
        } else if ("2".equals(status)) {

            return "未接受";
        } else if ("3".equals(status)) {

            return "已接受";
        } else if ("4".equals(status)) {

            return "已完成";
        } else if ("5".equals(status)) {

            return "已拒绝";
        } else if ("6".equals(status)) {

            return "已延期";
        }  else if ("7".equals(status)) {

            return "已终止";
        } else {

            return "未知";

        }
    }
}
