/*
 * Draws a numbered circle for each item and colors it by its colList: grey as soon as any entry is
 * unchecked, highlighted only when every entry is checked. The number is the one-based row
 * position, and taps on the circle go to the item-child click listener.
 */
package com.rentevan.sendeducationhome.adapter.user;

import android.annotation.SuppressLint;
import android.content.Context;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.rentevan.sendeducationhome.R;
import com.rentevan.sendeducationhome.bean.pinggu.EesaThree;
import com.rentevan.sendeducationhome.bean.pinggu.EesaTwo;

import java.util.ArrayList;
import java.util.List;

public class CircleEasaAssessAdapter extends BaseQuickAdapter<EesaTwo, BaseViewHolder> {
    public CircleEasaAssessAdapter(int layoutResId, @Nullable List<EesaTwo> data, Context mContext) {
        super(layoutResId, data);

    }

    @SuppressLint("ResourceAsColor")
    @Override
    protected void convert(BaseViewHolder helper, EesaTwo item) {
        helper.addOnClickListener(R.id.tv_subject_no);
        TextView subjectNo = helper.getView(R.id.tv_subject_no);
        helper.setText(R.id.tv_subject_no, "" + (helper.getLayoutPosition() + 1));
        ArrayList<EesaThree> colList = item.colList;
        if (colList != null && colList.size() > 0) {
            // This is the inverse of the any-checked adapters: the first unchecked entry applies
            // grey and returns, and only a list with every entry checked ends highlighted. For
            // example, flags true, false, true end grey at the second entry. A null or empty list
            // sets neither style, so the recycled view keeps its previous colors.
            for (int i = 0; i < colList.size(); i++) {
                if (!colList.get(i).isCheck) {
                    subjectNo.setTextColor(mContext.getResources().getColor(R.color.color_99));
                    subjectNo.setBackground(mContext.getResources().getDrawable(R.drawable.bg_subject_not_check));
                    return;
                } else {
                    subjectNo.setTextColor(mContext.getResources().getColor(R.color.blue2));
                    subjectNo.setBackground(mContext.getResources().getDrawable(R.drawable.bg_subject_check));
                }
            }
        }
    }
}
