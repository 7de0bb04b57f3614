/*
 * Shows one paged list of exchange records fetched from the server, filtered by the status value
 * passed to getInstance. initView sets up the list, pull-to-refresh, load-more and item clicks,
 * then calls initList(true) for the first page. Every fetch goes through initList, which posts a
 * JSON body with page size, current page and status, and adds the reply to the adapter. pageNum
 * and total are shared by the refresh, load-more and network callbacks. The loading view's retry
 * and a result from the detail screen both restart at page 1 through reloadData.
 */
package com.rentevan.sendeducationhome.fragment.loveexchange;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.rentevan.sendeducationhome.R;
import com.rentevan.sendeducationhome.activity.loveexchange.ExchangeDetailActivity;
import com.rentevan.sendeducationhome.adapter.BaseFragment;
import com.rentevan.sendeducationhome.adapter.loveexchange.ExchangeRecordAdapter;
import com.rentevan.sendeducationhome.bean.love.exchange.LoveExchangeBean;
import com.rentevan.sendeducationhome.bean.love.exchange.LoveExchangeListDataBean;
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
import okhttp3.MediaType;

public class HasChangeFragment extends BaseFragment implements LoadingView.IReloadDataDelegate {

    /**
     * Filter value set only by getInstance; it is sent as the status parameter and mapped by
     * getType to the detail screen's mode.
     */
    private int from;
    /**
     * 1-based page of the latest request; load-more raises it, refresh and reloadData reset it to
     * 1, and a failed later page steps it back.
     */
    private int pageNum = 1;
    /**
     * Record count reported by the server; it starts at 1 until the first successful reply
     * replaces it.
     */
    private int total = 1;
    private SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView rc_task_all;
    private ExchangeRecordAdapter adapter;
    private Boolean isFirst;
    /**
     * Holds only the most recent page's records, replaced on every successful reply.
     */
    private List<LoveExchangeBean> mDatas;
    private LoadingView mLoadingView;//加载状态页面
    private FrameLayout mLlContent;//加载页面内容

    public static HasChangeFragment getInstance(int from) {
        HasChangeFragment instance = new HasChangeFragment();
        instance.from = from;
        return instance;
    }

    @Override
    protected int setLayoutResouceId() {
        return R.layout.fragment_axbdhjl_haschange;
    }

    @Override
    protected void initView() {
        super.initView();

        // Must run before the initList(true) call at the end of this method, which shows the wait
        // view through mLoadingView.
        initWaitView();

        swipeRefreshLayout = mRootView.findViewById(R.id.sr_axbdhjl);
        rc_task_all = mRootView.findViewById(R.id.rc_axbdhjl);

        LinearLayoutManager linearLayout = new LinearLayoutManager(mActivity);
        linearLayout.setOrientation(LinearLayoutManager.VERTICAL);
        rc_task_all.setLayoutManager(linearLayout);
        // mDatas is still unset here; rows arrive later through adapter.addData in the network
        // callback.
        adapter = new ExchangeRecordAdapter(R.layout.recyclerview_item_axbdhjl, mDatas, mActivity);
        rc_task_all.setAdapter(adapter);

        swipeRefreshLayout.setColorSchemeResources(
                android.R.color.holo_blue_light, android.R.color.holo_red_light,
                android.R.color.holo_orange_light);

        // 为SwipeRefreshLayout设置背景颜色
        swipeRefreshLayout.setProgressBackgroundColorSchemeResource(android.R.color.white);


        //设置 下拉刷新监听器
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                swipeRefreshLayout.setRefreshing(true);//开始刷新
                // The list is emptied before the page-1 request, so the screen stays blank while
                // it loads. The spinner is turned off at once instead of when the reply arrives.
                adapter.getData().clear();//清空原数据
                adapter.notifyDataSetChanged();//刷新UI
                pageNum = 1;
                swipeRefreshLayout.setRefreshing(false);//停止刷新
                // false skips the full-screen wait view during a pull-to-refresh.
                initList(false);
            }
        });

        //条目点击事件监听
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(mActivity, ExchangeDetailActivity.class);
                // The detail screen gets the mode from getType and the clicked record's id.
                // Request code 1 is what onActivityResult checks for.
                intent.putExtra("dhjlxq", getType());
                intent.putExtra("id", ((LoveExchangeBean) adapter.getData().get(position)).getId());
                startActivityForResult(intent, 1);
            }
        });

        //条目点击事件监听
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @SuppressLint("NonConstantResourceId")
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
            }
        });

        // 设置上拉加载更多，设置后，必须复写onLoadMoreRequested方法
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // A zero delay still defers the check to a later pass of the main loop instead of
                // running it inside the adapter's own callback.
                rc_task_all.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Paging ends once the loaded rows reach the server count. For example,
                        // with total 23 and pages of 10, after two pages there are 20 rows, so
                        // page 3 is requested; then 23 >= 23 ends loading.
                        if (adapter.getData().size() >= total) {
                            //数据全部加载完毕
                            adapter.loadMoreEnd();
                        } else {
                            pageNum++;
                            initList(false);
                        }
                    }
                }, 0);
            }
        }, rc_task_all);

        initList(true);
    }

    /**
     * Maps from 1 to "one", 2 to "two", and any other value to "three".
     */
    private String getType(){
        if (from == 1) {
            return "one";
        } else if (from == 2) {
            return "two";
        } else {
            return "three";
        }
    }

    //请求网络数据接口
    private void initList(boolean isfrast) {
        if (isfrast) {
            showWaitView();
        }
        Map<String, Object> params = new HashMap<>();
        params.put("size", 10);
        params.put("current", pageNum);
        // Captured so the callbacks know which page a reply belongs to, even after pageNum has
        // moved on.
        final int requestPage = pageNum;
        // Sent as a string, so from 2 becomes "2".
        params.put("status", from + "");
        String json = new Gson().toJson(params);

        OkHttpUtils
                .postString()
                .url(NetTools.CASH_RECORD_LIST_PAGE)
                .content(json)
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .build()
                .execute(new JsonCallback<LoveExchangeListDataBean>() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Drops a later page's reply if a refresh or reload reset pageNum to 1
                        // while it was in flight. For example, a page 3 reply arriving after a
                        // pull-to-refresh has requestPage 3 and pageNum 1, so it is ignored and
                        // old rows are not added to the new list.
                        if (requestPage != 1 && pageNum == 1) {
                            return;
                        }
                        swipeRefreshLayout.setRefreshing(false);
                        // Steps back so the next load-more requests the same failed page again;
                        // page 1 stays at 1.
                        if (pageNum > 1) {
                            pageNum--;
                        }
                        adapter.loadMoreFail();
                        ToastUtil.showToast("请求失败，请检查网络");
                        LogUtil.d("fufufu", "exception  " + e.getMessage());
                        // The full error view replaces the content even when only a later page
                        // failed.
                        showErrorView();
                    }

                    @Override
                    public void onResponse(LoveExchangeListDataBean bean, int id) {
                        // Same stale-reply check as in onError.
                        if (requestPage != 1 && pageNum == 1) {
                            return;
                        }
                        swipeRefreshLayout.setRefreshing(false);
                        hideWaitView();
                        if (bean.getCode() == 200) {
                            mDatas = bean.getData();
                            // Updated on every successful reply and compared with the adapter's
                            // row count in the load-more check.
                            total = bean.getCount();
                            // Only an empty first page shows the empty view; an empty later page
                            // just fails the load-more footer below.
                            if (pageNum == 1 && (mDatas == null || mDatas.size() == 0)) {
                                showEmptyView();
                            }
                            // Clears rows left from earlier loads. This is needed because
                            // reloadData, unlike pull-to-refresh, does not clear the adapter
                            // before requesting.
                            if (requestPage == 1 && adapter != null) {
                                adapter.getData().clear();//清空原数据
                                adapter.notifyDataSetChanged();//刷新UI
                            }
                            if (mDatas != null && mDatas.size() > 0) {
                                adapter.addData(mDatas);
                                adapter.loadMoreComplete();
                                //刷新
                                adapter.notifyDataSetChanged();
                            } else {
                                adapter.loadMoreFail();
                            }
                        } else {
                            // A non-200 code is handled like a network error: the page is stepped
                            // back, the error view is shown, and the server's message is toasted.
                            if (pageNum > 1) {
                                pageNum--;
                            }
                            adapter.loadMoreFail();
                            showErrorView();
                            ToastUtil.showToast(bean.getMessage());
                        }
                    }
                });
    }

    /**
     * 初始化显示Wait页面
     */
    private void initWaitView() {
        // The loading view wraps the ll_content container and takes this fragment as its retry
        // delegate, so its retry calls reloadData.
        mLlContent = findViewById(R.id.ll_content);
        mLoadingView = new LoadingView(mActivity, mLlContent, this);
    }

    /**
     * 显示内容页面前的加载中页面
     */
    private void showWaitView() {
        mLoadingView.showLoadingView();
    }

    /**
     * 隐藏内容页面前的加载页面
     */
    private void hideWaitView() {
        mLoadingView.hideLoadingView();
    }

    /**
     * 显示空页面
     */
    private void showEmptyView() {
        mLoadingView.showEmptyView(getResources().getString(R.string.empty_data), R.mipmap.ic_no_data);
    }

    //显示 网络连接异常的界面
    private void showErrorView() {
        mLoadingView.showErrorView(null, -1);
    }

    @Override
    public void reloadData() {
        // Existing rows stay on screen behind the wait view until the page-1 reply clears them in
        // onResponse.
        pageNum = 1;
        //重试按钮需要加载
        initList(true);
    }

    @Override
    public void onActivityResult(int i, int i1, @Nullable Intent intent) {
        super.onActivityResult(i, i1, intent);
        // Reloads only when the screen opened with request code 1 returns result code 1; any other
        // result leaves the list unchanged.
        if (i == 1 && i1 == 1) {
            LogUtil.d("fufufu", "刷新兑换记录页面  " + from);
            reloadData();//刷新
        }
    }
}
