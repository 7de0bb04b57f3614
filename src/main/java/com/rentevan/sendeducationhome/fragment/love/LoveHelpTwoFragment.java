/*
 * Shows a two-column grid of help items in a pull-to-refresh list and opens the detail screen when
 * an item is tapped. initView fills the list with four blank LoveBean placeholders and hands that
 * same list to LoveHAdapter. The refresh and load-more listeners only change the paging counters
 * pageNum and total and the adapter's loading state; they add no data to the list.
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

public class LoveHelpTwoFragment extends BaseFragment {

    private SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView rc_task_all;
    private Boolean isFirst;
    private RelativeLayout rl_order_nodata_wait;
    /**
     * Page counter: the refresh listener resets it to 1, and each load-more that still expects
     * more items adds one.
     */
    private int pageNum = 1;
    private LoveHAdapter taskAdapter;
    private List<LoveBean> taskBeans;

    /**
     * Expected item count that load-more compares against; at 1, the four placeholders already
     * meet it.
     */
    private int total = 1;

    @Override
    protected int setLayoutResouceId() {
        return R.layout.fragment_inprogress;
    }

    @Override
    protected void initView() {
        super.initView();
        swipeRefreshLayout = mRootView.findViewById(R.id.sr_task_all);
        rc_task_all = mRootView.findViewById(R.id.rc_task_all);
        rl_order_nodata_wait = mRootView.findViewById(R.id.rl_order_nodata_wait);
        taskBeans = new ArrayList<>();
        // Four empty beans fill two rows of the two-column grid.
        for (int i = 0; i < 4; i++) {
            LoveBean bean = new LoveBean();
            taskBeans.add(bean);
        }
        FullyGridLayoutManager manager = new FullyGridLayoutManager(mActivity, 2, GridLayoutManager.VERTICAL, false);
        rc_task_all.setLayoutManager(manager);
        taskAdapter = new LoveHAdapter(R.layout.recyclerview_item_loveh, taskBeans,mActivity);
        rc_task_all.setAdapter(taskAdapter);
        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_light, android.R.color.holo_red_light, android.R.color.holo_orange_light);
        swipeRefreshLayout.setProgressBackgroundColorSchemeResource(android.R.color.white);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The spinner is turned on and off within this one call, so resetting pageNum is
                // the only lasting effect of a pull.
                swipeRefreshLayout.setRefreshing(true);
                pageNum = 1;
                swipeRefreshLayout.setRefreshing(false);
            }
        });
        taskAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                startActivity(new Intent(mActivity,LoveHelpDetailActivity.class));
            }
        });
        taskAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // The check runs 500 ms later on the UI thread. With four items and total 1, 4 >=
                // 1, so loadMoreEnd is called and the footer reports no more data. Only a total
                // above the item count takes the else path.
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
}
