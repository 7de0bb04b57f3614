/*
 * Shows a two-column, paged grid of items that can be exchanged for love coins, with the user's
 * coin stock in the header. initList posts a JSON body holding page size 10 and the current page
 * to the exchange list endpoint, and its callback fills the adapter. pageNum and total are shared
 * by that callback, the pull-to-refresh handler and the load-more handler. Every onResume and
 * every reloadData restarts at page 1 with the wait view. Tapping an item opens
 * GoodsDetailActivity for that item's id.
 */
package com.rentevan.sendeducationhome.activity.loveexchange;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.gyf.immersionbar.ImmersionBar;
import com.rentevan.sendeducationhome.R;
import com.rentevan.sendeducationhome.adapter.loveexchange.LoveExchangeHAdapter;
import com.rentevan.sendeducationhome.bean.love.exchange.LoveExchangeBean;
import com.rentevan.sendeducationhome.bean.love.exchange.LoveExchangeListDataBean;
import com.rentevan.sendeducationhome.okhttp.NetTools;
import com.rentevan.sendeducationhome.okhttp.OkHttpUtils;
import com.rentevan.sendeducationhome.okhttp.callback.JsonCallback;
import com.rentevan.sendeducationhome.utils.LogUtil;
import com.rentevan.sendeducationhome.utils.StringUtils;
import com.rentevan.sendeducationhome.utils.ToastUtil;
import com.rentevan.sendeducationhome.view.FullyGridLayoutManager;
import com.rentevan.sendeducationhome.view.loading.LoadingView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.MediaType;

public class LoveExchangeHomeActivity  extends AppCompatActivity implements View.OnClickListener, LoadingView.IReloadDataDelegate {
    private LoadingView mLoadingView;
    private LinearLayout mLlContent;
    private RecyclerView rc_task_all;
    private SwipeRefreshLayout swipeRefreshLayout;
    private LoveExchangeHAdapter adapter;
    private List<LoveExchangeBean> mDatas;

    //页码
    private int pageNum = 1;
    /**
     * Total item count reported by the server, overwritten on each successful reply; load more
     * ends once the adapter holds at least this many items.
     */
    private int total = 1;

    private TextView tv_coin_stock;

    private Boolean isFirst;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_love_exchange_home);
        initView();
        intData();
    }

    private void intData() {

    }

    private void initView() {
        ImmersionBar.with(this).fitsSystemWindows(true).statusBarColor(R.color.white).autoStatusBarDarkModeEnable(true, 0.2f).statusBarDarkFont(false).keyboardEnable(true).init();
        // Must run before any showWaitView or showErrorView call, because it is what creates
        // mLoadingView.
        initWaitView();
        //返回
        findViewById(R.id.iv_back_axdhh).setOnClickListener(this);
        //兑换记录
        findViewById(R.id.tv_axjl).setOnClickListener(this);
        //下拉刷新
        swipeRefreshLayout = findViewById(R.id.sr_axdhh);
        rc_task_all = findViewById(R.id.rc_axdhh);
        //顶部爱心币值
        tv_coin_stock = findViewById(R.id.tv_coin_stock);
        // Two items per row, scrolling vertically.
        FullyGridLayoutManager fullyGridLayoutManager = new FullyGridLayoutManager(this, 2, GridLayoutManager.VERTICAL ,false);
        rc_task_all.setLayoutManager(fullyGridLayoutManager);
        // The adapter's own data list is cleared, appended to and read by position in the
        // listeners below, so it holds everything shown; mDatas only keeps the most recent page.
        adapter = new LoveExchangeHAdapter(R.layout.recyclerview_item_axdhh, mDatas, this);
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

                // Clearing here empties the grid at once; resetting pageNum to 1 makes the next
                // reply replace the list, and any later-page reply still in flight is dropped by
                // onResponse.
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
                Intent goodsDetail = new Intent(LoveExchangeHomeActivity.this, GoodsDetailActivity.class);
                goodsDetail.putExtra("dhhome", "1");
                // Casts the tapped entry to LoveExchangeBean and forwards its id, along with
                // "dhhome" set to the string "1"; the screen is started with request code 2.
                goodsDetail.putExtra("id", ((LoveExchangeBean) adapter.getData().get(position)).getId());
                startActivityForResult(goodsDetail, 2);
            }
        });
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            @SuppressLint("NonConstantResourceId")
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                view.getId();
            }
        });
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // The decision waits 500 ms on the RecyclerView's queue. Example: with total 23
                // and 20 items loaded, pageNum goes from 2 to 3 and page 3 is fetched; once the
                // adapter holds 23 items, loadMoreEnd stops further requests.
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

    @Override
    protected void onResume() {
        super.onResume();
        // Resetting to page 1 makes the reply replace the adapter contents, so each return to this
        // screen refetches the first page with the wait view.
        pageNum = 1;
        initList(true);
    }

    //页面点击事件
    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            //返回上一级
            case R.id.iv_back_axdhh:
                finish();
                break;
            //兑换记录
            case R.id.tv_axjl:
                Intent goChangeRecord = new Intent(LoveExchangeHomeActivity.this, ExchangeRecordActivity.class);
                startActivity(goChangeRecord);
                break;
        }
    }

    // 加载可兑换列表
    private void initList(boolean isShowWait) {
        if (isShowWait)
            showWaitView();

        // Records which page this request asked for, since pageNum can change before the reply
        // arrives.
        final int requestPage = pageNum;
        // Gson serialises this raw map into the JSON request body, holding page size 10 and the
        // page number.
        Map map = new HashMap();
        map.put("size", 10);
        map.put("current", pageNum);
        OkHttpUtils.postString()
                .url(NetTools.LOVE_COIN_EXCHANGE_PAGE_LIST)
                .content(new Gson().toJson(map))
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .build()
                .execute(new JsonCallback<LoveExchangeListDataBean>(){

                    @Override
                    public void onError(Call call, Exception e, int i) {
                        // A failure on any page stops the spinner, marks load more as failed,
                        // shows a toast and switches the content to the error view.
                        swipeRefreshLayout.setRefreshing(false);
                        adapter.loadMoreFail();
                        ToastUtil.showToast("请求失败，请检查网络");
                        LogUtil.d("fufufu", "exception  " + e.getMessage());
                        showErrorView();
                    }

                    @Override
                    public void onResponse(LoveExchangeListDataBean response, int i) {
                        // A later page's reply that lands after a reset to page 1 is stale.
                        if (requestPage != 1 && pageNum == 1) {
                            return;
                        }
                        swipeRefreshLayout.setRefreshing(false);
                        hideWaitView();
                        // Only code 200 counts as success; any other code shows the server's
                        // message and the error view.
                        if (response.getCode() == 200) {
                            // The coin stock is refreshed from every successful reply, not only
                            // from the first page.
                            tv_coin_stock.setText(StringUtils.checkNull(response.getCoinStock()));
                            mDatas = response.getData();
                            total = response.getCount();
                            // An empty first page shows the empty view, and the clearing below
                            // still runs, so no old items remain.
                            if (pageNum == 1 && ( mDatas == null || mDatas.size() == 0)) {
                                showEmptyView();
                            }
                            // On page 1 the old items are dropped before appending, so a reload
                            // replaces the list instead of adding a second copy.
                            if (pageNum == 1 && adapter != null) {
                                adapter.getData().clear();
                                adapter.notifyDataSetChanged();
                            }
                            if (mDatas != null && mDatas.size() > 0) {
                                adapter.addData(mDatas);
                                adapter.loadMoreComplete();
                                adapter.notifyDataSetChanged();
                            } else {
                                // An empty later page is marked as a failed load, not as the end;
                                // the end is reached only through the size-versus-total check in
                                // the load-more handler.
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

    /**
     * Wraps ll_content in a LoadingView and passes this activity as its IReloadDataDelegate.
     */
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
        
    @Override
    public void reloadData() {
        pageNum = 1;
        initList(true);
    }
}
