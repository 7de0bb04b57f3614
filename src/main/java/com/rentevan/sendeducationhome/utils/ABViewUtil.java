/*
 * Shows the shared loading dialog through the given activity's support fragment manager.
 */
package com.rentevan.sendeducationhome.utils;

import androidx.fragment.app.FragmentActivity;

public class ABViewUtil {

    /**
     * 显示加载框，由 LoadUtil.getInstance().cancelDialog() 关闭
     */
    public static void addLoad(FragmentActivity activity) {
        LoadUtil.getInstance().showDialog(activity.getSupportFragmentManager());
    }
}
