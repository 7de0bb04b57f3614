// Stand-in for PictureSelector's SdkVersionUtils (2.x API): written from this app's calls; tells
// whether the device runs Android 10 (Q) or later.
package com.luck.picture.lib.tools;

import android.os.Build;

public final class SdkVersionUtils {

    private SdkVersionUtils() {
    }

    public static boolean checkedAndroid_Q() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
    }
}
