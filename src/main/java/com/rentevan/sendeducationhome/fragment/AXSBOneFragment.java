/*
 * Shows a paged, pull-to-refresh list of records from the NetTools.LOVE_SEEKHELPAPPLYPAGELIST
 * endpoint filtered by helpStatus 1, ten rows per page. initView sets up the views and the
 * listeners. Pull-to-refresh, load-more, onResume and a result from the modify screen all call the
 * same initData, which posts the query for pageNum and merges the reply into the adapter. pageNum
 * and total are shared between these callers and the network callbacks: total decides when
 * load-more ends, and pageNum is stepped back when a later page fails. Tapping a row opens the
 * detail screen, and its bt_axsb1 button opens the modify screen for a result.
 */
package com.rentevan.sendeducationhome.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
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
import com.rentevan.sendeducationhome.activity.love.AXSBDetailActivity;
import com.rentevan.sendeducationhome.activity.love.LoveDeclareModifyActivity;
import com.rentevan.sendeducationhome.adapter.AXSBOneAdapter;
import com.rentevan.sendeducationhome.adapter.BaseFragment;
import com.rentevan.sendeducationhome.bean.AXSBean;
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

/**
 * 待申报的申请
 * */
public class AXSBOneFragment extends BaseFragment {

    /**
     * Page index starting at 1, sent as "current". Refresh, onResume and a successful edit reset
     * it to 1; load-more raises it, and a failed later page lowers it.
     */
    private int pageNum=1;
    /**
     * Record count from the server's "count" field, compared with the adapter's row count to end
     * paging. It starts at 1, so an empty list is not taken as complete before the first reply.
     */
    private int total = 1;
    private SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView rc_task_all;
    private AXSBOneAdapter adapter;
    /**
     * Holds only the latest parsed page; the rows collected so far live in the adapter.
     */
    private ArrayList<AXSBean> axsBeanArrayList;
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
        adapter = new AXSBOneAdapter(R.layout.recyclerview_item_axsb,axsBeanArrayList,mActivity );
        rc_task_all.setAdapter(adapter);

        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_light,
                android.R.color.holo_red_light,android.R.color.holo_orange_light);
        swipeRefreshLayout.setProgressBackgroundColorSchemeResource(android.R.color.white);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                swipeRefreshLayout.setRefreshing(true);
                adapter.getData().clear();
                adapter.notifyDataSetChanged();
                pageNum=1;
                // Reloads from page 1. The page-1 reply clears the list again before adding rows.
                initData();
            }
        });
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                AXSBean axsBean = (AXSBean) AXSBOneFragment.this.adapter.getData().get(position);//得到当前点击的item数据
                Intent intent = new Intent(mActivity,AXSBDetailActivity.class);
                intent.putExtra("xuhao","one");//表示当前具体在哪个状态的详情
                intent.putExtra("status",axsBean.status);
                intent.putExtra("AXSBeanID",axsBean.id);
                startActivity(intent);
            }
        });
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @SuppressLint("NonConstantResourceId")
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {

                AXSBean axsBean = (AXSBean) adapter.getData().get(position);//得到当前点击的item数据
                switch (view.getId()){
                    case R.id.bt_axsb1:
                        Intent intent = new Intent(mActivity, LoveDeclareModifyActivity.class);
                        intent.putExtra("AXSBeanID",axsBean.id);//这个id为详情的id
                        // Request code 190 is checked in onActivityResult, where result code 3
                        // reloads the list from page 1.
                        startActivityForResult(intent,190);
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
                        // Example with total 7: page 1 already holds all 7 rows, 7 >= 7, so the
                        // first load-more ends paging without sending a request.
                        if (adapter.getData().size() >= total) {
                            adapter.loadMoreEnd();
                        } else {
                            // pageNum is raised before the request so that initData sends the next
                            // page; the failure paths step it back.
                            pageNum++;
                            initData();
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

    protected void initData() {
        final Map<String,Object> map = new HashMap<>();
        // helpStatus 1 picks which records this list shows. Size 10 sets the page length, which,
        // together with total, ends paging.
        map.put("helpStatus",1);
        map.put("size",10);
        map.put("current",pageNum);
        // Remembers which page this request asked for, because refresh, onResume or load-more can
        // change pageNum before the reply arrives.
        final int requestPage = pageNum;
        OkHttpUtils.postString()
                .url(NetTools.LOVE_SEEKHELPAPPLYPAGELIST)
                .content(new Gson().toJson(map))
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Drops a late reply for a page other than 1 once pageNum has been reset
                        // to 1. For example, page 2 may be in flight when onResume restarts from
                        // page 1; handling that reply would mark the new load as failed.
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
                        // Same stale-reply guard as in onError, so old rows are not appended to a
                        // list that has restarted at page 1.
                        if (requestPage != 1 && pageNum == 1) {
                            return;
                        }
                        // Logs the raw body before any parsing.
                        LogUtil.logMsg("feixingliebyizhou",response);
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
                                    // an empty later page keeps the rows already shown.
                                    if (pageNum==1 && (axsBeanArrayList==null || axsBeanArrayList.size()==0)){
                                        rl_nodata.setVisibility(View.VISIBLE);
                                    }else {
                                        rl_nodata.setVisibility(View.GONE);
                                    }
                                    // Refresh, onResume and onActivityResult can each start a
                                    // page-1 load. Clearing here keeps each page-1 reply from
                                    // being added on top of rows from another reply.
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
                                // A body that cannot be parsed leaves pageNum and the rows as they
                                // were and only marks the footer as failed; the spinner was
                                // already stopped above.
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

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads only for request 190 with result code 3; any other result, such as a cancelled
        // edit, skips this reload, although onResume still reloads when the fragment resumes.
        if (requestCode==190 && resultCode==3){
            adapter.getData().clear();
            adapter.notifyDataSetChanged();
            pageNum=1;
            initData();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Skips clearing while the adapter has not been created; pageNum is reset and the request
        // is sent either way.
        if (adapter!=null){
            adapter.getData().clear();
            adapter.notifyDataSetChanged();
        }
        pageNum=1;
        initData();
    }
}
