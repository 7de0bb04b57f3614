/*
 * Shows a paged, searchable list of education plans from the server and opens a plan's file after
 * downloading it. onCreate runs initView, then initData for page 1, then initAPKDir, so the
 * download folder is set before any item can be tapped. initData posts a JSON body with page size
 * 10, the current page and the name filter. Its callback appends each page to the adapter's own
 * list and stores the server's total count. Pull-to-refresh, search and a successful add all clear
 * the list, set pageNum back to 1 and call initData. Load-more raises pageNum until the adapter
 * holds total items.
 */
package com.rentevan.sendeducationhome.activity.user;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.gyf.immersionbar.ImmersionBar;
import com.rentevan.sendeducationhome.R;
import com.rentevan.sendeducationhome.activity.BaseActivity;
import com.rentevan.sendeducationhome.adapter.EducationPlanAdapter;
import com.rentevan.sendeducationhome.bean.EducationPlan;
import com.rentevan.sendeducationhome.okhttp.NetTools;
import com.rentevan.sendeducationhome.okhttp.OkHttpUtils;
import com.rentevan.sendeducationhome.okhttp.callback.FileCallBack;
import com.rentevan.sendeducationhome.okhttp.callback.StringCallback;
import com.rentevan.sendeducationhome.utils.ABViewUtil;
import com.rentevan.sendeducationhome.utils.FileUtils;
import com.rentevan.sendeducationhome.utils.LoadUtil;
import com.rentevan.sendeducationhome.utils.LogUtil;
import com.rentevan.sendeducationhome.utils.OpenFileUtils;
import com.rentevan.sendeducationhome.utils.ToastUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.MediaType;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 说明: 特教计划
 */
public class EducationPlanActivity extends BaseActivity implements View.OnClickListener {
    /**
     * 1-based page index sent as "current". It is reset to 1 after a pull-to-refresh, a search, or
     * a successful add, incremented by load-more and stepped back when a load-more page fails.
     */
    private int pageNum = 1;
    /**
     * Item count reported by the last successful reply ("count"). Load-more compares the adapter's
     * size with it to decide whether any page is left.
     */
    private int total;
    /**
     * Holds only the most recent page parsed from a reply; the adapter's list is what accumulates
     * across pages.
     */
    private ArrayList<EducationPlan> educationPlans;
    /**
     * Name filter sent as "childrenName". It stays null until the first search, and a search with
     * a blank box sets it to an empty string.
     */
    private String name;
    private SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView rc_history;
    private EducationPlanAdapter historyAdapter;
    private RelativeLayout rl_his_nodata;
    /**
     * Folder that tapped files are downloaded into, ending in a slash; filled in by initAPKDir
     * during onCreate.
     */
    private String APK_dir = "";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_education_plan);
        initView();
        initData();
        initAPKDir();
    }

    private void initView() {

        ImmersionBar.with(this)
                .fitsSystemWindows(true)
                .statusBarColor(R.color.white)
                .autoStatusBarDarkModeEnable(true, 0.2f)
                .statusBarDarkFont(false)
                .keyboardEnable(true)
                .init();
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.bt_add_gbjyjh).setOnClickListener(this);
        findViewById(R.id.bt_search).setOnClickListener(this);

        swipeRefreshLayout = findViewById(R.id.sr_history);
        rc_history = findViewById(R.id.rc_history);
        rl_his_nodata = findViewById(R.id.rl_his_nodata);

        LinearLayoutManager manager = new LinearLayoutManager(this);
        //设置布局管理器
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        rc_history.setLayoutManager(manager);
        // The adapter is given the field's value at this point; later pages reach it only through
        // addData in initData.
        historyAdapter = new EducationPlanAdapter(R.layout.recyclerview_item_education_plan, educationPlans, this);
        rc_history.setAdapter(historyAdapter);
        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_light, android.R.color.holo_red_light, android.R.color.holo_orange_light);
        swipeRefreshLayout.setProgressBackgroundColorSchemeResource(android.R.color.white);
        // A refresh empties the list before reloading page 1, so rows from the old pages are not
        // kept above the fresh ones.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                swipeRefreshLayout.setRefreshing(true);
                historyAdapter.getData().clear();
                historyAdapter.notifyDataSetChanged();
                pageNum = 1;
                initData();

            }
        });

        // Downloads the tapped plan's fileUrl into APK_dir, under the file name taken from the
        // URL, then hands the local path to OpenFileUtils. The loading dialog opened by addLoad is
        // cancelled on both success and error.
        historyAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                EducationPlan educationPlan = (EducationPlan) historyAdapter.getData().get(position);
                LogUtil.logMsg(educationPlan.fileUrl);
                ABViewUtil.addLoad(EducationPlanActivity.this);
                OkHttpUtils.get()
                        .url(educationPlan.fileUrl)
                        .build()
                        .execute(new FileCallBack(APK_dir, FileUtils.getUrlFileName(educationPlan.fileUrl)) {
                            @Override
                            public void onError(Call call, Exception e, int id) {
                                LogUtil.logMsg(e.toString());
                                LoadUtil.getInstance().cancelDialog();
                                ToastUtil.showToast("打开失败");

                            }

                            @Override
                            public void onResponse(File file, int id) {
                                LoadUtil.getInstance().cancelDialog();
                                LogUtil.logMsg(file.getAbsolutePath() + "$$$$$$");
                                OpenFileUtils.openFile(EducationPlanActivity.this, file.getAbsolutePath());
                            }

                            @Override
                            public void inProgress(float progress, long total, int id) {
                                super.inProgress(progress, total, id);
                            }
                        });
            }
        });

        // Fires when the list scrolls to its end. After a 500 ms delay it either ends paging or
        // asks for the next page. Example: total 23 with pages of 10 gives sizes 10, 20 and 23,
        // and at 23 the check sees 23 >= 23 and calls loadMoreEnd.
        historyAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                rc_history.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        //判断数据
                        if (historyAdapter.getData().size() >= total) {
                            historyAdapter.loadMoreEnd();
                        } else {
                            pageNum++;
                            initData();
                        }
                    }
                }, 500);
            }
        }, rc_history);
    }

    /**
     * Fetches one page, pageNum, and appends it to the adapter. Any failure calls loadMoreFail and
     * steps pageNum back when it is above 1, so the next load-more asks for the same page again.
     */
    private void initData() {

        Map<String, Object> params = new HashMap<>();
        params.put("size", 10);
        params.put("current", "" + pageNum);
        // Remembers which page this request was for, because pageNum may be reset to 1 by a
        // refresh or a search before the reply arrives.
        final int requestPage = pageNum;
        params.put("childrenName", name);
        OkHttpUtils.postString()
                .url(NetTools.HOME_SPECIALPLANLIST)
                .content(new Gson().toJson(params))
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Drops a reply for a later page that lands after a reset. Example: page 3
                        // is in flight, the user refreshes and pageNum becomes 1. The page-3 reply
                        // then neither shows an error nor steps pageNum below the reset value.
                        if (requestPage != 1 && pageNum == 1) {
                            return;
                        }
                        swipeRefreshLayout.setRefreshing(false);
                        historyAdapter.loadMoreFail();
                        if (pageNum > 1) pageNum--;
                        ToastUtil.showToast("请求失败，请检查网络");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // Same stale-page check as onError, so old rows are not appended to the
                        // list that was just reloaded.
                        if (requestPage != 1 && pageNum == 1) {
                            return;
                        }
                        LogUtil.logMsg("feixingliebyizhou", response);
                        swipeRefreshLayout.setRefreshing(false);
                        if (response != null) {
                            JSONObject j;
                            try {
                                j = new JSONObject(response);
                                if ("200".equals(j.getString("code"))) {
                                    Gson gson = new Gson();
                                    String strJson = j.getString("data");
                                    educationPlans = gson.fromJson(strJson, new TypeToken<ArrayList<EducationPlan>>() {
                                    }.getType());
                                    // "count" is read as a string and parsed, and it is stored
                                    // before the page is checked, so load-more uses the newest
                                    // total.
                                    total = Integer.parseInt(j.getString("count"));
                                    // The empty-state view is decided by page 1 alone. A later
                                    // page never shows it, even when that page is empty.
                                    if (pageNum == 1) {
                                        if (educationPlans == null || educationPlans.size() == 0) {
                                            rl_his_nodata.setVisibility(View.VISIBLE);
                                        } else {
                                            rl_his_nodata.setVisibility(View.GONE);
                                        }
                                    } else {
                                        rl_his_nodata.setVisibility(View.GONE);
                                    }
                                    // A reply with no rows is treated as a failed load-more.
                                    // Stepping back keeps pageNum on the last page that actually
                                    // returned data.
                                    if (educationPlans != null && educationPlans.size() > 0) {
                                        historyAdapter.addData(educationPlans);
                                        historyAdapter.loadMoreComplete();
                                    } else {
                                        historyAdapter.loadMoreFail();
                                        if (pageNum > 1) pageNum--;
                                    }
                                } else {
                                    // A reply whose code is not "200" fails the load-more and
                                    // shows the server's message.
                                    historyAdapter.loadMoreFail();
                                    if (pageNum == 1) {
                                        rl_his_nodata.setVisibility(View.VISIBLE);
                                    } else {
                                        rl_his_nodata.setVisibility(View.GONE);
                                    }
                                    ToastUtil.showToast(j.getString("message"));
                                    // Stepped back after the message is read, so a reply without
                                    // one is stepped back only once, in the catch below.
                                    if (pageNum > 1) pageNum--;
                                }

                            } catch (JSONException e) {
                                // Unparsable JSON, or a missing "code" or "data" key, ends up
                                // here, with the same failure handling as a network error.
                                e.printStackTrace();
                                historyAdapter.loadMoreFail();
                                if (pageNum > 1) pageNum--;
                                ToastUtil.showToast("请求失败，请检查网络");
                            }
                        } else {
                            // A null body is handled like a network failure.
                            historyAdapter.loadMoreFail();
                            if (pageNum > 1) pageNum--;
                            ToastUtil.showToast("请求失败，请检查网络");
                        }
                    }
                });
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            // Request code 121 is the one onActivityResult checks when the add screen returns.
            case R.id.bt_add_gbjyjh:
                //添加特教计划
                startActivityForResult(new Intent(this, AddEducationPlanActivity.class),
                        121);
                break;
            case R.id.bt_search:
                // The search box is read only when the button is pressed. The text becomes the
                // filter for every later page until the next search.
                EditText et_search = findViewById(R.id.et_search);
                name = et_search.getText().toString().trim();
                swipeRefreshLayout.setRefreshing(true);
                historyAdapter.getData().clear();
                historyAdapter.notifyDataSetChanged();
                pageNum = 1;
                initData();
                break;
            default:
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads only when the add screen answers request 121 with result code 2 and a non-empty
        // "succ" extra; any other return leaves the list as it is.
        if (requestCode == 121 && resultCode == 2) {
            if (!TextUtils.isEmpty(data.getStringExtra("succ"))) {
                historyAdapter.getData().clear();
                historyAdapter.notifyDataSetChanged();
                pageNum = 1;
                initData();
            }
        }
    }

    /**
     * Uses the external storage root when it is mounted, otherwise the app's internal files
     * folder, and appends the same subfolder path in both cases. mkdirs creates any missing parent
     * folders.
     */
    private void initAPKDir() {
        // 判断SD卡是否存在
        if (isHasSdcard()) {
            APK_dir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/tjt/download/";
        } else {
            // 获得项目文件夹
            APK_dir = getFilesDir().getAbsolutePath() + "/tjt/download/";
        }
        File dirs = new File(APK_dir);
        if (!dirs.exists()) {
            dirs.mkdirs();
        }
    }

    /**
     * True only when the external storage state equals MEDIA_MOUNTED; read-only and removed states
     * count as absent.
     */
    private boolean isHasSdcard() {
        String status = Environment.getExternalStorageState();
        if (status.equals(Environment.MEDIA_MOUNTED)) {
            return true;
        }
        return false;
    }


}
