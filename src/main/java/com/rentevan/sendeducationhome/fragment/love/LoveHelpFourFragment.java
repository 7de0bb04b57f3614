/*
 * Shows a two-column grid of four LoveBean items held in a local list, with pull-to-refresh, item
 * clicks and a load-more footer wired to the same views and layout as the paged list. The
 * listeners only change pageNum and the adapter's footer state; no request is sent, so the grid
 * keeps its four items.
 */
package com.rentevan.sendeducationhome.fragment.love;

import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.rentevan.sendeducationhome.R;
import com.rentevan.sendeducationhome.activity.love.LoveHelpDetailActivity;
import com.rentevan.sendeducationhome.adapter.BaseFragment;
import com.rentevan.sendeducationhome.adapter.LoveHAdapter;
import com.rentevan.sendeducationhome.bean.LoveBean;
import com.rentevan.sendeducationhome.view.FullyGridLayoutManager;

import java.util.ArrayList;
import java.util.List;

public class LoveHelpFourFragment extends BaseFragment {

    private SwipeRefreshLayout swipeRefreshLayout;
    private LoveHAdapter taskAdapter;
    private RecyclerView rc_task_all;
    private RelativeLayout rl_order_nodata_wait;
    private List<LoveBean> taskBeans;
    /**
     * Page counter; refresh sets it back to 1 and the load-more branch raises it.
     */
    private int pageNum = 1;
    //数据总条数
    private int total = 1;
    private Boolean isFirst;

    @Override
    protected void initView() {
        super.initView();
        swipeRefreshLayout = mRootView.findViewById(R.id.sr_task_all);
        rc_task_all = mRootView.findViewById(R.id.rc_task_all);
        rl_order_nodata_wait = mRootView.findViewById(R.id.rl_order_nodata_wait);
        // Four LoveBeans built with the no-argument constructor fill two rows of the two-column
        // grid.
        taskBeans = new ArrayList<>();
        for(int i = 0;i < 4;i++){
            LoveBean bean = new LoveBean();
            taskBeans.add(bean);
        }
        FullyGridLayoutManager gridLayoutManager = new FullyGridLayoutManager(mActivity, 2, GridLayoutManager.VERTICAL, false);
        rc_task_all.setLayoutManager(gridLayoutManager);

        taskAdapter = new LoveHAdapter(R.layout.recyclerview_item_loveh, taskBeans, mActivity);
        rc_task_all.setAdapter(taskAdapter);

        // 设置下拉刷新的按钮的颜色
        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_light,
                android.R.color.holo_red_light, android.R.color.holo_orange_light);
        swipeRefreshLayout.setProgressBackgroundColorSchemeResource(android.R.color.white);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The spinner is switched on and off within the same call, so it closes at once
                // and the items stay as they are.
                swipeRefreshLayout.setRefreshing(true);
                pageNum = 1;
                swipeRefreshLayout.setRefreshing(false);
            }
        });
        taskAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Each item opens the same detail screen, with no extra put on the intent.
                Intent intent = new Intent(mActivity, LoveHelpDetailActivity.class);
                startActivity(intent);
            }
        });
        taskAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // After 500 ms: with four items and total still 1, 4 >= 1 ends load-more at once;
                // the else branch would only raise pageNum and reset the footer.
                rc_task_all.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (taskAdapter.getData().size() >= total) {
                            taskAdapter.loadMoreEnd();
                        } else {
                            pageNum++;
                            taskAdapter.loadMoreComplete();
                        }
                    }
                }, 500);
            }
        }, rc_task_all);
    }

    @Override
    protected int setLayoutResouceId() {
        return R.layout.fragment_inprogress;
    }
}
