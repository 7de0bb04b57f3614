// Stand-in for PictureSelector's PictureSelector (2.x API): written from this app's calls; hands
// picking to the system picker, copies the picked content into the app's cache folder as
// LocalMedia and opens previews in outside viewers with ACTION_VIEW.
package com.luck.picture.lib;

import android.app.Activity;
import android.content.ClipData;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.util.Log;
import android.webkit.MimeTypeMap;

import androidx.core.content.FileProvider;

import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.tools.PictureFileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Static fields hold what the last create and forResult set, because obtainMultipleResult here
 * rebuilds the list from the URIs the system picker returns; the library instead reads the chosen
 * list from the result Intent.
 */
public final class PictureSelector {
    private static final String TAG = "PictureSelector";

    // obtainMultipleResult only receives the Intent, so the last forResult leaves here what it needs.
    static Context sContext;
    static List<LocalMedia> sSelected = new ArrayList<>();
    static int sMaxSelectNum = 1;
    static int sChooseMode = PictureConfig.TYPE_ALL;

    private final Activity activity;

    private PictureSelector(Activity activity) {
        this.activity = activity;
    }

    public static PictureSelector create(Activity activity) {
        sContext = activity.getApplicationContext();
        return new PictureSelector(activity);
    }

    public PictureSelectionModel openGallery(int chooseMode) {
        return new PictureSelectionModel(activity, chooseMode);
    }

    /**
     * The theme id is dropped and image mode is used, where the library applies the theme to its
     * gallery screen.
     */
    public PictureSelectionModel themeStyle(int themeStyleId) {
        return new PictureSelectionModel(activity, PictureConfig.TYPE_IMAGE);
    }

    public void externalPictureVideo(String path) {
        openView(activity, path, "video/*");
    }

    public void externalPictureAudio(String path) {
        openView(activity, path, "audio/*");
    }

    /**
     * 选择结果：多选时先放之前已选的（selectionMedia），再放这次选的，最多 maxSelectNum 个。
     * 选中的内容复制到缓存文件夹，path/compressPath/androidQToPath 都是这个文件。
     */
    public static List<LocalMedia> obtainMultipleResult(Intent data) {
        List<LocalMedia> result = new ArrayList<>();
        if (data == null) {
            return result;
        }
        List<Uri> uris = new ArrayList<>();
        ClipData clipData = data.getClipData();
        if (clipData != null) {
            for (int i = 0; i < clipData.getItemCount(); i++) {
                uris.add(clipData.getItemAt(i).getUri());
            }
        } else if (data.getData() != null) {
            uris.add(data.getData());
        }
        // Earlier picks go first, so with max 9 and 7 earlier picks only the first 2 new URIs are
        // copied and the rest are dropped.
        result.addAll(sSelected);
        ContentResolver resolver = sContext.getContentResolver();
        File dir = PictureFileUtils.getPictureCacheDir(sContext);
        for (Uri uri : uris) {
            if (result.size() >= sMaxSelectNum) {
                break;
            }
            String mimeType = resolver.getType(uri);
            if (mimeType == null) {
                mimeType = MimeTypeMap.getSingleton()
                        .getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(uri.toString()));
            }
            if (mimeType == null) {
                mimeType = "application/octet-stream";
            }
            String extension = MimeTypeMap.getSingleton().getExtensionFromMimeType(mimeType);
            File file = new File(dir, System.currentTimeMillis() + "_" + result.size()
                    + (extension == null ? "" : "." + extension));
            try (InputStream in = resolver.openInputStream(uri);
                 OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
            } catch (IOException e) {
                Log.e(TAG, "复制选中的文件失败: " + uri, e);
                continue;
            }
            LocalMedia media = new LocalMedia();
            media.setPath(file.getPath());
            media.setCompressPath(file.getPath());
            media.setAndroidQToPath(file.getPath());
            media.setMimeType(mimeType);
            media.setChooseModel(sChooseMode);
            if (PictureMimeType.getMimeType(mimeType) != PictureConfig.TYPE_IMAGE) {
                media.setDuration(readDuration(file));
            }
            result.add(media);
        }
        return result;
    }

    private static long readDuration(File file) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(file.getPath());
            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            retriever.release();
            return duration == null ? 0 : Long.parseLong(duration);
        } catch (Exception e) {
            // 读不出时长就显示 00:00
            return 0;
        }
    }

    /** 本地文件经 FileProvider（"包名.provider"）打开，网址等直接交给查看的应用。 */
    static void openView(Activity activity, String path, String type) {
        Uri uri = path.startsWith("/")
                ? FileProvider.getUriForFile(activity, activity.getPackageName() + ".provider", new File(path))
                : Uri.parse(path);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, type);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivity(intent);
    }
}
