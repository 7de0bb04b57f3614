/*
 * Shows each help-type name as one tag in the nested tag list that LoveHAdapter builds for a help
 * request card.
 */
package com.rentevan.sendeducationhome.adapter;

import android.annotation.SuppressLint;
import android.content.Context;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.rentevan.sendeducationhome.R;

import java.util.List;

public class LoveHelpTypeAdapter extends BaseQuickAdapter<String, BaseViewHolder> {


    public LoveHelpTypeAdapter(int layoutResId, @Nullable List<String> data, Context context) {
        super(layoutResId, data);
    }

    @SuppressLint("ResourceAsColor")
    @Override
    protected void convert(BaseViewHolder helper, String item) {
        // The string is shown as given, without trimming.
        helper.setText(R.id.rv_pj_item, item);
    }

}
