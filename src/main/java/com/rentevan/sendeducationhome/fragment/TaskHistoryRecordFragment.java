/*
 * Shows a paged list of tasks filtered by taskStatus "2" and fetched 10 at a time from
 * NetTools.TASK_LIST_PAGE. initView builds the list, pull-to-refresh, load-more and item clicks,
 * then loads page 1 with a full-screen loading view. pageNum is shared by all paths: refresh and
 * reloadData reset it to 1, load-more raises it, and failed requests lower it again. Each request
 * remembers the page it asked for. A reply for a later page that arrives after a reset to 1 is
 * ignored, so stale rows never mix into a fresh list.
 */
package com.rentevan.sendeducationhome.fragment;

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
import com.rentevan.sendeducationhome.activity.TaskDetailActivity;
import com.rentevan.sendeducationhome.adapter.BaseFragment;
import com.rentevan.sendeducationhome.adapter.TaskHistoryAdapter;
import com.rentevan.sendeducationhome.bean.task.TaskBean;
import com.rentevan.sendeducationhome.bean.task.TaskListDataBean;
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

public class TaskHistoryRecordFragment extends BaseFragment implements LoadingView.IReloadDataDelegate{
    private FrameLayout mLlContent;
    private LoadingView mLoadingView;
    private SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView rc_history;
    /**
     * Holds only the rows from the most recent successful reply; the adapter holds the full list
     * across pages.
     */
    private List<TaskBean> mDatas;
    private TaskHistoryAdapter adapter;
    /**
     * 1-based index of the page last requested, sent to the server as "current".
     */
    private int pageNum = 1;
    /**
     * Row count reported by the server, compared with the rows loaded so far. For example, with a
     * count of 23 the pages hold 10, 10 and 3 rows; after the third page the adapter has 23 rows
     * and load-more ends.
     */
    private int total = 1;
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
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mActivity);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        rc_history.setLayoutManager(linearLayoutManager);
        adapter = new TaskHistoryAdapter(R.layout.recyclerview_item_task_history,mDatas,mActivity);
        rc_history.setAdapter(adapter);
        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_light,
                android.R.color.holo_red_light, android.R.color.holo_orange_light);
        swipeRefreshLayout.setProgressBackgroundColorSchemeResource(android.R.color.white);

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Rows are cleared and the spinner is hidden before the request is sent. Old rows
                // therefore disappear at once, and page 1 loads without the full loading view
                // because refreshData is false.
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
                // The adapter holds all loaded pages; mDatas only holds the last one
                TaskBean task = (TaskBean) adapter.getData().get(position);
                // Opens the task's detail screen with its id and status. Plain startActivity gets
                // no result back, so this call never leads to onActivityResult.
                Intent intent = new Intent(mActivity, TaskDetailActivity.class);
                intent.putExtra("id",task.getId());
                intent.putExtra("status",task.getStatus());
                intent.putExtra("from",0);
                startActivity(intent);
            }
        });
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // A delay of 0 posts the check to run after the adapter's load-more callback has
                // returned, instead of running inside it.
                rc_history.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // When the loaded row count reaches total, no request is sent. Otherwise
                        // the next page is requested, and a failure later lowers pageNum back.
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
        initList(true);
    }

    private void initList(final boolean refreshData) {
        if(refreshData){
            showWaitView();
        }
        Map<String , Object> map = new HashMap<>();
        map.put("size",10);
        map.put("current",pageNum);
        // pageNum can change before the reply arrives, because refresh or reload may reset it to
        // 1. This final copy keeps the page this request asked for so the callbacks can spot stale
        // replies.
        final int requestPage = pageNum;
        map.put("taskStatus","2");
        OkHttpUtils.postString().url(NetTools.TASK_LIST_PAGE)
                .content(new Gson().toJson(map))
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .build()
                .execute(new JsonCallback<TaskListDataBean>() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Drops a reply for page 2 or later once pageNum is back at 1. Example:
                        // page 3 is in flight, the user pulls to refresh, and page 3 then fails;
                        // pageNum is not lowered and the new list is not touched. Replies for page
                        // 1 are never dropped.
                        if (requestPage != 1 && pageNum == 1) {
                            return;
                        }
                        swipeRefreshLayout.setRefreshing(false);
                        // Takes back the load-more increment so the next load-more asks for the
                        // same page again.
                        if (pageNum > 1) {
                            pageNum--;
                        }
                        adapter.loadMoreFail();
                        ToastUtil.showToast("请求失败，请检查网络");
                        LogUtil.d("fufufu", "exception  " + e.getMessage());
                        showErrorView();
                    }

                    @Override
                    public void onResponse(TaskListDataBean response, int id) {
                        if (requestPage != 1 && pageNum == 1) {
                            return;
                        }
                        swipeRefreshLayout.setRefreshing(false);
                        hideWaitView();
                        // Success depends on the code in the response body, not only on the HTTP
                        // call completing.
                        if (response.getCode() == 200) {
                            mDatas = response.getData();
                            total = response.getCount();
                            // The empty view shows only when the first page has no rows; an empty
                            // later page does not replace the list.
                            if(pageNum == 1 && (mDatas==null||mDatas.size()==0)){
                                showEmptyView();
                            }
                            // reloadData and the first load do not clear the adapter themselves,
                            // so old rows are removed here when page 1 arrives and are not
                            // duplicated.
                            if(requestPage == 1 && adapter != null){
                                adapter.getData().clear();
                                adapter.notifyDataSetChanged();
                            }

                            if (mDatas != null && mDatas.size() > 0) {
                                adapter.addData(mDatas);
                                adapter.loadMoreComplete();
                                adapter.notifyDataSetChanged();
                            } else{
                                // An empty page reports a failed load-more, not an end; the list
                                // ends only through the total check.
                                adapter.loadMoreFail();
                            }
                        } else {
                            // A non-200 code takes back the page increment in the same way as a
                            // network error.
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



    /**
     * 初始化等待界面
     */
    private void initWaitView() {
        // The loading view wraps ll_content and gets this fragment as the IReloadDataDelegate
        // whose reloadData it can call. initView calls this first so that mLoadingView exists
        // before any show or hide call.
        mLlContent = findViewById(R.id.ll_content);
        mLoadingView = new LoadingView(mActivity, mLlContent, this);
    }

    /**
     * 显示等待界面
     */
    private void showWaitView() {
        mLoadingView.showLoadingView();
    }

    /**
     * 隐藏等待界面
     */
    private void hideWaitView() {
        mLoadingView.hideLoadingView();
    }

    /**
     * 显示空界面
     */
    private void showEmptyView() {
        // The empty state uses the empty_data string and the ic_no_data image.
        mLoadingView.showEmptyView(getResources().getString(R.string.empty_data),R.mipmap.ic_no_data);
    }

    /**
     * 显示错误页面
     */
    private void showErrorView() {
        mLoadingView.showErrorView(null, -1);
    }


    @Override
    public void reloadData() {
        // Starts over from page 1 with the full loading view; the old rows are cleared only when
        // the first-page reply arrives.
        pageNum=1;
        initList(true);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1 together with result code 1 triggers a reload from the first page;
        // any other result is ignored.
        if(requestCode==1 && resultCode ==1){
            LogUtil.d("fufufu","刷新任务进行中页面  ");
            reloadData();
        }
    }
}
