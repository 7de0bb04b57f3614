/*
 * Shows one link per row, displaying only the file name that FileUtils.getUrlFileName derives from
 * the URL string rather than the full address.
 */
package com.rentevan.sendeducationhome.adapter.schedule;

import android.annotation.SuppressLint;
import android.content.Context;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.rentevan.sendeducationhome.R;
import com.rentevan.sendeducationhome.utils.FileUtils;

import java.util.List;

public class LinkAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    public LinkAdapter(int layoutResId, @Nullable List<String> data, Context mContext) {
        super(layoutResId, data);

    }

    @SuppressLint("ResourceAsColor")
    @Override
    protected void convert(BaseViewHolder helper, String item) {


        // The full URL is not shown; it stays the row's data item.
        helper.setText(R.id.tv_link, FileUtils.getUrlFileName(item));
    }
}
