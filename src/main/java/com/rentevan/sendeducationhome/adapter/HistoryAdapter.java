/*
 * Shows schedule records as history rows: semester, labelled student name, teaching place and
 * date, and a status label that getStatus derives from a numeric code.
 */
package com.rentevan.sendeducationhome.adapter;

import android.annotation.SuppressLint;
import android.content.Context;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.rentevan.sendeducationhome.R;
import com.rentevan.sendeducationhome.bean.schedule.ScheduleBean;
import com.rentevan.sendeducationhome.utils.StringUtils;

import java.util.List;

public class HistoryAdapter extends BaseQuickAdapter<ScheduleBean, BaseViewHolder> {

    public HistoryAdapter(int layoutResId, @Nullable List<ScheduleBean> data, Context context) {
        super(layoutResId, data);
    }

    @SuppressLint("ResourceAsColor")
    @Override
    protected void convert(BaseViewHolder helper, ScheduleBean item) {
        helper.setText(R.id.tv_semester_name, StringUtils.checkNull(item.getSemesterName()));
        helper.setText(R.id.tv_children_name, "学生姓名：" + StringUtils.checkNull(item.getChildrenName()));
        helper.setText(R.id.tv_teaching_area, "教学地点：" + StringUtils.checkNull(item.getTeachingArea()));
        helper.setText(R.id.tv_teaching_time, "教学日期：" + StringUtils.checkNull(item.getTeachingTime()));
        helper.setText(R.id.tv_status, getStatus(item.getStatus()));
    }

    /**
     * Maps codes "1" to "6" to fixed labels: not accepted, refused, unfinished, completed,
     * terminated and teacher changed. equals is called on the literals, so a null status raises no
     * exception and, like any unlisted code, gets the unknown label.
     */
    private String getStatus(String status) {
        if ("1".equals(status)) {
            return "未接受";
        }
        if ("2".equals(status)) {
            return "已拒绝";
        }
        if ("3".equals(status)) {
            return "未完成";
        }
        if ("4".equals(status)) {
            return "已完成";
        }
        if ("5".equals(status)) {
            return "已终止";
        }
        if ("6".equals(status)) {
            return "更换教师";
        }
        return "未知";
    }
}
