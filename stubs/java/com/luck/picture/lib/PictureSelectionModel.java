// Stand-in for PictureSelector's PictureSelectionModel (2.x API): written from this app's calls;
// holds the choice settings and starts the system picker (ACTION_GET_CONTENT) or an outside viewer.
// The style, camera, crop and compress setters only return this.
package com.luck.picture.lib;

import android.app.Activity;
import android.content.Intent;

import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.engine.ImageEngine;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.List;

/**
 * Only the count limit, selection mode and earlier picks are kept and handed to PictureSelector's
 * static fields; the library's model instead opens its own gallery screen and applies every
 * setting there, while the other setters here change nothing.
 */
public class PictureSelectionModel {
    private final Activity activity;
    private final int chooseMode;
    private int maxSelectNum = 9;
    private int selectionMode = PictureConfig.MULTIPLE;
    private List<LocalMedia> selectionMedia = new ArrayList<>();

    PictureSelectionModel(Activity activity, int chooseMode) {
        this.activity = activity;
        this.chooseMode = chooseMode;
    }

    public PictureSelectionModel maxSelectNum(int maxSelectNum) {
        this.maxSelectNum = maxSelectNum;
        return this;
    }

    public PictureSelectionModel selectionMode(int selectionMode) {
        this.selectionMode = selectionMode;
        return this;
    }

    public PictureSelectionModel selectionMedia(List<LocalMedia> selectionMedia) {
        this.selectionMedia = selectionMedia == null ? new ArrayList<>() : selectionMedia;
        return this;
    }

    public PictureSelectionModel loadImageEngine(ImageEngine engine) { return this; }

    public PictureSelectionModel theme(int themeStyleId) { return this; }

    public PictureSelectionModel minSelectNum(int minSelectNum) { return this; }

    public PictureSelectionModel imageSpanCount(int imageSpanCount) { return this; }

    public PictureSelectionModel cameraFileName(String cameraFileName) { return this; }

    public PictureSelectionModel isSingleDirectReturn(boolean isSingleDirectReturn) { return this; }

    public PictureSelectionModel previewImage(boolean enablePreview) { return this; }

    public PictureSelectionModel previewVideo(boolean enablePreviewVideo) { return this; }

    public PictureSelectionModel enablePreviewAudio(boolean enablePreviewAudio) { return this; }

    public PictureSelectionModel isCamera(boolean isCamera) { return this; }

    public PictureSelectionModel setTitleBarBackgroundColor(int color) { return this; }

    public PictureSelectionModel isChangeStatusBarFontColor(boolean isChangeStatusBarFontColor) { return this; }

    public PictureSelectionModel setStatusBarColorPrimaryDark(int color) { return this; }

    public PictureSelectionModel setUpArrowDrawable(int resId) { return this; }

    public PictureSelectionModel setDownArrowDrawable(int resId) { return this; }

    public PictureSelectionModel isOpenStyleCheckNumMode(boolean checkNumMode) { return this; }

    public PictureSelectionModel isZoomAnim(boolean zoomAnim) { return this; }

    public PictureSelectionModel enableCrop(boolean enableCrop) { return this; }

    public PictureSelectionModel compress(boolean isCompress) { return this; }

    public PictureSelectionModel compressQuality(int compressQuality) { return this; }

    public PictureSelectionModel synOrAsy(boolean synOrAsy) { return this; }

    public PictureSelectionModel hideBottomControls(boolean hideBottomControls) { return this; }

    public PictureSelectionModel isGif(boolean isGif) { return this; }

    public PictureSelectionModel openClickSound(boolean openClickSound) { return this; }

    public PictureSelectionModel videoMaxSecond(int videoMaxSecond) { return this; }

    public PictureSelectionModel cutOutQuality(int cutOutQuality) { return this; }

    public PictureSelectionModel minimumCompressSize(int size) { return this; }

    public PictureSelectionModel recordVideoSecond(int recordVideoSecond) { return this; }

    public PictureSelectionModel isNotPreviewDownload(boolean isNotPreviewDownload) { return this; }

    /** 打开系统选择器，结果在 onActivityResult(requestCode) 里用 PictureSelector.obtainMultipleResult 取。 */
    public void forResult(int requestCode) {
        int max = selectionMode == PictureConfig.SINGLE ? 1 : maxSelectNum;
        PictureSelector.sMaxSelectNum = max;
        PictureSelector.sSelected = max > 1 ? new ArrayList<>(selectionMedia) : new ArrayList<>();
        PictureSelector.sChooseMode = chooseMode;
        String type;
        switch (chooseMode) {
            case PictureConfig.TYPE_IMAGE:
                type = "image/*";
                break;
            case PictureConfig.TYPE_VIDEO:
                type = "video/*";
                break;
            case PictureConfig.TYPE_AUDIO:
                type = "audio/*";
                break;
            default:
                type = "*/*";
                break;
        }
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType(type);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        // The system picker cannot cap a count, so multiple picks are allowed only when at least
        // two slots remain: max 9 with 8 earlier picks leaves 1 and gives a single pick, and
        // obtainMultipleResult trims any excess.
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, max - PictureSelector.sSelected.size() > 1);
        activity.startActivityForResult(intent, requestCode);
    }

    /** 预览图片：用查看图片的应用打开第 position 个，已压缩的打开压缩路径。 */
    public void openExternalPreview(int position, List<LocalMedia> medias) {
        // Only this one item opens, in an outside app, where the library shows its own preview
        // screen over the whole list.
        LocalMedia media = medias.get(position);
        PictureSelector.openView(activity, media.isCompressed() ? media.getCompressPath() : media.getPath(), "image/*");
    }
}
