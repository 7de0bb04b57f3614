/*
 * Shows a paged list of LoveMoneyTwo records with a running total taken from the reply's coinTotal
 * field. The records come from a JSON POST with flag 1 to NetTools.LOVE_COINDETAILED. initView
 * wires the list, pull-to-refresh and load-more; both gestures change the shared pageNum and call
 * initData. The callback appends each page to a HasMoneyAdapter, updates total from the reply's
 * count, and shows the empty view when page 1 is empty or refused. A load-more request raises
 * pageNum first, and every failure path steps it back so the same page is retried.
 */
package com.rentevan.sendeducationhome.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.rentevan.sendeducationhome.R;
import com.rentevan.sendeducationhome.adapter.BaseFragment;
import com.rentevan.sendeducationhome.adapter.HasMoneyAdapter;
import com.rentevan.sendeducationhome.bean.LoveMoneyTwo;
import com.rentevan.sendeducationhome.okhttp.NetTools;
import com.rentevan.sendeducationhome.okhttp.OkHttpUtils;
import com.rentevan.sendeducationhome.okhttp.callback.StringCallback;
import com.rentevan.sendeducationhome.utils.LogUtil;
import com.rentevan.sendeducationhome.utils.ToastUtil;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.MediaType;

import org.json.JSONException;
import org.json.JSONObject;

public class HaveLoveMoneyFragment extends BaseFragment {
    private SwipeRefreshLayout swipeRefreshLayout;//下拉刷新容器
    private RecyclerView rc_history;//列表
    private RelativeLayout rl_his_nodata;
    private HasMoneyAdapter adapter;//适配器
    /**
     * 1-based page number sent as current; each decrement is guarded, so it stays at 1 or more.
     */
    private int pageNum = 1;
    /**
     * Only the last parsed page lives here; accumulated rows live in the adapter's list.
     */
    private ArrayList<LoveMoneyTwo> loveMoneyTwoArrayList;
    /**
     * Server-reported record count; load-more stops once the adapter holds that many items.
     */
    private int total;
    private TextView tv_axbsl;

    @Override
    protected int setLayoutResouceId() {
        return R.layout.fragment_lovemoney_have;
    }

    @Override
    protected void initView() {
        super.initView();
        TextView tv_axbsm = mRootView.findViewById(R.id.tv_axbsm);
        tv_axbsl = mRootView.findViewById(R.id.tv_axbsl);
        tv_axbsm.setText("累计获得");
        //下拉刷新
        swipeRefreshLayout = mRootView.findViewById(R.id.sr_history);
        //列表
        rc_history = mRootView.findViewById(R.id.rv_lmhh);
        //没有数据布局
        rl_his_nodata = mRootView.findViewById(R.id.rl_his_nodata);

        //配置布局管理器
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(mActivity);
        //设置RecyclerView 布局方向
        mLayoutManager.setOrientation(OrientationHelper.VERTICAL);
        rc_history.setLayoutManager(mLayoutManager);
        //设置适配器
        adapter = new HasMoneyAdapter(R.layout.recyclerview_item_lovemoney_have, loveMoneyTwoArrayList, mActivity);
        rc_history.setAdapter(adapter);

        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_light, android.R.color.holo_red_light, android.R.color.holo_orange_light);
        swipeRefreshLayout.setProgressBackgroundColorSchemeResource(android.R.color.white);
        //刷新
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                swipeRefreshLayout.setRefreshing(true);
                // Empties the adapter in place and restarts at page 1 so the reloaded first page
                // does not land after stale rows.
                adapter.getData().clear();
                adapter.notifyDataSetChanged();
                pageNum = 1;
                initData(getArguments());
            }
        });
        //上拉加载更多
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Waits 500 ms, then compares held items with total. With total 23, pages bring
                // the list to 10, 20 and 23 items; the call after that ends loading rather than
                // asking for page 4.
                rc_history.postDelayed(new Runnable() {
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
        }, rc_history);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // Request body is flag 1, page size 10 and the current page; for example, page 3 sends
        // flag 1, size 10, current 3.
        Map<String, Object> maps = new HashMap();
        maps.put("flag", 1);
        maps.put("size", 10);
        maps.put("current", pageNum);
        // Remembers which page this request asked for, because pageNum can change while the
        // request is in flight.
        final int requestPage = pageNum;
        OkHttpUtils.postString().url(NetTools.LOVE_COINDETAILED)
                .content(new Gson().toJson(maps))
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {
                // Ignores a reply for a later page once a refresh has reset pageNum to 1. If page
                // 2 was pending when the user refreshed, its reply leaves the cleared list, the
                // spinner and pageNum alone.
                if (requestPage != 1 && pageNum == 1) {
                    return;
                }
                swipeRefreshLayout.setRefreshing(false);
                adapter.loadMoreFail();
                // Reverses the load-more increment so the next attempt repeats the failed page;
                // page 1 stays at 1.
                if (pageNum > 1) pageNum--;
                ToastUtil.showToast("请求失败，请检查网络");
            }

            @Override
            public void onResponse(String result, int i) {
                // Same stale-reply guard as onError, keeping an old later page out of the
                // refreshed list.
                if (requestPage != 1 && pageNum == 1) {
                    return;
                }
                LogUtil.logMsg("feixingliebyizhou", result);
                swipeRefreshLayout.setRefreshing(false);
                if (result != null ){
                    JSONObject jsonObject;
                    try {
                        jsonObject = new JSONObject(result);
                        if ("200".equals(jsonObject.getString("code"))) {
                            Gson gson = new Gson();
                            String lvs = jsonObject.getString("data");
                            loveMoneyTwoArrayList = gson.fromJson(lvs, new TypeToken<ArrayList<LoveMoneyTwo>>() {
                            }.getType());
                            // count is read as text whether sent as a number or a string, then
                            // parsed.
                            total = Integer.parseInt(jsonObject.getString("count"));

                            //累计获得
                            if (TextUtils.isEmpty(jsonObject.getString("coinTotal"))) {
                                tv_axbsl.setText("0");
                            } else {
                                // Shown with two decimals rounded half-up, so 7.005 shows 7.01 and
                                // 3 shows 3.00; an empty value shows 0.
                                tv_axbsl.setText(String.valueOf(new BigDecimal(jsonObject.getString("coinTotal")).setScale(2, BigDecimal.ROUND_HALF_UP)));
                            }
                            // In a 200 reply the empty view appears only when page 1 has no rows;
                            // later empty pages keep earlier rows on screen.
                            if (pageNum == 1 && (loveMoneyTwoArrayList == null || loveMoneyTwoArrayList.size() == 0)) {
                                rl_his_nodata.setVisibility(View.VISIBLE);
                            } else {
                                rl_his_nodata.setVisibility(View.GONE);
                            }
                            if (loveMoneyTwoArrayList != null && loveMoneyTwoArrayList.size() > 0) {
                                adapter.addData(loveMoneyTwoArrayList);
                                adapter.loadMoreComplete();
                            } else {
                                // An empty later page is treated as a failed load, and pageNum
                                // steps back so load-more can try again.
                                adapter.loadMoreFail();
                                if (pageNum > 1) pageNum--;
                            }
                        } else {
                            // For a non-200 code, load-more is marked failed and the server's
                            // message is shown.
                            adapter.loadMoreFail();
                            if (pageNum == 1) {
                                rl_his_nodata.setVisibility(View.VISIBLE);
                            } else {
                                rl_his_nodata.setVisibility(View.GONE);
                            }
                            ToastUtil.showToast(jsonObject.getString("message"));
                            // Stepped back after the message is read, so a reply without one is
                            // stepped back only once, in the catch below.
                            if (pageNum > 1) pageNum--;
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        adapter.loadMoreFail();
                        if (pageNum > 1) pageNum--;
                        ToastUtil.showToast("请求失败，请检查网络");
                    }
                }else{
                    // A null reply is handled the same way as a network error.
                    adapter.loadMoreFail();
                    if (pageNum > 1) pageNum--;
                    ToastUtil.showToast("请求失败，请检查网络");
                }
            }
        });
    }
}
