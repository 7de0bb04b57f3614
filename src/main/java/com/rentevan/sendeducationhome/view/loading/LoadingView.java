/*
 * Switches a shared set of wait widgets inside a host view between loading, large-spinner, empty
 * and error states. The constructor looks up every widget under mView, so the host view must
 * contain all five ids. Each show method sets the visibility of the widgets it needs. Only the
 * error state installs a click handler on the image, which starts a retry through
 * IReloadDataDelegate.
 */
package com.rentevan.sendeducationhome.view.loading;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.rentevan.sendeducationhome.R;
import com.rentevan.sendeducationhome.okhttp.NetTools;

/**
 * 描述 加载视图：1.显示加载图片和文字  2.隐藏 3.显示空文字
 * 4.显示加载失败，点击后重新加载
 */
public class LoadingView {
    /**
     * This is the host view searched for the wait widgets; mWaitView is the container that is
     * shown or hidden as a whole.
     */
    private View mView;
    private View mWaitView;
    private ProgressBar mWaitPgb;

    private ProgressBar mLargeWaitPgb;
    private TextView mWaitTv;
    private Context mContext;
    private ImageView imageView;
    /**
     * Called only from the retry click installed by showErrorView.
     */
    private IReloadDataDelegate reloadDataDelegate;

    public LoadingView(Context mContext, View view, IReloadDataDelegate reloadDataDelegate) {
        this.mView = view;
        this.mContext = mContext;
        this.reloadDataDelegate = reloadDataDelegate;
        initView();
    }

    public interface IReloadDataDelegate {
        void reloadData();
    }

    /**
     * Besides setting the background, this switches to the large spinner. It does not change the
     * visibility of mWaitView or imageView.
     */
    public void setBackgroundColor(int background) {
        mWaitView.setBackgroundColor(background);
        mLargeWaitPgb.setVisibility(View.VISIBLE);
        mWaitPgb.setVisibility(View.GONE);
        mWaitTv.setVisibility(View.GONE);
    }

    public void showLargeWaitting() {
        mLargeWaitPgb.setVisibility(View.VISIBLE);
        mWaitPgb.setVisibility(View.GONE);
        mWaitTv.setVisibility(View.GONE);
        mWaitView.setVisibility(View.VISIBLE);
        imageView.setVisibility(View.GONE);
    }

    private void initView() {
        mWaitView = mView.findViewById(R.id.wait_view_layout);
        mWaitPgb = (ProgressBar) mView
                .findViewById(R.id.wait_view_layout_progress_bar);
        mWaitTv = mView.findViewById(R.id.wait_view_layout_textview);
        imageView = mView.findViewById(R.id.wait_view_layout_button);
        mLargeWaitPgb = (ProgressBar) mView
                .findViewById(R.id.wait_view_large_layout_progress_bar);
        // Only the large spinner is hidden here; the other widgets keep the visibility set in the
        // layout.
        mLargeWaitPgb.setVisibility(View.GONE);
    }

    /**
     * 设置加载中
     */
    public void showLoadingView() {
        mWaitView.setVisibility(View.VISIBLE);
        imageView.setVisibility(View.GONE);
        mWaitTv.setVisibility(View.VISIBLE);
        mWaitTv.setText(R.string.loading_wait);
        mWaitPgb.setVisibility(View.VISIBLE);
        mLargeWaitPgb.setVisibility(View.GONE);
        // Loading and error text use color_292929, while the empty state uses the lighter
        // color_a3a3a3.
        mWaitTv.setTextColor(mContext.getResources().getColor(R.color.color_292929));
    }


    /**
     * 隐藏加载
     */
    public void hideLoadingView() {
        // Only the container is hidden; the child visibilities stay as they were until the next
        // show method resets them.
        mWaitView.setVisibility(View.GONE);
    }

    /**
     * 显示无数据
     *
     * @param error
     */
    public void showEmptyView(String error, int image) {
        mWaitView.setVisibility(View.VISIBLE);
        mWaitPgb.setVisibility(View.GONE);
        mLargeWaitPgb.setVisibility(View.GONE);
        mWaitTv.setVisibility(View.VISIBLE);
        imageView.setVisibility(View.VISIBLE);
        imageView.setImageResource(image);
        // Clears any retry handler left by an earlier showErrorView, so tapping the empty image
        // does nothing.
        imageView.setOnClickListener(null);
        mWaitTv.setText(error);
        mWaitTv.setTextColor(mContext.getResources().getColor(R.color.color_a3a3a3));
    }

    /**
     * 显示加载失败
     *
     * @param error
     */
    public void showErrorView(String error, int image) {
        // A null or empty message is replaced with a default: net_error_retry when the network is
        // unavailable, otherwise loading_failed_retry.
        if (TextUtils.isEmpty(error)) {

            if (!NetTools.isNetworkAvailable(mContext)) {
                error = mContext.getResources().getString(R.string.net_error_retry);
            } else {
                error = mContext.getResources().getString(R.string.loading_failed_retry);
            }
        }
        mWaitView.setVisibility(View.VISIBLE);
        mWaitTv.setVisibility(View.VISIBLE);
        mWaitTv.setText(error);
        mWaitPgb.setVisibility(View.GONE);
        mLargeWaitPgb.setVisibility(View.GONE);
        imageView.setVisibility(View.VISIBLE);
        // -1 selects the default retry image. For example, showErrorView(null, -1) while offline
        // shows net_error_retry with wait_view_retry.
        if (image == -1) {
            imageView.setImageResource(R.drawable.wait_view_retry);
        } else {
            imageView.setImageResource(image);
        }

        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mWaitPgb.setVisibility(View.VISIBLE);
                mLargeWaitPgb.setVisibility(View.GONE);
                mWaitTv.setText(R.string.ptrl_refreshing_please_wait);
                // This is the same view as imageView; hiding it stops further retry taps until the
                // next state change.
                mWaitView.findViewById(R.id.wait_view_layout_button).setVisibility(View.GONE);
                mWaitView.setOnClickListener(null);
                // Calls the delegate without a null check, so a retry requires a non-null delegate
                // from the constructor.
                reloadDataDelegate.reloadData();
            }
        });
        mWaitTv.setTextColor(mContext.getResources().getColor(R.color.color_292929));
    }
}
