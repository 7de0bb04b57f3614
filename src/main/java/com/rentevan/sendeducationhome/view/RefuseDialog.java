package com.rentevan.sendeducationhome.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.rentevan.sendeducationhome.R;

/**
 * Asks for a refusal reason. Confirm hands the trimmed text to the listener even when it is empty
 * (the callers toast "请输入拒绝理由"); the dialog stays open in that case so the reason can still
 * be typed, and closes once a reason was given.
 */
public class RefuseDialog extends Dialog {
    private OnClickListening onClickListening;

    public RefuseDialog(@NonNull Context context, int themeResId, OnClickListening onClickListening) {
        super(context, themeResId);
        this.onClickListening = onClickListening;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_common_confirm);
        ((TextView) findViewById(R.id.tv_dialog_title)).setText("拒绝理由");
        findViewById(R.id.tv_dialog_message).setVisibility(View.GONE);
        EditText et_reason = findViewById(R.id.et_dialog_reason);
        et_reason.setHint("请输入拒绝理由");
        findViewById(R.id.tv_dialog_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        findViewById(R.id.tv_dialog_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = et_reason.getText().toString().trim();
                onClickListening.onButtonClick(text);
                if (!TextUtils.isEmpty(text)) {
                    dismiss();
                }
            }
        });
    }

    public interface OnClickListening {
        void onButtonClick(String text);
    }
}
