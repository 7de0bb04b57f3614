/*
 * Draws a numbered circle for each level item, highlighted when any entry of its itemList is
 * checked and grey otherwise. The number is the one-based row position, so position 2 shows 3, and
 * taps on the circle reach the item-child click listener.
 */
package com.rentevan.sendeducationhome.adapter.user;

import android.annotation.SuppressLint;
import android.content.Context;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.rentevan.sendeducationhome.R;
import com.rentevan.sendeducationhome.bean.pinggu.LevelOne;
import com.rentevan.sendeducationhome.bean.pinggu.LevelTwo;

import java.util.ArrayList;
import java.util.List;

public class CircleLevelAssessAdapter extends BaseQuickAdapter<LevelOne, BaseViewHolder> {
    public CircleLevelAssessAdapter(int layoutResId, @Nullable List<LevelOne> data, Context mContext) {
        super(layoutResId, data);

    }

    @SuppressLint("ResourceAsColor")
    @Override
    protected void convert(BaseViewHolder helper, LevelOne item) {
        helper.addOnClickListener(R.id.tv_subject_no);
        TextView subjectNo = helper.getView(R.id.tv_subject_no);
        helper.setText(R.id.tv_subject_no, "" + (helper.getLayoutPosition() + 1));
        ArrayList<LevelTwo> itemList = item.itemList;
        if (itemList != null && itemList.size() > 0) {
            // The loop stops at the first checked entry after applying the highlight; unchecked
            // entries before it reapply grey, so flags false, true end highlighted. A null or
            // empty itemList applies neither style, and the recycled view keeps its previous
            // colors.
            for (int i = 0; i < itemList.size(); i++) {
                if (itemList.get(i).isCheck) {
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
