/*
 * Fills each row of a combined help-record list from an AXSBean, and picks the state label and the
 * two action buttons from the item's own status code. Status "5" refines the label by
 * superviseOpinion, and status "6" refines it by revokeStatus. Both buttons are registered as
 * child click targets, so the click handler has to read the row's status to tell which action a
 * caption stands for, such as edit or view evaluation.
 */
package com.rentevan.sendeducationhome.adapter.helprecord;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.rentevan.sendeducationhome.R;
import com.rentevan.sendeducationhome.bean.AXSBean;

import java.util.List;

public class HelpRecordAllAdapter extends BaseQuickAdapter<AXSBean, BaseViewHolder> {

    public HelpRecordAllAdapter(int layoutResId, @Nullable List<AXSBean> data, Context context) {
        super(layoutResId, data);
    }

    @Override
    @SuppressLint("ResourceAsColor")
    protected void convert(BaseViewHolder helper, AXSBean item) {


        // These fields are joined without checkNull, so a null createTime or helpPlace shows as
        // the text "null" after its prefix.
        helper.setText(R.id.tv_bzsy_item, item.helpTitle)
                .setText(R.id.tv_sqsj, "申请时间："+item.createTime)
                .setText(R.id.tv_bzdd, "帮助地点："+item.helpPlace);
        TextView ztTv=helper.getView(R.id.tv_axsb_zt);
        helper.addOnClickListener(R.id.bt_axsb1);
        helper.addOnClickListener(R.id.bt_axsb2);
        Button bt1=helper.getView(R.id.bt_axsb1);
        Button bt2=helper.getView(R.id.bt_axsb2);
        View circle=helper.getView(R.id.view_circle);
        // The dot is shown only for unread items (readFlag false) and hidden once the item has
        // been read.
        if(item.readFlag){
            circle.setVisibility(View.GONE);
        }else {
            circle.setVisibility(View.VISIBLE);
        }
        // Statuses "1" and "7" show bt1 as an edit button and "4" shows it as view evaluation.
        // Statuses "2", "3" and "5" hide both buttons, and bt2 stays hidden in every listed
        // status.
        if("1".equals(item.status)){
            ztTv.setText("待审核");
            bt1.setText("修改");
            bt1.setVisibility(View.VISIBLE);
            bt2.setVisibility(View.GONE);


        }else if("2".equals(item.status)){
            ztTv.setText("已审核");
            bt1.setVisibility(View.GONE);
            bt2.setVisibility(View.GONE);


        }else if("3".equals(item.status)){
            ztTv.setText("已完成");

            bt1.setVisibility(View.GONE);
            bt2.setVisibility(View.GONE);

        }else if("4".equals(item.status)){
            ztTv.setText("已评价");

            bt1.setText("查看评价");
            bt1.setVisibility(View.VISIBLE);
            bt2.setVisibility(View.GONE);

        }else if("5".equals(item.status)){
            // Supervisor opinion "1" to "3" picks a completion grade; any other value clears the
            // label.
            if("1".equals(item.superviseOpinion)){
                ztTv.setText("未完成");
            }else if("2".equals(item.superviseOpinion)){
                ztTv.setText("基本完成");
            }else if("3".equals(item.superviseOpinion)){
                ztTv.setText("高质量完成");
            }else {
                ztTv.setText("");
            }

            bt1.setVisibility(View.GONE);
            bt2.setVisibility(View.GONE);

        }else if("6".equals(item.status)){
            // revokeStatus "1" and "2" hide bt1, and "3" shows it for editing the revoke request.
            // An empty or null revokeStatus is shown as terminated, the same as "2".
            if("1".equals(item.revokeStatus)){
                ztTv.setText("解约待审核");

                bt1.setVisibility(View.GONE);
            }else if("2".equals(item.revokeStatus)){
                ztTv.setText("已解约");

                bt1.setVisibility(View.GONE);
            }else if("3".equals(item.revokeStatus)){
                ztTv.setText("已拒绝解约");

                bt1.setText("修改解约申请");
                bt1.setVisibility(View.VISIBLE);
            }else if(TextUtils.isEmpty(item.revokeStatus)){
                ztTv.setText("已解约");

                bt1.setVisibility(View.GONE);
            }

            bt2.setVisibility(View.GONE);

        }else if("7".equals(item.status)){
            ztTv.setText("已拒绝");

            bt1.setText("修改");
            bt1.setVisibility(View.VISIBLE);
            bt2.setVisibility(View.GONE);

        }

    }


}
