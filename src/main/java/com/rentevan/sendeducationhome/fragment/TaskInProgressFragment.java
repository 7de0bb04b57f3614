/*
 * Shows a paged, pull-to-refresh list of tasks fetched with taskStatus "1", and lets the user
 * accept, refuse, reschedule or reassign each task. initView wires the list, refresh, click and
 * load-more listeners, then calls initList(true) for page 1. initList posts one page request; its
 * callback appends the results, records the server count in total, and rolls pageNum back on
 * failure. pageNum is shared by refresh, load-more, reloadData and the callbacks, and a response
 * whose captured page no longer fits a reset pageNum is dropped. A successful accept or refuse, or
 * result code 1 from the change screens, calls reloadData to refetch from page 1.
 */
package com.rentevan.sendeducationhome.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.rentevan.sendeducationhome.R;
import com.rentevan.sendeducationhome.activity.ChangeTeachActivity;
import com.rentevan.sendeducationhome.activity.ChangeTimeActivity;
import com.rentevan.sendeducationhome.activity.LookScheduleActivity;
import com.rentevan.sendeducationhome.activity.TaskDetailActivity;
import com.rentevan.sendeducationhome.adapter.BaseFragment;
import com.rentevan.sendeducationhome.adapter.TaskInProgressAdapter;
import com.rentevan.sendeducationhome.bean.BaseBean;
import com.rentevan.sendeducationhome.bean.task.TaskBean;
import com.rentevan.sendeducationhome.bean.task.TaskListDataBean;
import com.rentevan.sendeducationhome.okhttp.NetTools;
import com.rentevan.sendeducationhome.okhttp.OkHttpUtils;
import com.rentevan.sendeducationhome.okhttp.callback.JsonCallback;
import com.rentevan.sendeducationhome.utils.LogUtil;
import com.rentevan.sendeducationhome.utils.ToastUtil;
import com.rentevan.sendeducationhome.view.LoadingDialog;
import com.rentevan.sendeducationhome.view.RefuseDialog;
import com.rentevan.sendeducationhome.view.dialog.DialogUtils;
import com.rentevan.sendeducationhome.view.loading.LoadingView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.MediaType;

/**
 * Registered with LoadingView as its reload delegate in initWaitView, so the loading view can call
 * back into reloadData.
 */
public class TaskInProgressFragment extends BaseFragment implements LoadingView.IReloadDataDelegate {

    private RecyclerView rc_task_all;
    private SwipeRefreshLayout swipeRefreshLayout;
    private TaskInProgressAdapter adapter;
    /**
     * Holds only the last page received, not the whole list; the adapter's own data holds the
     * accumulated items.
     */
    private List<TaskBean> mDatas;
    private Boolean isFirst;
    /**
     * Item count reported by the server in the last successful response, compared with the adapter
     * size to decide when loading more should end.
     */
    private int total = 1;
    private int pageNum = 1;//当前是第几页
    private FrameLayout mLlContent;
    private LoadingView mLoadingView;

    @Override
    protected void initView() {
        super.initView();
        // Must run before initList(true) at the end of this method, which shows mLoadingView.
        initWaitView();
        swipeRefreshLayout = mRootView.findViewById(R.id.sr_task_all);
        rc_task_all = mRootView.findViewById(R.id.rc_task_all);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mActivity);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        rc_task_all.setLayoutManager(layoutManager);
        // mDatas has not been filled yet here; items arrive later through addData in the page
        // callback.
        adapter = new TaskInProgressAdapter(R.layout.recyclerview_item_task_inprogress, mDatas, mActivity);
        rc_task_all.setAdapter(adapter);
        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_light,
                android.R.color.holo_red_light, android.R.color.holo_orange_light);
        swipeRefreshLayout.setProgressBackgroundColorSchemeResource(android.R.color.white);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                swipeRefreshLayout.setRefreshing(true);
                // The list is emptied and paging restarts at page 1 before the request is sent; a
                // load-more response still in flight is then discarded by the guard in the
                // callbacks.
                adapter.getData().clear();
                adapter.notifyDataSetChanged();
                pageNum = 1;
                swipeRefreshLayout.setRefreshing(false);
                // Passes false so the full-page loading view is not shown over the list during a
                // pull refresh.
                initList(false);
            }
        });
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(mActivity, TaskDetailActivity.class);
                // position indexes the adapter's current data, so the extras come from the item
                // that was tapped; from is fixed at 1 for this list.
                intent.putExtra("id", TaskInProgressFragment.this.adapter.getData().get(position).getId());
                intent.putExtra("status", TaskInProgressFragment.this.adapter.getData().get(position).getStatus());
                intent.putExtra("from", 1);
                startActivity(intent);
            }
        });
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @SuppressLint("NonConstantResourceId")
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // On a status "3" task this button opens the time change screen with request code
                // 1; on any other status it refuses the task after asking for a reason.
                if (view.getId() == R.id.bt_task_jj) {
                    if ("3".equals(TaskInProgressFragment.this.adapter.getData().get(position).getStatus())) {
                        Intent intent = new Intent(mActivity, ChangeTimeActivity.class);
                        intent.putExtra("id", TaskInProgressFragment.this.adapter.getData().get(position).getId());
                        startActivityForResult(intent, 1);
                    } else {
                        //拒绝
                        RefuseDialog refuseDialog = new RefuseDialog(mActivity, R.style.gt_dialog, new RefuseDialog.OnClickListening() {
                            @Override
                            public void onButtonClick(String remark) {
                                // An empty reason only shows a toast and sends no request.
                                if (TextUtils.isEmpty(remark)) {
                                    ToastUtil.showToast(mActivity, "请输入拒绝理由");
                                    return;
                                }
                                requestRefuseTask(TaskInProgressFragment.this.adapter.getData().get(position).getId(), remark);
                            }
                        });
                        // Any exception from showing the dialog is caught and ignored, so the
                        // dialog simply does not appear.
                        try {
                            refuseDialog.show();
                        } catch (Exception e) {
                        }
                    }

                } else if (view.getId() == R.id.bt_task_ck) {
                    Intent intent = new Intent(mActivity, LookScheduleActivity.class);
                    intent.putExtra("id", TaskInProgressFragment.this.adapter.getData().get(position).getId());
                    startActivity(intent);
                } else if (view.getId() == R.id.bt_task_js) {
                    // On a status "3" task this button opens the teacher change screen with
                    // request code 1; on any other status it accepts the task after a confirmation
                    // dialog.
                    if ("3".equals(TaskInProgressFragment.this.adapter.getData().get(position).getStatus())) {
                        Intent intent = new Intent(mActivity, ChangeTeachActivity.class);
                        intent.putExtra("id", TaskInProgressFragment.this.adapter.getData().get(position).getId());
                        startActivityForResult(intent, 1);
                    } else {
                        //接受
                        DialogUtils.showTwoButtonDialog(mActivity, "是否确认接受任务？", "确认", "取消", new DialogUtils.OnButtonClickListener() {
                            @Override
                            public void confirmClick() {
                                requestAcceptTask(TaskInProgressFragment.this.adapter.getData().get(position).getId());
                            }

                            @Override
                            public void cancleClick() {

                            }
                        });
                    }

                }
            }
        });
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // A zero delay still defers the check to a later pass of the message loop instead
                // of running it inside the adapter's callback.
                rc_task_all.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Example: the server reports a count of 25 with 10 items per page, so
                        // after pages 1 to 3 the adapter holds 25 items and no fourth page is
                        // requested.
                        if (adapter.getData().size() >= total) {
                            adapter.loadMoreEnd();
                        } else {
                            // pageNum is raised before the request so the body asks for the next
                            // page; a failure or an empty page lowers it again so the next attempt
                            // retries the same page.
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
     * Requests one page of 10 tasks for the current pageNum; isShow chooses whether the full-page
     * loading view is shown while it waits.
     */
    private void initList(boolean isShow) {
        if (isShow) {
            showWaitView();
        }
        // Captures the page this request is for, so the callbacks can tell whether pageNum was
        // reset to 1 after the request left.
        final int page = pageNum;
        Map<String, Object> map = new HashMap<>();
        map.put("size", 10);
        map.put("current", pageNum);
        map.put("taskStatus", "1");
        OkHttpUtils.postString()
                .url(NetTools.TASK_LIST_PAGE)
                .content(new Gson().toJson(map))
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .build()
                .execute(new JsonCallback<TaskListDataBean>() {

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Drops a stale later-page result. Example: page 2 is loading, the user
                        // refreshes and pageNum becomes 1; when page 2 fails, page is 2 and
                        // pageNum is 1, so nothing is changed.
                        if (page != 1 && pageNum == 1) {
                            return;
                        }
                        swipeRefreshLayout.setRefreshing(false);
                        // Rolls back the increment made by load-more, so the failed page is
                        // requested again next time; page 1 is never rolled below 1.
                        if (pageNum > 1) {
                            pageNum--;
                        }
                        adapter.loadMoreFail();
                        ToastUtil.showToast("请求失败，请检查网络");
                        LogUtil.d("fufufu", "exception  " + e.getMessage());
                        // The error view is shown for a failed page of any number, not just the
                        // first.
                        showErrorView();
                    }

                    @Override
                    public void onResponse(TaskListDataBean response, int id) {
                        // Same stale-result check as in onError, so a late later-page result is
                        // not appended to a freshly refreshed list.
                        if (page != 1 && pageNum == 1) {
                            return;
                        }
                        swipeRefreshLayout.setRefreshing(false);
                        hideWaitView();
                        if (response.getCode() == 200) {
                            mDatas = response.getData();
                            // total is overwritten by each successful response, so the load-more
                            // check always uses the latest count.
                            total = response.getCount();
                            // Only an empty first page shows the empty view; an empty later page
                            // is handled below as a failed load-more.
                            if (pageNum == 1 && (mDatas == null || mDatas.size() == 0)) {
                                showEmptyView();
                            }
                            // A page 1 response replaces the list instead of appending, which is
                            // how reloadData clears the old items.
                            if (page == 1 && adapter != null) {
                                adapter.getData().clear();
                                adapter.notifyDataSetChanged();
                            }
                            if (mDatas != null && mDatas.size() > 0) {
                                adapter.addData(mDatas);
                                adapter.loadMoreComplete();
                                adapter.notifyDataSetChanged();
                            } else {
                                // An empty later page rolls pageNum back and marks load-more as
                                // failed rather than ended; ending is decided only by comparing
                                // the adapter size with total.
                                if (pageNum > 1) {
                                    pageNum--;
                                }
                                adapter.loadMoreFail();
                            }
                        } else {
                            // A non-200 code is treated like a network error: pageNum is rolled
                            // back, load-more fails, the error view appears and the server message
                            // is shown.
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

    // 接受任务
    private void requestAcceptTask(long id) {
        // Sends the task id to the accept endpoint while a loading dialog is shown; both callbacks
        // close the dialog.
        LoadingDialog.createLoadingDialog(mActivity);
        Map<String, Object> map = new HashMap<>();
        map.put("id", id);
        OkHttpUtils.postString()
                .url(NetTools.ACCEPT_TASK)
                .content(new Gson().toJson(map))
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .build()
                .execute(new JsonCallback<BaseBean>() {

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ToastUtil.showToast("请求失败，请检查网络");
                        LogUtil.d("fufufu", "exception  " + e.getMessage());
                        LoadingDialog.hideLoadingDialog();
                    }

                    @Override
                    public void onResponse(BaseBean response, int id) {
                        LoadingDialog.hideLoadingDialog();
                        if (response.getCode() == 200) {
                            // On success the list is refetched from page 1 before the confirmation
                            // dialog is shown, so the accepted task's new state is reflected.
                            reloadData();
                            DialogUtils.showOneButtonDialog(mActivity, "", "您已接受任务！", "确定");
                        } else {
                            ToastUtil.showToast(response.getMessage());
                        }
                    }
                });
    }

    // 拒绝任务
    private void requestRefuseTask(long id, String remarks) {
        // Same flow as accepting, but the body also carries the reason typed in the refuse dialog
        // under remarks.
        LoadingDialog.createLoadingDialog(mActivity);
        Map<String, Object> map = new HashMap<>();
        map.put("id", id);
        map.put("remarks", remarks);
        OkHttpUtils.postString()
                .url(NetTools.REFUSE_TASK)
                .content(new Gson().toJson(map))
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .build()
                .execute(new JsonCallback<BaseBean>() {

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ToastUtil.showToast("请求失败，请检查网络");
                        LogUtil.d("fufufu", "exception  " + e.getMessage());
                        LoadingDialog.hideLoadingDialog();
                    }

                    @Override
                    public void onResponse(BaseBean response, int id) {
                        LoadingDialog.hideLoadingDialog();
                        if (response.getCode() == 200) {
                            reloadData();
                            DialogUtils.showOneButtonDialog(mActivity, "", "您已拒绝任务！", "确定");
                        } else {
                            ToastUtil.showToast(response.getMessage());
                        }
                    }
                });
    }

    private void initWaitView() {
        mLlContent = findViewById(R.id.ll_content);
        mLoadingView = new LoadingView(mActivity, mLlContent, this);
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

    @Override
    public void reloadData() {
        // Only resets paging here; the old items stay until the page 1 response clears them.
        pageNum = 1;
        initList(true);
    }

    @Override
    protected int setLayoutResouceId() {
        return R.layout.fragment_inprogress;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 is used by both the time change and the teacher change screens, so a
        // result code of 1 from either one reloads the list.
        if (requestCode == 1 && resultCode == 1) {
            //刷新任务进行中页面
            LogUtil.d("fufufu", "刷新任务进行中页面  ");
            reloadData();
        }
    }
}
