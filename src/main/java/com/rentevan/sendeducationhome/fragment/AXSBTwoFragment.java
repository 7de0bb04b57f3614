/*
 * Lists records from the LOVE_SEEKHELPAPPLYPAGELIST endpoint with helpStatus 2, ten per page, with
 * pull-to-refresh and load-more on scroll. initView wires the RecyclerView, its adapter and the
 * listeners. initData sends pageNum and either replaces the list for page 1 or appends later
 * pages. pageNum, total and the adapter's data are shared between the listeners and the network
 * callbacks. pageNum is lowered again on network errors, null replies and non-200 codes for a
 * later page. Each row opens a detail screen; one row button opens the applicant list, and another
 * opens a dialog that posts a revoke request with a typed reason.
 */
package com.rentevan.sendeducationhome.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.rentevan.sendeducationhome.R;
import com.rentevan.sendeducationhome.activity.love.AXSBDetailActivity;
import com.rentevan.sendeducationhome.activity.love.ProposerListActivity;
import com.rentevan.sendeducationhome.adapter.AXSBTwoAdapter;
import com.rentevan.sendeducationhome.adapter.BaseFragment;
import com.rentevan.sendeducationhome.bean.AXSBean;
import com.rentevan.sendeducationhome.okhttp.NetTools;
import com.rentevan.sendeducationhome.okhttp.OkHttpUtils;
import com.rentevan.sendeducationhome.okhttp.callback.StringCallback;
import com.rentevan.sendeducationhome.utils.ABViewUtil;
import com.rentevan.sendeducationhome.utils.LoadUtil;
import com.rentevan.sendeducationhome.utils.ToastUtil;
import com.rentevan.sendeducationhome.view.BackoutDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.MediaType;

import org.json.JSONException;
import org.json.JSONObject;

public class AXSBTwoFragment extends BaseFragment {


    private SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView rc_task_all;
    /**
     * Page sent by initData. A refresh resets it to 1 and load-more raises it. onError, a null
     * reply or a non-200 code on a later page lowers it by one.
     */
    private int pageNum = 1;
    /**
     * Record count from the server's "count" field, compared with the adapter's size to decide
     * when load-more ends; it starts at 1 until the first successful reply.
     */
    private int total = 1;
    private AXSBTwoAdapter adapter;
    /**
     * Reassigned with each parsed page; the adapter holds its own list, to which addData appends.
     */
    private ArrayList<AXSBean> axsBeanArrayList;
    private RelativeLayout rl_nodata;
    private Boolean isFirst;


    @Override
    protected void initView() {
        super.initView();

        swipeRefreshLayout = mRootView.findViewById(R.id.sr_axsbone);
        rc_task_all = mRootView.findViewById(R.id.rc_axsbone);
        rl_nodata = mRootView.findViewById(R.id.rl_axsbone_nodata);


        //设置列表的管理器
        LinearLayoutManager manager = new LinearLayoutManager(mActivity);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        rc_task_all.setLayoutManager(manager);
        adapter = new AXSBTwoAdapter(R.layout.recyclerview_item_axsb, axsBeanArrayList, mActivity);
        rc_task_all.setAdapter(adapter);

        //滑动加载监听
        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_light, android.R.color.holo_red_light,
                android.R.color.holo_orange_light);
        swipeRefreshLayout.setProgressBackgroundColorSchemeResource(android.R.color.white);

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                swipeRefreshLayout.setRefreshing(true);
                swipeRefreshLayout.setRefreshing(true);

                // Empties the adapter and resets pageNum before initData. The request then asks
                // for page 1, and any later page still in flight is discarded by the stale-reply
                // check in the callbacks.
                adapter.getData().clear();
                adapter.notifyDataSetChanged();

                pageNum = 1;
                initData(getArguments());
            }
        });
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Uses the fragment's typed adapter field. The detail screen receives "two" under
                // xuhao together with the record id.
                AXSBean axsBean = AXSBTwoFragment.this.adapter.getData().get(position);
                Intent intent = new Intent(mActivity, AXSBDetailActivity.class);
                intent.putExtra("xuhao", "two");
                intent.putExtra("AXSBeanID", axsBean.id);
                startActivity(intent);
            }
        });
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @SuppressLint("NonConstantResourceId")
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                AXSBean axsBean = AXSBTwoFragment.this.adapter.getData().get(position);
                switch (view.getId()) {
                    case R.id.bt_axsb1:
                        // The applicant list is opened only when helperNumber is positive;
                        // otherwise a toast is shown.
                        if (axsBean.helperNumber>0){
                            Intent intent = new Intent(mActivity, ProposerListActivity.class);
                            intent.putExtra("sqrID", axsBean.id);
                            startActivity(intent);
                        }else{
                            ToastUtil.showToast("暂无申请人员");
                        }

                        break;
                    case R.id.bt_axsb2:

                        // The dialog passes the entered reason to onButtonClick, which posts the
                        // row's id and that reason to LOVE_SEEKHELPREVOKE.
                        BackoutDialog backoutDialog = new BackoutDialog(
                                mActivity,
                                R.style.gt_dialog,
                                "撤销原因",
                                new BackoutDialog.OnClickListening() {
                                    @Override
                                    public void onButtonClick(String string) {
                                        // A loading indicator is added before the request. Each
                                        // callback below calls LoadUtil's cancelDialog first,
                                        // before any toast.
                                        ABViewUtil.addLoad(mActivity);
                                        Map<String, Object> map = new HashMap<>();
                                        // axsBean is the object of the tapped row, captured by
                                        // this callback, so the id sent belongs to that row even
                                        // if the adapter's list changes meanwhile.
                                        map.put("id", axsBean.id);
                                        map.put("applyReason", string);
                                        OkHttpUtils
                                                .postString()
                                                .url(NetTools.LOVE_SEEKHELPREVOKE)
                                                .content(new Gson().toJson(map))
                                                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                                                .build()
                                                .execute(new StringCallback() {
                                                    @Override
                                                    public void onError(Call call, Exception e, int id) {
                                                        LoadUtil.getInstance().cancelDialog();
                                                        ToastUtil.showToast("申请撤销失败");
                                                    }

                                                    @Override
                                                    public void onResponse(String response, int id) {
                                                        LoadUtil.getInstance().cancelDialog();
                                                        JSONObject jsonObject;
                                                        try {
                                                            // A non-200 code shows the server's message. A reply
                                                            // that is not JSON, or that lacks "code" or
                                                            // "message", throws JSONException and ends with the
                                                            // failure toast.
                                                            jsonObject = new JSONObject(response);
                                                            if ("200".equals(jsonObject.getString("code"))) {
                                                                ToastUtil.showToast("申请撤销成功");
                                                            } else {
                                                                ToastUtil.showToast(jsonObject.getString("message"));
                                                            }
                                                        } catch (JSONException e) {
                                                            e.printStackTrace();
                                                            ToastUtil.showToast("申请撤销失败");
                                                        }
                                                    }
                                                });
                                    }
                                });
                        // Any exception from show() is caught and ignored; in that case no dialog
                        // appears and no revoke request can be sent.
                        try {
                            backoutDialog.show();
                        } catch (Exception ex) {
                        }
                        break;
                    default:
                        break;
                }
            }
        });
        //监听列表加载更多
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Runs 500 ms later. Example with total 23: the adapter holds 10 and then 20, so
                // pages 2 and 3 are requested; at 23 items loadMoreEnd is called and no further
                // page is asked for.
                rc_task_all.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (adapter.getData().size() >= total) {//全部加载完毕
                            adapter.loadMoreEnd();
                        } else {//点击加载更多
                            pageNum++;
                            initData(getArguments());
                        }
                    }
                }, 500);
            }
        }, rc_task_all);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);

        Map<String, Object> map = new HashMap<>();
        map.put("helpStatus", 2);
        map.put("size", 10);
        map.put("current", pageNum);
        // Records which page this request is for, since a refresh or load-more may change pageNum
        // before the reply arrives.
        final int requestPage = pageNum;
        OkHttpUtils
                .postString()
                .url(NetTools.LOVE_SEEKHELPAPPLYPAGELIST)
                .content(new Gson().toJson(map))
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Ignores a later-page reply that arrives after a refresh. For example,
                        // page 2 is in flight, the user refreshes so pageNum becomes 1, and the
                        // page-2 reply then arrives with requestPage 2; it is dropped.
                        if (requestPage != 1 && pageNum == 1) {
                            return;
                        }
                        swipeRefreshLayout.setRefreshing(false);
                        // Steps back one page so the next load-more retries the same page; page 1
                        // stays at 1.
                        if (pageNum > 1) pageNum--;
                        adapter.loadMoreFail();
                        ToastUtil.showToast("请求失败，请检查网络");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        if (requestPage != 1 && pageNum == 1) {
                            return;
                        }

                        swipeRefreshLayout.setRefreshing(false);
                        if (response != null) {
                            JSONObject jsonObject;
                            try {
                                jsonObject = new JSONObject(response);
                                if ("200".equals(jsonObject.getString("code"))) {
                                    Gson gson = new Gson();
                                    String data = jsonObject.getString("data");

                                    axsBeanArrayList = gson.fromJson(data, new TypeToken<ArrayList<AXSBean>>() {
                                    }.getType());
                                    // This count drives the stop test in the load-more listener.
                                    total = Integer.parseInt(jsonObject.getString("count"));
                                    // The no-data view appears only for an empty first page; later
                                    // pages always hide it.
                                    if (pageNum == 1) {
                                        if (axsBeanArrayList == null || axsBeanArrayList.size() == 0) {
                                            rl_nodata.setVisibility(View.VISIBLE);
                                        } else {
                                            rl_nodata.setVisibility(View.GONE);

                                        }
                                    } else {
                                        rl_nodata.setVisibility(View.GONE);

                                    }

                                    // Page 1 replaces the whole list, so earlier items are removed
                                    // before the new page is added.
                                    if (pageNum == 1) {//清除上一页的数据
                                        if (adapter != null) {
                                            adapter.getData().clear();
                                            adapter.notifyDataSetChanged();
                                        }
                                    }
                                    if (axsBeanArrayList != null && axsBeanArrayList.size() > 0) {
                                        adapter.addData(axsBeanArrayList);
                                        adapter.loadMoreComplete();
                                        adapter.notifyDataSetChanged();
                                    } else {
                                        // An empty page puts the load-more footer into its failure
                                        // state; pageNum keeps the value that was requested.
                                        adapter.loadMoreFail();
                                    }
                                } else {
                                    // For a non-200 code, page 1 ends as an empty list with the
                                    // no-data view. A later page keeps the loaded items and steps
                                    // pageNum back one.
                                    adapter.loadMoreFail();

                                    if (pageNum == 1) {//清除上一页的数据
                                        adapter.getData().clear();
                                        adapter.notifyDataSetChanged();
                                        rl_nodata.setVisibility(View.VISIBLE);

                                    } else {
                                        rl_nodata.setVisibility(View.GONE);
                                        pageNum--;

                                    }
                                    // getString throws JSONException if "message" is missing; the
                                    // catch below then shows the network-failure toast.
                                    ToastUtil.showToast(jsonObject.getString("message"));
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                adapter.loadMoreFail();
                                ToastUtil.showToast("请求失败，请检查网络");
                            }
                        } else {
                            // A null reply is handled like a network error: pageNum goes back one
                            // page if above 1, and load-more is marked failed.
                            if (pageNum > 1) pageNum--;
                            adapter.loadMoreFail();
                            ToastUtil.showToast("请求失败，请检查网络");

                        }
                    }
                });
    }

    @Override
    protected int setLayoutResouceId() {
        // Shares fragment_axsb_one with AXSBThreeFragment, so both use the same view ids.
        return R.layout.fragment_axsb_one;
    }
}
