/*
 * Fills each row of an in-progress task list from a TaskBean and registers three buttons as child
 * click targets, which the library reports to the adapter's child click listener by view id. The
 * two outer buttons change caption with the task status, so whoever handles the clicks must read
 * the same status to know which action was meant.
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

public class TaskInProgressAdapter extends BaseQuickAdapter<TaskBean, BaseViewHolder> {

    public TaskInProgressAdapter(int layoutResId, @Nullable List<TaskBean> data, Context context) {
        super(layoutResId, data);
    }

    @Override
    @SuppressLint("ResourceAsColor")
    protected void convert(BaseViewHolder helper, TaskBean item) {
        helper.addOnClickListener(R.id.bt_task_jj);
        helper.addOnClickListener(R.id.bt_task_ck);
        helper.addOnClickListener(R.id.bt_task_js);
        helper.setText(R.id.tv_semester_name,StringUtils.checkNull(item.getSemesterName()))
                .setText(R.id.tv_children_name,"学生姓名："+StringUtils.checkNull(item.getChildrenName()))
                .setText(R.id.tv_number,"教学次数："+item.getActualTeachingNumber())
                .setText(R.id.tv_date,"任务时间："+StringUtils.checkNull(item.getTaskTime()));
        // Status "3" gives the outer buttons change-time and change-teacher captions; any other
        // status, null included, gives reject and accept. Both branches set both captions, so a
        // recycled row never keeps a caption left over from another status.
        if("3".equals(item.getStatus())){
            helper.setText(R.id.bt_task_jj,"更换时间");
            helper.setText(R.id.bt_task_js,"更换老师");
        }else {
            helper.setText(R.id.bt_task_jj,"拒绝任务");
            helper.setText(R.id.bt_task_js,"接受任务");
        }

    }
}
