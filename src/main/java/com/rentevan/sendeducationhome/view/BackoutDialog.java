/*
 * Dialog that collects a free-text reason and passes it to a callback when the user confirms.
 */
package com.rentevan.sendeducationhome.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.rentevan.sendeducationhome.R;

/**
 * Asks for a revoke or rescind reason under the given title (e.g. "撤销原因", "解约原因").
 * Confirm passes the trimmed text, possibly empty, to the listener and closes the dialog.
 */
public class BackoutDialog extends Dialog {
    private String title;
    private OnClickListening onClickListening;

    /**
     * The listener is called without a null check, so it must be non-null.
     */
    public BackoutDialog(@NonNull Context context, int themeResId, String title, OnClickListening onClickListening) {
        super(context, themeResId);
        this.title = title;
        this.onClickListening = onClickListening;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Shares the common confirm layout: the title is set, the message line is hidden and the
        // reason field stays visible for input.
        setContentView(R.layout.dialog_common_confirm);
        ((TextView) findViewById(R.id.tv_dialog_title)).setText(title);
        findViewById(R.id.tv_dialog_message).setVisibility(View.GONE);
        EditText et_reason = findViewById(R.id.et_dialog_reason);
        findViewById(R.id.tv_dialog_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel closes the dialog without calling the listener.
                dismiss();
            }
        });
        findViewById(R.id.tv_dialog_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the listener runs, so it is already closed if the
                // listener shows another dialog or throws.
                dismiss();
                onClickListening.onButtonClick(et_reason.getText().toString().trim());
            }
        });
    }

    public interface OnClickListening {
        void onButtonClick(String text);
    }
}
