package com.rentevan.sendeducationhome.view.dialog;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * Download progress dialog of the update check. The title, message, style, max and progress
 * setters all come from ProgressDialog; MyFragment switches it from indeterminate to a 0–100 bar
 * once the first progress arrives.
 */
public class CommonProgressDialog extends ProgressDialog {

    public CommonProgressDialog(Context context) {
        super(context);
    }
}
