/*
 * Shows the user's in-progress tasks (taskStatus "1") in a list fetched ten rows at a time. Paging
 * works by the same rules as the completed list: initList sends pageNum and its callbacks fill the
 * adapter. Refresh, reloadData and onResume restart at page 1, and load-more advances until total
 * rows are shown. Buttons on each row open the check-in, add-plan or teaching-result screen, each
 * only when the row's status text allows it. The plan and result screens are started with request
 * code 1, and a result code of 1 from them triggers a reload.
 */
package com.rentevan.sendeducationhome.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.Permission;
import com.rentevan.sendeducationhome.R;
import com.rentevan.sendeducationhome.activity.AddTeachPlanActivity;
import com.rentevan.sendeducationhome.activity.RiChengDetailActivity;
import com.rentevan.sendeducationhome.activity.TeachResultActivity;
import com.rentevan.sendeducationhome.activity.daka.DaKaActivity;
import com.rentevan.sendeducationhome.adapter.BaseFragment;
import com.rentevan.sendeducationhome.adapter.InProgressAdapter;
import com.rentevan.sendeducationhome.bean.schedule.ScheduleBean;
import com.rentevan.sendeducationhome.bean.schedule.ScheduleListDataBean;
import com.rentevan.sendeducationhome.okhttp.NetTools;
import com.rentevan.sendeducationhome.okhttp.OkHttpUtils;
import com.rentevan.sendeducationhome.okhttp.callback.JsonCallback;
import com.rentevan.sendeducationhome.utils.LogUtil;
import com.rentevan.sendeducationhome.utils.ToastUtil;
import com.rentevan.sendeducationhome.view.loading.LoadingView;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * Registered with LoadingView as its reload delegate, so the LoadingView's reload goes through
 * reloadData and shows the loading view again.
 */
public class InProgressFragment extends BaseFragment implements LoadingView.IReloadDataDelegate {

    private SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView rc_task_all;
    /**
     * Only the most recent page from the server, replaced on each response. The rows on screen
     * live in the adapter. It is null when the adapter is created.
     */
    private List<ScheduleBean> mDatas;
    private InProgressAdapter adapter;
    /**
     * 1-based page index sent as "current". Load-more raises it, and a failed later page lowers it
     * again.
     */
    private int pageNum = 1;
    /**
     * Server-reported row count. Starting at 1 keeps the first load-more check from ending paging
     * while the adapter is still empty.
     */
    private int total = 1;
    private LoadingView mLoadingView;
    private FrameLayout mLlContent;
    private Boolean isFirst;

    @Override
    protected int setLayoutResouceId() {
        return R.layout.fragment_inprogress;
    }

    @Override
    protected void initView() {
        super.initView();
        initWaitView();

        swipeRefreshLayout = mRootView.findViewById(R.id.sr_task_all);
        rc_task_all = mRootView.findViewById(R.id.rc_task_all);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mActivity);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rc_task_all.setLayoutManager(layoutManager);

        adapter = new InProgressAdapter(R.layout.recyclerview_item_inprogress, mDatas,mActivity);
        rc_task_all.setAdapter(adapter);

        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_light, android.R.color.holo_red_light, android.R.color.holo_orange_light);
        swipeRefreshLayout.setProgressBackgroundColorSchemeResource(android.R.color.white);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Clears the rows immediately and hides the spinner before the request is sent, so
                // the list is blank until page 1 returns.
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
                // Only the task id travels to the detail screen, as the "id" extra.
                Intent intent = new Intent(mActivity, RiChengDetailActivity.class);
                intent.putExtra("id", ((ScheduleBean) adapter.getItem(position)).getId());
                startActivity(intent);
            }
        });
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @SuppressLint("NonConstantResourceId")
            @Override
            public void onItemChildClick(final BaseQuickAdapter adapter, View view, final int position) {
                switch (view.getId()) {
                    case R.id.bt_dk:
                        // Check-in is allowed only for the statuses "未打卡", "已缺卡" and "已打卡". Any
                        // other status, including null, makes the tap do nothing.
                        if(!"未打卡".equals(((ScheduleBean) adapter.getItem(position)).getStatusStr())&& !"已缺卡".equals(((ScheduleBean) adapter.getItem(position)).getStatusStr()) && !"已打卡".equals(((ScheduleBean) adapter.getItem(position)).getStatusStr())){
                            return;
                        }
                        // The location permission group must be granted before DaKaActivity opens,
                        // and the row is looked up again by position when the grant arrives. That
                        // screen is started without a result code, so only onResume refreshes the
                        // list afterwards.
                        AndPermission.with(mActivity)
                                .runtime()
                                .permission(Permission.Group.LOCATION)
                                .onGranted(new Action<List<String>>() {
                                    @Override
                                    public void onAction(List<String> data) {
                                        // 权限申请成功回调。
                                        Intent intent = new Intent(mActivity, DaKaActivity.class);
                                        intent.putExtra("id", ((ScheduleBean) adapter.getItem(position)).getId());
                                        startActivity(intent);
                                    }
                                })
                                .onDenied(new Action<List<String>>() {
                                    @Override
                                    public void onAction(List<String> permissions) {
                                        // On denial only a long toast is shown, and the check-in
                                        // screen is not opened.
                                        Toast.makeText(getContext(), "定位权限被拒绝", Toast.LENGTH_LONG).show();
                                    }
                                })
                                .start();

                        break;
                    case R.id.bt_addfa:
                        // A plan can be added only while the status is exactly "未开始". A null
                        // status also returns here.
                        if(!"未开始".equals(((ScheduleBean) adapter.getItem(position)).getStatusStr())){
                            return;
                        }
                        Intent intentDA = new Intent(mActivity,AddTeachPlanActivity.class);
                        intentDA.putExtra("id", ((ScheduleBean) adapter.getItem(position)).getId());
                        // Sends the whole row as well as its id. ScheduleBean must implement
                        // Serializable for this cast to succeed at runtime.
                        intentDA.putExtra("ScheduleBean",(Serializable) adapter.getItem(position));
                        // Request code 1 lets onActivityResult reload the list when the plan
                        // screen reports result code 1.
                        startActivityForResult(intentDA,1);

                        break;
                    case R.id.bt_jxxg_add:
                        // Teaching results can be added only when the status is "已打卡".
                        if(!"已打卡".equals(((ScheduleBean) adapter.getItem(position)).getStatusStr())){
                            return;
                        }
                        Intent intent = new Intent(mActivity, TeachResultActivity.class);
                        intent.putExtra("id", ((ScheduleBean) adapter.getItem(position)).getId());
                        startActivityForResult(intent,1);
                        break;
                }
            }
        });
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // The zero delay moves the check out of the adapter's callback onto a later
                // main-loop pass.
                rc_task_all.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // For example, with total 15, page 1 gives 10 rows and 10 < 15, so page 2
                        // is fetched. It brings 5 more, and then 15 >= 15 calls loadMoreEnd.
                        if (adapter.getData().size() >= total) {
                            adapter.loadMoreEnd();
                        } else {
                            pageNum++;
                            initList(false);
                        }
                    }
                }, 0);
            }
        }, rc_task_all);
    }

    private void initList(boolean isShowLoadingView) {
        if(isShowLoadingView){
            showWaitView();
        }
        Map<String, Object> map = new HashMap<>();
        map.put("size", 10);
        map.put("current", pageNum);
        map.put("taskStatus", "1");//传1为进行中 2为已完成任务
        // Remembers which page this request asked for, so the callbacks can detect a reset to page
        // 1 that happened in the meantime.
        final int requestPage = pageNum;
        OkHttpUtils.postString().url(NetTools.TASK_ITEM_LIST_PAGE)
                .content(new Gson().toJson(map))
                .mediaType(okhttp3.MediaType.parse("application/json; charset=utf-8"))
                .build().execute(new JsonCallback<ScheduleListDataBean>() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // Ignores a later-page result that arrives after a refresh or reload reset pageNum
                // to 1, so a stale page cannot change the fresh list or the error state.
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
                    // The empty view appears only for an empty first page. An empty later page
                    // just fails load-more in the branch below.
                    if ((pageNum == 1) && (mDatas == null || mDatas.size() == 0)) {
                        showEmptyView();
                    }
                    // Page 1 replaces everything shown. This clear is what removes old rows after
                    // reloadData, which does not clear them itself.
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
                    // A non-200 code rolls a later page back like a network failure, shows the
                    // error view, and toasts the server's message.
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
        // Creates the LoadingView over ll_content with this fragment as delegate. initView runs
        // this first because every show and hide helper depends on mLoadingView.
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
        // Resets the page without clearing the rows. The page 1 response does the clearing.
        pageNum = 1;
        initList(true);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 matches the plan and teaching-result screens started above, and result
        // code 1 is what makes the list reload.
        if(requestCode==1&&resultCode==1){
            //刷新任务进行中页面
            LogUtil.d("fufufu","刷新任务进行中页面  ");
            reloadData();
        }
    }

    //恢复页面时重新加载数据
    @Override
    public void onResume() {
        // Reloads on every resume, including the return from the check-in screen, which is started
        // without a request code.
        super.onResume();
        reloadData();
    }
}
