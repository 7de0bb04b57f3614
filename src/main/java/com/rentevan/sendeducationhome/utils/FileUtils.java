/*
 * Extracts the last path segment of a URL as a file name.
 */
package com.rentevan.sendeducationhome.utils;

import android.text.TextUtils;

public class FileUtils {

    /**
     * 获取下载文件名称
     */
    public static String getUrlFileName(String url) {
        String fileName = "";
        if (!TextUtils.isEmpty(url)) {
            // A URL with no slash is returned whole.
            fileName = url.substring(url.lastIndexOf("/") + 1, url.length());
        }
        return fileName;
    }
}
