/*
 * Shows a paged list of help-application messages fetched from the server, with pull-to-refresh,
 * load-more, navigation to a detail screen chosen by each row's status, and two action buttons on
 * each row. initData posts the page held in pageNum. When the reply arrives it either replaces the
 * adapter's rows (page 1) or appends to them. Refresh, a successful rescind or rescind edit, and
 * two activity results all clear the rows, set pageNum to 1 and call initData again. The load-more
 * listener compares the adapter's row count with total, which each successful reply sets from its
 * count field, to decide whether to ask for another page.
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
import com.rentevan.sendeducationhome.activity.help.DetailOneActivity;
import com.rentevan.sendeducationhome.activity.help.DetailTwoActivity;
import com.rentevan.sendeducationhome.activity.help.EvaluateXXActivity;
import com.rentevan.sendeducationhome.activity.help.FinishApplyActivity;
import com.rentevan.sendeducationhome.activity.help.HelpInformationModifyActivity;
import com.rentevan.sendeducationhome.adapter.helprecord.HelpRecordAllAdapter;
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
 * Acts as its own click listener, which receives only the back icon. All list state is held in the
 * adapter and in the pageNum and total fields, which the request callbacks read and change.
 */
public class HelpApplyMessageActivity extends AppCompatActivity implements View.OnClickListener {
    private SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView rc_task_all;
    private HelpRecordAllAdapter adapter;
    private RelativeLayout rl_nodata;

    /**
     * The next page to request. It is 1 for a full reload, is increased by load-more and is
     * stepped back when a load-more page fails.
     */
    private int pageNum = 1;
    /**
     * Row count from the server's count field. It starts at 1, so before any reply a load-more
     * with no rows (0 < 1) still requests the next page.
     */
    private int total = 1;
    /**
     * Holds only the rows of the latest successful reply and is replaced on each one. Rows reach
     * the adapter through addData, not through this reference.
     */
    private ArrayList<AXSBean> axsBeanArrayList;
    private Boolean isFirst;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_task_message);
        // initView must run before initData, because the reply callbacks in initData use the
        // adapter, the refresh layout and the no-data view that initView assigns.
        initView();
        initData();
    }

    private void initView() {
        // Sets up the status bar: a white background, content fitted below the bar, and keyboard
        // handling enabled.
        ImmersionBar.with(this)
                .fitsSystemWindows(true)
                .statusBarColor(R.color.white)
                .autoStatusBarDarkModeEnable(true, 0.2f)
                .statusBarDarkFont(false)
                .keyboardEnable(true)
                .init();
        TextView tv_message_title = findViewById(R.id.tv_message_title);
        tv_message_title.setText("帮助申请消息");
        // The back icon is routed to onClick, which finishes the screen.
        findViewById(R.id.iv_rwxx).setOnClickListener(this);
        swipeRefreshLayout = findViewById(R.id.sr_task_all);
        rc_task_all = findViewById(R.id.rc_task_all);
        rl_nodata = findViewById(R.id.rl_rwxx_nodata_wait);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        rc_task_all.setLayoutManager(layoutManager);
        // axsBeanArrayList is still null here. The rows shown come from later addData calls, and
        // every clear works on the adapter's own list.
        adapter = new HelpRecordAllAdapter(R.layout.recyclerview_item_axsb, axsBeanArrayList, this);
        rc_task_all.setAdapter(adapter);

        // 下拉刷新的颜色
        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_light,
                android.R.color.holo_red_light, android.R.color.holo_orange_light);
        // 设置圆圈的背景色
        swipeRefreshLayout.setProgressBackgroundColorSchemeResource(android.R.color.white);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Clears the rows at once, before the reply, and resets pageNum to 1. A load-more
                // reply still in flight is then dropped by the requestPage check in initData, so
                // an old page is not appended to the new list.
                swipeRefreshLayout.setRefreshing(true);
                adapter.getData().clear();
                adapter.notifyDataSetChanged();
                pageNum = 1;
                initData();
            }
        });


        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Routes a tapped row by its status string: 1 or 7, 2 and 6 open DetailOneActivity
                // with bzxh set to one, two or six. Statuses 3, 4 and 5 open DetailTwoActivity
                // with bzjlbh set to three, four or five. Any other status, including null, opens
                // nothing. The row is read through the activity's adapter field rather than the
                // callback parameter.
                AXSBean axsBean = (AXSBean) HelpApplyMessageActivity.this.adapter.getData().get(position);
                String status = axsBean.status;
                if ("1".equals(status) || "7".equals(status)) {
                    Intent intent = new Intent(HelpApplyMessageActivity.this, DetailOneActivity.class);
                    intent.putExtra("bzxh", "one");
                    intent.putExtra("id", axsBean.id);
                    startActivity(intent);
                } else if ("4".equals(status)) {
                    Intent intent = new Intent(HelpApplyMessageActivity.this, DetailTwoActivity.class);
                    intent.putExtra("bzjlbh", "four");
                    intent.putExtra("id", axsBean.id);
                    startActivity(intent);

                } else if ("5".equals(status)) {
                    Intent intent = new Intent(HelpApplyMessageActivity.this, DetailTwoActivity.class);
                    intent.putExtra("bzjlbh", "five");
                    intent.putExtra("id", axsBean.id);
                    startActivity(intent);
                } else if ("6".equals(status)) {
                    Intent intent = new Intent(HelpApplyMessageActivity.this, DetailOneActivity.class);
                    intent.putExtra("bzxh", "six");
                    intent.putExtra("id", axsBean.id);
                    startActivity(intent);
                } else if ("2".equals(status)) {
                    Intent intent = new Intent(HelpApplyMessageActivity.this, DetailOneActivity.class);
                    intent.putExtra("bzxh", "two");
                    intent.putExtra("id", axsBean.id);
                    startActivity(intent);
                } else if ("3".equals(status)) {
                    Intent intent = new Intent(HelpApplyMessageActivity.this, DetailTwoActivity.class);
                    intent.putExtra("bzjlbh", "three");
                    intent.putExtra("id", axsBean.id);
                    startActivity(intent);
                }
            }
        });

        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @SuppressLint("NonConstantResourceId")
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // bt_axsb1 acts by status, while bt_axsb2 offers a rescind for every status.
                // axsBean is final because the dialog and network callbacks below capture it.
                final AXSBean axsBean = (AXSBean) HelpApplyMessageActivity.this.adapter.getData().get(position);
                String status = axsBean.status;
                switch (view.getId()) {
                    case R.id.bt_axsb1:
                        if ("1".equals(status) || "7".equals(status)) {
                            // Statuses 1 and 7 open the edit screen with request code 193.
                            // onActivityResult reloads the list only when that screen returns
                            // result code 4.
                            Intent intent = new Intent(HelpApplyMessageActivity.this, HelpInformationModifyActivity.class);
                            intent.putExtra("bzid", axsBean.id);
                            startActivityForResult(intent, 193);
                        } else if ("2".equals(status)) {
                            // Status 2 opens FinishApplyActivity with request code 196, which
                            // triggers a reload only on result code 5.
                            Intent intent = new Intent(HelpApplyMessageActivity.this, FinishApplyActivity.class);
                            intent.putExtra("axsBeanid", axsBean.id);
                            startActivityForResult(intent, 196);
                        } else if ("4".equals(status)) {
                            //去评价
                            Intent intent = new Intent(HelpApplyMessageActivity.this, EvaluateXXActivity.class);
                            intent.putExtra("bzid", axsBean.id);
                            startActivity(intent);
                        } else if ("6".equals(status)) {
                            // Status 6 edits the rescind reason: the entered reason and the row id
                            // are posted as JSON to the edit-rescind endpoint. Statuses 3 and 5 do
                            // nothing on this button.
                            BackoutDialog backoutDialog = new BackoutDialog(HelpApplyMessageActivity.this, R.style.gt_dialog, "修改解约原因：", new BackoutDialog.OnClickListening() {
                                @Override
                                public void onButtonClick(String reason) {
                                    ABViewUtil.addLoad(HelpApplyMessageActivity.this);
                                    Map<String, Object> map = new HashMap<>();
                                    map.put("id", axsBean.id);
                                    map.put("applyReason", reason);
                                    OkHttpUtils.postString().url(NetTools.LOVE_EDITHELPRESCIND)
                                            .content(new Gson().toJson(map)).mediaType(MediaType.parse("application/json; charset=utf-8"))
                                            .build().execute(new StringCallback() {
                                        @Override
                                        public void onError(Call call, Exception e, int id) {
                                            // The loading dialog is cancelled first in both
                                            // callbacks, so it is dismissed whether the request
                                            // fails, the server refuses or parsing throws.
                                            LoadUtil.getInstance().cancelDialog();
                                            ToastUtil.showToast("修改解约失败");
                                        }

                                        @Override
                                        public void onResponse(String response, int id) {
                                            LoadUtil.getInstance().cancelDialog();
                                            try {
                                                JSONObject jsonObject = new JSONObject(response);

                                                // code is compared as a string. A reply without code
                                                // makes getString throw, and the catch only prints
                                                // it, so no toast appears.
                                                if ("200".equals(jsonObject.getString("code"))) {
                                                    ToastUtil.showToast("修改解约成功");
                                                    // On success the rows are cleared and reloaded from
                                                    // page 1, the same way a pull-to-refresh does.
                                                    HelpApplyMessageActivity.this.adapter.getData().clear();
                                                    HelpApplyMessageActivity.this.adapter.notifyDataSetChanged();
                                                    pageNum = 1;
                                                    initData();
                                                } else {
                                                    ToastUtil.showToast(jsonObject.getString("message"));
                                                }

                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    });
                                }
                            });
                            try {
                                backoutDialog.show();
                            } catch (Exception e) {

                            }
                        }


                        break;
                    case R.id.bt_axsb2:
                        // Unlike bt_axsb1, this button opens the rescind dialog for any status. It
                        // posts the same id and applyReason body to the plain rescind endpoint.
                        BackoutDialog backoutDialog = new BackoutDialog(HelpApplyMessageActivity.this, R.style.gt_dialog, "解约原因", new BackoutDialog.OnClickListening() {
                            @Override
                            public void onButtonClick(String reason) {
                                ABViewUtil.addLoad(HelpApplyMessageActivity.this);

                                Map<String, Object> map = new HashMap<>();
                                map.put("id", axsBean.id);
                                map.put("applyReason", reason);
                                OkHttpUtils.postString().url(NetTools.LOVE_HELPRESCIND)
                                        .content(new Gson().toJson(map)).mediaType(MediaType.parse("application/json; charset=utf-8"))
                                        .build().execute(new StringCallback() {
                                    @Override
                                    public void onError(Call call, Exception e, int id) {
                                        LoadUtil.getInstance().cancelDialog();
                                        ToastUtil.showToast("解约失败");
                                    }

                                    @Override
                                    public void onResponse(String response, int id) {
                                        // Same handling as the edit-rescind reply: dismiss the
                                        // loading, check for a 200 code, reload from page 1 on
                                        // success, otherwise show the server's message.
                                        LoadUtil.getInstance().cancelDialog();
                                        try {
                                            JSONObject jsonObject = new JSONObject(response);

                                            if ("200".equals(jsonObject.getString("code"))) {
                                                ToastUtil.showToast("解约成功");
                                                HelpApplyMessageActivity.this.adapter.getData().clear();
                                                HelpApplyMessageActivity.this.adapter.notifyDataSetChanged();
                                                pageNum = 1;
                                                initData();
                                            } else {
                                                ToastUtil.showToast(jsonObject.getString("message"));
                                            }

                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                });
                            }
                        });

                        try {
                            backoutDialog.show();
                        } catch (Exception e) {

                        }
                        break;
                }
            }
        });

        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // The check runs 500 ms later on the list view. Example with total 23 and 10 rows
                // a page: after pages 1 and 2 the list holds 20, fewer than 23, so pageNum becomes
                // 3. Once page 3 brings it to 23, loadMoreEnd is called and no more pages are
                // requested.
                rc_task_all.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        //已加载条数达到总数时结束加载更多
                        if (HelpApplyMessageActivity.this.adapter.getData().size() >= total) {
                            HelpApplyMessageActivity.this.adapter.loadMoreEnd();
                        } else {
                            pageNum++;
                            initData();
                        }
                    }
                }, 500);
            }
        }, rc_task_all);

    }

    /**
     * Posts {"size":10,"current":pageNum} to the message list endpoint. requestPage keeps the page
     * this request was made for, because pageNum can be reset to 1 by a refresh before the reply
     * comes back.
     */
    protected void initData() {
        Map<String, Object> map = new HashMap<>();
        map.put("size", 10);
        map.put("current", pageNum);
        final int requestPage = pageNum;
        OkHttpUtils.postString().url(NetTools.MSG_HELPLISTPAGE)
                .content(new Gson().toJson(map)).mediaType(MediaType.parse("application/json; charset=utf-8"))
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // A reply for a later page that lands after pageNum was reset to 1 belongs to a
                // list that has since been cleared. It is ignored without touching the views or
                // stepping pageNum back. Example: page 3 is in flight, the user refreshes, and the
                // page 3 error then arrives here.
                if (requestPage != 1 && pageNum == 1) {
                    return;
                }
                HelpApplyMessageActivity.this.swipeRefreshLayout.setRefreshing(false);
                HelpApplyMessageActivity.this.adapter.loadMoreFail();
                // Only a load-more page is stepped back, so the next load-more asks for the same
                // page again; page 1 stays at 1.
                if (pageNum > 1) pageNum--;
                ToastUtil.showToast("请求失败，请检查网络");
            }

            @Override
            public void onResponse(String response, int id) {
                // Same stale-reply check as onError, applied before any view is updated.
                if (requestPage != 1 && pageNum == 1) {
                    return;
                }
                LogUtil.logMsg("feixingliebyizhou", response);
                // The refresh spinner is stopped before parsing, so it ends on every branch below.
                HelpApplyMessageActivity.this.swipeRefreshLayout.setRefreshing(false);
                if (response != null) {
                    try {
                        JSONObject jsonObject = new JSONObject(response);

                        if ("200".equals(jsonObject.getString("code"))) {
                            Gson gson = new Gson();
                            String data = jsonObject.getString("data");
                            axsBeanArrayList = gson.fromJson(data, new TypeToken<ArrayList<AXSBean>>() {
                            }.getType());
                            // count is read as a string and parsed; the result feeds the load-more
                            // check.
                            total = Integer.parseInt(jsonObject.getString("count"));


                            // The no-data view depends only on an empty first page. An empty later
                            // page keeps the rows already shown.
                            if (HelpApplyMessageActivity.this.pageNum == 1 && (axsBeanArrayList == null || axsBeanArrayList.size() == 0)) {
                                rl_nodata.setVisibility(View.VISIBLE);
                            } else {
                                rl_nodata.setVisibility(View.GONE);
                            }

                            // On page 1 the rows are replaced rather than appended. This also
                            // covers the very first load, which no refresh has cleared.
                            if (pageNum == 1 && HelpApplyMessageActivity.this.adapter != null) {
                                HelpApplyMessageActivity.this.adapter.getData().clear();
                                HelpApplyMessageActivity.this.adapter.notifyDataSetChanged();
                            }

                            if (axsBeanArrayList != null && axsBeanArrayList.size() > 0) {
                                // New rows are appended after the existing ones, then the
                                // load-more footer is marked complete.
                                HelpApplyMessageActivity.this.adapter.addData(axsBeanArrayList);
                                HelpApplyMessageActivity.this.adapter.loadMoreComplete();
                                HelpApplyMessageActivity.this.adapter.notifyDataSetChanged();
                            } else {
                                // An empty reply is treated as a failed load-more and pageNum is
                                // stepped back, so a retry requests the same page.
                                HelpApplyMessageActivity.this.adapter.loadMoreFail();
                                if (pageNum > 1) pageNum--;
                            }


                        } else {
                            // A non-200 reply on page 1 empties the list and shows the no-data
                            // view. On a later page it hides that view and keeps the rows. The
                            // server's message is then shown as a toast.
                            HelpApplyMessageActivity.this.adapter.loadMoreFail();
                            if (pageNum == 1) {
                                HelpApplyMessageActivity.this.adapter.getData().clear();
                                HelpApplyMessageActivity.this.adapter.notifyDataSetChanged();
                                rl_nodata.setVisibility(View.VISIBLE);
                            } else {
                                rl_nodata.setVisibility(View.GONE);
                            }

                            ToastUtil.showToast(jsonObject.getString("message"));
                            // Stepped back after the message is read, so a reply without one is
                            // stepped back only once, in the catch below.
                            if (pageNum > 1) pageNum--;
                        }

                    } catch (JSONException e) {
                        // Malformed JSON or a missing field fails the footer, steps a later page
                        // back and shows the request-failed toast.
                        e.printStackTrace();
                        HelpApplyMessageActivity.this.adapter.loadMoreFail();
                        if (pageNum > 1) pageNum--;
                        ToastUtil.showToast("请求失败，请检查网络");
                    }
                } else {
                    // A null response gets the same treatment as a network error, except the
                    // refresh spinner was already stopped above.
                    HelpApplyMessageActivity.this.adapter.loadMoreFail();
                    if (pageNum > 1) pageNum--;
                    ToastUtil.showToast("请求失败，请检查网络");
                }
            }
        });
    }


    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View v) {
        // Only the back icon is registered with this listener; any other id falls through to
        // default.
        switch (v.getId()) {

            case R.id.iv_rwxx:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 193 with result 4, or 196 with result 5, reloads the list from page 1. Any other
        // pairing, including a cancelled screen, leaves the list unchanged.
        if (requestCode == 193 && resultCode == 4) {
            adapter.getData().clear();
            adapter.notifyDataSetChanged();
            pageNum = 1;
            initData();
        } else {
            if (requestCode == 196 && resultCode == 5) {
                adapter.getData().clear();
                adapter.notifyDataSetChanged();
                pageNum = 1;
                initData();
            }
        }
    }
}
