/*
 * Adapts Glide to the picture selector's ImageEngine, so the selector loads its images through
 * Glide.
 */
package com.rentevan.sendeducationhome.view;

import android.content.Context;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.luck.picture.lib.engine.ImageEngine;

/**
 * 相册图片加载引擎：用 Glide 加载图片，全局一个实例
 */
public class GlideEngine implements ImageEngine {
    /**
     * Created once when the class loads; createGlideEngine always returns this same object.
     */
    private static final GlideEngine INSTANCE = new GlideEngine();

    private GlideEngine() {
    }

    public static GlideEngine createGlideEngine() {
        return INSTANCE;
    }

    @Override
    public void loadImage(@NonNull Context context, @NonNull String url, @NonNull ImageView imageView) {
        Glide.with(context).load(url).into(imageView);
    }
}
