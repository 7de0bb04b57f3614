/*
 * Base fragment that inflates a layout chosen by the subclass once, then runs initView, initData
 * with the arguments, and setListener, in that order, on each view creation. Visibility changes
 * from setUserVisibleHint (pager paging) and from onHiddenChanged (show/hide transactions) both
 * lead to onVisible or onInvisible. onVisible calls onLazyLoad, which subclasses override to load
 * data each time the page appears. mIsPrepare becomes true after initData and before setListener.
 */
package com.rentevan.sendeducationhome.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.rentevan.sendeducationhome.utils.LogUtil;

public abstract class BaseFragment extends Fragment {
    /**
     * Inflated only while null, so a later onCreateView reuses the same root view instead of
     * building a new one.
     */
    protected View mRootView;
    protected final String TAG = "fufufu";
    private boolean isVisible;
    protected boolean mIsVisible;
    protected boolean mIsPrepare;
    protected FragmentActivity mActivity;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Cached on attach so subclasses can use the host activity without calling getActivity
        // each time.
        mActivity = getActivity();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        LogUtil.e(TAG, "当前启动的fragment名称为: " + getClass().getSimpleName());
        if (this.mRootView == null) {
            this.mRootView = inflater.inflate(setLayoutResouceId(), container, false);
        }

        // These hooks run on every onCreateView, even when the cached root is reused, so subclass
        // implementations must be safe to repeat.
        initView();
        initData(this.getArguments());
        mIsPrepare = true;
        setListener();
        return mRootView;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // The framework may call setUserVisibleHint before onCreateView, so onVisible and
        // onLazyLoad can run before the views exist. Subclasses can check mIsPrepare to guard
        // against that.
        if (this.getUserVisibleHint()) {
            isVisible = true;
            onVisible();
        } else {
            isVisible = false;
            onInvisible();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        if (!hidden) {
            isVisible = true;
            onVisible();
        } else {
            isVisible = false;
            onInvisible();
        }
    }

    /**
     * fragment显示时加载数据
     */
    protected void onVisible() {
        onLazyLoad();
    }

    /**
     * fragment每次显示时调用，子类可覆写
     */
    protected void onLazyLoad() {

    }

    /**
     * fragment隐藏时调用，子类可覆写
     */
    protected void onInvisible() {

    }

    /**
     * Looks up a child of the cached root and returns null until onCreateView has inflated it, so
     * it is only useful from initView onward.
     */
    protected <T extends View> T findViewById(int id) {
        if (this.mRootView == null) {
            return null;
        }

        return mRootView.findViewById(id);
    }

    /**
     * Subclasses return the layout resource that becomes the root view.
     */
    protected abstract int setLayoutResouceId();

    protected void initData(Bundle bundle) {
    }

    protected void initView() {
    }

    protected void setListener() {
    }
}
