/*
 * Opens a local file in another app through a view intent carrying a content URI.
 */
package com.rentevan.sendeducationhome.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.MimeTypeMap;

import androidx.core.content.FileProvider;

import java.io.File;
import java.util.Locale;

public class OpenFileUtils {

    // 用系统中能打开该类型的应用打开文件：类型按扩展名取，取不到时由用户选应用；
    // 文件经 FileProvider（authority 为 包名.provider）共享。
    public static void openFile(Context context, String path) {
        File file = new File(path);
        String name = file.getName();
        // The text after the last dot, lowercased, picks the type, so "Report.PDF" gives "pdf". A
        // name without a dot gives an empty extension, and any extension the lookup does not know
        // falls back to the wildcard type below.
        String extension = name.contains(".") ? name.substring(name.lastIndexOf(".") + 1).toLowerCase(Locale.ROOT) : "";
        String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        if (mimeType == null) {
            mimeType = "*/*";
        }
        Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".provider", file);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, mimeType);
        // The read grant lets the receiving app open the content URI, and the new-task flag allows
        // starting from a non-activity context.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            ToastUtil.showToast(context, "打开失败");
        }
    }
}
