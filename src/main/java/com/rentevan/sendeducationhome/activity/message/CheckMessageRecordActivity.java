/*
 * Shows the review-message list ("审核消息") as a paged list fetched ten rows at a time, with
 * pull-to-refresh, load-more and a detail screen opened on tap. Every load goes through initList,
 * which posts the current pageNum and either replaces the adapter's rows (page 1) or appends to
 * them (later pages). The refresh, load-more and reload paths share pageNum and total with the
 * network callback. The first load is started by onResume, not onCreate, so each return to the
 * screen restarts from page 1 behind the LoadingView overlay. That LoadingView is also given this
 * activity as its reload delegate.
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
import com.rentevan.sendeducationhome.adapter.CheckAdapter;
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

public class CheckMessageRecordActivity extends AppCompatActivity implements View.OnClickListener, LoadingView.IReloadDataDelegate {

    private CheckAdapter adapter;
    private LinearLayout mLlContent;
    private LoadingView mLoadingView;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * The 1-based page index sent as "current". Load-more raises it before each request, and
     * refresh and reloadData reset it to 1.
     */
    private int pageNum = 1;
    /**
     * The server's "count", replaced on every 200 reply. Load-more stops once the adapter holds at
     * least this many rows.
     */
    private int total=1;
    /**
     * Holds only the most recently received page. The full list shown on screen is the adapter's
     * getData().
     */
    private List<ExamineBean> mDatas;
    private RecyclerView rc_task_all;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_task_message);
        // Only builds the views here. The first request is issued by onResume, which runs after
        // onCreate.
        initView();
    }

    private void initView() {
        ImmersionBar.with(this)
                .fitsSystemWindows(true)  //使用该属性,必须指定状态栏颜色
                .statusBarColor(R.color.white)
                .autoStatusBarDarkModeEnable(true, 0.2f)
                .statusBarDarkFont(false)
                .keyboardEnable(true)
                .init();
        TextView tv_title = findViewById(R.id.tv_message_title);
        tv_title.setText("审核消息");
        findViewById(R.id.iv_rwxx).setOnClickListener(this);
        // Must run before any initList(true), because showWaitView and the other overlay helpers
        // use mLoadingView.
        initWaitView();
        swipeRefreshLayout = findViewById(R.id.sr_task_all);
        rc_task_all = findViewById(R.id.rc_task_all);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rc_task_all.setLayoutManager(layoutManager);
        adapter = new CheckAdapter(R.layout.recyclerview_item_check, mDatas, this,"1");
        rc_task_all.setAdapter(adapter);

        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_light,
                android.R.color.holo_red_light,
                android.R.color.holo_orange_light);

        swipeRefreshLayout.setProgressBackgroundColorSchemeResource(android.R.color.white);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                swipeRefreshLayout.setRefreshing(true);
                adapter.getData().clear();
                adapter.notifyDataSetChanged();
                pageNum = 1;
                // The spinner is dismissed before the request is sent, and initList(false) skips
                // the overlay, so nothing signals that page 1 is loading.
                swipeRefreshLayout.setRefreshing(false);
                initList(false);
            }
        });
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter1, View view, int position) {
                // Started with plain startActivity. On return, onResume reloads the list from page
                // 1.
                Intent intent = new Intent(CheckMessageRecordActivity.this, CheckDetailActivity.class);
                intent.putExtra("id",adapter.getData().get(position).getId());
                intent.putExtra("from",2);
                startActivity(intent);
            }
        });
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                rc_task_all.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The check compares the rows the adapter holds with the server count.
                        // Example with total 25: after two pages the adapter holds 20, which is
                        // less than 25, so page 3 is requested. Once it holds 25, loadMoreEnd
                        // stops further requests.
                        if (adapter.getData().size() >=total) {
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

    /**
     * needShowWait chooses whether the full-screen loading overlay covers the list. Only
     * reloadData passes true.
     */
    private void initList(boolean needShowWait) {
        if (needShowWait) {
            showWaitView();
        }
        Map<String, Object> params = new HashMap<>();
        params.put("size", 10);
        params.put("current", pageNum);
        // The page being asked for is captured here, because pageNum may be reset before the reply
        // arrives.
        final int requestPage = pageNum;
        OkHttpUtils.postString()
                .url(NetTools.MSG_TEACHEREXAMINELISTPAGE)
                .content(new Gson().toJson(params))
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .build()
                .execute(new JsonCallback<ExamineListDataBean>() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // A network failure marks the load-more footer as failed and replaces the
                        // content with LoadingView's error state.
                        swipeRefreshLayout.setRefreshing(false);
                        adapter.loadMoreFail();
                        ToastUtil.showToast("请求失败，请检查网络");
                        showErrorView();
                    }

                    @Override
                    public void onResponse(ExamineListDataBean listDateBean, int ids) {
                        // A later page's reply that lands after a reset to page 1 is out of date.
                        if (requestPage != 1 && pageNum == 1) {
                            return;
                        }
                        swipeRefreshLayout.setRefreshing(false);
                        // The overlay is hidden for every reply that is not dropped, including
                        // non-200 ones, before an empty or error state may be shown again.
                        hideWaitView();
                        LogUtil.e("fufufu","exception  " + listDateBean);
                        if (listDateBean.getCode() == 200) {
                            mDatas = listDateBean.getData();
                            total = listDateBean.getCount();
                            // An empty first page shows the empty state, and execution continues.
                            // The old rows are then cleared, and the footer is marked failed
                            // because nothing was added.
                            if (pageNum == 1 && (mDatas == null||mDatas.size()==0)) {
                                showEmptyView();
                            }
                            // On page 1 the previous rows are removed only after the reply
                            // arrives. A reload from onResume therefore keeps the old rows in the
                            // adapter until fresh data replaces them.
                            if (pageNum == 1 && adapter != null) {
                                adapter.getData().clear();
                                adapter.notifyDataSetChanged();
                            }
                            // A non-empty page is appended and the footer is reset so that another
                            // load-more can fire. An empty later page marks the footer failed
                            // rather than ended.
                            if (mDatas != null && mDatas.size() > 0){
                                adapter.addData(mDatas);
                                adapter.loadMoreComplete();
                                adapter.notifyDataSetChanged();
                            }else {
                                adapter.loadMoreFail();
                            }
                        } else {
                            // A non-200 code shows the error state and toasts the server's
                            // message.
                            adapter.loadMoreFail();
                            showErrorView();
                            ToastUtil.showToast(listDateBean.getMessage());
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
        mLoadingView.showEmptyView(getResources().getString(R.string.empty_data),R.mipmap.ic_no_data);
    }

    private void showErrorView() {
        mLoadingView.showErrorView(null, -1);
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_rwxx:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void reloadData() {
        // Resets to page 1 and reloads behind the overlay. It is called by LoadingView, by
        // onResume and by onActivityResult.
        pageNum = 1;
        initList(true);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1 together with result code 1 triggers a reload.
        if (requestCode == 1 && resultCode == 1) {
            reloadData();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs after onCreate and on every return to the foreground, so the list is fetched again
        // from page 1 each time.
        reloadData();
    }
}
