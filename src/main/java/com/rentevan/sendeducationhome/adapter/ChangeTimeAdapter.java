/*
 * Binds each ShowItemBean to a selectable row: a zero-padded sequence number, the semester name, a
 * text label for its status code, the teaching time, and a check image that mirrors isCheck. Taps
 * on the check image go to the owning screen's child click listener, and this adapter only draws
 * the flag it finds on the bean.
 */
package com.rentevan.sendeducationhome.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.rentevan.sendeducationhome.R;
import com.rentevan.sendeducationhome.bean.task.ShowItemBean;
import com.rentevan.sendeducationhome.utils.StringUtils;

import java.util.List;

public class ChangeTimeAdapter extends BaseQuickAdapter<ShowItemBean, BaseViewHolder> {

    public ChangeTimeAdapter(int layoutResId, @Nullable List<ShowItemBean> data, Context context) {
        super(layoutResId, data);
    }

    @SuppressLint("ResourceAsColor")
    @Override
    protected void convert(BaseViewHolder helper, ShowItemBean item) {
        // Same numbering as the other lists: position 0 gives "01" and position 9 gives "10".
        String xh = helper.getLayoutPosition() + 1 < 10 ? "0" + (helper.getLayoutPosition() + 1) : "" + (helper.getLayoutPosition() + 1);
        helper.addOnClickListener(R.id.cb_check);
        helper.setText(R.id.tv_xh,xh);
        helper.setText(R.id.tv_name, StringUtils.checkNull(item.getSemesterName()));
        helper.setText(R.id.tv_status, getStatus(item.getStatus()));
        helper.setText(R.id.tv_time, StringUtils.checkNull(item.getTeachingTime()));
        ImageView cb_check = helper.getView(R.id.cb_check);
        // Both branches set an image, so a recycled row never keeps the previous item's check
        // mark.
        if (item.isCheck()) {
            cb_check.setImageResource(R.drawable.ic_checked_dk1);
        } else {
            cb_check.setImageResource(R.drawable.ic_check_no);
        }
    }

    /**
     * Maps status codes "1" to "6" to labels: not accepted, refused, unfinished, finished,
     * terminated and teacher changed. Null or any other value gives "未知" (unknown).
     */
    private String getStatus(String status) {
        if ("1".equals(status)) {
            return "未接受";
        } else if ("2".equals(status)) {
            return "已拒绝";
        } else if ("3".equals(status)) {
            return "未完成";
        } else if ("4".equals(status)) {
            return "已完成";
        } else if ("5".equals(status)) {
            return "已终止";
        } else if ("6".equals(status)) {
            return "更换老师";
        } else {
            return "未知";
        }
    }
}
