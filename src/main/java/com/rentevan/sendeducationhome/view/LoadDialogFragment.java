package com.rentevan.sendeducationhome.view;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

/**
 * Loading dialog shown by LoadUtil, with the same spinner view as LoadingDialog. The back key and
 * outside taps do not close it; only cancelLoadDialog does.
 */
public class LoadDialogFragment extends DialogFragment {

    public static LoadDialogFragment newInstance() {
        LoadDialogFragment fragment = new LoadDialogFragment();
        fragment.setCancelable(false);
        return fragment;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return LoadingDialog.createLoadingView(requireContext());
    }

    /**
     * 关闭等待框. Also works before the show transaction has run; a host that is already gone only
     * leaves a printed exception.
     */
    public void cancelLoadDialog() {
        try {
            dismissAllowingStateLoss();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }
}
