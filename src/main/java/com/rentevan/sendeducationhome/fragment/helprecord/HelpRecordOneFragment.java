/*
 * Shows a paged list of help records for the status string passed in the fragment arguments,
 * fetched by JSON POST in pages of ten. Pull-to-refresh, the rescind dialogs and successful
 * returns from the edit and finish screens all reset pageNum to 1, clear the adapter and call
 * initData again. The adapter's load-more callback raises pageNum and fetches the next page until
 * the list size reaches the server's count. pageNum, total and the adapter are shared by all these
 * callbacks, and each reply is checked against the page it asked for so that late answers to an
 * older load-more are dropped. Row taps and row buttons branch on the same status string to choose
 * which screen or request to launch.
 */
package com.rentevan.sendeducationhome.fragment.helprecord;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.rentevan.sendeducationhome.R;
import com.rentevan.sendeducationhome.activity.help.DetailOneActivity;
import com.rentevan.sendeducationhome.activity.help.DetailTwoActivity;
import com.rentevan.sendeducationhome.activity.help.EvaluateXXActivity;
import com.rentevan.sendeducationhome.activity.help.FinishApplyActivity;
import com.rentevan.sendeducationhome.activity.help.HelpInformationModifyActivity;
import com.rentevan.sendeducationhome.adapter.BaseFragment;
import com.rentevan.sendeducationhome.adapter.helprecord.HelpRecordOneAdapter;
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
 * 帮助记录-各个状态
 */
public class HelpRecordOneFragment extends BaseFragment {

    /**
     * Holds the most recent page parsed from a reply. The adapter gets whatever reference this
     * field has at construction, so later reassignments do not change the adapter's list; new rows
     * reach the adapter only through addData.
     */
    private ArrayList<AXSBean> axsBeanArrayList;
    private SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView rc_task_all;
    private RelativeLayout rl_nodata;
    private HelpRecordOneAdapter adapter;
    private Boolean isFirst;

    /**
     * One-based page number sent as "current"; load-more raises it, and failures step it back so a
     * retry asks for the same page.
     */
    private int pageNum = 1;
    /**
     * Record count reported by the server in "count". Load-more stops once the adapter holds at
     * least this many rows; it starts at 1 until the first reply arrives.
     */
    private int total = 1;

    @Override
    protected int setLayoutResouceId() {
        return R.layout.fragment_axsb_one;
    }

    @Override
    protected void initView() {
        super.initView();
        // Read once here and captured by the click listeners below, so every branch in them works
        // on the status this fragment was created with.
        String status = getArguments().getString("status");

        swipeRefreshLayout = mRootView.findViewById(R.id.sr_axsbone);
        rc_task_all = mRootView.findViewById(R.id.rc_axsbone);
        rl_nodata = mRootView.findViewById(R.id.rl_axsbone_nodata);

        //    为recyclerview设置布局管理器
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mActivity);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rc_task_all.setLayoutManager(linearLayoutManager);
        adapter = new HelpRecordOneAdapter(R.layout.recyclerview_item_axsb, axsBeanArrayList, mActivity, status);
        rc_task_all.setAdapter(adapter);

        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_light, android.R.color.holo_red_light, android.R.color.holo_orange_light);
        //设置刷新的背景色
        swipeRefreshLayout.setProgressBackgroundColorSchemeResource(android.R.color.white);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {

                // The list is emptied before the request is sent, and pageNum is reset before
                // initData reads it, so the reply is treated as page 1 and replaces the rows
                // instead of appending to them.
                swipeRefreshLayout.setRefreshing(true);
                adapter.getData().clear();
                adapter.notifyDataSetChanged();

                pageNum = 1;
                initData(getArguments());
            }
        });

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Rows are read back from the adapter's own list by position, because the field
                // axsBeanArrayList only holds the last fetched page.
                AXSBean axsBean = (AXSBean)HelpRecordOneFragment.this.adapter.getData().get(position);
                // Statuses "1", "2" and "6" open DetailOneActivity with the extra "bzxh", and "3",
                // "4" and "5" open DetailTwoActivity with "bzjlbh". Each also passes the row id;
                // any other status makes the tap do nothing.
                if ("1".equals(status)) {
                    Intent intent = new Intent(mActivity, DetailOneActivity.class);
                    intent.putExtra("bzxh","one");
                    intent.putExtra("id", axsBean.id);
                    startActivity(intent);
                } else if ("2".equals(status)) {
                    Intent intent = new Intent(mActivity, DetailOneActivity.class);
                    intent.putExtra("bzxh","two");
                    intent.putExtra("id", axsBean.id);
                    startActivity(intent);
                } else if ("3".equals(status)) {
                    Intent intent = new Intent(mActivity, DetailTwoActivity.class);
                    intent.putExtra("bzjlbh","three");
                    intent.putExtra("id", axsBean.id);
                    startActivity(intent);
                } else if ("4".equals(status)) {
                    Intent intent = new Intent(mActivity, DetailTwoActivity.class);
                    intent.putExtra("bzjlbh","four");
                    intent.putExtra("id", axsBean.id);
                    startActivity(intent);
                } else if ("5".equals(status)) {
                    Intent intent = new Intent(mActivity, DetailTwoActivity.class);
                    intent.putExtra("bzjlbh","five");
                    intent.putExtra("id", axsBean.id);
                    startActivity(intent);
                } else if ("6".equals(status)) {
                    Intent intent = new Intent(mActivity, DetailOneActivity.class);
                    intent.putExtra("bzxh","six");
                    intent.putExtra("id", axsBean.id);
                    startActivity(intent);
                }

            }
        });

        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @SuppressLint("NonConstantResourceId")
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // The first row button depends on status: "1" and "2" start screens for a result,
                // "4" starts a screen without one, "6" opens the reason dialog, and "3" and "5" do
                // nothing. The second button opens the rescind dialog for every status.
                AXSBean axsBean = (AXSBean)HelpRecordOneFragment.this.adapter.getData().get(position);
                switch (view.getId()) {
                    case R.id.bt_axsb1:
                        if ("1".equals(status)) {
                            Intent intent = new Intent(mActivity, HelpInformationModifyActivity.class);
                            intent.putExtra("bzid", axsBean.id);
                            // The request code here, and 0x000000c4 below, must match the codes
                            // checked in onActivityResult, or a successful return will not reload
                            // the list.
                            startActivityForResult(intent, 0x000000c1);
                        } else if ("2".equals(status)) {
                            Intent intent = new Intent(mActivity, FinishApplyActivity.class);
                            intent.putExtra("axsBeanid", axsBean.id);
                            startActivityForResult(intent, 0x000000c4);
                        } else if ("4".equals(status)) {
                            //评价
                            Intent intent = new Intent(mActivity, EvaluateXXActivity.class);
                            intent.putExtra("bzid", axsBean.id);
                            startActivity(intent);
                        } else if ("6".equals(status)) {
                            //修改解约
                            BackoutDialog backoutDialog = new BackoutDialog(mActivity, R.style.gt_dialog, "修改解约原因：", new BackoutDialog.OnClickListening() {
                                @Override
                                public void onButtonClick(String item) {
                                    // The loading overlay added here is removed by cancelDialog in
                                    // both callbacks, so it closes whether the request fails or
                                    // returns.
                                    ABViewUtil.addLoad(mActivity);

                                    // The body is the row id plus the text entered in the dialog,
                                    // serialized by Gson into a JSON object and posted with a
                                    // UTF-8 JSON media type.
                                    Map<String, Object> map = new HashMap<>();
                                    map.put("id",axsBean.id);
                                    map.put("applyReason", item);
                                    OkHttpUtils.postString()
                                            .url(NetTools.LOVE_EDITHELPRESCIND)
                                            .content(new Gson().toJson(map))
                                            .mediaType(MediaType.parse("application/json; charset=utf-8"))
                                            .build()
                                            .execute(new StringCallback() {
                                                @Override
                                                public void onError(Call call, Exception e, int id) {
                                                    LoadUtil.getInstance().cancelDialog();
                                                    ToastUtil.showToast("修改解约失败");
                                                }

                                                @Override
                                                public void onResponse(String response, int id) {
                                                    LoadUtil.getInstance().cancelDialog();
                                                    try {
                                                        JSONObject jsonObject = new JSONObject(response);
                                                        // Only a "code" of "200" counts as success. Any
                                                        // other code shows the server's "message", and an
                                                        // unparsable reply is only logged, so in both cases
                                                        // the list stays as it was.
                                                        if ("200".equals(jsonObject.getString("code"))) {
                                                            ToastUtil.showToast("修改解约成功");
                                                            // On success the list is rebuilt from page 1, the
                                                            // same way as a pull-to-refresh, so the edited row
                                                            // is shown as the server now has it.
                                                            HelpRecordOneFragment.this.adapter.getData().clear();
                                                            HelpRecordOneFragment.this.adapter.notifyDataSetChanged();

                                                            pageNum = 1;
                                                            initData(getArguments());
                                                        }else{
                                                            ToastUtil.showToast(jsonObject.getString("message"));
                                                        }
                                                    } catch (JSONException e) {
                                                        e.printStackTrace();
                                                    }
                                                }
                                            });

                                }
                            });
                            // Any exception from show is swallowed, so if the dialog cannot be
                            // displayed the click simply has no effect.
                            try{
                                backoutDialog.show();
                            }catch (Exception e){

                            }
                        }
                        break;
                    case R.id.bt_axsb2:
                        //解约
                        BackoutDialog backoutDialog = new BackoutDialog(mActivity, R.style.gt_dialog, "解约原因", new BackoutDialog.OnClickListening() {
                            @Override
                            public void onButtonClick(String item) {
                                // Same request flow as the reason-edit branch above, but posted to
                                // the rescind endpoint. On success it also reloads the list from
                                // page 1.
                                ABViewUtil.addLoad(mActivity);

                                Map<String, Object> map = new HashMap<>();
                                map.put("id",axsBean.id);
                                map.put("applyReason", item);
                                OkHttpUtils.postString()
                                        .url(NetTools.LOVE_HELPRESCIND)
                                        .content(new Gson().toJson(map))
                                        .mediaType(MediaType.parse("application/json; charset=utf-8"))
                                        .build()
                                        .execute(new StringCallback() {
                                            @Override
                                            public void onError(Call call, Exception e, int id) {
                                                LoadUtil.getInstance().cancelDialog();
                                                ToastUtil.showToast("解约失败");
                                            }

                                            @Override
                                            public void onResponse(String response, int id) {
                                                LoadUtil.getInstance().cancelDialog();
                                                try {
                                                    JSONObject jsonObject = new JSONObject(response);
                                                    if ("200".equals(jsonObject.getString("code"))) {
                                                        ToastUtil.showToast("解约成功");
                                                        HelpRecordOneFragment.this.adapter.getData().clear();
                                                        HelpRecordOneFragment.this.adapter.notifyDataSetChanged();

                                                        pageNum = 1;
                                                        initData(getArguments());
                                                    }else{
                                                        ToastUtil.showToast(jsonObject.getString("message"));
                                                    }
                                                } catch (JSONException e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        });

                            }
                        });
                        // As above, a failure to show the dialog is discarded silently.
                        try{
                            backoutDialog.show();
                        }catch (Exception e){

                        }
                        break;
                }

            }
        });


        // Passing rc_task_all lets the adapter watch this list for scrolling to the end. The check
        // runs after a 500 ms delay on the view's message queue, not straight away.
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                rc_task_all.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Example: with count 23 and ten rows a page, the adapter holds 10, then
                        // 20, then 23 rows; at 23 this branch calls loadMoreEnd and no fourth page
                        // is requested.
                        if (HelpRecordOneFragment.this.adapter.getData().size() >= total) {
                            adapter.loadMoreEnd();
                        } else {
                            // pageNum is raised before the request, and the error paths in
                            // initData lower it again, so a failed load-more leaves pageNum on the
                            // last page that loaded.
                            pageNum++;
                            initData(getArguments());
                        }
                    }
                }, 500);
            }
        }, rc_task_all);
    }


    /**
     * Sends one page request for the current status and pageNum, then applies the reply to the
     * adapter. Page 1 replaces the rows; later pages are appended.
     */
    @Override
    protected void initData(Bundle arguments) {
        super.initData(arguments);
        String status = arguments.getString("status");

        // page records which page this request asked for. pageNum may change while the request is
        // in flight, and the callbacks compare the two.
        final int page = pageNum;
        Map<String, Object> map = new HashMap<>();
        map.put("status",status);
        map.put("size", 10);
        map.put("current", pageNum);
        OkHttpUtils.postString()
                .url(NetTools.LOVE_HELPLISTPAGE)
                .content(new Gson().toJson(map))
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // A reply for a later page that arrives after pageNum was reset to 1
                        // belongs to a list that has since been cleared. Example: load-more asks
                        // for page 3, the user refreshes, and the page-3 error then returns here
                        // without touching the new list.
                        if (page != 1 && pageNum == 1) {
                            return;
                        }
                        swipeRefreshLayout.setRefreshing(false);
                        // Undoes the increment made by load-more, so the next attempt asks for the
                        // same page; page 1 is never lowered to 0.
                        if (pageNum > 1) {
                            pageNum--;
                        }
                        adapter.loadMoreFail();
                        ToastUtil.showToast("请求失败，请检查网络");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        LogUtil.logMsg("feixingliebyizhou", response);
                        // Same stale-reply guard as in onError: without it, page 3 of an old
                        // request could be appended after the fresh page 1.
                        if (page != 1 && pageNum == 1) {
                            return;
                        }

                        swipeRefreshLayout.setRefreshing(false);
                        if (response != null) {
                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                if ("200".equals(jsonObject.getString("code"))) {

                                    Gson noteGson1 = new Gson();
                                    String noteJsonArray1 = jsonObject.getString("data");
                                    // The "data" field is expected to hold a JSON array of
                                    // records; Gson turns it into an ArrayList through the
                                    // TypeToken, and a null or empty array leaves this field null
                                    // or empty.
                                    axsBeanArrayList = noteGson1.fromJson(
                                            noteJsonArray1,
                                            new TypeToken<ArrayList<AXSBean>>() {
                                            }.getType()
                                    );

                                    // "count" is read as a string and parsed, so the server may
                                    // send it either quoted or as a number.
                                    total = Integer.parseInt(jsonObject.getString("count"));
                                    // The no-data view is shown only when the first page itself is
                                    // empty; an empty later page leaves the rows already shown in
                                    // place.
                                    if (pageNum == 1 && (axsBeanArrayList == null || axsBeanArrayList.size() == 0)) {
                                        rl_nodata.setVisibility(View.VISIBLE);
                                    } else {
                                        rl_nodata.setVisibility(View.GONE);
                                    }

                                    //判断当前页数大小若为1则直接重置数据源
                                    if (pageNum == 1 && adapter != null) {
                                        // Clearing here means a page-1 reply replaces the list
                                        // even when it was not started by the refresh handler,
                                        // which also clears first.
                                        adapter.getData().clear();
                                        adapter.notifyDataSetChanged();
                                    }
                                    // A non-empty page is appended and the load-more footer reset.
                                    // An empty page marks load-more as failed, and pageNum keeps
                                    // its raised value.
                                    if (axsBeanArrayList != null && axsBeanArrayList.size() > 0) {
                                        adapter.addData(axsBeanArrayList);
                                        adapter.loadMoreComplete();//数据填充完毕
                                        adapter.notifyDataSetChanged();
                                    } else {
                                        adapter.loadMoreFail();
                                    }
                                } else {
                                    //接口失败时切换页面
                                    adapter.loadMoreFail();
                                    // On a non-200 page-1 reply the list is emptied and the
                                    // no-data view shown. For later pages the rows already loaded
                                    // stay visible.
                                    if (pageNum == 1) {
                                        adapter.getData().clear();
                                        adapter.notifyDataSetChanged();
                                        rl_nodata.setVisibility(View.VISIBLE);
                                    } else {
                                        rl_nodata.setVisibility(View.GONE);
                                    }
                                    ToastUtil.showToast(jsonObject.getString("message"));
                                    // Stepped back after the message is read, so a reply
                                    // without one is stepped back only once, in the catch.
                                    if (pageNum > 1) {
                                        pageNum--;
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                // Reached when the reply is not JSON or lacks "code", "data",
                                // "count" or "message"; pageNum is stepped back the same way as in
                                // onError.
                                if (pageNum > 1) {
                                    pageNum--;
                                }
                                adapter.loadMoreFail();
                                ToastUtil.showToast("请求失败，请检查网络");
                            }
                        } else {
                            // A null reply leaves pageNum unchanged; it only marks load-more as
                            // failed and shows the network toast.
                            adapter.loadMoreFail();
                            ToastUtil.showToast("请求失败，请检查网络");
                        }
                    }
                });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each request code is paired with one result code, and both must match for the list to
        // reload. Any other combination, including a cancelled screen, leaves the list as it is.
        if (requestCode == 0x000000c1 && resultCode == 0x00000004){
            //修改申请提交成功
            adapter.getData().clear();
            adapter.notifyDataSetChanged();

            pageNum = 1;
            initData(getArguments());
        } else if (requestCode == 0x000000c4 && resultCode == 0x00000005) {
            //确认完成提交成功
            adapter.getData().clear();
            // Same reload as the first branch: clearing before initData and resetting pageNum
            // makes the reply replace the whole list from page 1.
            adapter.notifyDataSetChanged();

            pageNum = 1;
            initData(getArguments());
        }
    }
}
