/*
 * Shows active schedule rows with three action buttons and colors them according to the row's
 * status string. Taps on each button go to the host through the base adapter's child click
 * callback, so the host decides what each action does.
 */
package com.rentevan.sendeducationhome.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.widget.Button;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.rentevan.sendeducationhome.R;
import com.rentevan.sendeducationhome.bean.schedule.ScheduleBean;
import com.rentevan.sendeducationhome.utils.StringUtils;

import java.util.List;

public class InProgressAdapter extends BaseQuickAdapter<ScheduleBean, BaseViewHolder> {

    public InProgressAdapter(int layoutResId, @Nullable List<ScheduleBean> data, Context context) {
        super(layoutResId, data);
    }

    @SuppressLint("ResourceAsColor")
    @Override
    protected void convert(BaseViewHolder helper, ScheduleBean item) {
        Button button = helper.getView(R.id.bt_addfa);
        Button button1 = helper.getView(R.id.bt_dk);
        Button button2 = helper.getView(R.id.bt_jxxg_add);
        // All three buttons are registered on every bind, whatever the status; the colors only
        // signal which action applies.
        helper.addOnClickListener(R.id.bt_addfa);
        helper.addOnClickListener(R.id.bt_dk);
        helper.addOnClickListener(R.id.bt_jxxg_add);
        helper.setText(R.id.tv_semester_name, StringUtils.checkNull(item.getSemesterName()));
        helper.setText(R.id.tv_children_name, "学生姓名：" + StringUtils.checkNull(item.getChildrenName()));
        helper.setText(R.id.tv_teaching_area, "教学地点：" + StringUtils.checkNull(item.getTeachingArea()));
        helper.setText(R.id.tv_teaching_time, "教学日期：" + StringUtils.checkNull(item.getTeachingTime()));
        // Unlike the history list, this shows the bean's status string as it is instead of mapping
        // a code.
        helper.setText(R.id.tv_status, StringUtils.checkNull(item.getStatusStr()));
        // Not started: only the first button is blue, the other two grey.
        if ("未开始".equals(item.getStatusStr())) {
            button.setBackgroundResource(R.drawable.shape_blue_20dp);
            button1.setBackgroundResource(R.drawable.shape_ccc_20dp);
            button2.setBackgroundResource(R.drawable.shape_ccc_20dp);
        } else if ("未打卡".equals(item.getStatusStr()) || "已缺卡".equals(item.getStatusStr())) {
            button.setBackgroundResource(R.drawable.shape_ccc_20dp);
            button1.setBackgroundResource(R.drawable.shape_blue_20dp);
            button2.setBackgroundResource(R.drawable.shape_ccc_20dp);
        } else if ("已打卡".equals(item.getStatusStr())) {
            button.setBackgroundResource(R.drawable.shape_ccc_20dp);
            button1.setBackgroundResource(R.drawable.shape_blue_20dp);
            button2.setBackgroundResource(R.drawable.shape_yellow_20dp);
        }
    }
}
