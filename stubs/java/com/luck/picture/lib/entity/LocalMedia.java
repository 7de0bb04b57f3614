// Stand-in for PictureSelector's LocalMedia (2.x API): written from this app's calls; a plain bean
// for one picked or listed media item.
package com.luck.picture.lib.entity;

/**
 * A plain bean with only the fields the app reads; unlike the library's LocalMedia it is not
 * Parcelable, and cutPath has no setter, so it stays null.
 */
public class LocalMedia {
    private String path;
    private String compressPath;
    private String cutPath;
    private String androidQToPath;
    private String mimeType;
    private boolean compressed;
    private boolean cut;
    private int chooseModel;
    private long duration;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getCompressPath() {
        return compressPath;
    }

    public void setCompressPath(String compressPath) {
        this.compressPath = compressPath;
    }

    public String getCutPath() {
        return cutPath;
    }

    public String getAndroidQToPath() {
        return androidQToPath;
    }

    public void setAndroidQToPath(String androidQToPath) {
        this.androidQToPath = androidQToPath;
    }

    public String getMimeType() {
        return mimeType;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    public boolean isCompressed() {
        return compressed;
    }

    public void setCompressed(boolean compressed) {
        this.compressed = compressed;
    }

    public boolean isCut() {
        return cut;
    }

    public void setCut(boolean cut) {
        this.cut = cut;
    }

    /** 打开相册时的模式（PictureMimeType.ofAll() 等）。 */
    public int getChooseModel() {
        return chooseModel;
    }

    public void setChooseModel(int chooseModel) {
        this.chooseModel = chooseModel;
    }

    /** 音视频时长，毫秒。 */
    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }
}
