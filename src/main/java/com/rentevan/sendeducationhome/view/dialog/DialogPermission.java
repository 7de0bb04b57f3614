/*
 * Shows a permission reminder as soon as it is built, reusing the shared confirm layout. Its
 * confirm button opens this app's details page in system settings, and its cancel button calls
 * back to the caller.
 */
package com.rentevan.sendeducationhome.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import com.rentevan.sendeducationhome.R;

/**
 * Permission reminder that shows itself on construction. "去设置" opens this app's page in the
 * system settings; "取消" calls the listener. Either button closes it.
 */
public class DialogPermission extends Dialog {

    public DialogPermission(Context context, String message, CancelDialogListener cancelDialogListener) {
        super(context, R.style.gt_dialog);
        setContentView(R.layout.dialog_common_confirm);
        ((TextView) findViewById(R.id.tv_dialog_message)).setText(message);
        // The shared layout has a reason input, which this dialog hides.
        findViewById(R.id.et_dialog_reason).setVisibility(View.GONE);
        TextView tv_confirm = findViewById(R.id.tv_dialog_confirm);
        tv_confirm.setText("去设置");
        tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the settings screen is started, so it is not left
                // showing behind that screen.
                dismiss();
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                        Uri.fromParts("package", getContext().getPackageName(), null));
                // The context may not be an Activity, and starting an activity from a non-Activity
                // context requires FLAG_ACTIVITY_NEW_TASK.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                getContext().startActivity(intent);
            }
        });
        findViewById(R.id.tv_dialog_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // The listener must be non-null, and it runs only after the dialog has been
                // dismissed.
                cancelDialogListener.onClickCancel();
            }
        });
        // Callers only construct the dialog; no separate show() call is needed.
        show();
    }

    public interface CancelDialogListener {
        void onClickCancel();
    }
}
