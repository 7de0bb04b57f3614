/*
 * Shows a paged, pull-to-refresh list of records fetched with helpStatus 5, and lets the user open
 * a record, view its applicants or edit its revoke reason. initView wires up the views and
 * listeners, and initData posts one page request and merges the reply into the adapter. pageNum
 * and total are shared by the refresh, load-more and response handlers: a refresh resets pageNum
 * to 1, load-more advances it, and failures step it back. initData's callbacks use the views and
 * adapter assigned in initView, so initView must run first.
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
import com.rentevan.sendeducationhome.adapter.AXSBFiveAdapter;
import com.rentevan.sendeducationhome.adapter.BaseFragment;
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

public class AXSBFiveFragment extends BaseFragment {
    /**
     * Made visible when page 1 comes back empty or with a non-200 code, and hidden after other
     * successful pages.
     */
    private RelativeLayout rl_nodata;
    private SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView rc_task_all;
    private AXSBFiveAdapter adapter;
    /**
     * Holds only the most recent page parsed from a response and is replaced on each success,
     * while the adapter accumulates all pages; it is still unassigned when the adapter is built in
     * initView.
     */
    private ArrayList<AXSBean> axsBeanArrayList;
    /**
     * One-based page number sent as current; it also decides whether a reply replaces the list
     * (page 1) or is appended to it.
     */
    private int pageNum = 1;
    /**
     * Server-reported total from the count field, compared with the number of items the adapter
     * holds; starting at 1 means an empty list still asks for the next page.
     */
    private int total = 1;
    private Boolean isFirst;

    @Override
    protected void initView() {
        super.initView();
        swipeRefreshLayout = mRootView.findViewById(R.id.sr_axsbone);
        rc_task_all = mRootView.findViewById(R.id.rc_axsbone);
        rl_nodata = mRootView.findViewById(R.id.rl_axsbone_nodata);
        LinearLayoutManager manager = new LinearLayoutManager(mActivity);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        rc_task_all.setLayoutManager(manager);
        adapter = new AXSBFiveAdapter(R.layout.recyclerview_item_axsb, axsBeanArrayList, mActivity);
        //设置适配器
        rc_task_all.setAdapter(adapter);
        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_light, android.R.color.holo_red_light, android.R.color.holo_orange_light);
        swipeRefreshLayout.setProgressBackgroundColorSchemeResource(android.R.color.white);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                swipeRefreshLayout.setRefreshing(true);
                // Clearing the adapter and resetting pageNum before the request makes the reply
                // replace the list; the Bundle passed to initData is only forwarded to
                // super.initData.
                adapter.getData().clear();
                adapter.notifyDataSetChanged();
                pageNum = 1;
                initData(getArguments());
            }
        });
        //查看申办详情
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                AXSBean axsBean = AXSBFiveFragment.this.adapter.getData().get(position);
                Intent intent = new Intent(mActivity, AXSBDetailActivity.class);
                intent.putExtra("xuhao", "five");
                intent.putExtra("AXSBeanID", axsBean.id);
                intent.putExtra("revokeStatus", axsBean.revokeStatus);
                startActivity(intent);
            }
        });
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @SuppressLint("NonConstantResourceId")
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                final AXSBean axsBean = AXSBFiveFragment.this.adapter.getData().get(position);
                switch (view.getId()) {
                    case R.id.bt_axsb1://查看申请人员
                        // The applicant list opens only when helperNumber is positive; zero or a
                        // negative count shows a toast instead.
                        if (axsBean.helperNumber > 0) {
                            Intent intent = new Intent(mActivity, ProposerListActivity.class);
                            intent.putExtra("sqrID", axsBean.id);
                            startActivity(intent);
                        } else {
                            ToastUtil.showToast("暂无申请人员");
                        }
                        break;
                    case R.id.bt_axsb2://修改撤销原因
                        BackoutDialog dialog = new BackoutDialog(mActivity, R.style.gt_dialog, "修改撤销原因",
                                new BackoutDialog.OnClickListening() {
                                    @Override
                                    public void onButtonClick(String result) {
                                        //提交修改后的撤销原因
                                        ABViewUtil.addLoad(mActivity);
                                        // The request body is JSON with the record id and the text
                                        // returned by the dialog as applyReason.
                                        Map<String, Object> map = new HashMap<>();
                                        map.put("id", axsBean.id);
                                        map.put("applyReason", result);
                                        OkHttpUtils.postString().url(NetTools.LOVE_EDITSEEKHELPREVOKE)
                                                .content(new Gson().toJson(map))
                                                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                                                .build()
                                                .execute(new StringCallback() {
                                                    @Override
                                                    public void onError(Call call, Exception e, int id) {
                                                        LoadUtil.getInstance().cancelDialog();
                                                        ToastUtil.showToast("修改撤销原因失败");
                                                    }

                                                    @Override
                                                    public void onResponse(String response, int id) {
                                                        // Both outcomes close the loading dialog first; the
                                                        // list is not reloaded after an edit, so the rows
                                                        // keep their previous data.
                                                        LoadUtil.getInstance().cancelDialog();
                                                        JSONObject jsonObject = null;
                                                        try {
                                                            jsonObject = new JSONObject(response);
                                                            // getString turns a numeric code into text, so a
                                                            // code of 200 sent as a number also matches.
                                                            if ("200".equals(jsonObject.getString("code"))) {
                                                                ToastUtil.showToast("修改撤销原因成功");
                                                            } else {
                                                                ToastUtil.showToast(jsonObject.getString("message"));
                                                            }
                                                        } catch (JSONException e) {
                                                            // Malformed JSON is only logged, and no message is
                                                            // shown to the user.
                                                            e.printStackTrace();
                                                        }

                                                    }
                                                });
                                    }
                                });
                        try {
                            dialog.show();
                        } catch (Exception e) {
                            // 弹窗显示失败时忽略
                        }
                        break;
                    default:
                        break;
                }
            }

        });
        //加载更多
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() { //上拉加载
                // The 500 ms delay postpones both the end check and the next page request.
                rc_task_all.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Example: with count 25, 20 loaded items lead to pageNum 3, and once page
                        // 3 adds the last 5 items, 25 >= 25 ends loading.
                        if (adapter.getData().size() >= total) {
                            //数据全部加载完毕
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
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        //获取爱心申办列表数据
        Map<String, Object> map = new HashMap<>();
        // Filters by helpStatus 5 and asks for pages of 10 items.
        map.put("helpStatus", 5);
        map.put("size", 10);
        map.put("current", pageNum);
        // Captures the page this request asks for, so the callbacks can tell whether a refresh
        // reset pageNum while the request was in flight.
        final int requestPage = pageNum;
        OkHttpUtils.postString().url(NetTools.LOVE_SEEKHELPAPPLYPAGELIST)
                .content(new Gson().toJson(map))
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Drops a late failure for a later page that arrives after a
                        // pull-to-refresh has reset pageNum to 1, so it cannot disturb the new
                        // first-page load.
                        if (requestPage != 1 && pageNum == 1) {
                            return;
                        }
                        swipeRefreshLayout.setRefreshing(false);
                        // Undoes the load-more increment so a retry asks for the same page: a
                        // failed page 3 returns pageNum to 2, and the next load-more goes back to
                        // 3.
                        if (pageNum > 1) {
                            pageNum--;
                        }
                        adapter.loadMoreFail();
                        ToastUtil.showToast("请求失败，请检查网络");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // Same guard as in onError: if page 3 is requested and the user then
                        // refreshes, page 3's reply sees requestPage 3 with pageNum 1 and is
                        // discarded rather than appended to the fresh list.
                        if (requestPage != 1 && pageNum == 1) {
                            return;
                        }
                        LogUtil.logMsg("feixingliebyizhou", response);
                        swipeRefreshLayout.setRefreshing(false);
                        if (null != response) {
                            JSONObject jsonObject = null;
                            try {
                                jsonObject = new JSONObject(response);
                                if ("200".equals(jsonObject.getString("code"))) {
                                    Gson gson = new Gson();
                                    String des = jsonObject.getString("data");
                                    axsBeanArrayList = gson.fromJson(des, new TypeToken<ArrayList<AXSBean>>() {
                                    }.getType());
                                    // count is the total across all pages, not the size of this
                                    // page; it drives the end check in the load-more listener.
                                    total = Integer.parseInt(jsonObject.getString("count"));
                                    // The empty-state view appears only for an empty first page;
                                    // an empty later page leaves it hidden.
                                    if (pageNum == 1 && (axsBeanArrayList == null || axsBeanArrayList.size() == 0)) {
                                        rl_nodata.setVisibility(View.VISIBLE);
                                    } else {
                                        rl_nodata.setVisibility(View.GONE);
                                    }
                                    // A first-page reply replaces whatever is shown, which covers
                                    // both the initial load and a refresh.
                                    if (pageNum == 1) {
                                        if (null != adapter) {
                                            adapter.getData().clear();
                                            adapter.notifyDataSetChanged();
                                        }
                                    }
                                    if (axsBeanArrayList != null && axsBeanArrayList.size() > 0) {
                                        //加载更多
                                        adapter.addData(axsBeanArrayList);
                                        adapter.loadMoreComplete();
                                        adapter.notifyDataSetChanged();
                                    } else {
                                        // An empty page is reported as a load-more failure rather
                                        // than the end; the end is reached only through the size
                                        // check against total.
                                        adapter.loadMoreFail();
                                    }
                                } else {
                                    adapter.loadMoreFail();
                                    // With a non-200 code, a first page empties the list and shows
                                    // the empty state, while a later page keeps the shown rows and
                                    // steps pageNum back for a retry.
                                    if (pageNum == 1) {
                                        adapter.getData().clear();
                                        adapter.notifyDataSetChanged();
                                        rl_nodata.setVisibility(View.VISIBLE);
                                    } else {
                                        rl_nodata.setVisibility(View.GONE);
                                        pageNum--;
                                    }
                                    ToastUtil.showToast(jsonObject.getString("message"));
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                // The catch itself leaves pageNum unchanged and only stops the
                                // load-more state with a failure.
                                adapter.loadMoreFail();
                            }
                        } else {
                            // A null body is handled like a network error, with the same page
                            // rollback as onError.
                            if (pageNum > 1) {
                                pageNum--;
                            }
                            adapter.loadMoreFail();
                            ToastUtil.showToast("请求失败，请检查网络");
                        }
                    }
                });
    }

    @Override
    protected int setLayoutResouceId() {
        // The returned layout must contain sr_axsbone, rc_axsbone and rl_axsbone_nodata, the ids
        // looked up in initView.
        return R.layout.fragment_axsb_one;
    }
}
