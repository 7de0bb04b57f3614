/*
 * Renders a side menu of EesaOne entries: each row shows itemName, hides the tv_dz view and colors
 * the name by the item's isCheck flag. A change to isCheck shows only after that row is bound
 * again.
 */
package com.rentevan.sendeducationhome.adapter.user;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.rentevan.sendeducationhome.R;
import com.rentevan.sendeducationhome.bean.pinggu.EesaOne;

import java.util.List;

public class LeftEESAAMenuAdapter extends BaseQuickAdapter<EesaOne,BaseViewHolder> {
    private Context context;

    public LeftEESAAMenuAdapter(int layoutResId, @Nullable List<EesaOne> data, Context context) {
        super(layoutResId, data);
        this.context = context;
    }

    @SuppressLint("ResourceAsColor")
    @Override
    protected void convert(BaseViewHolder helper, EesaOne item) {
        TextView tv_name = helper.getView(R.id.tv_name);
        tv_name.setText(item.itemName);
        View tv_dz = helper.getView(R.id.tv_dz);
        tv_dz.setVisibility(View.GONE);
        // Checked entries use color_33 and all others use color_99; the stored context is what
        // resolves these color resources.
        if (item.isCheck){
            tv_name.setTextColor(context.getResources().getColor(R.color.color_33));
        }else {
            tv_name.setTextColor(context.getResources().getColor(R.color.color_99));
        }
    }
}
