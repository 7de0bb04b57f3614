/*
 * Drives a RecyclerView grid whose positions 0 to list.size()-1 are media tiles. While the list
 * holds fewer than selectMax items, one extra trailing position is the add tile. Tapping the add
 * tile calls the constructor's listener, and tapping a media tile reports its current adapter
 * position to the item listener. The delete area removes the entry from the shared list and
 * redraws the grid. Each media tile loads its cropped, compressed or original path through Glide,
 * or shows an audio placeholder, and video and audio tiles show a duration label.
 */
package com.rentevan.sendeducationhome.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.tools.DateUtils;
import com.luck.picture.lib.tools.SdkVersionUtils;
import com.rentevan.sendeducationhome.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Grid of picked media (RecyclerView adapter over gv_filter_image) that ends with an "add" tile
 * while fewer than selectMax items are held. Each picture has a delete area that removes it from
 * the list given to setList, so the host's list shrinks with it.
 */
public class GridImageAdapter extends RecyclerView.Adapter<GridImageAdapter.ViewHolder> {
    /**
     * View types: TYPE_CAMERA marks the trailing add tile and TYPE_PICTURE a media tile.
     */
    public static final int TYPE_CAMERA = 1;
    public static final int TYPE_PICTURE = 2;
    private Context context;
    private LayoutInflater mInflater;
    /**
     * Replaced by setList; this empty default is used only until a host supplies its own list.
     */
    private List<LocalMedia> list = new ArrayList<>();
    /**
     * Stays 9 until setSelectMax is called.
     */
    private int selectMax = 9;
    /**
     * Called with no arguments when the add tile is tapped; it is not null-checked, so the
     * constructor must receive one.
     */
    private onAddPicClickListener mOnAddPicClickListener;
    private OnItemClickListener mItemClickListener;

    public interface onAddPicClickListener {
        void onAddPicClick();
    }

    public interface OnItemClickListener {
        void onItemClick(int position, View v);
    }

    public GridImageAdapter(Context context, onAddPicClickListener mOnAddPicClickListener) {
        this.context = context;
        this.mInflater = LayoutInflater.from(context);
        this.mOnAddPicClickListener = mOnAddPicClickListener;
    }

    /**
     * Sets the maximum number of items; the add tile disappears once it is reached.
     */
    public void setSelectMax(int selectMax) {
        this.selectMax = selectMax;
    }

    /**
     * The adapter keeps this very list object, so deletions show in the caller's list.
     */
    public void setList(List<LocalMedia> list) {
        this.list = list;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mItemClickListener = listener;
    }

    @Override
    public int getItemCount() {
        // With selectMax 9, three items give four positions with the add tile last, and nine items
        // give nine positions with no add tile.
        return list.size() < selectMax ? list.size() + 1 : list.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Only the slot right after the last item is the add tile; when the list is full,
        // getItemCount never reaches that position.
        return position == list.size() ? TYPE_CAMERA : TYPE_PICTURE;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Both view types share one layout; onBindViewHolder switches the delete area and duration
        // label per type.
        return new ViewHolder(mInflater.inflate(R.layout.gv_filter_image, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        if (getItemViewType(position) == TYPE_CAMERA) {
            holder.fiv.setImageResource(R.drawable.addimg_1x);
            // INVISIBLE hides the delete area but keeps its space in the layout, unlike GONE.
            holder.ll_del.setVisibility(View.INVISIBLE);
            holder.tv_duration.setVisibility(View.GONE);
            // Listeners are set on every bind because a recycled holder still carries the
            // listeners of the tile it showed before.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnAddPicClickListener.onAddPicClick();
                }
            });
            return;
        }
        // A recycled holder may come from the add tile, whose delete area was hidden, so it is
        // made visible again here.
        holder.ll_del.setVisibility(View.VISIBLE);
        holder.ll_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time rather than captured from position, because
                // removals shift items. The bound check drops a click on a slot that no longer
                // holds media.
                int index = holder.getAdapterPosition();
                if (index != RecyclerView.NO_POSITION && index < list.size()) {
                    list.remove(index);
                    // A full redraw, since the add tile may come back after the removal.
                    notifyDataSetChanged();
                }
            }
        });
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int index = holder.getAdapterPosition();
                // NO_POSITION occurs while the holder is being removed or before layout settles,
                // and such clicks are dropped.
                if (mItemClickListener != null && index != RecyclerView.NO_POSITION) {
                    mItemClickListener.onItemClick(index, v);
                }
            }
        });

        LocalMedia media = list.get(position);
        String path;
        // A crop without compression uses the cut file and any compressed item uses the compressed
        // file. Otherwise the sandbox copy is used on Android Q and later, and the original path
        // before Q.
        if (media.isCut() && !media.isCompressed()) {
            path = media.getCutPath();
        } else if (media.isCompressed()) {
            path = media.getCompressPath();
        } else {
            path = SdkVersionUtils.checkedAndroid_Q() ? media.getAndroidQToPath() : media.getPath();
        }
        // Audio is recognised by the pick mode and video by MIME type.
        boolean audio = media.getChooseModel() == PictureMimeType.ofAudio();
        // Video and audio tiles show their length, with a matching icon.
        holder.tv_duration.setVisibility(audio || PictureMimeType.eqVideo(media.getMimeType()) ? View.VISIBLE : View.GONE);
        // The text and icon are set for every media tile; for pictures the label is only hidden.
        holder.tv_duration.setCompoundDrawablesRelativeWithIntrinsicBounds(audio ? R.drawable.picture_audio : R.drawable.video_icon, 0, 0, 0);
        holder.tv_duration.setText(DateUtils.formatDurationTime(media.getDuration()));
        if (audio) {
            holder.fiv.setImageResource(R.drawable.audio_placeholder);
        } else {
            RequestOptions options = new RequestOptions()
                    .centerCrop()
                    .placeholder(R.color.color_f6)
                    .diskCacheStrategy(DiskCacheStrategy.ALL);
            // Glide loads asynchronously into fiv and shows the colour placeholder until the image
            // arrives; DiskCacheStrategy.ALL caches both the source and the transformed image.
            Glide.with(context).load(path).apply(options).into(holder.fiv);
        }
    }

    /**
     * Holds the image, delete area and duration label, which are looked up once for each inflated
     * tile.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView fiv;
        LinearLayout ll_del;
        TextView tv_duration;

        ViewHolder(View view) {
            super(view);
            fiv = view.findViewById(R.id.fiv);
            ll_del = view.findViewById(R.id.ll_del);
            tv_duration = view.findViewById(R.id.tv_duration);
        }
    }
}
