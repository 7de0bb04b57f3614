/*
 * Lists applicants with name, application date and a Glide-loaded avatar, like ProposerListAdapter
 * but with no status label.
 */
package com.rentevan.sendeducationhome.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.rentevan.sendeducationhome.R;
import com.rentevan.sendeducationhome.bean.ProposerBean;

import java.util.List;

public class ProposerListTAdapter extends BaseQuickAdapter<ProposerBean, BaseViewHolder> {
    private Context context;

    public ProposerListTAdapter(int layoutResId, @Nullable List<ProposerBean> data, Context context) {
        super(layoutResId, data);
        this.context = context;
    }

    @SuppressLint("ResourceAsColor")
    @Override
    protected void convert(BaseViewHolder helper, ProposerBean item) {
        helper.setText(R.id.tv_sqrxm, item.customerName).setText(R.id.tv_sqrrq, item.createTime);
        ImageView imageView1 = helper.getView(R.id.rv_sqrtx);
        // The avatar load is bound to the Context kept from the constructor.
        Glide.with(context).load(item.head).into(imageView1);
    }

}
