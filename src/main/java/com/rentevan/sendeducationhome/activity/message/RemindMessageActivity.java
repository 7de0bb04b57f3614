/*
 * Lists WarnBean entries in a pull-to-refresh RecyclerView, fetching ten per page by POSTing
 * {size, current} as JSON to NetTools.MSG_TEACHERWARNINGLISTPAGE. onCreate, pull-to-refresh and
 * the load-more listener each set pageNum and call initData. Its callbacks replace the adapter's
 * rows for page 1 and append them for later pages. pageNum and total are the shared paging state:
 * load-more advances pageNum while the adapter holds fewer rows than total, and failed load-more
 * pages step it back. Rows have no tap action; the back icon finishes the activity.
 */
package com.rentevan.sendeducationhome.activity.message;

import android.annotation.SuppressLint;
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
import com.rentevan.sendeducationhome.adapter.RemindMessageAdapter;
import com.rentevan.sendeducationhome.bean.WarnBean;
import com.rentevan.sendeducationhome.okhttp.NetTools;
import com.rentevan.sendeducationhome.okhttp.OkHttpUtils;
import com.rentevan.sendeducationhome.okhttp.callback.StringCallback;
import com.rentevan.sendeducationhome.utils.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.MediaType;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 提醒消息页面
 */
public class RemindMessageActivity extends AppCompatActivity implements View.OnClickListener {

    private SwipeRefreshLayout swipeRefreshLayout;
    private RemindMessageAdapter adapter;
    private RecyclerView rc_task_all;
    private RelativeLayout rl_nodata;

    /**
     * Holds only the latest parsed page; it is still null when passed to the adapter, and rows
     * arrive later through addData.
     */
    private ArrayList<WarnBean> warnBeanArrayList;
    /**
     * pageNum is the 1-based "current" value of each request; it is stepped back when a load-more
     * page fails. total starts at 1 so the first load-more check fetches instead of ending before
     * "count" arrives.
     */
    private int pageNum = 1;
    private int total = 1;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The same layout is used by LoveDeclareMessageActivity; initView sets this screen's
        // title.
        setContentView(R.layout.activity_task_message);

        initView();
        // Runs after initView because its callbacks use the views and adapter set up there;
        // pageNum is 1, so this loads the first page.
        initData();
    }

    private void initView(){

        ImmersionBar.with(this)
                .fitsSystemWindows(true)    //使用该属性,必须指定状态栏颜色
                .statusBarColor(R.color.white)
                .autoStatusBarDarkModeEnable(true,0.2f)
                .statusBarDarkFont(false)
                .keyboardEnable(true)
                .init();
        ((TextView)findViewById(R.id.tv_message_title)).setText("提醒消息");
        findViewById(R.id.iv_rwxx).setOnClickListener(this);

        swipeRefreshLayout = findViewById(R.id.sr_task_all);
        rc_task_all = findViewById(R.id.rc_task_all);
        rl_nodata = findViewById(R.id.rl_rwxx_nodata_wait);


        LinearLayoutManager layoutManager1 = new LinearLayoutManager(this);
        layoutManager1.setOrientation(LinearLayoutManager.VERTICAL);
        rc_task_all.setLayoutManager(layoutManager1);
        adapter = new RemindMessageAdapter(R.layout.recyclerview_item_remind_message, warnBeanArrayList, this);
        rc_task_all.setAdapter(adapter);

        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_light
                , android.R.color.holo_red_light
                , android.R.color.holo_orange_light);
        swipeRefreshLayout.setProgressBackgroundColorSchemeResource(android.R.color.white);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The spinner stays on until an initData callback turns it off.
                swipeRefreshLayout.setRefreshing(true);
                // Clears rows at once and resets pageNum, which also makes initData drop any
                // load-more reply still in flight.
                adapter.getData().clear();
                adapter.notifyDataSetChanged();
                pageNum = 1;
                initData();
            }
        });

        // The listener has an empty body, so tapping a row does nothing.
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            }
        });

        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                rc_task_all.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Checked 500 ms after the load-more request. With total 15, after page 1
                        // there are 10 rows, so page 2 is fetched. After that 15 >= 15, and
                        // loadMoreEnd stops further requests.
                        if(adapter.getData().size() >= total){
                            adapter.loadMoreEnd();
                        }else {
                            pageNum++;
                            initData();
                        }
                    }
                }, 500);
            }
        }, rc_task_all);
    }

    /**
     * Callers set pageNum before calling: to 1 to reload, or incremented to load more.
     */
    protected void initData(){
        Map<String, Object> map = new HashMap<>();
        map.put("size", 10);
        map.put("current", pageNum);
        // Captured because a refresh can reset pageNum before the reply arrives.
        final int requestPage = pageNum;

        OkHttpUtils
                .postString()
                .url(NetTools.MSG_TEACHERWARNINGLISTPAGE)
                .content(new Gson().toJson(map))
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Drops the error of a load-more page abandoned by a refresh, so the
                        // refresh spinner keeps running for its own request.
                        if (requestPage != 1 && pageNum == 1) {
                            return;
                        }
                        swipeRefreshLayout.setRefreshing(false);
                        adapter.loadMoreFail();
                        // Stepping back makes the next load-more request the failed page again.
                        // For example, a failed page 2 leaves pageNum at 1.
                        if (pageNum > 1) pageNum--;
                        ToastUtil.showToast("请求失败，请检查网络");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // A load-more reply arriving after a refresh would otherwise be taken for
                        // page 1 and replace the fresh list with later rows.
                        if (requestPage != 1 && pageNum == 1) {
                            return;
                        }
                        swipeRefreshLayout.setRefreshing(false);
                        if(response != null) {
                            try {
                                JSONObject object = new JSONObject(response);
                                if("200".equals(object.getString("code"))){
                                    //请求成功
                                    Gson gson = new Gson();
                                    String data = object.getString("data");
                                    warnBeanArrayList = gson.fromJson(data, new TypeToken<ArrayList<WarnBean>>() {}.getType());
                                    // count is the total across pages; load-more compares it with
                                    // the adapter's row count.
                                    total = Integer.parseInt(object.getString("count"));  //总条数
                                    // Page 1 clears the adapter before adding, so a reload
                                    // replaces rows, and the no-data view reflects this page
                                    // alone.
                                    if(pageNum == 1){
                                        if(warnBeanArrayList == null || warnBeanArrayList.size() == 0) {
                                            rl_nodata.setVisibility(View.VISIBLE);
                                        } else {
                                            rl_nodata.setVisibility(View.GONE);
                                        }
                                        if(adapter != null) {
                                            adapter.getData().clear();
                                            adapter.notifyDataSetChanged();
                                        }
                                    }else {
                                        rl_nodata.setVisibility(View.GONE);
                                    }
                                    if(warnBeanArrayList != null && warnBeanArrayList.size() > 0) {
                                        adapter.addData(warnBeanArrayList);
                                        adapter.loadMoreComplete();
                                        adapter.notifyDataSetChanged();
                                    } else {
                                        // An empty later page is a failed load-more; stepping back
                                        // lets the next scroll retry it.
                                        adapter.loadMoreFail();
                                        if (pageNum > 1) pageNum--;
                                    }
                                } else {
                                    // Unlike LoveDeclareMessageActivity, a non-200 code on page 1
                                    // shows the no-data view without clearing rows here;
                                    // pull-to-refresh has already cleared them before the request.
                                    adapter.loadMoreFail();
                                    if(pageNum == 1){
                                        rl_nodata.setVisibility(View.VISIBLE);
                                    }else {
                                        rl_nodata.setVisibility(View.GONE);
                                    }
                                    ToastUtil.showToast(object.getString("message"));
                                    // Stepped back after the message is read, so a reply without
                                    // one is stepped back only once, in the catch below.
                                    if (pageNum > 1) pageNum--;
                                }
                            } catch (JSONException e) {
                                // A reply missing "code", "data" or "message" ends here: the
                                // load-more is marked as failed and a toast is shown.
                                e.printStackTrace();
                                adapter.loadMoreFail();
                                if (pageNum > 1) pageNum--;
                                ToastUtil.showToast("请求失败，请检查网络");
                            }
                        } else {
                            // A null reply is treated like a network error.
                            adapter.loadMoreFail();
                            if (pageNum > 1) pageNum--;
                            ToastUtil.showToast("请求失败，请检查网络");
                        }
                    }
                });
    }


    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_rwxx:
                finish();
                break;
        }
    }
}
