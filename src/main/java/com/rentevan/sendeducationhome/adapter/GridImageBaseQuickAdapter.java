/*
 * Binds picked LocalMedia items into a grid of thumbnails that ends with an add slot while fewer
 * than selectMax items are held. getItemCount and getItemViewType together reserve one extra
 * position after the last item. convert shows the add icon in that slot and passes its taps to the
 * onAddPicClickListener, while every other position gets a delete control, a duration label and a
 * Glide thumbnail. The list field and the base adapter's data must be the same list, which the
 * constructor and setList both arrange, because the count and the add slot are computed from list.
 */
package com.rentevan.sendeducationhome.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.tools.DateUtils;
import com.luck.picture.lib.tools.SdkVersionUtils;
import com.rentevan.sendeducationhome.R;

import java.util.List;

public class GridImageBaseQuickAdapter extends BaseQuickAdapter<LocalMedia, BaseViewHolder> {
    private Context context;
    private List<LocalMedia> list;
    public static final int TYPE_CAMERA = 1;
    public static final int TYPE_PICTURE = 2;
    /**
     * Upper bound on items; once list reaches it the add slot disappears. Defaults to 9.
     */
    private int selectMax = 9;

    public GridImageBaseQuickAdapter(int layoutResId, @Nullable List<LocalMedia> data, Context context, onAddPicClickListener mOnAddPicClickListener) {
        super(layoutResId, data);
        this.context = context;
        this.list = data;
        this.mOnAddPicClickListener = mOnAddPicClickListener;
    }

    @SuppressLint("ResourceAsColor")
    @Override
    protected void convert(BaseViewHolder helper, LocalMedia item) {
        // The view type is recomputed from the adapter position, so the add slot is recognized by
        // its position, not by the item passed in.
        int position = helper.getAdapterPosition();
        ImageView img = helper.getView(R.id.fiv);
        LinearLayout ll_del = helper.getView(R.id.ll_del);
        TextView tv_duration = helper.getView(R.id.tv_duration);
        // Taps on the delete area are reported through the base adapter's child click callback, so
        // the host decides how to remove the item.
        helper.addOnClickListener(R.id.ll_del);
        int itemViewType = getItemViewType(position);

        if (itemViewType == TYPE_CAMERA) {
            img.setImageResource(R.drawable.addimg_1x);
            img.setOnClickListener(v -> {
                mOnAddPicClickListener.onAddPicClick();
            });
            // INVISIBLE rather than GONE keeps the delete area's space in the layout.
            ll_del.setVisibility(View.INVISIBLE);
        } else {
            ll_del.setVisibility(View.VISIBLE);
            LocalMedia media = item;
            // The choose model, not the MIME type string, decides the audio branches below.
            int mimeType = media.getChooseModel();
            final String path;
            // Example: an item that was cropped and then compressed skips this branch and shows
            // the compressed file.
            if (media.isCut() && !media.isCompressed()) {
                // Cropped but not compressed: show the cropped file
                path = media.getCutPath();
            } else if (media.isCompressed() || (media.isCut() && media.isCompressed())) {
                // Compressed (with or without cropping): show the compressed file
                path = media.getCompressPath();
            } else {
                // Original file
                path = SdkVersionUtils.checkedAndroid_Q()
                        ? media.getAndroidQToPath()
                        : media.getPath();
            }
            long duration = media.getDuration();

            // Video, judged by MIME type, shows the duration label; audio, judged by choose model,
            // forces it visible with an audio icon just below; anything else hides it.
            tv_duration.setVisibility(PictureMimeType.eqVideo(media.getMimeType()) ? View.VISIBLE : View.GONE);
            if (mimeType == PictureMimeType.ofAudio()) {
                tv_duration.setVisibility(View.VISIBLE);
                tv_duration.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.picture_audio, 0, 0, 0);
            } else {
                tv_duration.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.video_icon, 0, 0, 0);
            }
            // The duration text is set for every picture cell, even when the label is hidden.
            tv_duration.setText(DateUtils.formatDurationTime(duration));

            // Audio gets a fixed placeholder drawable instead of a Glide load of path.
            if (mimeType == PictureMimeType.ofAudio()) {
                img.setImageResource(R.drawable.audio_placeholder);
            } else {
                // Thumbnails are center-cropped over a flat color placeholder, and
                // DiskCacheStrategy.ALL caches both the source and the transformed image.
                RequestOptions options = new RequestOptions()
                        .centerCrop()
                        .placeholder(R.color.color_f6)
                        .diskCacheStrategy(DiskCacheStrategy.ALL);
                Glide.with(context)
                        .load(path)
                        .apply(options)
                        .into(img);
            }

        }
    }

    /**
     * Replaces both list and the base data so the count, view type and item lookup stay in step,
     * then redraws every row.
     */
    public void setList(List<LocalMedia> list) {
        this.list = list;
        this.mData = list;
        notifyDataSetChanged();
    }

    public List<LocalMedia> getList() {
        return list;
    }

    @Override
    public int getItemCount() {
        // Example with selectMax 9: 3 items give 4 positions, position 3 being the add slot; 9
        // items give 9 positions and no add slot.
        if (list.size() < selectMax) {
            return list.size() + 1;
        } else {
            return list.size();
        }
    }


    @Override
    public int getItemViewType(int position) {
        if (isShowAddItem(position)) {
            return TYPE_CAMERA;
        } else {
            return TYPE_PICTURE;
        }
    }

    /**
     * Whether the given position is the trailing "add picture" slot.
     *
     * @param position
     * @return
     */
    private boolean isShowAddItem(int position) {
        // Both branches yield list.size(), so the add slot is the position just past the last
        // item.
        int size = list.size() == 0 ? 0 : list.size();
        return position == size;
    }

    /**
     * Sets the maximum number of selectable items.
     *
     * @param selectMax
     */
    public void setSelectMax(int selectMax) {
        // Does not notify the adapter; the new limit applies from the next count query.
        this.selectMax = selectMax;
    }

    /**
     * Called on each tap of the add slot; the constructor sets it, so the caller must pass a
     * non-null listener.
     */
    private onAddPicClickListener mOnAddPicClickListener;

    public interface onAddPicClickListener {
        void onAddPicClick();
    }

}
