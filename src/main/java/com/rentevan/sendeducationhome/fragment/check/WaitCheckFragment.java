/*
 * Lists review items with status "1" in pages of ten, with pull-to-refresh, load-more and a
 * loading, empty or error overlay from LoadingView. pageNum is shared state: refresh and
 * reloadData reset it to 1, load-more raises it, and failures step it back. Each request captures
 * its own page number, so a late answer for a later page that arrives after a reset is dropped.
 * onResume reloads from page 1 every time the fragment comes back into view, and tapping an item
 * opens CheckDetailActivity with that item's id.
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

public class WaitCheckFragment extends BaseFragment implements LoadingView.IReloadDataDelegate {

    private FrameLayout mLlContent;
    private LoadingView mLoadingView;
    /**
     * pageNum is the page most recently requested; total is the server's count, and load-more
     * stops once the adapter holds that many rows.
     */
    private int pageNum = 1,total=1;
    private RecyclerView rc_task_all;
    private SwipeRefreshLayout swipeRefreshLayout;
    private WaitCheckAdapter adapter;
    /**
     * Null when the adapter is built, then reassigned to each response's page; the accumulated
     * rows live in the adapter, which addData appends to.
     */
    private List<ExamineBean> mDatas;
    private RelativeLayout rl_order_nodata_wait;

    @Override
    protected void initView() {
        super.initView();
        // Sets up the LoadingView over ll_content; showWaitView, hideWaitView and the empty and
        // error views in initList's callbacks use it.
        initWaitView();
        swipeRefreshLayout = mRootView.findViewById(R.id.sr_task_all);
        rc_task_all = mRootView.findViewById(R.id.rc_task_all);
        rl_order_nodata_wait = mRootView.findViewById(R.id.rl_order_nodata_wait);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mActivity);//创建布局管理
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rc_task_all.setLayoutManager(linearLayoutManager);
        adapter = new WaitCheckAdapter(R.layout.recyclerview_item_check, mDatas, mActivity);
        rc_task_all.setAdapter(adapter);
        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_light, android.R.color.holo_red_light, android.R.color.holo_orange_light);
        swipeRefreshLayout.setProgressBackgroundColorSchemeResource(android.R.color.white);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The list is cleared and the spinner switched off at once; the new request runs
                // without the overlay, and its callbacks switch the spinner off again.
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
                Intent intent = new Intent(mActivity, CheckDetailActivity.class);
                // 取适配器中累计的全部数据，而非最后一页
                intent.putExtra("id",((ExamineBean) adapter.getItem(position)).getId());
                intent.putExtra("from",1);
                startActivity(intent);
            }
        });
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // After the 500 ms delay the decision is made. With total 25 and 20 rows held,
                // page 3 is requested; once 25 or more rows are held, loadMoreEnd stops further
                // requests.
                rc_task_all.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (adapter.getData().size() >= total) {
                            //数据全部加载完毕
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

    private void initList(boolean isShowLoading) {
        if(isShowLoading)
            showWaitView();
        // Captured because pageNum can change before the callback runs, so each callback can tell
        // which page it answers.
        final int page = pageNum;
        Map<String, Object> map = new HashMap<>();
        // Ten rows per page; current is the page number, which starts at 1.
        map.put("size", 10);
        map.put("current", pageNum);
        map.put("status", "1");
        OkHttpUtils.postString()
                .url(NetTools.EXAMINE_LIST_PAGE)
                .content(new Gson().toJson(map))
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .build().execute(new JsonCallback<ExamineListDataBean>(){
            @Override
            public void onError(Call call, Exception e, int id) {
                // Drops a late answer for a later page after a reset. For example, page 3 is in
                // flight and the user refreshes: page is 3 and pageNum is 1, so the callback
                // returns without decrementing pageNum or touching the views.
                if (page != 1 && pageNum == 1) return;
                swipeRefreshLayout.setRefreshing(false);
                // Undoes the load-more increment, so the next attempt asks for the same page
                // again.
                if (pageNum > 1) pageNum--;
                adapter.loadMoreFail();
                ToastUtil.showToast("请求失败，请检查网络");
                LogUtil.d("fufufu","exception  " + e.getMessage());
                showErrorView();
            }

            @Override
            public void onResponse(ExamineListDataBean response, int id) {
                if (page != 1 && pageNum == 1) return;
                swipeRefreshLayout.setRefreshing(false);
                hideWaitView();
                if (response.getCode() == 200){
                    mDatas = response.getData();
                    // count is the total across all pages and is compared with the adapter size in
                    // the load-more check.
                    total = response.getCount();
                    // The empty view appears only when the first page has no rows; an empty later
                    // page just fails load-more below.
                    if (pageNum==1&&(mDatas==null||mDatas.size()==0)){
                        showEmptyView();
                    }
                    // A first-page answer clears the adapter before adding rows, so a reload does
                    // not append to the old list.
                    if (page == 1&&adapter != null){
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
                }else{
                    // A non-200 code is handled like a network error: pageNum steps back,
                    // load-more fails, the error overlay shows and the server's message is
                    // toasted.
                    if (pageNum > 1) pageNum--;
                    adapter.loadMoreFail();
                    showErrorView();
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
        mLoadingView.showEmptyView(getResources().getString(R.string.empty_data), R.mipmap.ic_no_data);
    }

    private void showErrorView() {
        mLoadingView.showErrorView(null, -1);
    }

    @Override
    public void reloadData() {
        pageNum = 1;
        initList(true);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only requestCode 1 together with resultCode 1 triggers this extra reload.
        if (requestCode == 1&&resultCode == 1){
            LogUtil.d("fufufu","刷新任务进行中页面  ");
            reloadData();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads from page 1 on every resume, so coming back from CheckDetailActivity shows
        // current data.
        reloadData();
    }

    @Override
    protected int setLayoutResouceId() {
        return R.layout.fragment_inprogress;
    }
}
