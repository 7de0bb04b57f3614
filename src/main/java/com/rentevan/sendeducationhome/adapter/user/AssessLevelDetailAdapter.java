/*
 * Shows one assessment result per row: the grade name and level name go into a CommonCheckLayout
 * as its title and edit text, and the level's remarks go into a text view below.
 */
package com.rentevan.sendeducationhome.adapter.user;

import android.annotation.SuppressLint;
import android.content.Context;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.rentevan.sendeducationhome.R;
import com.rentevan.sendeducationhome.bean.AssessResult;
import com.rentevan.sendeducationhome.view.home.CommonCheckLayout;

import java.util.List;

public class AssessLevelDetailAdapter extends BaseQuickAdapter<AssessResult, BaseViewHolder> {
    public AssessLevelDetailAdapter(int layoutResId, @Nullable List<AssessResult> data, Context mContext) {
        super(layoutResId, data);

    }

    @SuppressLint("ResourceAsColor")
    @Override
    protected void convert(BaseViewHolder helper, AssessResult item) {
        // All three values are passed through unchanged, with none of the null or empty fallbacks
        // the exchange adapters use.
        CommonCheckLayout commonCheckLayout = helper.getView(R.id.ck_dj);
        commonCheckLayout.setTitle(item.gradeName);
        commonCheckLayout.setEditText(item.gradeLvName);
        helper.setText(R.id.tv_djms, item.gradeLvRemarks);
    }
}
