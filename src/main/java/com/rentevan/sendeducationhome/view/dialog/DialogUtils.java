/*
 * Builds modal alert dialogs on the shared dialog_remind_layout: a message with one button, a
 * message with two buttons, or a new-version prompt with a one-time non-wifi warning. Each show
 * method creates the dialog and shows it, then swaps in the layout and finds its views in the
 * window, so views are looked up only after setContentView. The static fields callOneDialog and
 * callTwoDialog are set to the newly shown dialog and set back to null by its dismiss listener.
 * dismissErrorDialog uses callTwoDialog to close a two-button or update dialog from outside.
 */
package com.rentevan.sendeducationhome.view.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.rentevan.sendeducationhome.R;
import com.rentevan.sendeducationhome.utils.sharedpreferences.SharedPreferencesUtil;

import java.io.File;

/**
 * description：dialog提示框工具类
 */
public class DialogUtils {
    static String TAG = "DialogUtils";
    /**
     * Each show method assigns one of these fields, and the dismiss listener of the dialog it
     * shows resets that field to null.
     */
    public static AlertDialog callOneDialog, callTwoDialog, callDialog;
    private static int mNum = 0;
    public static int NET_TASK_MALL = 0X001;
    public static int NET_TASK_AD_SIGN = 0X002;

    //确定弹窗
    public static void showOneButtonDialog(Context context, String msg, String btnMsg) {
        // The window's content is replaced after show(), and every findViewById below depends on
        // that order.
        callOneDialog = new AlertDialog.Builder(context, R.style.SetHeadPortraitDialog).create();
        callOneDialog.show();
        callOneDialog.getWindow().setContentView(R.layout.dialog_remind_layout);
        callOneDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                callOneDialog = null;
            }
        });

        TextView information_tips_desc_tv = callOneDialog.getWindow().findViewById(R.id.remind_content_msg);
        TextView tvOk = (TextView) callOneDialog.getWindow().findViewById(R.id.dialog_confirm_btn);
        TextView cancleTV = callOneDialog.getWindow().findViewById(R.id.dialog_cancel_btn);
        View line = callOneDialog.getWindow().findViewById(R.id.line);
        // Hiding the cancel button and the divider leaves confirm as the only button, and
        // dialog_confirm_bg gives it its own background.
        cancleTV.setVisibility(View.GONE);
        line.setVisibility(View.GONE);
        information_tips_desc_tv.setText(msg);
        tvOk.setBackgroundResource(R.drawable.dialog_confirm_bg);
        tvOk.setText(btnMsg);
        // The click handler keeps this local reference, so it still dismisses this dialog after a
        // later call puts a new dialog in callOneDialog or the dismiss listener clears it.
        final AlertDialog dialog = callOneDialog;
        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

    }

    //确定弹窗
    public static void showOneButtonDialog(Context context, String title_msg, String msg, String btnMsg) {
        callOneDialog = new AlertDialog.Builder(context, R.style.SetHeadPortraitDialog).create();
        callOneDialog.show();
        callOneDialog.getWindow().setContentView(R.layout.dialog_remind_layout);
        callOneDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                callOneDialog = null;
            }
        });

        TextView information_tips_desc_tv = callOneDialog.getWindow().findViewById(R.id.remind_content_msg);
        TextView tvOk = (TextView) callOneDialog.getWindow().findViewById(R.id.dialog_confirm_btn);
        TextView title_tv = callOneDialog.getWindow().findViewById(R.id.title_msg);
        // TextUtils.isEmpty is true for both null and "", so a missing title hides the title view
        // instead of showing a blank row.
        if (TextUtils.isEmpty(title_msg))
            title_tv.setVisibility(View.GONE);
        else
            title_tv.setText(title_msg);
        TextView cancleTV = callOneDialog.getWindow().findViewById(R.id.dialog_cancel_btn);
        View line = callOneDialog.getWindow().findViewById(R.id.line);
        cancleTV.setVisibility(View.GONE);
        line.setVisibility(View.GONE);
        information_tips_desc_tv.setText(msg);
        // Long text is laid out without centring and can use up to 10 lines.
        information_tips_desc_tv.setGravity(Gravity.NO_GRAVITY);
        information_tips_desc_tv.setMaxLines(10);
        tvOk.setBackgroundResource(R.drawable.dialog_confirm_bg);
        tvOk.setText(btnMsg);
        final AlertDialog dialog = callOneDialog;
        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

    }

    //确定弹窗
    public static void showOneButtonDialog(Context context, String msg, String btnMsg, OnConfirmListener onConfirmListener) {
        callOneDialog = new AlertDialog.Builder(context, R.style.SetHeadPortraitDialog).create();
        callOneDialog.show();
        callOneDialog.getWindow().setContentView(R.layout.dialog_remind_layout);
        callOneDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                callOneDialog = null;
            }
        });

        TextView information_tips_desc_tv = callOneDialog.getWindow().findViewById(R.id.remind_content_msg);
        TextView tvOk = (TextView) callOneDialog.getWindow().findViewById(R.id.dialog_confirm_btn);
        TextView cancleTV = callOneDialog.getWindow().findViewById(R.id.dialog_cancel_btn);
        View line = callOneDialog.getWindow().findViewById(R.id.line);
        cancleTV.setVisibility(View.GONE);
        line.setVisibility(View.GONE);
        information_tips_desc_tv.setText(msg);
        tvOk.setBackgroundResource(R.drawable.dialog_confirm_bg);
        tvOk.setText(btnMsg);
        final AlertDialog dialog = callOneDialog;
        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The callback runs while the dialog is still open, and only then is it dismissed.
                onConfirmListener.confirmClick();
                dialog.dismiss();
            }
        });

    }

    //自定义按钮
    public static void showTwoButtonDialog(Context context, String msg, String btnMsg1
            , String btnMsg2, OnButtonClickListener onButtonClickListener) {
        callTwoDialog = new AlertDialog.Builder(context, R.style.SetHeadPortraitDialog).create();
        callTwoDialog.show();
        callTwoDialog.getWindow().setContentView(R.layout.dialog_remind_layout);
        callTwoDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                callTwoDialog = null;
            }
        });
        TextView msg_tv = callTwoDialog.getWindow().findViewById(R.id.remind_content_msg);
        TextView tvOk = (TextView) callTwoDialog.getWindow().findViewById(R.id.dialog_confirm_btn);
        TextView cancleTV = (TextView) callTwoDialog.getWindow().findViewById(R.id.dialog_cancel_btn);
        cancleTV.setText(btnMsg2);
        msg_tv.setText(msg);
        tvOk.setText(btnMsg1);
        final AlertDialog dialog = callTwoDialog;
        cancleTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The callback runs first. If it already closed this dialog, for example through
                // dismissErrorDialog, the second dismiss does nothing.
                onButtonClickListener.cancleClick();
                dialog.dismiss();
            }
        });
        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onButtonClickListener.confirmClick();
                dialog.dismiss();
            }
        });

    }

    //自定义按钮
    public static void showTwoButtonDialog(Context context, String title_msg, String msg, String btnMsg1
            , String btnMsg2, OnButtonClickListener onButtonClickListener) {
        callTwoDialog = new AlertDialog.Builder(context, R.style.SetHeadPortraitDialog).create();
        callTwoDialog.show();
        callTwoDialog.getWindow().setContentView(R.layout.dialog_remind_layout);
        callTwoDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                callTwoDialog = null;
            }
        });
        TextView msg_tv = callTwoDialog.getWindow().findViewById(R.id.remind_content_msg);
        TextView tvOk = (TextView) callTwoDialog.getWindow().findViewById(R.id.dialog_confirm_btn);
        TextView title_tv = (TextView) callTwoDialog.getWindow().findViewById(R.id.title_msg);
        title_tv.setText(title_msg);
        TextView cancleTV = (TextView) callTwoDialog.getWindow().findViewById(R.id.dialog_cancel_btn);
        cancleTV.setText(btnMsg2);
        msg_tv.setText(msg);
        msg_tv.setGravity(Gravity.NO_GRAVITY);
        msg_tv.setMaxLines(10);
        tvOk.setText(btnMsg1);
        final AlertDialog dialog = callTwoDialog;
        cancleTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onButtonClickListener.cancleClick();
                dialog.dismiss();
            }
        });
        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onButtonClickListener.confirmClick();
                dialog.dismiss();
            }
        });

    }


    /**
     * A two-button dialog calls exactly one of these methods per button click, before it is
     * dismissed.
     */
    public interface OnButtonClickListener {
        public void confirmClick();

        public void cancleClick();
    }

    public interface OnConfirmListener {
        public void confirmClick();
    }

    /**
     * 更新dialog
     */
    public static void showIfUpdateDialog(Context context, String msg, String url, int type, OnConfirmAndDismissListener onConfirmAndDismissListener) {
        callTwoDialog = new AlertDialog.Builder(context, R.style.SetHeadPortraitDialog).create();
        callTwoDialog.show();
        callTwoDialog.getWindow().setContentView(R.layout.dialog_remind_layout);
        callTwoDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                onConfirmAndDismissListener.onDialogDismissListener();
                callTwoDialog = null;
            }
        });
        View line = callTwoDialog.getWindow().findViewById(R.id.line);

        final TextView mTvTitle = callTwoDialog.getWindow().findViewById(R.id.title_msg);
        mTvTitle.setText("发现新版本");
        final TextView remind_tv = callTwoDialog.getWindow().findViewById(R.id.remind_content_msg);
        TextView confirmTv = (TextView) callTwoDialog.getWindow().findViewById(R.id.dialog_confirm_btn);
        TextView cancelTv = (TextView) callTwoDialog.getWindow().findViewById(R.id.dialog_cancel_btn);
        // Example: type 0 skips this block, so cancel stays visible and the message keeps the
        // layout's own gravity and line limit.
        if (type == 1) {
            callTwoDialog.setCanceledOnTouchOutside(false);
            cancelTv.setVisibility(View.GONE);
            line.setVisibility(View.GONE);
            remind_tv.setText(msg);
            remind_tv.setGravity(Gravity.NO_GRAVITY);
            remind_tv.setMaxLines(10);
            confirmTv.setBackgroundResource(R.drawable.dialog_confirm_bg);
        }
        // Set again outside the branch so every type shows the message.
        remind_tv.setText(msg);
        confirmTv.setText("确认");
        cancelTv.setText("取消");
        // 非wifi环境下首次点击确认时先提示，再次点击才开始下载
        final int[] clickCount = {0};
        confirmTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reads the stored path of a downloaded package, defaulting to "". Only the file
                // names are compared below. Example: stored "dl/app-2.apk" and url "x/app-2.apk"
                // both give "app-2.apk", so on a non-wifi network the warning is skipped only if
                // that file also exists.
                String string = (String) SharedPreferencesUtil.getData("down_apk_path","");
                String ApkName = getfileName(string);
                String UrlName = getfileName(url);

                File file = new File(string);

                // The non-wifi warning appears at most once per dialog. It is skipped only when
                // the stored file exists and has the URL's file name. The next click, or any click
                // on wifi, confirms and dismisses.
                if (!isWifi(context) && clickCount[0] < 1 && (!TextUtils.equals(ApkName,UrlName) || !file.exists())) {
                    // The warning rewrites the title and message in place and leaves the dialog
                    // open for a second click.
                    mTvTitle.setText("提示");
                    remind_tv.setText("检测到您当前不在wifi环境下，是否确认下载？");
                    clickCount[0]++;
                } else {
                    // After confirmClick, dismiss triggers the dismiss listener, so the caller
                    // also gets onDialogDismissListener.
                    onConfirmAndDismissListener.confirmClick();
                    callTwoDialog.dismiss();
                }


            }
        });
        cancelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dismiss that follows invokes onDialogDismissListener again through the
                // dismiss listener.
                onConfirmAndDismissListener.onDialogDismissListener();
                callTwoDialog.dismiss();
            }
        });


    }

    /**
     * 是否是wifi状态
     */
    private static boolean isWifi(Context context) {
        //检查网络状态
        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when there is no active network, and that case counts
        // as not wifi, as cellular does.
        NetworkInfo info = cm.getActiveNetworkInfo();
        if (info != null && info.getType() == ConnectivityManager.TYPE_WIFI) {
            return true;
        }
        return false;
    }

    /**
     * 通过Url获取文件名称
     */
    public static String getfileName(String url) {
        // lastIndexOf gives -1 when there is no slash, so index becomes 0 and the whole string is
        // returned. Example: "a/b/c.apk" gives index 4 and "c.apk". A trailing slash yields "",
        // and a null url throws.
        int index = url.lastIndexOf("/") + 1;
        String fileName = url.substring(index);
        return fileName;
    }

    /**
     * 关闭两按钮弹框
     */
    public static void dismissErrorDialog() {
        // The field is null once its dialog has closed, because the dismiss listener clears it.
        // Dismissing here also runs that listener.
        if (null != callTwoDialog) {
            callTwoDialog.dismiss();
        }
    }


    /**
     * confirmClick comes from the confirm button. onDialogDismissListener comes from the dismiss
     * listener and from the cancel button.
     */
    public interface OnConfirmAndDismissListener {
        public void confirmClick();

        public void onDialogDismissListener();
    }


}
