/*
 * Shows a paged, pull-to-refresh list of records from the NetTools.LOVE_SEEKHELPAPPLYPAGELIST
 * endpoint filtered by helpStatus 4, ten rows per page. initView sets up the RecyclerView, the
 * swipe layout and the adapter listeners. Pull-to-refresh resets pageNum to 1 and load-more
 * advances it; both then call initData, which posts the query and merges the reply into the
 * adapter. pageNum and total are shared between those listeners and the network callbacks: total
 * decides when load-more stops, and pageNum is stepped back when a later page fails so that page
 * is asked for again. Tapping a row opens the detail screen, and tapping its bt_axsb1 button opens
 * the applicant list when the row has helpers.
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
import com.rentevan.sendeducationhome.adapter.AXSBFourAdapter;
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

public class AXSBFourFragment extends BaseFragment {


    /**
     * Page index starting at 1, sent as "current". Load-more raises it, refresh resets it to 1,
     * and a failed later page lowers it.
     */
    private int pageNum=1;
    /**
     * Record count from the server's "count" field, compared with the adapter's row count to end
     * paging. It starts at 1, so before any reply an empty list (0 < 1) is not treated as fully
     * loaded.
     */
    private int total = 1 ;
    private SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView rc_task_all;
    private AXSBFourAdapter adapter;
    /**
     * Holds only the most recently parsed page; the adapter keeps the rows collected so far.
     */
    private ArrayList<AXSBean> axsBeanArrayList;//困难申请人员列表
    private RelativeLayout rl_nodata;
    private Boolean isFirst ;

    @Override
    protected void initView() {
        super.initView();

        swipeRefreshLayout  = mRootView.findViewById(R.id.sr_axsbone);
        rc_task_all  = mRootView.findViewById(R.id.rc_axsbone);
        rl_nodata  = mRootView.findViewById(R.id.rl_axsbone_nodata);

        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mActivity);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rc_task_all.setLayoutManager(linearLayoutManager);
        // Rows reach the adapter later through addData in initData.
        adapter = new AXSBFourAdapter(R.layout.recyclerview_item_axsb,axsBeanArrayList,mActivity );
        rc_task_all.setAdapter(adapter);

        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_light,
                android.R.color.holo_red_light,android.R.color.holo_orange_light);
        swipeRefreshLayout.setProgressBackgroundColorSchemeResource(android.R.color.white);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                swipeRefreshLayout.setRefreshing(true);
                swipeRefreshLayout.setRefreshing(true);
                // Empties the visible list at once. The page-1 reply also clears before adding, so
                // the refreshed list holds only rows from that reply.
                adapter.getData().clear();
                adapter.notifyDataSetChanged();
                pageNum=1;
                // Passes the fragment arguments, but initData builds its request from pageNum
                // alone.
                initData(getArguments());
            }
        });
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                AXSBean axsBean = (AXSBean) adapter.getData().get(position);//得到当前点击的item数据
                Intent intent = new Intent(mActivity,AXSBDetailActivity.class);
                intent.putExtra("xuhao","four");//表示当前具体在哪个状态的详情
                intent.putExtra("AXSBeanID",axsBean.id);
                intent.putExtra("revokeStatus",axsBean.revokeStatus);
                startActivity(intent);
            }
        });
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @SuppressLint("NonConstantResourceId")
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {

                AXSBean axsBean = (AXSBean) AXSBFourFragment.this.adapter.getData().get(position);//得到当前点击的item数据
                switch (view.getId()){
                    case R.id.bt_axsb1:
                        // Only a row with at least one helper opens the applicant list; a zero or
                        // negative count shows a toast instead.
                        if (axsBean.helperNumber>0){
                            Intent intent1 = new Intent(mActivity ,ProposerListActivity.class);
                            intent1.putExtra("sqrID",axsBean.id);
                            startActivity(intent1);
                        }else {
                            ToastUtil.showToast("暂无申请人员");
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
                        // Example with total 23 and pages of 10: after three pages the adapter
                        // holds 23 rows, 23 >= 23, so the footer shows its end state instead of
                        // asking for page 4.
                        if (adapter.getData().size() >= total) {
                            adapter.loadMoreEnd();
                        } else {
                            // pageNum is raised before the request so that initData sends the next
                            // page; the failure paths step it back.
                            pageNum++;
                            initData(getArguments());
                        }
                    }
                }, 500);
            }
        }, rc_task_all);//要启用加载更多，请为 RecyclerView 添加 OnScrollListener


    }

    @Override
    protected int setLayoutResouceId() {
        return R.layout.fragment_axsb_one;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        final Map<String,Object> map = new HashMap<>();
        // helpStatus 4 picks which records this list shows. Size fixes ten rows per page, which,
        // together with total, decides when load-more stops.
        map.put("helpStatus",4);
        map.put("size",10);
        map.put("current",pageNum);
        // Remembers which page this request asked for, because a refresh or a load-more can change
        // pageNum before the reply arrives.
        final int requestPage = pageNum;
        OkHttpUtils.postString()
                .url(NetTools.LOVE_SEEKHELPAPPLYPAGELIST)
                .content(new Gson().toJson(map))
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Drops a reply to a later page that arrives after a refresh has reset
                        // pageNum to 1. For example, if page 3 is in flight when the user pulls
                        // down, handling its reply would mark the new load as failed or append old
                        // rows to the refreshed list.
                        if (requestPage != 1 && pageNum == 1) {
                            return;
                        }
                        swipeRefreshLayout.setRefreshing(false);
                        // Stepping back makes the next load-more ask for the failed page again;
                        // pageNum is never lowered below 1.
                        if (pageNum>1) pageNum--;
                        adapter.loadMoreFail();
                        ToastUtil.showToast("请求失败，请检查网络");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // Same stale-reply guard as in onError.
                        if (requestPage != 1 && pageNum == 1) {
                            return;
                        }
                        swipeRefreshLayout.setRefreshing(false);
                        if (response!=null){
                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                String code = jsonObject.getString("code");
                                if ("200".equals(code)){

                                    Gson gson = new Gson();
                                    String data = jsonObject.getString("data");
                                    axsBeanArrayList  = gson.fromJson(data, new TypeToken<ArrayList<AXSBean>>() {}.getType());

                                    total =Integer.parseInt(jsonObject.getString("count"));
                                    // The placeholder appears only when the first page is empty;
                                    // an empty later page leaves the rows already shown visible.
                                    if (pageNum==1 && (axsBeanArrayList==null || axsBeanArrayList.size()==0)){
                                        rl_nodata.setVisibility(View.VISIBLE);
                                    }else {
                                        rl_nodata.setVisibility(View.GONE);
                                    }
                                    // Clears again on page 1, so a first load or a repeated page-1
                                    // reply replaces the list instead of adding to it.
                                    if (pageNum==1 && adapter!=null ){
                                        adapter.getData().clear();
                                        adapter.notifyDataSetChanged();
                                    }
                                    if (axsBeanArrayList!=null && axsBeanArrayList.size()>0){
                                        adapter.addData(axsBeanArrayList);
                                        adapter.loadMoreComplete();
                                        adapter.notifyDataSetChanged();
                                    }else {
                                        // An empty page leaves the load-more footer in its failed
                                        // state rather than ending paging.
                                        adapter.loadMoreFail();
                                    }
                                }else {
                                    // For a non-200 code, page 1 empties the list and shows the
                                    // placeholder. A later page keeps the existing rows and rolls
                                    // pageNum back so that page is retried. The server's message
                                    // is shown in both cases.
                                    adapter.loadMoreFail();
                                    if (pageNum==1){
                                        adapter.getData().clear();
                                        adapter.notifyDataSetChanged();
                                        rl_nodata.setVisibility(View.VISIBLE);
                                    }else {
                                        rl_nodata.setVisibility(View.GONE);
                                        pageNum--;
                                    }
                                    ToastUtil.showToast(jsonObject.getString("message"));
                                }

                            } catch (JSONException e) {
                                // A malformed response is logged. The spinner was already
                                // stopped above, and the load-more footer is marked as failed.
                                e.printStackTrace();
                                adapter.loadMoreFail();
                            }
                        }else {
                            // A null body is handled the same way as a network error in onError.
                            if (pageNum>1) pageNum--;
                            adapter.loadMoreFail();
                            ToastUtil.showToast("请求失败，请检查网络");
                        }
                    }
                });

    }
}
