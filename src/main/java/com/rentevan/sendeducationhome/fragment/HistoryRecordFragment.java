/*
 * Shows the user's completed tasks (taskStatus "2") as a list fetched from the server ten rows per
 * page. initList posts the page held in pageNum, and its callbacks put the returned rows into the
 * adapter. Pull-to-refresh, reloadData and onResume restart at page 1. The adapter's load-more
 * listener advances pageNum until the rows shown reach the server's total. pageNum and total are
 * shared by the listeners and the network callbacks, and each callback compares pageNum with the
 * page its request was built for.
 */
package com.rentevan.sendeducationhome.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.rentevan.sendeducationhome.R;
import com.rentevan.sendeducationhome.activity.RiChengDetailActivity;
import com.rentevan.sendeducationhome.adapter.BaseFragment;
import com.rentevan.sendeducationhome.adapter.HistoryAdapter;
import com.rentevan.sendeducationhome.bean.schedule.ScheduleBean;
import com.rentevan.sendeducationhome.bean.schedule.ScheduleListDataBean;
import com.rentevan.sendeducationhome.okhttp.NetTools;
import com.rentevan.sendeducationhome.okhttp.OkHttpUtils;
import com.rentevan.sendeducationhome.okhttp.callback.JsonCallback;
import com.rentevan.sendeducationhome.utils.LogUtil;
import com.rentevan.sendeducationhome.utils.ToastUtil;
import com.rentevan.sendeducationhome.view.loading.LoadingView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * Passed to LoadingView as its reload delegate, so the LoadingView can call reloadData, which
 * restarts from page 1 with the loading view shown.
 */
public class HistoryRecordFragment extends BaseFragment implements LoadingView.IReloadDataDelegate{

    private SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView rc_history;
    private RelativeLayout rl_his_nodata;
    /**
     * Holds only the latest page returned by the server, not the whole list, because each response
     * replaces it. It is still null when the adapter is built.
     */
    private List<ScheduleBean> mDatas;
    private HistoryAdapter adapter;
    /**
     * 1-based page index sent as "current". It moves up on load-more and back down when that page
     * fails.
     */
    private int pageNum = 1;
    /**
     * Row count reported by the server. It starts at 1 so the first load-more check (0 >= 1 is
     * false) cannot end paging before any response has arrived.
     */
    private int total = 1;
    private LoadingView mLoadingView;
    private FrameLayout mLlContent;

    @Override
    protected int setLayoutResouceId() {
        return R.layout.fragment_history;
    }

    @Override
    protected void initView() {
        super.initView();
        initWaitView();

        swipeRefreshLayout = mRootView.findViewById(R.id.sr_history);
        rc_history = mRootView.findViewById(R.id.rc_history);
        rl_his_nodata = mRootView.findViewById(R.id.rl_his_nodata);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mActivity);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rc_history.setLayoutManager(layoutManager);

        adapter = new HistoryAdapter(R.layout.recyclerview_item_history, mDatas,mActivity);
        rc_history.setAdapter(adapter);

        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_light, android.R.color.holo_red_light, android.R.color.holo_orange_light);
        swipeRefreshLayout.setProgressBackgroundColorSchemeResource(android.R.color.white);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The spinner is switched off again before the request goes out. The rows are
                // cleared at once, so the list stays empty until page 1 arrives.
                swipeRefreshLayout.setRefreshing(true);
                adapter.getData().clear();
                adapter.notifyDataSetChanged();
                pageNum = 1;
                swipeRefreshLayout.setRefreshing(false);
                initList(false);
            }
        });
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(mActivity, RiChengDetailActivity.class);
                intent.putExtra("id", ((ScheduleBean) adapter.getItem(position)).getId());
                startActivity(intent);
            }
        });
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // A zero delay runs the check on a later pass of the main loop, not inside the
                // adapter's own load-more callback.
                rc_history.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // With total 23, the adapter holds 20 rows after pages 1 and 2, and 20 <
                        // 23, so page 3 is requested. After it, 23 >= 23 ends paging.
                        if (adapter.getData().size() >= total) {
                            adapter.loadMoreEnd();
                        } else {
                            pageNum++;
                            initList(false);
                        }
                    }
                }, 0);
            }
        }, rc_history);
    }

    private void initList(boolean isShowLoadingView) {
        if(isShowLoadingView){
            showWaitView();
        }
        Map<String, Object> map = new HashMap<>();
        map.put("size", 10);
        map.put("current", pageNum);
        map.put("taskStatus", "2");//传1为进行中 2为已完成任务
        // Captures the page this request was built for, so the callbacks can tell whether a reset
        // to page 1 happened while the request was in flight.
        final int requestPage = pageNum;
        OkHttpUtils.postString().url(NetTools.TASK_ITEM_LIST_PAGE)
                .content(new Gson().toJson(map))
                .mediaType(okhttp3.MediaType.parse("application/json; charset=utf-8"))
                .build().execute(new JsonCallback<ScheduleListDataBean>() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // Drops a later page that finishes after pageNum was reset to 1. For example, page
                // 3 completing after a pull-to-refresh would otherwise add its rows or its failure
                // to the new list.
                if (requestPage != 1 && pageNum == 1) {
                    return;
                }
                swipeRefreshLayout.setRefreshing(false);
                // The failed page is requested again on retry, which increments pageNum once more.
                if (pageNum > 1) {
                    pageNum--;
                }
                adapter.loadMoreFail();
                ToastUtil.showToast("请求失败，请检查网络");
                LogUtil.d("fufufu","exception  "+e.getMessage());
                showErrorView();
            }

            @Override
            public void onResponse(ScheduleListDataBean response, int id) {
                if (requestPage != 1 && pageNum == 1) {
                    return;
                }
                swipeRefreshLayout.setRefreshing(false);
                hideWaitView();
                if (response.getCode() == 200) {
                    mDatas = response.getData();
                    total = response.getCount();
                    // Only an empty first page shows the empty view. An empty later page just
                    // marks load-more as failed below.
                    if ((pageNum == 1) && (mDatas == null || mDatas.size() == 0)) {
                        showEmptyView();
                    }
                    // Page 1 replaces the list. reloadData does not clear the rows itself, so this
                    // clear is what removes old rows on a reload or on resume.
                    if (pageNum == 1 && adapter != null) {
                        adapter.getData().clear();
                        adapter.notifyDataSetChanged();
                    }
                    if (mDatas != null && mDatas.size() > 0) {
                        adapter.addData(mDatas);
                        adapter.loadMoreComplete();
                        adapter.notifyDataSetChanged();
                    } else {
                        adapter.loadMoreFail();
                    }
                } else {
                    // A non-200 code is treated like a network error. The page number is rolled
                    // back and the error view shown, and the server's message is shown as the
                    // toast.
                    if (pageNum > 1) {
                        pageNum--;
                    }
                    adapter.loadMoreFail();
                    showErrorView();
                    ToastUtil.showToast(response.getMessage());
                }
            }
        });
    }

    private void initWaitView() {
        // Builds the LoadingView over the ll_content container with this fragment as delegate.
        // initView calls this first because every show and hide call uses mLoadingView.
        mLlContent = findViewById(R.id.ll_content);
        mLoadingView = new LoadingView(mActivity, mLlContent, this);
    }

    private void showWaitView() {
        mLoadingView.showLoadingView();
    }

    private void hideWaitView() {
        mLoadingView.hideLoadingView();
    }

    private void showEmptyView() {//显示无数据页面
        mLoadingView.showEmptyView(getResources().getString(R.string.empty_data), R.mipmap.ic_no_data);
    }

    private void showErrorView(){//显示请求错误页面
        mLoadingView.showErrorView(null, -1);
    }

    @Override
    public void reloadData() {
        // Resets the page but leaves the current rows in place. The page 1 response clears them.
        pageNum = 1;
        initList(true);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads only when the started screen returned with request code 1 and result code 1.
        if(requestCode==1&&resultCode==1){
            LogUtil.d("fufufu","刷新任务进行中页面  ");
            reloadData();
        }
    }

    //恢复页面时重新加载数据
    @Override
    public void onResume() {
        // Runs on every resume, so coming back from the detail screen or any other screen fetches
        // page 1 again.
        super.onResume();
        reloadData();
    }
}
