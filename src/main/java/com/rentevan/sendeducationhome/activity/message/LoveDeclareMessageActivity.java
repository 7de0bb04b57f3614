/*
 * Lists AXSBean entries in a pull-to-refresh RecyclerView, fetching ten per page by POSTing {size,
 * current} as JSON to NetTools.MSG_SEEKHELPLISTPAGE. initData is the single loader: onCreate,
 * pull-to-refresh, the load-more listener and a 190/3 activity result each set pageNum and call
 * it. Its callbacks replace the adapter's rows for page 1 and append them for later pages. pageNum
 * and total are the shared paging state: load-more compares the adapter's row count with total
 * before advancing pageNum, and failed load-more pages step it back. Row taps open
 * AXSBDetailActivity in a mode chosen from status and helpStatus, and row buttons open the
 * applicant list, open the edit screen, or show a dialog that posts a new revoke reason.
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
import com.rentevan.sendeducationhome.activity.love.AXSBDetailActivity;
import com.rentevan.sendeducationhome.activity.love.LoveDeclareModifyActivity;
import com.rentevan.sendeducationhome.activity.love.ProposerListActivity;
import com.rentevan.sendeducationhome.adapter.AXSBAllAdapter;
import com.rentevan.sendeducationhome.bean.AXSBean;
import com.rentevan.sendeducationhome.okhttp.NetTools;
import com.rentevan.sendeducationhome.okhttp.OkHttpUtils;
import com.rentevan.sendeducationhome.okhttp.callback.StringCallback;
import com.rentevan.sendeducationhome.utils.ABViewUtil;
import com.rentevan.sendeducationhome.utils.LoadUtil;
import com.rentevan.sendeducationhome.utils.LogUtil;
import com.rentevan.sendeducationhome.utils.ToastUtil;
import com.rentevan.sendeducationhome.view.BackoutDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.MediaType;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 爱心申报消息
 */
public class LoveDeclareMessageActivity extends AppCompatActivity implements View.OnClickListener {

    private SwipeRefreshLayout swipeRefreshLayout;
    private AXSBAllAdapter adapter;
    private RecyclerView rc_task_all;
    private RelativeLayout rl_nodata;

    /**
     * Holds only the most recently parsed page; it is still null when handed to the adapter in
     * initView, and rows reach the adapter later through addData.
     */
    private ArrayList<AXSBean> axsBeanArrayList;
    /**
     * pageNum is 1-based and is sent as "current" with every request; it is stepped back when a
     * load-more page fails. total starts at 1 so the first load-more check fetches a page instead
     * of ending the list before "count" has arrived.
     */
    private int pageNum = 1;
    private int total = 1;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The same layout is used by RemindMessageActivity; initView sets the title text that
        // tells the two apart.
        setContentView(R.layout.activity_task_message);

        initView();
        // Must follow initView, because the request callbacks use swipeRefreshLayout, adapter and
        // rl_nodata; pageNum is still 1 here, so this loads the first page.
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

        ((TextView)findViewById(R.id.tv_message_title)).setText("爱心申报消息");
        // The back icon; onClick finishes the activity when it is tapped.
        findViewById(R.id.iv_rwxx).setOnClickListener(this);

        swipeRefreshLayout = findViewById(R.id.sr_task_all);
        rc_task_all = findViewById(R.id.rc_task_all);
        rl_nodata = findViewById(R.id.rl_rwxx_nodata_wait);


        LinearLayoutManager layoutManager1 = new LinearLayoutManager(this);
        layoutManager1.setOrientation(LinearLayoutManager.VERTICAL);
        rc_task_all.setLayoutManager(layoutManager1);
        // The list field is still unset at this point, so the adapter starts with no rows until
        // the first reply is added.
        adapter = new AXSBAllAdapter(R.layout.recyclerview_item_axsb, axsBeanArrayList, this);
        rc_task_all.setAdapter(adapter);

        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_light
                , android.R.color.holo_red_light
                , android.R.color.holo_orange_light);
        swipeRefreshLayout.setProgressBackgroundColorSchemeResource(android.R.color.white);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Keeps the spinner visible until one of initData's callbacks calls
                // setRefreshing(false).
                swipeRefreshLayout.setRefreshing(true);
                // Rows are cleared at once so the old list is not shown while page 1 reloads.
                // Resetting pageNum to 1 also makes initData's requestPage check drop any
                // load-more reply still in flight.
                adapter.getData().clear();
                adapter.notifyDataSetChanged();
                pageNum = 1;
                initData();
            }
        });

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Reads the row through the outer adapter field, because the callback's own
                // adapter parameter shadows it.
                AXSBean axsBean = LoveDeclareMessageActivity.this.adapter.getData().get(position);
                // For status "3", helpStatus picks the detail mode: "3" gives "three", "4" gives
                // "four", "5" gives "five" and also passes revokeStatus, and anything else gives
                // "two". Every other status opens mode "one" and passes status itself.
                if("3".equals(axsBean.status)) {
                    if("3".equals(axsBean.helpStatus)) {//已受理
                        //查看进展
                        Intent intent = new Intent(LoveDeclareMessageActivity.this, AXSBDetailActivity.class);
                        intent.putExtra("xuhao", "three");
                        intent.putExtra("AXSBeanID", axsBean.id);
                        startActivity(intent);
                    } else if("4".equals(axsBean.helpStatus)){//不受理
                        Intent intent = new Intent(LoveDeclareMessageActivity.this, AXSBDetailActivity.class);
                        intent.putExtra("xuhao", "four");
                        intent.putExtra("AXSBeanID", axsBean.id);
                        startActivity(intent);
                    } else if("5".equals(axsBean.helpStatus)){ //撤销申请
                        Intent intent = new Intent(LoveDeclareMessageActivity.this, AXSBDetailActivity.class);
                        intent.putExtra("xuhao", "five");
                        intent.putExtra("AXSBeanID", axsBean.id);
                        intent.putExtra("revokeStatus", axsBean.revokeStatus);
                        startActivity(intent);
                    } else { //待受理
                        Intent intent = new Intent(LoveDeclareMessageActivity.this, AXSBDetailActivity.class);
                        intent.putExtra("xuhao", "two");
                        intent.putExtra("AXSBeanID", axsBean.id);
                        startActivity(intent);
                    }
                } else {
                    Intent intent = new Intent(LoveDeclareMessageActivity.this, AXSBDetailActivity.class);
                    intent.putExtra("xuhao", "one");
                    intent.putExtra("status", axsBean.status);
                    intent.putExtra("AXSBeanID", axsBean.id);
                    startActivity(intent);
                }
            }
        });

        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @SuppressLint("NonConstantResourceId")
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                AXSBean axsBean = LoveDeclareMessageActivity.this.adapter.getData().get(position);
                switch (view.getId()) {
                    // With status "3" and helpStatus "3", "4" or "5", this opens the applicant
                    // list only when helperNumber is above zero and otherwise shows a toast. With
                    // status "4" it opens the edit screen. Any other combination does nothing.
                    case R.id.bt_axsb1:
                        if("3".equals(axsBean.status)) {
                            if("3".equals(axsBean.helpStatus)||"4".equals(axsBean.helpStatus)||"5".equals(axsBean.helpStatus)){
                                if(axsBean.helperNumber > 0) {
                                    Intent intent = new Intent(LoveDeclareMessageActivity.this, ProposerListActivity.class);
                                    intent.putExtra("sqrID", axsBean.id);
                                    startActivity(intent);
                                } else {
                                    ToastUtil.showToast("暂无申请人员");
                                }
                            }
                        } else if("4".equals(axsBean.status)) { //修改爱心申报
                            Intent intent = new Intent(LoveDeclareMessageActivity.this, LoveDeclareModifyActivity.class);
                            intent.putExtra("AXSBeanID", axsBean.id);
                            // onActivityResult matches request code 190 and reloads the list when
                            // the edit screen returns result code 3.
                            startActivityForResult(intent, 190);
                        }
                        break;
                    // No status check is made for this button; the entered text is posted together
                    // with the row's id as "applyReason".
                    case R.id.bt_axsb2:
                        //修改撤销原因
                        BackoutDialog dialog = new BackoutDialog(LoveDeclareMessageActivity.this, R.style.gt_dialog ,"撤销原因", new BackoutDialog.OnClickListening() {
                            @Override
                            public void onButtonClick(String content) {
                                // The loading indicator shown here is dismissed through LoadUtil
                                // in both callbacks below, before the reply is inspected.
                                ABViewUtil.addLoad(LoveDeclareMessageActivity.this);
                                Map<String, Object> map = new HashMap<>();
                                map.put("id", axsBean.id);
                                map.put("applyReason", content);

                                OkHttpUtils
                                        .postString()
                                        .url(NetTools.LOVE_EDITSEEKHELPREVOKE)
                                        .content(new Gson().toJson(map))
                                        .mediaType(MediaType.parse("application/json; charset=utf-8"))
                                        .build()
                                        .execute(new StringCallback() {
                                            @Override
                                            public void onError(Call call, Exception e, int id) {
                                                //取消加载
                                                LoadUtil.getInstance().cancelDialog();
                                                ToastUtil.showToast("修改撤销原因失败");
                                            }

                                            @Override
                                            public void onResponse(String response, int id) {
                                                //取消加载
                                                LoadUtil.getInstance().cancelDialog();
                                                try {
                                                    JSONObject object = new JSONObject(response);
                                                    // Only code "200" counts as success. The list is not
                                                    // reloaded in either case, so rows keep the data
                                                    // from the last fetch.
                                                    if("200".equals(object.getString("code"))) {
                                                        ToastUtil.showToast("修改撤销原因成功");
                                                    } else {
                                                        ToastUtil.showToast(object.getString("message"));
                                                    }
                                                } catch (JSONException e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        });
                            }
                        });
                        try {
                            dialog.show();
                        } catch (Exception e) {

                        }
                        break;
                }
            }
        });

        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                rc_task_all.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Runs 500 ms after the load-more request. Example with total 23 and 10
                        // per page: after page 1 the adapter holds 10 rows, and 10 < 23, so page 2
                        // is fetched. After page 3 it holds 23, and 23 >= 23, so loadMoreEnd stops
                        // further requests.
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
     * Requests page pageNum. Callers set pageNum first, to 1 for a full reload or incremented for
     * load-more, and the callbacks keep or replace existing rows according to it.
     */
    protected void initData(){
        Map<String, Object> map = new HashMap<>();
        map.put("size", 10);
        map.put("current", pageNum);
        // Captured because a refresh can reset pageNum before this reply arrives.
        final int requestPage = pageNum;

        OkHttpUtils
                .postString()
                .url(NetTools.MSG_SEEKHELPLISTPAGE)
                .content(new Gson().toJson(map))
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // This is the same stale check as in onResponse: an error for a load-more
                        // page abandoned by a refresh must not stop the new refresh's spinner or
                        // show a toast.
                        if (requestPage != 1 && pageNum == 1) {
                            return;
                        }
                        swipeRefreshLayout.setRefreshing(false);
                        adapter.loadMoreFail();
                        // Steps back so the next load-more asks for the same page again. For
                        // example, a failed page 3 leaves pageNum at 2, and the next load-more
                        // raises it to 3 again.
                        if (pageNum > 1) pageNum--;
                        ToastUtil.showToast("请求失败，请检查网络");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // Example: page 3 is in flight, the user pulls to refresh, and the page-3
                        // reply arrives with requestPage 3 and pageNum 1. Without this return, it
                        // would be taken for page 1 and replace the fresh list with page-3 rows.
                        if (requestPage != 1 && pageNum == 1) {
                            return;
                        }
                        LogUtil.logMsg("loveDeclareMsg", response);
                        // Stopped on every reply that passes the stale check, whatever its
                        // content.
                        swipeRefreshLayout.setRefreshing(false);
                        if(response != null) {
                            try {
                                JSONObject object = new JSONObject(response);
                                if("200".equals(object.getString("code"))){
                                    //请求成功
                                    Gson gson = new Gson();
                                    String data = object.getString("data");
                                    // Replaces the field with this page only; earlier pages live
                                    // in the adapter.
                                    axsBeanArrayList = gson.fromJson(data, new TypeToken<ArrayList<AXSBean>>() {}.getType());
                                    // count is the total across all pages; the load-more check
                                    // compares it with the adapter's row count.
                                    total = Integer.parseInt(object.getString("count"));  //总条数
                                    // On page 1 the adapter is cleared before adding, so a reload
                                    // replaces rows instead of appending, and the no-data view
                                    // depends on this page alone. Later pages always hide it.
                                    if(pageNum == 1){
                                        if(axsBeanArrayList == null || axsBeanArrayList.size() == 0) {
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
                                    // An empty later page counts as a failed load-more, and
                                    // pageNum is stepped back so that scrolling down retries the
                                    // same page.
                                    if(axsBeanArrayList != null && axsBeanArrayList.size() > 0) {
                                        adapter.addData(axsBeanArrayList);
                                        adapter.loadMoreComplete();
                                        adapter.notifyDataSetChanged();
                                    } else {
                                        adapter.loadMoreFail();
                                        if (pageNum > 1) pageNum--;
                                    }
                                } else {
                                    // A non-200 code on page 1 empties the list and shows the
                                    // no-data view; on a later page the rows loaded so far stay.
                                    adapter.loadMoreFail();
                                    if(pageNum == 1){
                                        adapter.getData().clear();
                                        adapter.notifyDataSetChanged();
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
                                // A reply without "code", "data" or "message" ends here, marking
                                // the load-more as failed, printing a stack trace and showing a
                                // toast; the refresh spinner has already been stopped.
                                adapter.loadMoreFail();
                                if (pageNum > 1) pageNum--;
                                e.printStackTrace();
                                ToastUtil.showToast("请求失败，请检查网络");
                            }
                        } else {
                            // A null reply is handled like a network error.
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


    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 3 from the edit screen, started with request code 190, triggers the same
        // reset as pull-to-refresh without turning on the spinner: rows are cleared and page 1 is
        // fetched again.
        if(requestCode == 190&&resultCode == 3){
            //爱心申报修改，更新数据
            adapter.getData().clear();
            adapter.notifyDataSetChanged();
            pageNum = 1;
            initData();
        }
    }
}
