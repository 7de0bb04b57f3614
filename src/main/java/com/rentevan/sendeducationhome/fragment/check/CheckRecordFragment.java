/*
 * Shows the review record as a paged, pull-to-refresh list and opens CheckDetailActivity for a
 * tapped item. initList posts a JSON request for a page of ten items with a fixed status value.
 * Its callback appends the results, keeps the server's total count and drives the LoadingView
 * overlay for the loading, empty and error states. pageNum is the page shared by refresh,
 * load-more, reload and the callback: each caller sets it before calling initList, and the
 * callback either rolls it back or ignores answers that are stale. The list reloads from page one
 * on every onResume and whenever reloadData is called.
 */
package com.rentevan.sendeducationhome.fragment.check;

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
import com.rentevan.sendeducationhome.activity.check.CheckDetailActivity;
import com.rentevan.sendeducationhome.adapter.BaseFragment;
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

public class CheckRecordFragment extends BaseFragment implements LoadingView.IReloadDataDelegate {
    private RelativeLayout rl_order_nodata_wait;
    private RecyclerView rc_task_all;
    private CheckAdapter adapter;
    private List<ExamineBean> mDatas;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Next page to request, starting at 1; load-more raises it before a request, and a failed
     * later page lowers it again.
     */
    private int pageNum = 1;
    /**
     * Record count reported by the server; load-more stops once the adapter holds that many items.
     */
    private int total = 1;
    private Boolean isFirst;
    private FrameLayout mLlContent;
    private LoadingView mLoadingView;

    @Override
    protected void initView() {
        super.initView();
        initWaitView();
        swipeRefreshLayout = mRootView.findViewById(R.id.sr_task_all);
        rc_task_all = mRootView.findViewById(R.id.rc_task_all);
        rl_order_nodata_wait = mRootView.findViewById(R.id.rl_order_nodata_wait);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mActivity);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        rc_task_all.setLayoutManager(linearLayoutManager);

        adapter = new CheckAdapter(R.layout.recyclerview_item_check, mDatas, mActivity,"2");
        rc_task_all.setAdapter(adapter);
        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_light, android.R.color.holo_red_light,
                android.R.color.holo_orange_light);
        swipeRefreshLayout.setProgressBackgroundColorSchemeResource(android.R.color.white);

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                swipeRefreshLayout.setRefreshing(true);
                adapter.getData().clear();
                adapter.notifyDataSetChanged();
                pageNum = 1;
                swipeRefreshLayout.setRefreshing(false);
                // The list is emptied and pageNum reset before the request, so the callback treats
                // the answer as page one; passing false keeps the overlay hidden during a swipe
                // refresh.
                initList(false);
            }
        });
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(mActivity, CheckDetailActivity.class);
                intent.putExtra("id",((ExamineBean) adapter.getData().get(position)).getId());
                intent.putExtra("from",2);
                startActivity(intent);
            }
        });
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // The decision waits 500 ms. Example: with a count of 25 and ten items per page,
                // loading ends after the third page, once 25 items are held; until then pageNum
                // rises by one per request.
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

    private void initList(boolean isLoading) {
        if (isLoading){
            showWaitView();
        }
        // page freezes the number that was requested, so the callback can compare it with pageNum,
        // which may have changed by the time the answer arrives.
        final int page = pageNum;
        Map<String, Object> requestBody = new HashMap<>();
        requestBody.put("size", 10);
        requestBody.put("current", page);
        requestBody.put("status", "2");

        OkHttpUtils.postString()
                .url(NetTools.EXAMINE_LIST_PAGE)
                .content(new Gson().toJson(requestBody))
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .build()
                .execute(new JsonCallback<ExamineListDataBean>() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // An answer for a later page that arrives after a refresh or reload has
                        // reset pageNum to 1 is dropped. Example: page 3 is pending, the user
                        // pulls to refresh and pageNum becomes 1; the page-3 answer then returns
                        // here and is ignored.
                        if (page != 1 && pageNum == 1) {
                            return;
                        }
                        // The rollback makes the next load-more ask for the same page again: page
                        // 3 fails, pageNum becomes 2, and the next increment requests page 3.
                        if (page > 1) {
                            pageNum = page - 1;
                        }
                        swipeRefreshLayout.setRefreshing(false);
                        adapter.loadMoreFail();
                        ToastUtil.showToast("请求失败，请检查网络");
                        LogUtil.d("fufufu", "exception  " + e.getMessage());
                        showErrorView();
                    }

                    @Override
                    public void onResponse(ExamineListDataBean response, int id) {
                        if (page != 1 && pageNum == 1) {
                            return;
                        }
                        swipeRefreshLayout.setRefreshing(false);
                        hideWaitView();
                        if (response.getCode() == 200) {
                            mDatas = response.getData();
                            total = response.getCount();
                            // The empty state is shown only for a first page with no records; an
                            // empty later page just fails load-more below.
                            if (pageNum == 1 && (mDatas == null || mDatas.size() == 0)) {
                                showEmptyView();
                            }
                            // Clearing again on page one makes the answer replace the list instead
                            // of appending to it when reloadData runs without the refresh handler
                            // having cleared it first, as happens in onResume.
                            if (page == 1 && adapter != null) {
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
                            if (page > 1) {
                                pageNum = page - 1;
                            }
                            adapter.loadMoreFail();
                            showErrorView();
                            ToastUtil.showToast(response.getMessage());
                        }
                    }
                });
    }

    private void initWaitView() {
        mLlContent = findViewById(R.id.ll_content);
        mLoadingView = new LoadingView(mActivity,mLlContent,this);
    }

    private void showWaitView(){
        mLoadingView.showLoadingView();
    }
    private void hideWaitView(){
        mLoadingView.hideLoadingView();
    }
    private void showEmptyView(){
        mLoadingView.showEmptyView(getResources().getString(R.string.empty_data),R.mipmap.ic_no_data);
    }
    private void showErrorView(){
        mLoadingView.showErrorView(null,-1);
    }

    @Override
    public void reloadData() {
        // Every reload starts over from page one with the loading overlay shown.
        pageNum = 1;
        initList(true);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A reload happens only when both the request code and the result code are 1.
        if(requestCode == 1 && resultCode == 1) {
            LogUtil.d("fufufu", "刷新任务进行中页面  ");
            reloadData();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each time this fragment resumes, the list is fetched again from page one.
        reloadData();
    }
    @Override
    protected int setLayoutResouceId() {
        return R.layout.fragment_inprogress;
    }
}
