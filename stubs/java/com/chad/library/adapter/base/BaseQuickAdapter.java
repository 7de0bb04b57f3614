// Stand-in for BaseRecyclerViewAdapterHelper (BRVAH 2.x)'s BaseQuickAdapter: written from this app's
// calls; a RecyclerView.Adapter over a list it keeps (the caller's own list), inflating one layout
// per row and handing each row to convert(). Wires item and item-child clicks, and asks for the
// next page when the last item is bound while load-more is on (no footer view).
package com.chad.library.adapter.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public abstract class BaseQuickAdapter<T, K extends BaseViewHolder> extends RecyclerView.Adapter<K> {

    public interface OnItemClickListener {
        void onItemClick(BaseQuickAdapter adapter, View view, int position);
    }

    public interface OnItemChildClickListener {
        void onItemChildClick(BaseQuickAdapter adapter, View view, int position);
    }

    public interface RequestLoadMoreListener {
        void onLoadMoreRequested();
    }

    protected Context mContext;
    private final int mLayoutResId;
    protected List<T> mData;

    private OnItemClickListener mOnItemClickListener;
    private OnItemChildClickListener mOnItemChildClickListener;
    private RequestLoadMoreListener mLoadMoreListener;
    private RecyclerView mRecyclerView;
    // Another page may be asked for (off after loadMoreEnd/loadMoreFail, on again after loadMoreComplete).
    private boolean mNextLoadEnable;
    private boolean mLoading;

    public BaseQuickAdapter(int layoutResId, List<T> data) {
        mLayoutResId = layoutResId;
        mData = data == null ? new ArrayList<T>() : data;
    }

    protected abstract void convert(K helper, T item);

    @SuppressWarnings("unchecked")
    @Override
    public K onCreateViewHolder(ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        View view = LayoutInflater.from(mContext).inflate(mLayoutResId, parent, false);
        final K holder = (K) new BaseViewHolder(view);
        holder.adapter = this;
        view.setOnClickListener(v -> {
            int position = holder.getLayoutPosition();
            if (mOnItemClickListener != null && position != RecyclerView.NO_POSITION) {
                mOnItemClickListener.onItemClick(BaseQuickAdapter.this, v, position);
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(K holder, int position) {
        // A subclass may count more rows than items (an "add" cell); those rows get a null item.
        convert(holder, position < mData.size() ? mData.get(position) : null);
        if (position == mData.size() - 1 && mLoadMoreListener != null && mNextLoadEnable && !mLoading) {
            mLoading = true;
            View host = mRecyclerView != null ? mRecyclerView : holder.itemView;
            host.post(() -> mLoadMoreListener.onLoadMoreRequested());
        }
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    public List<T> getData() {
        return mData;
    }

    public T getItem(int position) {
        return position >= 0 && position < mData.size() ? mData.get(position) : null;
    }

    public void addData(T data) {
        mData.add(data);
        notifyItemInserted(mData.size() - 1);
        refreshWhenRefilled(1);
    }

    public void addData(Collection<? extends T> newData) {
        int start = mData.size();
        mData.addAll(newData);
        notifyItemRangeInserted(start, newData.size());
        refreshWhenRefilled(newData.size());
    }

    // When the added items are all there is (callers empty the list through getData() without a
    // notify), the rows shown before are stale too, so the whole list is refreshed.
    private void refreshWhenRefilled(int size) {
        if (mData.size() == size) {
            notifyDataSetChanged();
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    public void setOnItemChildClickListener(OnItemChildClickListener listener) {
        mOnItemChildClickListener = listener;
    }

    public OnItemChildClickListener getOnItemChildClickListener() {
        return mOnItemChildClickListener;
    }

    public void setOnLoadMoreListener(RequestLoadMoreListener listener, RecyclerView recyclerView) {
        mLoadMoreListener = listener;
        mRecyclerView = recyclerView;
        mNextLoadEnable = true;
        mLoading = false;
    }

    /** The page asked for has arrived: the next last-item bind may ask again. */
    public void loadMoreComplete() {
        mLoading = false;
        mNextLoadEnable = true;
    }

    /** No more pages: nothing is asked for until loadMoreComplete (e.g. after a refresh). */
    public void loadMoreEnd() {
        mLoading = false;
        mNextLoadEnable = false;
    }

    /** The page failed: like the library's tap-to-retry footer, it is not asked for again by itself. */
    public void loadMoreFail() {
        mLoading = false;
        mNextLoadEnable = false;
    }
}
