// Stand-in for PictureSelector's PictureFileUtils (2.x API): written from this app's calls; owns
// the cache folder that PictureSelector copies picked files into, and empties it by media type.
package com.luck.picture.lib.tools;

import android.content.Context;
import android.webkit.MimeTypeMap;

import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;

import java.io.File;

public final class PictureFileUtils {

    private PictureFileUtils() {
    }

    /** 外部缓存目录下的 PictureSelector 文件夹（清单里的 FileProvider 覆盖外部存储），没有外部缓存时用内部缓存。 */
    public static File getPictureCacheDir(Context context) {
        File cache = context.getExternalCacheDir() != null ? context.getExternalCacheDir() : context.getCacheDir();
        File dir = new File(cache, "PictureSelector");
        dir.mkdirs();
        return dir;
    }

    /** 删除缓存文件夹里该类型（ofAll() 为全部）的文件。 */
    public static void deleteCacheDirFile(Context context, int type) {
        File[] files = getPictureCacheDir(context).listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            String mimeType = MimeTypeMap.getSingleton()
                    .getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(file.getName()));
            if (type == PictureConfig.TYPE_ALL || PictureMimeType.getMimeType(mimeType) == type) {
                file.delete();
            }
        }
    }
}
