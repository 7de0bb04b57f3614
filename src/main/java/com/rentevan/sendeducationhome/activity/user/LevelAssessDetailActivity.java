/*
 * Loads one level-assessment result from the server and shows it. onCreate builds the title bar
 * and a list backed by an empty adapter, then initData posts the id from the launching intent.
 * When the reply arrives, the list and the header rows are filled. The loading dialog opened
 * before the request is closed in both callbacks, and a failed request, a non-200 code, a null
 * payload or a JSON parse error each show the no-data view instead.
 */
package com.rentevan.sendeducationhome.activity.user;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.gyf.immersionbar.ImmersionBar;
import com.rentevan.sendeducationhome.R;
import com.rentevan.sendeducationhome.activity.BaseActivity;
import com.rentevan.sendeducationhome.adapter.user.AssessLevelDetailAdapter;
import com.rentevan.sendeducationhome.bean.AssessDetail;
import com.rentevan.sendeducationhome.bean.AssessResult;
import com.rentevan.sendeducationhome.okhttp.NetTools;
import com.rentevan.sendeducationhome.okhttp.OkHttpUtils;
import com.rentevan.sendeducationhome.okhttp.callback.StringCallback;
import com.rentevan.sendeducationhome.utils.ABViewUtil;
import com.rentevan.sendeducationhome.utils.LoadUtil;
import com.rentevan.sendeducationhome.utils.LogUtil;
import com.rentevan.sendeducationhome.utils.ToastUtil;
import com.rentevan.sendeducationhome.view.TitleBarLayout;
import com.rentevan.sendeducationhome.view.home.CommonCheckLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.MediaType;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * description：等级评估详情页面
 */
public class LevelAssessDetailActivity extends BaseActivity {

    /**
     * Starts empty and gets its rows in one addData call with the item list from the response.
     */
    private AssessLevelDetailAdapter adapter;
    private RecyclerView recyclerView;
    /**
     * No-data view, made visible on each failure path of the request.
     */
    private RelativeLayout rl_nodata;
    private TitleBarLayout titleBarLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_level_assess_detail);
        initView();
        initData();
    }

    private void initView() {
        ImmersionBar.with(this)
                .fitsSystemWindows(true)
                .statusBarColor(R.color.white)
                .autoStatusBarDarkModeEnable(true, 0.2f)
                .statusBarDarkFont(false)
                .keyboardEnable(true).init();

        titleBarLayout = findViewById(R.id.title_bar);
        titleBarLayout.setTitleBarListener(new TitleBarLayout.TitleBarListener() {
            @Override
            public void onClickBackListener() {
                onBackPressed();
            }
        });
        rl_nodata = findViewById(R.id.rl_nodata);
        recyclerView = findViewById(R.id.recycler);
        // The list starts empty, so nothing shows until the response arrives.
        ArrayList<AssessResult> results = new ArrayList<>();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        adapter = new AssessLevelDetailAdapter(R.layout.item_level_assess_detail, results, this);
        recyclerView.setAdapter(adapter);

    }


    private void initData() {
        // The id comes from the intent extra named "idididi", and -1 is sent as the id when that
        // extra is missing.
        long id = getIntent().getLongExtra("idididi", -1);

        ABViewUtil.addLoad(this);
        Map<String, Object> params = new HashMap<>();
        params.put("id", id);
        // flag is sent as the string "2" next to the id, and Gson writes both into the JSON body.
        params.put("flag", "2");

        OkHttpUtils.postString()
                .url(NetTools.HOME_ASSESSMENTRESULT)
                .content(new Gson().toJson(params))
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        LoadUtil.getInstance().cancelDialog();
                        ToastUtil.showToast("请求失败");
                        rl_nodata.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // The loading dialog is dismissed before parsing, so it closes whether or
                        // not the response can be used.
                        LoadUtil.getInstance().cancelDialog();
                        LogUtil.logMsg(response + "----");
                        try {
                            JSONObject object = new JSONObject(response);
                            // code is read as a string, so only a reply whose code is exactly
                            // "200" counts as success; getString throws JSONException when the key
                            // is absent, and the catch below handles that.
                            String code = object.getString("code");
                            if ("200".equals(code)) {
                                String data = object.getString("data");
                                // A data value of JSON null comes back from getString as the text
                                // "null", and Gson turns that into a null object, which the check
                                // below catches.
                                AssessDetail assessDetail = new Gson().fromJson(data, AssessDetail.class);
                                if (assessDetail == null) {
                                    rl_nodata.setVisibility(View.VISIBLE);
                                    return;
                                }
                                // Appends the items to the adapter's list, and setView then fills
                                // the header rows from the same object.
                                adapter.addData(assessDetail.itemList);

                                setView(assessDetail);
                            } else {
                                rl_nodata.setVisibility(View.VISIBLE);
                                ToastUtil.showToast(object.getString("message"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            rl_nodata.setVisibility(View.VISIBLE);
                        }
                    }
                });
    }

    /**
     * Copies the child's name, the creation date and the assessing teacher into the three header
     * rows; it runs only after a successful, non-null response.
     */
    private void setView(AssessDetail assessDetail) {
        CommonCheckLayout cl_name = findViewById(R.id.cl_name);
        CommonCheckLayout cl_cprq = findViewById(R.id.cl_cprq);
        CommonCheckLayout cl_cpls = findViewById(R.id.cl_cpls);
        cl_name.setEditText(assessDetail.childrenName);
        //设置创评日期
        cl_cprq.setEditText(assessDetail.createTime);
        //设置创评老师
        cl_cpls.setEditText(assessDetail.assessmenter);
    }
}
