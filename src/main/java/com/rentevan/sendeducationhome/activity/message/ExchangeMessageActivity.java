/*
 * Shows exchange messages ("兑换消息") as a paged list with pull-to-refresh, load-more and a detail
 * screen opened for a result. Every load runs initData, which posts size 10 and the current
 * pageNum and parses the raw JSON reply by hand. It keeps only entries whose status is "2", and it
 * replaces the list on page 1 or appends to it on later pages. The refresh, load-more and result
 * paths share pageNum and total with the callback. loadFailed rolls pageNum back so that a failed
 * page is requested again. The first load starts in onCreate, and the list is reloaded from page 1
 * when the detail screen returns result code 1.
 */
package com.rentevan.sendeducationhome.activity.message;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.gyf.immersionbar.ImmersionBar;
import com.rentevan.sendeducationhome.R;
import com.rentevan.sendeducationhome.activity.loveexchange.ExchangeDetailActivity;
import com.rentevan.sendeducationhome.adapter.loveexchange.LoveExchangeMessageAdapter;
import com.rentevan.sendeducationhome.bean.love.exchange.LoveExchangeTwoBean;
import com.rentevan.sendeducationhome.okhttp.NetTools;
import com.rentevan.sendeducationhome.okhttp.OkHttpUtils;
import com.rentevan.sendeducationhome.okhttp.callback.StringCallback;
import com.rentevan.sendeducationhome.utils.LogUtil;
import com.rentevan.sendeducationhome.utils.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.MediaType;

import org.json.JSONException;
import org.json.JSONObject;

public class ExchangeMessageActivity extends AppCompatActivity implements View.OnClickListener {
    private SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView rc_task_all;
    /**
     * Holds only the last page parsed, before filtering by status. The rows actually shown are in
     * the adapter's getData().
     */
    private ArrayList<LoveExchangeTwoBean> axsBeanArrayList;
    private LoveExchangeMessageAdapter adapter;
    private RelativeLayout rl_nodata;
    /**
     * The 1-based page index sent as "current". Load-more advances it before the request, refresh
     * and the detail result reset it to 1, and loadFailed steps it back.
     */
    private int pageNum = 1;
    /**
     * The server's "count", replaced on every successful reply. Load-more compares the rows the
     * fetched pages cover (10 a page) against it.
     */
    private int total = 1;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_task_message);
        initView();
        initData();
    }

    private void initView() {
        ImmersionBar.with(this)
                .fitsSystemWindows(true)
                .statusBarColor(R.color.white)
                .autoStatusBarDarkModeEnable(true, 0.2f)
                .statusBarDarkFont(false)
                .keyboardEnable(true)
                .init();
        // The layout activity_task_message is also used by the review-message screen, and this
        // view is hidden only on this screen.
        findViewById(R.id.viewdddd).setVisibility(View.GONE);
        TextView tv_message_title = findViewById(R.id.tv_message_title);
        tv_message_title.setText("兑换消息");
        findViewById(R.id.iv_rwxx).setOnClickListener(this);
        swipeRefreshLayout = findViewById(R.id.sr_task_all);
        rc_task_all = findViewById(R.id.rc_task_all);
        // The empty-state view is toggled directly here. No LoadingView overlay is used on this
        // screen.
        rl_nodata = findViewById(R.id.rl_rwxx_nodata_wait);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rc_task_all.setLayoutManager(layoutManager);
        adapter = new LoveExchangeMessageAdapter(R.layout.recyclerview_item_axdh_message, axsBeanArrayList, this);
        rc_task_all.setAdapter(adapter);
        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_light, android.R.color.holo_red_light, android.R.color.holo_orange_light);
        swipeRefreshLayout.setProgressBackgroundColorSchemeResource(android.R.color.white);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The list is emptied at once. The spinner stays visible until the callback turns
                // it off.
                swipeRefreshLayout.setRefreshing(true);
                adapter.getData().clear();
                adapter.notifyDataSetChanged();
                pageNum = 1;
                initData();
            }
        });
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter1, View view, int position) {
                Intent intent = new Intent(ExchangeMessageActivity.this, ExchangeDetailActivity.class);
                // Passes "two" under dhjlxq together with the row's id. Request code 1 matches the
                // check in onActivityResult.
                intent.putExtra("dhjlxq", "two");
                intent.putExtra("id", adapter.getData().get(position).id);
                startActivityForResult(intent, 1);
            }
        });
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Counting fetched pages instead of adapter rows matters, because the status
                // filter can show fewer rows than were fetched. Example with total 25: at pageNum
                // 2, 20 is less than 25, so page 3 is requested; at pageNum 3, 30 is at least 25,
                // so loading ends.
                rc_task_all.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Another page is requested only while the pages fetched so far cover
                        // fewer entries than total. pageNum is advanced before the request.
                        if (pageNum * 10 >= total) {
                            adapter.loadMoreEnd();
                        } else {
                            pageNum++;
                            initData();
                        }
                    }
                }, 500);
            }
        }, rc_task_all);
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_rwxx:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Only the swipe spinner signals loading here. There is no full-screen overlay.
     */
    protected void initData() {
        Map<String, Object> params = new HashMap<>();
        params.put("size", 10);
        params.put("current", pageNum);
        // The requested page is captured because pageNum may be reset before the reply arrives.
        final int requestPage = pageNum;
        OkHttpUtils.postString()
                .url(NetTools.MSG_COMMODITYORDERLISTPAGE)
                .content(new Gson().toJson(params))
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        swipeRefreshLayout.setRefreshing(false);
                        loadFailed();
                        ToastUtil.showToast("请求失败，请检查网络");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // A later page's reply that lands after a reset to page 1 is stale.
                        if (requestPage != 1 && pageNum == 1) {
                            return;
                        }
                        // The raw reply is logged before any parsing.
                        LogUtil.logMsg("feixingliebyizhou", response);
                        swipeRefreshLayout.setRefreshing(false);
                        if (response != null) {
                            //解析请求回来的数据
                            try {
                                JSONObject jsonobj = new JSONObject(response);
                                // The code is read with getString, which turns a numeric 200 in
                                // the JSON into "200", so both forms match.
                                if ("200".equals(jsonobj.getString("code"))) {
                                    Gson gson = new Gson();
                                    // The "data" array is turned back into text and then parsed
                                    // again by Gson into the bean list through the TypeToken.
                                    String data = jsonobj.getString("data");
                                    axsBeanArrayList = gson.fromJson(data, new TypeToken<ArrayList<LoveExchangeTwoBean>>() {
                                    }.getType());
                                    // The empty-state decision uses the page as the server sent
                                    // it, before the status filter below is applied.
                                    if (pageNum == 1 && (axsBeanArrayList == null || axsBeanArrayList.size() == 0)) {
                                        rl_nodata.setVisibility(View.VISIBLE);
                                    } else {
                                        rl_nodata.setVisibility(View.GONE);
                                    }
                                    if (pageNum == 1 && adapter != null) {
                                        adapter.getData().clear();
                                        adapter.notifyDataSetChanged();
                                    }
                                    if (axsBeanArrayList != null && axsBeanArrayList.size() > 0) {
                                        for (int i = 0; i < axsBeanArrayList.size(); i++) {
                                            // Only entries with status "2" are shown. Example: a
                                            // page of 10 entries with 4 such entries adds 4 rows,
                                            // but pageNum still counts it as a full page of 10.
                                            if (axsBeanArrayList.get(i).status.equals("2")) {
                                                adapter.addData(axsBeanArrayList.get(i));
                                            }
                                        }
                                        // total is updated only when a non-empty page arrives. An
                                        // empty reply keeps the previous count.
                                        total = jsonobj.getInt("count");
                                        adapter.loadMoreComplete();
                                        adapter.notifyDataSetChanged();

                                    } else {
                                        // An empty page ends load-more for this list until the
                                        // next reset to page 1.
                                        adapter.loadMoreEnd();
                                    }
                                } else {
                                    // A non-200 reply on page 1 clears the list and shows the
                                    // empty state. On later pages the rows stay, and loadFailed
                                    // then steps pageNum back.
                                    if (pageNum == 1) {
                                        adapter.getData().clear();
                                        adapter.notifyDataSetChanged();
                                        rl_nodata.setVisibility(View.VISIBLE);
                                    } else {
                                        rl_nodata.setVisibility(View.GONE);
                                    }
                                    loadFailed();
                                    ToastUtil.showToast(jsonobj.getString("message"));
                                }
                            } catch (JSONException e) {
                                // Malformed JSON is printed and the load is marked as failed. The
                                // indicator was already turned off above, and the list is left as it was.
                                e.printStackTrace();
                                loadFailed();
                            }
                        } else {
                            loadFailed();
                            ToastUtil.showToast("请求失败，请检查网络");
                        }
                    }
                });
    }

    private void loadFailed() {
        // Example: load-more moved pageNum from 2 to 3 and the request failed, so it returns to 2,
        // and the next load-more asks for page 3 again. The value never drops below 1.
        if (pageNum > 1) {
            pageNum--;
        }
        adapter.loadMoreFail();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Returning from the detail screen with result 1 empties the list and fetches page 1
        // again.
        if (requestCode == 1 && resultCode == 1) {
            adapter.getData().clear();
            adapter.notifyDataSetChanged();
            pageNum = 1;
            initData();
        }
    }

}
