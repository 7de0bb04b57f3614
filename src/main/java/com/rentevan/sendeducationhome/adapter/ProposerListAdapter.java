/*
 * Lists applicants with name, application date, a Glide-loaded avatar and a status label chosen
 * from a numeric code.
 */
package com.rentevan.sendeducationhome.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.rentevan.sendeducationhome.R;
import com.rentevan.sendeducationhome.bean.ProposerBean;

import java.util.List;

public class ProposerListAdapter extends BaseQuickAdapter<ProposerBean, BaseViewHolder> {
    private Context context;

    public ProposerListAdapter(int layoutResId, @Nullable List<ProposerBean> data, Context context) {
        super(layoutResId, data);
        this.context = context;
    }

    @SuppressLint("ResourceAsColor")
    @Override
    protected void convert(BaseViewHolder helper, ProposerBean item) {
        helper.setText(R.id.tv_sqrxm, item.customerName).setText(R.id.tv_sqrrq, item.createTime);
        ImageView imageView1 = helper.getView(R.id.rv_sqrtx);
        Glide.with(context).load(item.head).into(imageView1);
        TextView textView1 = helper.getView(R.id.tv_zt);
        // Codes "1" to "7" map to labels. An empty status or any other code leaves the label
        // empty, so a recycled row does not keep the label of the row it showed before.
        textView1.setText("");
        if (!TextUtils.isEmpty(item.status)) {
            // Labels for codes 1 to 7: pending review, reviewed, completed, rated, confirmed,
            // contract ended and refused. Example: status "4" shows the rated label.
            if ("1".equals(item.status)) {
                textView1.setText("待审核");
            } else if ("2".equals(item.status)) {
                textView1.setText("已审核");
            } else if ("3".equals(item.status)) {
                textView1.setText("已完成");
            } else if ("4".equals(item.status)) {
                textView1.setText("已评价");
            } else if ("5".equals(item.status)) {
                textView1.setText("已确认");
            } else if ("6".equals(item.status)) {
                textView1.setText("已解约");
            } else if ("7".equals(item.status)) {
                textView1.setText("已拒绝");
            }
        }

    }

}
