// Stand-in for PictureSelector's PictureConfig (2.x API): written from this app's calls; the
// constants it uses (media types, selection modes, request codes).
package com.luck.picture.lib.config;

public final class PictureConfig {
    public static final int TYPE_ALL = 0;
    public static final int TYPE_IMAGE = 1;
    public static final int TYPE_VIDEO = 2;
    public static final int TYPE_AUDIO = 3;

    public static final int SINGLE = 1;
    public static final int MULTIPLE = 2;

    public static final int CHOOSE_REQUEST = 188;
    public static final int APPLY_STORAGE_PERMISSIONS_CODE = 1;

    private PictureConfig() {
    }
}
