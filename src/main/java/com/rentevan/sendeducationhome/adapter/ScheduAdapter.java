/*
 * Fills each row of a schedule list from a ShowItemBean: a two-digit, one-based row number, the
 * semester name, a status label and the teaching time. The row number comes from the holder's
 * layout position rather than from the item, so it follows the row's current place in the list.
 */
package com.rentevan.sendeducationhome.adapter;

import android.annotation.SuppressLint;
import android.content.Context;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.rentevan.sendeducationhome.R;
import com.rentevan.sendeducationhome.bean.task.ShowItemBean;
import com.rentevan.sendeducationhome.utils.StringUtils;

import java.util.List;

public class ScheduAdapter extends BaseQuickAdapter<ShowItemBean, BaseViewHolder> {

    public ScheduAdapter(int layoutResId, @Nullable List<ShowItemBean> data, Context context) {
        super(layoutResId, data);
    }

    @Override
    @SuppressLint("ResourceAsColor")
    protected void convert(BaseViewHolder helper, ShowItemBean item) {
        // The layout position is zero-based, so adding one numbers the rows from 1; position 0
        // shows "01" and position 11 shows "12".
        helper.setText(R.id.tv_no,getPosition(helper.getLayoutPosition() + 1))
                .setText(R.id.tv_name,StringUtils.checkNull(item.getSemesterName()))
                .setText(R.id.tv_status,getStatus(item.getStatus()))
                .setText(R.id.tv_time,StringUtils.checkNull(item.getTeachingTime()));

    }
    /**
     * Maps status codes "1" to "6" to fixed labels. Any other value, null included, gives the
     * unknown label, because equals is called on the literal.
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
    // item number, zero-padded to two digits
    private String getPosition(int position){

        // Only values below 10 get a leading zero; values of 100 and up print in full, with
        // nothing cut off.
        if(position<10){
            return "0"+position;
        }else {
            return position+"";
        }
    }
}
