/*
 * Keeps one process-wide holder that shows a single loading dialog at a time and hides it on
 * request.
 */
package com.rentevan.sendeducationhome.utils;

import androidx.fragment.app.FragmentManager;

import com.rentevan.sendeducationhome.view.LoadDialogFragment;

public class LoadUtil {
    /**
     * The most recently shown dialog. It is kept after a cancel, so repeated cancels reach the
     * same fragment.
     */
    private LoadDialogFragment loadDialogFragment;
    private static LoadUtil instance;

    private LoadUtil() {

    }

    public synchronized static LoadUtil getInstance() {
        if (instance == null) {
            instance = new LoadUtil();
        }
        return instance;
    }

    ///显示等待框
    public void showDialog(FragmentManager supportFragmentManager) {
        // Cancels the previous dialog before its reference is replaced; otherwise that reference
        // would be lost.
        if (loadDialogFragment != null) {
            loadDialogFragment.cancelLoadDialog();
        }
        loadDialogFragment = LoadDialogFragment.newInstance();
        loadDialogFragment.show(supportFragmentManager, "dialog");
    }

    // 隐藏等待框
    public void cancelDialog() {
        if (loadDialogFragment != null) {
            loadDialogFragment.cancelLoadDialog();
        }
    }
}
