/*
 * Shows picked LocalMedia items as a list of images, one Glide-loaded ImageView per row, bound to
 * the Context given to the constructor.
 */
package com.rentevan.sendeducationhome.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.luck.picture.lib.entity.LocalMedia;
import com.rentevan.sendeducationhome.R;

import java.util.List;

public class ImageTwoAdapter extends BaseQuickAdapter<LocalMedia, BaseViewHolder> {

    private Context context;
    private Drawable finish;
    private Drawable gray;

    public ImageTwoAdapter(int layoutResId, @Nullable List<LocalMedia> data, Context context) {
        super(layoutResId, data);
        this.context = context;
    }


    @SuppressLint("ResourceAsColor")
    @Override
    protected void convert(BaseViewHolder helper, LocalMedia item) {
        ImageView imageView = helper.getView(R.id.iv_image);
        // Only getPath is used, so cropped or compressed copies are not shown here, unlike the
        // grid adapter, which picks among the cut, compress and Android Q paths.
        Glide.with(context).load(item.getPath()).into(imageView);
    }
}
