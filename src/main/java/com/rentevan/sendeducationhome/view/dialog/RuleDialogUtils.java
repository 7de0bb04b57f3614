/*
 * Shows a dialog listing rule items in a vertical RecyclerView, with a title and one button that
 * closes it. As in the other dialog helpers, the window's layout is set after show() and views are
 * found in it. The static field holds the shown dialog until its dismiss listener resets it to
 * null.
 */
package com.rentevan.sendeducationhome.view.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rentevan.sendeducationhome.R;
import com.rentevan.sendeducationhome.adapter.user.RuleListAdapter;
import com.rentevan.sendeducationhome.bean.pinggu.VbThree;

import java.util.ArrayList;

/**
 * description：规则列表弹窗
 */
public class RuleDialogUtils {
    public static  AlertDialog callOneDialog;

    //确定弹窗
    public static void showOneButtonDialog(Context context, String title_msg, String btnMsg, ArrayList<VbThree> map) {
        callOneDialog = new AlertDialog.Builder(context, R.style.SetHeadPortraitDialog).create();
        callOneDialog.show();
        callOneDialog.getWindow().setContentView(R.layout.dialog_rule);
        callOneDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                callOneDialog = null;
            }
        });

        RecyclerView recyclerView = callOneDialog.getWindow().findViewById(R.id.recycler);
        // The list is handed to the adapter as is, with item_rule_list as the row layout for each
        // element.
        RuleListAdapter ruleListAdapter = new RuleListAdapter(R.layout.item_rule_list,map,context);
        //创建默认的线性LayoutManager
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(context);
        mLayoutManager.setOrientation(RecyclerView.VERTICAL);
        //设置布局管理器
        recyclerView.setLayoutManager(mLayoutManager);
        //设置Adapter
        recyclerView.setAdapter(ruleListAdapter);

        Button tvOk =  callOneDialog.getWindow().findViewById(R.id.bt_add);
        TextView title_tv = callOneDialog.getWindow().findViewById(R.id.title_msg);
        title_tv.setText(title_msg);
        tvOk.setText(btnMsg);
        // The button keeps this local reference, so it closes this dialog even after the field is
        // reassigned or cleared.
        final AlertDialog dialog = callOneDialog;
        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

    }

}
