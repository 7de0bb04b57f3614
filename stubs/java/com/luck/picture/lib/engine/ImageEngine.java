// Stand-in for PictureSelector's ImageEngine (2.x API): written from this app's calls; the image
// loader the app hands to loadImageEngine (implemented by the app's GlideEngine).
package com.luck.picture.lib.engine;

import android.content.Context;
import android.widget.ImageView;

import androidx.annotation.NonNull;

public interface ImageEngine {
    void loadImage(@NonNull Context context, @NonNull String url, @NonNull ImageView imageView);
}
