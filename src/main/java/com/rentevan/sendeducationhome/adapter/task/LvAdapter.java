/*
 * Lists level entries, with each row showing a grade name joined to a level name and the level's
 * remarks below it.
 */
package com.rentevan.sendeducationhome.adapter.task;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.rentevan.sendeducationhome.R;
import com.rentevan.sendeducationhome.bean.task.detail.LvBean;
import com.rentevan.sendeducationhome.utils.StringUtils;

import java.util.List;

public class LvAdapter extends BaseQuickAdapter<LvBean, BaseViewHolder> {
    public LvAdapter(int layoutResId, @Nullable List<LvBean> data, Context mContext) {
        super(layoutResId, data);

    }

    @SuppressLint("ResourceAsColor")
    @Override
    protected void convert(BaseViewHolder helper, LvBean item) {
        // The full-width colon is added only when the grade name is non-empty, so grade "A" with
        // level "B" reads A：B, while a null or empty grade leaves just the level name.
        helper.setText(R.id.tv_title, StringUtils.checkNull(item.getGradeName()) + (TextUtils.isEmpty(item.getGradeName()) ? "" : "：") + StringUtils.checkNull(item.getLvName()));
        helper.setText(R.id.tv_remarks, StringUtils.checkNull(item.getRemarks()));
    }
}
