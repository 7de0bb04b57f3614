/*
 * Shows a fixed list of four empty exchange records, using the same layout and adapter as the
 * server-backed record list but without any network request. initView fills the placeholder list,
 * attaches the adapter, and sets up pull-to-refresh, item clicks and load-more. These handlers
 * only change pageNum and the adapter's load-more state, so no rows are added or removed after
 * setup. Tapping any row opens the detail screen in its "three" mode.
 */
package com.rentevan.sendeducationhome.fragment.loveexchange;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.rentevan.sendeducationhome.R;
import com.rentevan.sendeducationhome.activity.loveexchange.ExchangeDetailActivity;
import com.rentevan.sendeducationhome.adapter.BaseFragment;
import com.rentevan.sendeducationhome.adapter.loveexchange.ExchangeRecordAdapter;
import com.rentevan.sendeducationhome.bean.love.exchange.LoveExchangeBean;

import java.util.ArrayList;
import java.util.List;

public class SignInFragment extends BaseFragment {
    /**
     * The adapter's data list; it is filled once with placeholders and never changed afterwards.
     */
    private List<LoveExchangeBean> taskBeans;
    private int pageNum = 1;
    /**
     * Stays at 1 because nothing here ever updates it.
     */
    private int total = 1;
    private SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView rc_task_all;
    private ExchangeRecordAdapter adapter;
    private Boolean isFirst;

    @Override
    protected int setLayoutResouceId() {
        return R.layout.fragment_axbdhjl_haschange;
    }

    @Override
    protected void initView() {
        super.initView();
        swipeRefreshLayout = mRootView.findViewById(R.id.sr_axbdhjl);
        rc_task_all = mRootView.findViewById(R.id.rc_axbdhjl);
        taskBeans = new ArrayList<>();

        // Four placeholder rows, each built with the no-argument constructor.
        for (int i = 0; i < 4; i++) {
            taskBeans.add(new LoveExchangeBean());
        }

        LinearLayoutManager linearLayout = new LinearLayoutManager(mActivity);
        linearLayout.setOrientation(LinearLayoutManager.VERTICAL);
        rc_task_all.setLayoutManager(linearLayout);
        //将适配器和recyclerview关联
        adapter = new ExchangeRecordAdapter(R.layout.recyclerview_item_axbdhjl, taskBeans, mActivity);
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
                // Refresh only resets the page counter and stops the spinner right away; the list
                // contents stay the same.
                swipeRefreshLayout.setRefreshing(true);//开始刷新
                pageNum = 1;
                swipeRefreshLayout.setRefreshing(false);//停止刷新
            }
        });

        //条目点击事件监听
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(mActivity, ExchangeDetailActivity.class);
                // Always passes "three" and no record id, so the detail screen is not told which
                // row was tapped.
                intent.putExtra("dhjlxq", "three");
                startActivity(intent);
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
                // Waits 500 ms before deciding, so the load-more footer stays visible for a
                // moment.
                rc_task_all.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // With four rows and total fixed at 1, 4 >= 1 holds on every call, so
                        // loading ends at the first load-more request.
                        if (adapter.getData().size() >= total) {
                            //数据全部加载完毕
                            adapter.loadMoreEnd();
                        } else {
                            pageNum++;
                            //成功获取更多数据
                            adapter.loadMoreComplete();
                        }
                    }
                }, 500);
            }
        }, rc_task_all);
    }
}
