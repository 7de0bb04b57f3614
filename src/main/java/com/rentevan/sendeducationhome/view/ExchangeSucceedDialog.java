package com.rentevan.sendeducationhome.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.rentevan.sendeducationhome.R;

/**
 * Tells the user a redemption went through. It has only the "确定" button, and back or outside
 * taps do not close it, so the listener always runs when it goes away.
 */
public class ExchangeSucceedDialog extends Dialog {
    private OnClickListening onClickListening;

    public ExchangeSucceedDialog(@NonNull Context context, int themeResId, OnClickListening onClickListening) {
        super(context, themeResId);
        this.onClickListening = onClickListening;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_common_confirm);
        setCancelable(false);
        ((TextView) findViewById(R.id.tv_dialog_message)).setText("兑换成功");
        findViewById(R.id.et_dialog_reason).setVisibility(View.GONE);
        findViewById(R.id.tv_dialog_cancel).setVisibility(View.GONE);
        findViewById(R.id.v_dialog_line).setVisibility(View.GONE);
        findViewById(R.id.tv_dialog_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                onClickListening.onButtonClick();
            }
        });
    }

    public interface OnClickListening {
        void onButtonClick();
    }
}
