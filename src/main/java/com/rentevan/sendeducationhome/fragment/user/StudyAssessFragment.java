/*
 * Shows a paged, searchable list of assessments. Each page is requested as a JSON POST with flag
 * "1", a page size of 10, the current page and the trimmed search text to the assessment list
 * endpoint. initView sets up the list, pull-to-refresh, load-more and item clicks; the search
 * button is wired in setListener. Every reload goes through initData, which reads the shared
 * pageNum and the search field at call time. pageNum is bumped before a load-more request and
 * lowered on some failures. total keeps the server's count and ends paging once the adapter holds
 * that many items. The callbacks fill the adapter, toggle the no-data view and stop the refresh
 * spinner.
 */
package com.rentevan.sendeducationhome.fragment.user;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.rentevan.sendeducationhome.R;
import com.rentevan.sendeducationhome.activity.user.StudyAssessDetailActivity;
import com.rentevan.sendeducationhome.adapter.BaseFragment;
import com.rentevan.sendeducationhome.adapter.user.StudyAssessAdapter;
import com.rentevan.sendeducationhome.bean.Assess;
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

public class StudyAssessFragment extends BaseFragment {
    private RecyclerView recyclerView;
    private SwipeRefreshLayout swipeRefreshLayout;
    private RelativeLayout rl_nodata;
    /**
     * Receives only the latest parsed page and starts null. The adapter keeps the growing list,
     * and the code reaches it through getData.
     */
    private ArrayList<Assess> assessArrayList;
    private StudyAssessAdapter adapter;
    /**
     * The 1-based page sent in the next request. Pull-to-refresh and search set it back to 1.
     */
    private int pageNum = 1;
    /**
     * The server's count from the last successful reply. Starting at 1 lets the first load-more
     * check request a page while nothing is loaded.
     */
    private int total = 1;
    private Boolean isFirst;
    private EditText et_search;

    @Override
    protected int setLayoutResouceId() {
        return R.layout.fragment_study_assess;
    }

    @Override
    protected void initView() {
        super.initView();
        swipeRefreshLayout = mRootView.findViewById(R.id.refresh_layout);
        recyclerView = mRootView.findViewById(R.id.recycler);
        rl_nodata = mRootView.findViewById(R.id.rl_wait);
        et_search = mRootView.findViewById(R.id.et_search);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(mActivity);
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(mLayoutManager);
        adapter = new StudyAssessAdapter(R.layout.item_study_assess, assessArrayList, mActivity);
        recyclerView.setAdapter(adapter);
        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_light, android.R.color.holo_red_light,
                android.R.color.holo_orange_light);
        swipeRefreshLayout.setProgressBackgroundColorSchemeResource(android.R.color.white);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Clears the shown items and rewinds paging before asking for page 1. The reply
                // then replaces the list, and an outdated reply for a later page is ignored by the
                // check in initData.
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
                // Uses the fragment's adapter field; the parameter named adapter hides it inside
                // this method.
                Assess string = (Assess) StudyAssessFragment.this.adapter.getData().get(position);
                Intent intent = new Intent(mActivity, StudyAssessDetailActivity.class);
                // The id goes in under the key "ididi", which any reader of this intent has to
                // match.
                intent.putExtra("ididi", string.id);
                startActivity(intent);
            }
        });
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Waits 500 ms and then compares the loaded count with total. With total 15, page
                // 2 is fetched at 10 items, and at 15 items loadMoreEnd stops further requests.
                recyclerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (StudyAssessFragment.this.adapter.getData().size() >= total) {
                            StudyAssessFragment.this.adapter.loadMoreEnd();
                        } else {
                            // Incremented before the request, since initData sends the current
                            // value of pageNum.
                            pageNum++;
                            initData(getArguments());
                        }

                    }
                }, 500);
            }
        }, recyclerView);

    }

    @Override
    protected void initData(Bundle savedInstanceSate) {
        super.initData(savedInstanceSate);
        // Remembers which page this request was for. If pageNum has since gone back to 1, the
        // callbacks know a refresh or search started over and skip this reply.
        final int page = pageNum;
        Map<String, Object> params = new HashMap<>();
        params.put("flag", "1");
        params.put("size", 10);
        params.put("current", pageNum);
        // The current search text travels with every request, so load-more pages stay filtered by
        // the same name.
        params.put("childrenName", et_search.getText().toString().trim());
        OkHttpUtils.postString().url(NetTools.HOME_ASSESSMENTLISTPAGE).content(new Gson().toJson(params)).mediaType(MediaType.parse("application/json; charset=utf-8")).build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int i) {
                        // Ignores failures of a later-page request made before paging was reset.
                        // Otherwise a late error for page 2 would step back or fail the freshly
                        // refreshed list.
                        if (page != 1 && pageNum == 1) {
                            return;
                        }
                        swipeRefreshLayout.setRefreshing(false);
                        // Lowering the page after a failed load-more makes the next attempt ask
                        // for the same page.
                        if (pageNum > 1) {
                            pageNum--;
                        }
                        adapter.loadMoreFail();
                        ToastUtil.showToast("请求失败，请检查网络");
                    }

                    @Override
                    public void onResponse(String s, int i) {
                        // The raw reply is logged before the stale check, so dropped replies still
                        // show in the log.
                        LogUtil.logMsg("feixingliebyizhou", s);
                        if (page != 1 && pageNum == 1) {
                            return;
                        }
                        swipeRefreshLayout.setRefreshing(false);
                        if (s != null) {
                            try {
                                JSONObject object = new JSONObject(s);
                                String code = object.getString("code");
                                if ("200".equals(code)) {
                                    Gson gson = new Gson();
                                    String data = object.getString("data");
                                    // Overwrites the field with just this reply's page.
                                    assessArrayList = gson.fromJson(data, new TypeToken<ArrayList<Assess>>() {
                                    }.getType());
                                    // Refreshed with each successful reply so the load-more check
                                    // uses the latest total.
                                    total = Integer.parseInt(object.getString("count"));
                                    // The no-data view shows only for an empty first page; any
                                    // other successful reply hides it.
                                    if (pageNum == 1 && (assessArrayList == null || assessArrayList.size() == 0)) {
                                        rl_nodata.setVisibility(View.VISIBLE);
                                    } else {
                                        rl_nodata.setVisibility(View.GONE);
                                    }
                                    // A page-1 reply replaces the whole list instead of adding to
                                    // what is there.
                                    if (pageNum == 1 && adapter != null) {
                                        adapter.getData().clear();
                                        adapter.notifyDataSetChanged();
                                    }
                                    if (assessArrayList != null && assessArrayList.size() > 0) {
                                        adapter.addData(assessArrayList);
                                        adapter.loadMoreComplete();
                                        adapter.notifyDataSetChanged();
                                    } else {
                                        adapter.loadMoreFail();
                                    }
                                } else {
                                    // A code other than "200" empties the list only when it
                                    // answers page 1. A refused later page leaves the loaded items
                                    // in place.
                                    adapter.loadMoreFail();
                                    if (pageNum == 1) {
                                        adapter.getData().clear();
                                        adapter.notifyDataSetChanged();
                                        rl_nodata.setVisibility(View.VISIBLE);
                                    } else {
                                        rl_nodata.setVisibility(View.GONE);
                                    }
                                    ToastUtil.showToast(object.getString("message"));
                                    // Stepped back after the message is read, so a reply without
                                    // one is stepped back only once, in the catch.
                                    if (pageNum > 1) {
                                        pageNum--;
                                    }
                                }
                            } catch (JSONException e) {
                                // Covers text that is not JSON and replies missing the code, data,
                                // count or message field.
                                e.printStackTrace();
                                if (pageNum > 1) {
                                    pageNum--;
                                }
                                adapter.loadMoreFail();
                                ToastUtil.showToast("请求失败，请检查网络");
                            }
                        } else {
                            adapter.loadMoreFail();
                            ToastUtil.showToast("请求失败，请检查网络");
                        }
                    }
                });
    }

    @Override
    protected void setListener() {
        super.setListener();
        Button bt_search = mRootView.findViewById(R.id.bt_search);
        bt_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logs the trimmed search text before it is validated.
                LogUtil.logMsg("$#####$" + et_search.getText().toString().trim());
                // An empty search is refused with a toast instead of clearing the list.
                // Pull-to-refresh, by contrast, sends the field as it is, even when it is empty.
                if (TextUtils.isEmpty(et_search.getText().toString().trim())) {
                    ToastUtil.showToast("请输入学生姓名搜索");
                    return;
                }
                adapter.getData().clear();
                adapter.notifyDataSetChanged();
                pageNum = 1;
                initData(getArguments());
            }
        });
    }
}
