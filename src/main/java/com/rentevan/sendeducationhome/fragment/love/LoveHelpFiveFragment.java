/*
 * Shows one help category as a two-column grid of LoveBean cards, fetched ten at a time from the
 * server. initView wires the grid, pull-to-refresh, item clicks and load-more; refresh and
 * load-more both call initData with the fragment arguments, whose long "data" value picks the
 * category. pageNum and total are shared by the listeners and the network callbacks. The callbacks
 * step pageNum back when a page fails and drop replies that a later refresh has made stale.
 */
package com.rentevan.sendeducationhome.fragment.love;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.rentevan.sendeducationhome.R;
import com.rentevan.sendeducationhome.activity.love.LoveHelpDetailActivity;
import com.rentevan.sendeducationhome.adapter.BaseFragment;
import com.rentevan.sendeducationhome.adapter.LoveHAdapter;
import com.rentevan.sendeducationhome.bean.LoveBean;
import com.rentevan.sendeducationhome.okhttp.NetTools;
import com.rentevan.sendeducationhome.okhttp.OkHttpUtils;
import com.rentevan.sendeducationhome.okhttp.callback.StringCallback;
import com.rentevan.sendeducationhome.utils.ToastUtil;
import com.rentevan.sendeducationhome.view.FullyGridLayoutManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.MediaType;

import org.json.JSONException;
import org.json.JSONObject;

public class LoveHelpFiveFragment extends BaseFragment {

    private SwipeRefreshLayout swipeRefreshLayout;
    private LoveHAdapter adapter;
    private RecyclerView rc_task_all;
    private RelativeLayout rl_nodata;
    /**
     * Page to request next, counted from 1; raised before each load-more request and lowered again
     * if that page fails.
     */
    private int pageNum = 1;
    /**
     * Item count from the last successful reply's "count"; load-more stops once the adapter holds
     * at least this many.
     */
    private int total = 1;
    private Boolean isFirst = true;
    private ArrayList<LoveBean> loveBeanArrayList;
    @Override
    protected void initView() {
        super.initView();
        getArguments();
        swipeRefreshLayout = mRootView.findViewById(R.id.sr_task_all);
        rc_task_all = mRootView.findViewById(R.id.rc_task_all);
        rl_nodata = mRootView.findViewById(R.id.rl_order_nodata_wait);
        // Two columns, scrolling vertically.
        FullyGridLayoutManager gridLayoutManager = new FullyGridLayoutManager(mActivity, 2, GridLayoutManager.VERTICAL, false);
        rc_task_all.setLayoutManager(gridLayoutManager);

        adapter = new LoveHAdapter(R.layout.recyclerview_item_loveh, loveBeanArrayList, mActivity);
        rc_task_all.setAdapter(adapter);

        // 设置下拉刷新的按钮的颜色
        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_light,
                android.R.color.holo_red_light, android.R.color.holo_orange_light);
        swipeRefreshLayout.setProgressBackgroundColorSchemeResource(android.R.color.white);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                swipeRefreshLayout.setRefreshing(true);
                // Empties the grid and resets to page 1 before initData, which reads pageNum when
                // it builds the request body.
                adapter.getData().clear();
                adapter.notifyDataSetChanged();
                pageNum = 1;
                initData(getArguments());
            }
        });
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                LoveBean loveBean = (LoveBean) adapter.getData().get(position);
                Intent intent = new Intent(mActivity, LoveHelpDetailActivity.class);
                // The tapped card's id goes to the detail screen under the "id" extra.
                intent.putExtra("id",loveBean.id);
                startActivity(intent);
            }
        });
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // After 500 ms, compares the shown items with total: with total 23 and ten per
                // page, pages 1 to 3 are fetched, then 23 >= 23 ends load-more.
                rc_task_all.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (adapter.getData().size() >= total) {
                            adapter.loadMoreEnd();
                        } else {
                            pageNum++;
                            initData(getArguments());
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

    @Override
    protected void initData(Bundle bundle) {
        super.initData(bundle);
        // getLong yields 0 when the bundle has no "data" key; the bundle itself must be non-null
        // here.
        long helpTypeId = bundle.getLong("data");
        // Snapshot of the page this request asks for, compared in both callbacks with the live
        // pageNum.
        final int page = pageNum;
        Map<String, Object> map = new HashMap<>();
        map.put("helpTypeId", helpTypeId);
        // The body becomes JSON such as {"helpTypeId":5,"size":10,"current":2}, ten items per
        // page.
        map.put("size", 10);
        map.put("current", pageNum);
        OkHttpUtils.postString().url(NetTools.LOVE_MORELOVEDATAPAGE)
                .content(new Gson().toJson(map))
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // Ignores a reply to a later page once a refresh has reset pageNum: load-more
                // sends page 2, the user pulls to refresh, pageNum becomes 1, and the page-2
                // result arriving afterwards is dropped.
                if (page != 1 && pageNum == 1) {
                    return;
                }
                swipeRefreshLayout.setRefreshing(false);
                if (pageNum > 1) {
                    // Steps back so the next load-more asks for the same page again: a failed page
                    // 3 leaves pageNum at 2, and the next attempt raises it back to 3.
                    pageNum--;
                }
                adapter.loadMoreFail();
                ToastUtil.showToast("请求失败，请检查网络");
            }

            @Override
            public void onResponse(String response, int id) {
                // Same stale-reply check as onError, so page-2 cards never land on top of a
                // freshly refreshed page 1.
                if (page != 1 && pageNum == 1) {
                    return;
                }
                swipeRefreshLayout.setRefreshing(false);
                if (null != response) {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        String code = jsonObject.getString("code");
                        // Success is the string "200" in "code"; any other code goes to the
                        // message branch.
                        if ("200".equals(code)) {
                            Gson gson = new Gson();
                            String data = jsonObject.getString("data");
                            loveBeanArrayList = gson.fromJson(data, new TypeToken<ArrayList<LoveBean>>(){}.getType());
                            String count = jsonObject.getString("count");
                            total = Integer.parseInt(count);

                            // The empty view shows only when page 1 comes back empty; an empty
                            // later page hides it.
                            if(pageNum == 1 && (loveBeanArrayList == null || loveBeanArrayList.size() == 0)) {
                                rl_nodata.setVisibility(View.VISIBLE);
                            } else {
                                rl_nodata.setVisibility(View.GONE);
                            }

                            // On page 1 the adapter is cleared again, so a first load or a refresh
                            // replaces the grid rather than appending to it.
                            if(pageNum == 1 && adapter != null){
                                adapter.getData().clear();
                                adapter.notifyDataSetChanged();
                            }

                            if (loveBeanArrayList != null && loveBeanArrayList.size() > 0) {
                                // Later pages are appended after the cards already shown.
                                adapter.addData(loveBeanArrayList);
                                adapter.loadMoreComplete();
                                adapter.notifyDataSetChanged();
                            } else {
                                // An empty page marks the load-more footer as failed rather than
                                // ended.
                                adapter.loadMoreFail();
                            }
                        } else {
                            adapter.loadMoreFail();
                            if(pageNum == 1) {
                                rl_nodata.setVisibility(View.VISIBLE);
                            } else {
                                rl_nodata.setVisibility(View.GONE);
                            }
                            // getString throws JSONException when "message" is absent, which sends
                            // control to the catch.
                            ToastUtil.showToast(jsonObject.getString("message"));
                            // Stepped back after the message is read, so a reply without one is
                            // stepped back only once, in the catch.
                            if (pageNum > 1) {
                                pageNum--;
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        // Malformed JSON or a missing "code", "data" or "count" field lands here
                        // and steps pageNum back as well.
                        if (pageNum > 1) {
                            pageNum--;
                        }
                        adapter.loadMoreFail();
                        ToastUtil.showToast("请求失败，请检查网络");
                    }
                } else {
                    adapter.loadMoreFail();
                    ToastUtil.showToast("请求失败，请检查网络");
                }
            }
        });
    }
}
