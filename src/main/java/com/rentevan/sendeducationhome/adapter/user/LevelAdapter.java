/*
 * Renders the options of one grade as rows with a circle marker and a label. lvName goes into
 * tv_fenzhi, and the marker is circle_check when the item's isCheck is true, otherwise
 * circle_not_check.
 */
package com.rentevan.sendeducationhome.adapter.user;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.rentevan.sendeducationhome.R;
import com.rentevan.sendeducationhome.bean.pinggu.LevelTwo;

import java.util.List;

public class LevelAdapter extends BaseQuickAdapter<LevelTwo,BaseViewHolder> {
    public LevelAdapter(int layoutResId, @Nullable List<LevelTwo> data,Context mContext) {
        super(layoutResId, data);
    }

    @SuppressLint("ResourceAsColor")
    @Override
    protected void convert(BaseViewHolder helper, LevelTwo item) {
        ImageView iv_check = helper.getView(R.id.iv_check);
        // mContext here is the field inherited from BaseQuickAdapter, not the constructor
        // argument, which is only in scope inside the constructor.
        Drawable drawable = item.isCheck?mContext.getResources().getDrawable(R.drawable.circle_check):mContext.getResources().getDrawable(R.drawable.circle_not_check);
        iv_check.setImageDrawable(drawable);
        helper.setText(R.id.tv_fenzhi,item.lvName);
    }
}
