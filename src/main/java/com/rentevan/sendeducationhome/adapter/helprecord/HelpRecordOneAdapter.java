/*
 * Fills help-record rows from AXSBean items, choosing the label and buttons by a mode that is
 * fixed for the whole adapter when it is built, not per row. Title, time and place come from each
 * item. The item's status is read only in mode "1", superviseOpinion only in mode "5" and
 * revokeStatus only in mode "6". Both buttons are registered as child click targets at the end of
 * each bind, whether shown or not, so the click handler has to know the same mode to interpret a
 * click.
 */
package com.rentevan.sendeducationhome.adapter.helprecord;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.rentevan.sendeducationhome.R;
import com.rentevan.sendeducationhome.bean.AXSBean;

import java.util.List;

public class HelpRecordOneAdapter extends BaseQuickAdapter<AXSBean, BaseViewHolder> {

    /**
     * Mode code, expected to be "1" to "6", set once in the constructor. Every row is drawn in
     * this mode, and no setter exists, so changing the mode means building a new adapter.
     */
    private String statusss;

    public HelpRecordOneAdapter(int layoutResId, @Nullable List<AXSBean> data, Context context, String status) {
        super(layoutResId, data);

        this.statusss=status;
    }

    @Override
    @SuppressLint("ResourceAsColor")
    protected void convert(BaseViewHolder helper, AXSBean item) {

        // Read below only when the mode is "1".
        String status = item.status;

        helper.setText(R.id.tv_bzsy_item, item.helpTitle)
                .setText(R.id.tv_sqsj, "申请时间："+item.createTime)
                .setText(R.id.tv_bzdd, "帮助地点："+item.helpPlace);
        TextView ztTv=helper.getView(R.id.tv_axsb_zt);
        // Mode "1": the label comes from the item's status "1" to "7", and one edit button is
        // shown. An item status outside that range sets no label text.
        if("1".equals(statusss)){
            if("1".equals(status)){
                ztTv.setText("待审核");

            }else if("2".equals(status)){
                ztTv.setText("已审核");

            }else if("3".equals(status)){
                ztTv.setText("已完成");

            }else if("4".equals(status)){
                ztTv.setText("已评价");

            }else if("5".equals(status)){
                ztTv.setText("已确认");

            }else if("6".equals(status)){
                ztTv.setText("已解约");

            }else if("7".equals(status)){
                ztTv.setText("已拒绝");

            }


            helper.getView(R.id.ll_111111).setVisibility(View.VISIBLE);
            helper.getView(R.id.bt_axsb1).setVisibility(View.VISIBLE);
            helper.getView(R.id.bt_axsb2).setVisibility(View.GONE);
            helper.setText(R.id.bt_axsb1,"修改");

        }else if("2".equals(statusss)){
            helper.getView(R.id.ll_111111).setVisibility(View.VISIBLE);
            helper.getView(R.id.bt_axsb1).setVisibility(View.VISIBLE);
            helper.getView(R.id.bt_axsb2).setVisibility(View.VISIBLE);
            helper.setText(R.id.bt_axsb1,"完成申请");
            helper.setText(R.id.bt_axsb2,"申请解约");

        }else if("3".equals(statusss)){
            helper.getView(R.id.ll_111111).setVisibility(View.GONE);


        }else if("4".equals(statusss)){
            helper.getView(R.id.ll_111111).setVisibility(View.VISIBLE);
            helper.getView(R.id.bt_axsb1).setVisibility(View.VISIBLE);
            helper.getView(R.id.bt_axsb2).setVisibility(View.GONE);
            helper.setText(R.id.bt_axsb1,"查看评价");


        }else if("5".equals(statusss)){
            helper.getView(R.id.ll_111111).setVisibility(View.VISIBLE);
            helper.getView(R.id.bt_axsb1).setVisibility(View.GONE);
            helper.getView(R.id.bt_axsb2).setVisibility(View.GONE);

            if("1".equals(item.superviseOpinion)){
                ztTv.setText("未完成");
            }else if("2".equals(item.superviseOpinion)){
                ztTv.setText("基本完成");
            }else if("3".equals(item.superviseOpinion)){
                ztTv.setText("高质量完成");
            }else{
                ztTv.setText("");
            }




        }else if("6".equals(statusss)){
            helper.getView(R.id.ll_111111).setVisibility(View.VISIBLE);

            if("1".equals(item.revokeStatus)){
                ztTv.setText("未审核");

                helper.getView(R.id.bt_axsb1).setVisibility(View.GONE);
                helper.getView(R.id.bt_axsb2).setVisibility(View.GONE);
            }else if("2".equals(item.revokeStatus)){
                ztTv.setText("已解约");
                helper.getView(R.id.bt_axsb1).setVisibility(View.GONE);
                helper.getView(R.id.bt_axsb2).setVisibility(View.GONE);
            }else if("3".equals(item.revokeStatus)){
                ztTv.setText("已拒绝解约");
                helper.getView(R.id.bt_axsb1).setVisibility(View.VISIBLE);
                helper.getView(R.id.bt_axsb2).setVisibility(View.GONE);
                helper.setText(R.id.bt_axsb1,"修改解约申请");
            }else if(TextUtils.isEmpty(item.revokeStatus)){
                ztTv.setText("已解约");
                helper.getView(R.id.bt_axsb1).setVisibility(View.GONE);
                helper.getView(R.id.bt_axsb2).setVisibility(View.GONE);
            }

        }
        // Registered after the branches in every mode, including mode "3", where the container is
        // hidden.
        helper.addOnClickListener(R.id.bt_axsb1);
        helper.addOnClickListener(R.id.bt_axsb2);

    }
}
