/*
 * Toggles bold on a TextView by resetting it to the default typeface in bold or normal style.
 */
package com.rentevan.sendeducationhome.utils;

import android.graphics.Typeface;
import android.widget.TextView;

public class TextViewUtils {

    //设置文字加粗或取消加粗（默认字体）
    public static void setTextBold(TextView textView, boolean isBold) {
        textView.setTypeface(null, isBold ? Typeface.BOLD : Typeface.NORMAL);
    }
}
