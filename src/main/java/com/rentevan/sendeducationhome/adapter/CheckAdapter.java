/*
 * Binds each ExamineBean review request to a row showing its request type, task name, student
 * name, teaching place, submission time and review status. The type and status codes are turned
 * into text by private lookups. The type passed to the constructor sets the list mode, and only
 * when it is "1" can an unread marker appear, driven by each item's read flag.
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

public class CheckAdapter extends BaseQuickAdapter<ExamineBean, BaseViewHolder> {

    /**
     * List mode fixed at construction. "1" enables the unread marker, and any other value,
     * including null, hides it on every row.
     */
    private String type;

    public CheckAdapter(int layoutResId, @Nullable List<ExamineBean> data, Context context, String type) {
        super(layoutResId, data);
        this.type = type;
    }

    @SuppressLint("ResourceAsColor")
    @Override
    protected void convert(BaseViewHolder helper, ExamineBean item) {
        helper.setText(R.id.tv_type, getType(item.getType()));
        helper.setText(R.id.tv_semester_name, "任务名称：" + StringUtils.checkNull(item.getSemesterName()));
        helper.setText(R.id.tv_children_name, "学生姓名：" + StringUtils.checkNull(item.getChildrenName()));
        helper.setText(R.id.tv_teaching_area, "教学地点：" + StringUtils.checkNull(item.getTeachingArea()));
        helper.setText(R.id.tv_create_time, "提交时间：" + StringUtils.checkNull(item.getCreateTime()));
        helper.setText(R.id.tv_shzt,getStatus(item.getStatus()));
        // view_dubj is the unread marker, and every path below sets its visibility, so recycled
        // rows never carry a stale marker.
        View view = helper.getView(R.id.view_dubj);

        if ("1".equals(type)) {
            // An unread item (read flag false) shows the marker and a read one hides it.
            if (!item.getReadFlag()){
                view.setVisibility(View.VISIBLE);
            }else {
                view.setVisibility(View.GONE);
            }
        }else {
            view.setVisibility(View.GONE);
        }
    }

    /**
     * Request type codes: "1" card make-up, "2" clock-in elsewhere, "3" teacher change, "4" time
     * change. Anything else, including null, gives "未知".
     */
    private String getType(String item) {
        if ("1".equals(item)) {
            return "补卡";
        } else if ("2".equals(item)) {
            return "异地打卡";
        } else if ("3".equals(item)) {
            return "更换老师";
        } else if ("4".equals(item)) {
            return "更换时间";
        } else {
            return "未知";
        }
    }

    /**
     * Review status codes: "1" pending, "2" passed, "3" refused. These differ from
     * ChangeTimeAdapter, where "3" means unfinished, so the two lookups cannot be shared.
     */
    private String getStatus(String item) {
        if ("1".equals(item)) {
            return "待审核";
        } else if ("2".equals(item)) {
            return "已通过";
        } else if ("3".equals(item)) {
            return "已拒绝";
        } else {
            return "未知";
        }
    }

}
