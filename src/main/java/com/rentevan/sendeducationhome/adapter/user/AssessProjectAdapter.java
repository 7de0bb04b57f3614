/*
 * Lists assessment projects, one row per AssessBean showing its score-project name, with a
 * secondary view hidden on each row.
 */
package com.rentevan.sendeducationhome.adapter.user;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.rentevan.sendeducationhome.R;
import com.rentevan.sendeducationhome.bean.AssessBean;

import java.util.List;

public class AssessProjectAdapter extends BaseQuickAdapter<AssessBean, BaseViewHolder> {
    public AssessProjectAdapter(int layoutResId, @Nullable List<AssessBean> data, Context mContext) {
        super(layoutResId, data);

    }

    @SuppressLint("ResourceAsColor")
    @Override
    protected void convert(BaseViewHolder helper, AssessBean item) {
        helper.setText(R.id.tv_name, item.scoreProName);
        // This view is hidden on every bind, so no row in this list shows tv_dz even when its
        // holder was recycled from elsewhere in the list.
        helper.getView(R.id.tv_dz).setVisibility(View.GONE);
    }
}
