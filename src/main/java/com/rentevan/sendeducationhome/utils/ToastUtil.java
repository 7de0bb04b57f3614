/*
 * Shows short toasts, either through a given Context or through the application instance from
 * MyApplication.getInstance().
 */
package com.rentevan.sendeducationhome.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.rentevan.sendeducationhome.MyApplication;

public class ToastUtil {

    public static void showToast(Context context, String text) {
        // A null context skips the toast silently instead of throwing.
        if (context != null) {
            Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
        }
    }

    public static void showToast(Context context, int resid) {
        // resid is a string resource id, and Toast.makeText resolves it.
        if (context != null) {
            Toast.makeText(context, resid, Toast.LENGTH_SHORT).show();
        }
    }

    public static void showToast(String msg) {
        // makeText throws on a thread without a Looper; the catch then shows it on the main thread.
        try {
            Toast.makeText(MyApplication.getInstance(), msg, Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            new Handler(Looper.getMainLooper()).post(() -> Toast.makeText(MyApplication.getInstance(), msg, Toast.LENGTH_SHORT).show());
        }
    }

    public static void showToast(int msg) {
        // Has no catch-and-post fallback, so callers must be on a thread with a Looper.
        Toast.makeText(MyApplication.getInstance(), msg, Toast.LENGTH_SHORT).show();
    }

}
