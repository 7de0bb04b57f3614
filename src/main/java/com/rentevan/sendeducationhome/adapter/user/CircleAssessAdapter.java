/*
 * Draws a numbered circle for each question in a scored assessment and colors it by whether the
 * question has an answer: highlighted when any entry in its scoreList is checked, grey otherwise.
 * The number comes from the row position, and taps on the circle reach the item-child click
 * listener.
 */
package com.rentevan.sendeducationhome.adapter.user;

import android.annotation.SuppressLint;
import android.content.Context;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.rentevan.sendeducationhome.R;
import com.rentevan.sendeducationhome.bean.pinggu.VbThree;
import com.rentevan.sendeducationhome.bean.pinggu.VbTwo;

import java.util.ArrayList;
import java.util.List;

public class CircleAssessAdapter extends BaseQuickAdapter<VbTwo, BaseViewHolder> {
    public CircleAssessAdapter(int layoutResId, @Nullable List<VbTwo> data, Context mContext) {
        super(layoutResId, data);

    }

    @SuppressLint("ResourceAsColor")
    @Override
    protected void convert(BaseViewHolder helper, VbTwo item) {
        helper.addOnClickListener(R.id.tv_subject_no);
        TextView subjectNo = helper.getView(R.id.tv_subject_no);
        // Numbers are one-based, so the row at layout position 0 shows 1.
        helper.setText(R.id.tv_subject_no, "" + (helper.getLayoutPosition() + 1));
        ArrayList<VbThree> scoreList = item.scoreList;
        if (scoreList != null && scoreList.size() > 0) {
            // The first checked entry applies the highlight and returns; each unchecked entry
            // before it reapplies grey, so the circle stays grey only when no entry is checked,
            // e.g. flags false, true end highlighted. With a null or empty list neither style is
            // set and the view keeps its prior look.
            for (int i = 0; i < scoreList.size(); i++) {
                if (scoreList.get(i).isCheck) {
                    subjectNo.setTextColor(mContext.getResources().getColor(R.color.blue2));
                    subjectNo.setBackground(mContext.getResources().getDrawable(R.drawable.bg_subject_check));
                    return;
                } else {
                    subjectNo.setTextColor(mContext.getResources().getColor(R.color.color_99));
                    subjectNo.setBackground(mContext.getResources().getDrawable(R.drawable.bg_subject_not_check));
                }
            }
        }
    }
}
