/*
 * Shows review messages in a vertical, paged list. initList posts JSON with page size 10, the
 * current page and a status of "1" to the examine list endpoint, and its callback fills the
 * WaitCheckAdapter. pageNum and total are shared by that callback, the pull-to-refresh handler and
 * the load-more handler. onCreate only builds the views, so the first fetch comes from onResume,
 * which reloads page 1 each time the activity becomes visible. Tapping a message opens
 * CheckDetailActivity for its id.
 */
package com.rentevan.sendeducationhome.activity.message;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.gyf.immersionbar.ImmersionBar;
import com.rentevan.sendeducationhome.R;
import com.rentevan.sendeducationhome.activity.check.CheckDetailActivity;
import com.rentevan.sendeducationhome.adapter.WaitCheckAdapter;
import com.rentevan.sendeducationhome.bean.examine.ExamineBean;
import com.rentevan.sendeducationhome.bean.examine.ExamineListDataBean;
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

public class CheckMessageActivity extends AppCompatActivity implements View.OnClickListener, LoadingView.IReloadDataDelegate {
    private LoadingView mLoadingView;
    private LinearLayout mLlContent;
    private RecyclerView rc_task_all;
    private SwipeRefreshLayout swipeRefreshLayout;
    private WaitCheckAdapter adapter;
    private List<ExamineBean> mDatas;

    //页码
    private int pageNum = 1;
    /**
     * Item count from the last successful reply; the load-more handler ends paging once the
     * adapter size reaches it.
     */
    private int total = 1;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_task_message);
        initView();
    }

    private void initView() {
        ImmersionBar.with(this).fitsSystemWindows(true).statusBarColor(R.color.white).autoStatusBarDarkModeEnable(true, 0.2f).statusBarDarkFont(false).keyboardEnable(true).init();
        ((TextView) findViewById(R.id.tv_message_title)).setText("审核消息");
        // The back arrow is handled in onClick, which finishes the activity.
        findViewById(R.id.iv_rwxx).setOnClickListener(this);
        // Creates mLoadingView, which showWaitView, hideWaitView, showEmptyView and showErrorView
        // all depend on, so it has to run before any request.
        initWaitView();
        //下拉刷新
        swipeRefreshLayout = findViewById(R.id.sr_task_all);
        rc_task_all = findViewById(R.id.rc_task_all);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rc_task_all.setLayoutManager(linearLayoutManager);
        // The adapter's data list, not mDatas, holds everything on screen; the callbacks clear it
        // and append each page to it.
        adapter = new WaitCheckAdapter(R.layout.recyclerview_item_check, mDatas, this);
        rc_task_all.setAdapter(adapter);


        // 默认初始化
        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_light, android.R.color.holo_red_light, android.R.color.holo_orange_light);
        swipeRefreshLayout.setProgressBackgroundColorSchemeResource(android.R.color.white);
        // 设置监听
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // 显示刷新小圆圈
                swipeRefreshLayout.setRefreshing(true);

                // Emptying the adapter and resetting pageNum to 1 means the reply replaces the
                // list, and a later-page reply still in flight is dropped in onResponse.
                adapter.getData().clear();
                adapter.notifyDataSetChanged();
                pageNum = 1;

                // 关闭刷新
                swipeRefreshLayout.setRefreshing(false);

                initList(false);
            }
        });

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                //跳转详情，传递id
                Intent intent=new Intent(CheckMessageActivity.this, CheckDetailActivity.class);
                // Passes the tapped ExamineBean's id and an int "from" of 1; startActivity is
                // used, so this start returns no result.
                intent.putExtra("id", ((ExamineBean) adapter.getData().get(position)).getId());
                intent.putExtra("from",1);
                startActivity(intent);
                }
            });

        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Waits 500 ms, then checks progress. Example: with total 12 and 10 items loaded,
                // 10 < 12, so page 2 is requested; when it adds 2 more, 12 >= 12 and loadMoreEnd
                // stops paging.
                rc_task_all.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (adapter.getData().size() >= total) {
                            adapter.loadMoreEnd();
                        } else {
                            pageNum++;
                            initList(false);
                        }
                    }

                }, 500);
            }

        }, rc_task_all);
    }

    private void initList(boolean isShowWait) {
        if (isShowWait)
            showWaitView();

        // Captures the page this request is for, so the reply can be compared with pageNum as it
        // stands when the reply arrives.
        final int requestPage = pageNum;
        Map map = new HashMap();
        map.put("size", 10);
        map.put("current", pageNum);
        // Besides paging, the body carries a status of the string "1", sent on every page.
        map.put("status", "1");
        OkHttpUtils.postString()
                .url(NetTools.EXAMINE_LIST_PAGE)
                .content(new Gson().toJson(map))
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .build()
                .execute(new JsonCallback<ExamineListDataBean>(){

                    @Override
                    public void onError(Call call, Exception e, int i) {
                        // Any failure stops the spinner, marks load more as failed, shows a toast
                        // and switches to the error view, whichever page was asked for.
                        swipeRefreshLayout.setRefreshing(false);
                        adapter.loadMoreFail();
                        ToastUtil.showToast("请求失败，请检查网络");
                        LogUtil.d("fufufu", "exception  " + e.getMessage());
                        showErrorView();
                    }

                    @Override
                        public void onResponse(ExamineListDataBean response, int i) {
                        // A later page's response that lands after a reset to page 1 is outdated.
                        if (requestPage != 1 && pageNum == 1) {
                            return;
                        }
                        // Logs how many entries the reply holds, counting 0 when the data list is
                        // null.
                        LogUtil.logMsg((response.getData() == null ? 0 : response.getData().size())+"________");
                        swipeRefreshLayout.setRefreshing(false);
                        hideWaitView();
                        // Only code 200 is treated as success; any other code shows the error view
                        // and the server's message.
                        if (response.getCode() == 200) {
                            mDatas = response.getData();
                            total = response.getCount();
                            // An empty first page shows the empty view; the adapter is still
                            // cleared just below.
                            if (pageNum == 1 && ( mDatas == null || mDatas.size() == 0)) {
                                showEmptyView();
                            }
                            // Clearing on page 1 before appending makes every reload replace the
                            // list rather than extend it.
                            if (pageNum == 1 && adapter != null) {
                                adapter.getData().clear();
                                adapter.notifyDataSetChanged();
                            }
                            if (mDatas != null && mDatas.size() > 0) {
                                adapter.addData(mDatas);
                                adapter.loadMoreComplete();
                                adapter.notifyDataSetChanged();
                            } else {
                                // An empty later page is marked as a failed load; paging is ended
                                // only by the size-versus-total check.
                                adapter.loadMoreFail();
                            }
                        }else {
                            adapter.loadMoreFail();
                            showErrorView();
                            ToastUtil.showToast(response.getMessage());
                        }
                    }
                });

    }

    private void initWaitView() {
        mLlContent = findViewById(R.id.ll_content);
        mLoadingView = new LoadingView(this, mLlContent, this);
    }

    private void showWaitView() {
        mLoadingView.showLoadingView();
    }

    private void hideWaitView() {
        mLoadingView.hideLoadingView();
    }

    private void showEmptyView() {
        mLoadingView.showEmptyView(getResources().getString(R.string.empty_data), R.mipmap.ic_no_data);
    }

    private void showErrorView() {
        mLoadingView.showErrorView(null, -1);
    }

    //页面点击事件
    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            //返回上一级
            case R.id.iv_rwxx:
                finish();
                break;
        }
    }

    @Override
    public void reloadData() {
        // Shared entry point for onResume, onActivityResult and the LoadingView delegate: back to
        // page 1 with the wait view.
        pageNum = 1;
        initList(true);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A reload from page 1 runs only when the request code and the result code are both 1; any
        // other pair is ignored.
        if (requestCode == 1 && resultCode == 1){
            reloadData();
        }
    }

    @Override
    public void onResume(){
        super.onResume();
        // Refetches page 1 each time the activity returns to the foreground, which also covers the
        // first display after onCreate.
        reloadData();
    }
}
