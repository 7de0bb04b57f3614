/*
 * Shows a paged, searchable list of assessments. Each page is fetched by POSTing JSON with flag
 * "2", a page size of 10, the current page and the trimmed search text to the assessment list
 * endpoint. initView wires the list, pull-to-refresh and load-more. Refresh, search and load-more
 * all call initData, which reads the shared pageNum and the search field when it builds each
 * request. pageNum is advanced before a load-more request and stepped back on most failures, while
 * total holds the server's count and decides when paging stops. The reply callbacks update the
 * adapter, the no-data view and the refresh spinner.
 */
package com.rentevan.sendeducationhome.fragment.user;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.rentevan.sendeducationhome.R;
import com.rentevan.sendeducationhome.activity.user.LevelAssessDetailActivity;
import com.rentevan.sendeducationhome.adapter.BaseFragment;
import com.rentevan.sendeducationhome.adapter.user.AssessLevelAdapter;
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

public class LevelAssessFragment extends BaseFragment {
    private RecyclerView recyclerView;
    private SwipeRefreshLayout swipeRefreshLayout;
    private RelativeLayout rl_nodata;
    /**
     * Holds only the page most recently parsed from a reply and is null when the adapter is built.
     * Pages accumulate in the adapter's own list, reached through getData.
     */
    private ArrayList<Assess> assessArrayList;
    private AssessLevelAdapter adapter;
    /**
     * The 1-based page that initData will request. Refresh and search reset it to 1.
     */
    private int pageNum = 1;
    /**
     * The item count from the last successful reply. Until a reply sets it, the value 1 lets
     * load-more still fire while the list is empty.
     */
    private int total = 1;
    private String name = "";
    private TextView et_search;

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
        adapter = new AssessLevelAdapter(R.layout.item_level_assess_list, assessArrayList, mActivity);
        recyclerView.setAdapter(adapter);
        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_light, android.R.color.holo_red_light,
                android.R.color.holo_orange_light);
        swipeRefreshLayout.setProgressBackgroundColorSchemeResource(android.R.color.white);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Empties the list and rewinds to page 1 before requesting. The reply then
                // replaces the list instead of appending to it, and a late reply for a later page
                // is dropped by the guard in initData.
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
                // Reads the item from this fragment's adapter field, not from the callback
                // parameter that shadows it.
                Assess string = (Assess) LevelAssessFragment.this.adapter.getData().get(position);
                Intent intent = new Intent(mActivity, LevelAssessDetailActivity.class);
                // The id is sent under the key "idididi", so whatever reads this intent must use
                // the same key.
                intent.putExtra("idididi", string.id);
                startActivity(intent);
            }
        });
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // After a 500 ms delay, paging stops once the adapter holds at least total items.
                // With total 23, page 2 is requested at 10 items and page 3 at 20. At 23 items
                // loadMoreEnd is called.
                recyclerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (LevelAssessFragment.this.adapter.getData().size() >= total) {
                            LevelAssessFragment.this.adapter.loadMoreEnd();
                        } else {
                            // Advanced before the request, because initData sends the live value.
                            // Failure paths step it back so the same page is asked for again.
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
        Map<String, Object> params = new HashMap<>();
        params.put("flag", "2");
        params.put("size", 10);
        params.put("current", pageNum);
        // Captures the page this request asked for. The callbacks compare it with the live pageNum
        // to tell whether a refresh or search reset paging while the reply was in flight.
        final int requestPage = pageNum;
        // Refresh and load-more also send whatever the search field holds at that moment, so
        // paging keeps the name filter.
        params.put("childrenName", et_search.getText().toString().trim());
        OkHttpUtils.postString().url(NetTools.HOME_ASSESSMENTLISTPAGE).content(new Gson().toJson(params)).mediaType(MediaType.parse("application/json; charset=utf-8")).build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int i) {
                        // Drops the result of an older later-page request once paging has been
                        // reset to 1. For example, page 3 is requested, the user pulls to refresh,
                        // and the late page 3 failure would otherwise fail the new list.
                        if (requestPage != 1 && pageNum == 1) {
                            return;
                        }
                        swipeRefreshLayout.setRefreshing(false);
                        adapter.loadMoreFail();
                        if (pageNum > 1) pageNum--;
                        ToastUtil.showToast("请求失败，请检查网络");
                    }

                    @Override
                    public void onResponse(String s, int i) {
                        if (requestPage != 1 && pageNum == 1) {
                            return;
                        }
                        LogUtil.logMsg("feixingliebyizhou", s);
                        swipeRefreshLayout.setRefreshing(false);
                        if (s != null) {
                            try {
                                JSONObject object = new JSONObject(s);
                                String code = object.getString("code");
                                if ("200".equals(code)) {
                                    Gson gson = new Gson();
                                    String data = object.getString("data");
                                    // Replaces the field with just this page; earlier pages live
                                    // only in the adapter.
                                    assessArrayList = gson.fromJson(data, new TypeToken<ArrayList<Assess>>() {
                                    }.getType());
                                    // Updated on every successful reply, so the load-more check
                                    // uses the latest count.
                                    total =  Integer.parseInt(object.getString("count"));
                                    // The no-data view appears only when the first page is empty;
                                    // an empty later page hides it.
                                    if (pageNum == 1 && (assessArrayList == null || assessArrayList.size() == 0)) {
                                        rl_nodata.setVisibility(View.VISIBLE);
                                    } else {
                                        rl_nodata.setVisibility(View.GONE);
                                    }
                                    // A page-1 reply always replaces whatever the list holds,
                                    // rather than appending to it.
                                    if (pageNum == 1 && adapter != null) {
                                        adapter.getData().clear();
                                        adapter.notifyDataSetChanged();
                                    }
                                    if (assessArrayList != null && assessArrayList.size() > 0) {
                                        adapter.addData(assessArrayList);
                                        adapter.loadMoreComplete();
                                        adapter.notifyDataSetChanged();
                                    } else {
                                        // An empty page counts as a failed load-more. pageNum
                                        // steps back, so the next scroll requests the same page
                                        // again.
                                        adapter.loadMoreFail();
                                        if (pageNum > 1) pageNum--;
                                    }
                                } else {
                                    // The server answered with a code other than "200". The list
                                    // is emptied only on page 1, so earlier pages stay visible
                                    // when a later page is refused.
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
                                    // one is stepped back only once, in the catch below.
                                    if (pageNum > 1) pageNum--;
                                }
                            } catch (JSONException e) {
                                // Reached when the text is not JSON or lacks the code, data, count
                                // or message field.
                                e.printStackTrace();
                                adapter.loadMoreFail();
                                if (pageNum > 1) pageNum--;
                                ToastUtil.showToast("请求失败，请检查网络");
                            }
                        } else {
                            // A null reply is handled like a network failure, including stepping
                            // pageNum back.
                            adapter.loadMoreFail();
                            if (pageNum > 1) pageNum--;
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
                // Empty search text is refused with a toast, so a search never clears the list for
                // an unfiltered query. Pull-to-refresh sends the current text whether it is empty
                // or not.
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
