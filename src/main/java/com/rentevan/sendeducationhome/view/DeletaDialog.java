/*
 * Dialog that asks the user to confirm a deletion and calls a callback only on confirm.
 */
package com.rentevan.sendeducationhome.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.rentevan.sendeducationhome.R;

/**
 * Delete confirmation: "确定" closes the dialog and calls the listener, "取消" only closes it.
 */
public class DeletaDialog extends Dialog {
    private OnClickListening onClickListening;

    public DeletaDialog(@NonNull Context context, int themeResId, OnClickListening onClickListening) {
        super(context, themeResId);
        this.onClickListening = onClickListening;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Uses the common confirm layout with a fixed message. The title text is not set here, and
        // the reason field is hidden.
        setContentView(R.layout.dialog_common_confirm);
        ((TextView) findViewById(R.id.tv_dialog_message)).setText("确定要删除吗？");
        findViewById(R.id.et_dialog_reason).setVisibility(View.GONE);
        findViewById(R.id.tv_dialog_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        findViewById(R.id.tv_dialog_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismiss runs first, so the listener runs with the dialog already closed; the
                // listener must be non-null.
                dismiss();
                onClickListening.onButtonClick();
            }
        });
    }

    public interface OnClickListening {
        void onButtonClick();
    }
}
