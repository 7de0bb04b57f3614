/*
 * Lists records from the LOVE_SEEKHELPAPPLYPAGELIST endpoint with helpStatus 3, ten per page, with
 * pull-to-refresh and load-more on scroll. initView builds the RecyclerView, its adapter and the
 * listeners. initData posts the current pageNum as a JSON body; its callback replaces the list for
 * page 1 and appends to it for later pages. pageNum, total and the adapter's data are shared by
 * the refresh listener, the load-more listener and the response callbacks, and rollBackPage resets
 * pageNum when a later page fails. Tapping a row opens a detail screen, and one row button opens
 * an applicant list.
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
import com.rentevan.sendeducationhome.adapter.AXSBThreeAdapter;
import com.rentevan.sendeducationhome.adapter.BaseFragment;
import com.rentevan.sendeducationhome.bean.AXSBean;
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

public class AXSBThreeFragment extends BaseFragment {


    private SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView rc_task_all;
    /**
     * Page that initData requests next. A refresh resets it to 1, load-more raises it, and
     * rollBackPage lowers it again after a failed later page.
     */
    private int pageNum = 1;
    /**
     * Total record count taken from the server's "count" field. Load-more stops once the adapter
     * holds this many items; it starts at 1 until the first successful reply.
     */
    private int total = 1;
    private AXSBThreeAdapter adapter;
    /**
     * Reassigned with each parsed page; the adapter keeps its own list, and addData appends the
     * new page to that list.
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
        adapter = new AXSBThreeAdapter(R.layout.recyclerview_item_axsb, axsBeanArrayList, mActivity);
        rc_task_all.setAdapter(adapter);

        //滑动加载监听
        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_light, android.R.color.holo_red_light,
                android.R.color.holo_orange_light);
        swipeRefreshLayout.setProgressBackgroundColorSchemeResource(android.R.color.white);

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                swipeRefreshLayout.setRefreshing(true);

                // The list is emptied at once. pageNum must be back at 1 before initData runs,
                // because initData reads it for the request body, and the callbacks compare
                // against it to drop stale later-page replies.
                adapter.getData().clear();
                adapter.notifyDataSetChanged();

                pageNum = 1;
                initData(getArguments());
            }
        });
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Reads from the fragment's own typed adapter field rather than the listener's raw
                // parameter.
                AXSBean axsBean = AXSBThreeFragment.this.adapter.getData().get(position);
                Intent intent = new Intent(mActivity, AXSBDetailActivity.class);
                intent.putExtra("xuhao", "three");
                intent.putExtra("AXSBeanID", axsBean.id);
                startActivity(intent);
            }
        });
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @SuppressLint("NonConstantResourceId")
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                AXSBean axsBean = AXSBThreeFragment.this.adapter.getData().get(position);
                switch (view.getId()) {
                    case R.id.bt_axsb1:
                        // The applicant list opens only when helperNumber is above zero; with 0 a
                        // toast is shown instead.
                        if (axsBean.helperNumber > 0) {
                            Intent intent = new Intent(mActivity, ProposerListActivity.class);
                            intent.putExtra("sqrID", axsBean.id);
                            startActivity(intent);
                        } else {
                            ToastUtil.showToast("暂无完成人员");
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
                // Runs 500 ms later on the RecyclerView. Example with total 23: after pages 1 and
                // 2 the adapter holds 20, which is below 23, so page 3 is requested; once it holds
                // 23, loadMoreEnd stops further requests.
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
        map.put("helpStatus", 3);
        map.put("size", 10);
        map.put("current", pageNum);
        // Captures the page this request is for, because pageNum can change before the reply
        // arrives.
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
                        // Drops the reply of a later page that a refresh overtook. For example,
                        // page 3 is in flight, the user pulls to refresh so pageNum becomes 1, and
                        // then the page-3 reply arrives with requestPage 3 and pageNum 1; it is
                        // ignored, so the fresh page 1 is left untouched.
                        if (requestPage != 1 && pageNum == 1) {
                            return;
                        }
                        swipeRefreshLayout.setRefreshing(false);
                        adapter.loadMoreFail();
                        // Returns pageNum to the page before the failed one, so the next load-more
                        // asks for the same page again.
                        rollBackPage(requestPage);
                        ToastUtil.showToast("请求失败，请检查网络");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // Same stale-reply check as in onError.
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
                                    total = Integer.parseInt(jsonObject.getString("count"));
                                    // On page 1 the no-data view appears only when the page is
                                    // empty; on later pages it stays hidden even if that page is
                                    // empty.
                                    if (pageNum == 1) {
                                        if (axsBeanArrayList == null || axsBeanArrayList.size() == 0) {
                                            rl_nodata.setVisibility(View.VISIBLE);
                                        } else {
                                            rl_nodata.setVisibility(View.GONE);

                                        }
                                    } else {
                                        rl_nodata.setVisibility(View.GONE);

                                    }

                                    // Page 1 replaces the whole list, so items shown before, such
                                    // as those from an earlier refresh, are removed before the new
                                    // ones are added.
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
                                        // An empty page counts as a failed load-more: the footer
                                        // shows its failure state and pageNum goes back one. On
                                        // page 1, rollBackPage leaves pageNum at 1.
                                        adapter.loadMoreFail();
                                        rollBackPage(requestPage);
                                    }
                                } else {
                                    // For a non-200 code, page 1 ends as an empty list with the
                                    // no-data view, while a later page keeps the items already
                                    // loaded.
                                    adapter.loadMoreFail();

                                    if (pageNum == 1) {//清除上一页的数据
                                        adapter.getData().clear();
                                        adapter.notifyDataSetChanged();
                                        rl_nodata.setVisibility(View.VISIBLE);

                                    } else {
                                        rl_nodata.setVisibility(View.GONE);

                                    }
                                    rollBackPage(requestPage);
                                    // getString throws JSONException if the reply has no "message"
                                    // field; that case is handled by the catch below.
                                    ToastUtil.showToast(jsonObject.getString("message"));
                                }
                            } catch (JSONException e) {
                                // A parse error is printed. The spinner has already stopped, and
                                // load-more is marked as failed.
                                e.printStackTrace();
                                adapter.loadMoreFail();
                                rollBackPage(requestPage);
                            }
                        } else {
                            adapter.loadMoreFail();
                            rollBackPage(requestPage);
                            ToastUtil.showToast("请求失败，请检查网络");

                        }
                    }
                });
    }

    /**
     * Sets pageNum from the failed request instead of decrementing it, so several failure paths
     * for the same request give the same result. For example, requestPage 3 gives pageNum 2. A
     * failed page 1 leaves pageNum unchanged.
     */
    private void rollBackPage(int requestPage) {
        if (requestPage > 1) {
            pageNum = requestPage - 1;
        }
    }

    @Override
    protected int setLayoutResouceId() {
        // Uses the same fragment_axsb_one layout as AXSBTwoFragment, which is why the view ids
        // carry the axsbone names.
        return R.layout.fragment_axsb_one;
    }
}
