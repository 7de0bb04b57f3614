/*
 * Lets the user pick one assessment project for a child and hands it back to the screen that
 * opened this page. On creation the list is built first, then the child id from the launching
 * intent is posted as JSON to the project-list endpoint. The response's data array is parsed into
 * AssessBean items and appended to the adapter. A failed request, a non-200 code, an unparsable
 * body or an empty list shows the rl_wait view instead. Tapping a row returns that item under the
 * "AssessBean" extra with result code 2 and closes the page, so the caller must start it for a
 * result to receive the choice.
 */
package com.rentevan.sendeducationhome.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.gyf.immersionbar.ImmersionBar;
import com.rentevan.sendeducationhome.R;
import com.rentevan.sendeducationhome.activity.BaseActivity;
import com.rentevan.sendeducationhome.adapter.user.AssessProjectAdapter;
import com.rentevan.sendeducationhome.bean.AssessBean;
import com.rentevan.sendeducationhome.okhttp.NetTools;
import com.rentevan.sendeducationhome.okhttp.OkHttpUtils;
import com.rentevan.sendeducationhome.okhttp.callback.StringCallback;
import com.rentevan.sendeducationhome.utils.ABViewUtil;
import com.rentevan.sendeducationhome.utils.LoadUtil;
import com.rentevan.sendeducationhome.utils.LogUtil;
import com.rentevan.sendeducationhome.utils.ToastUtil;
import com.rentevan.sendeducationhome.view.TitleBarLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.MediaType;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 评估项目选择页面
 */
public class CheckAssessProjectActivity extends BaseActivity  {

    private TitleBarLayout titleBarLayout;
    private RecyclerView recyclerView;
    private AssessProjectAdapter adapter;
    private RelativeLayout rlWait;
    /**
     * Holds the last parsed response and is null when the adapter is built, so the adapter starts
     * empty and rows arrive only through addData in the response callback.
     */
    private ArrayList<AssessBean> assessBeans;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check_assess_project);
        initView();
        // initData must follow initView because its callbacks use rlWait and adapter, which
        // initView assigns.
        initData();
    }

    private void initView() {
        ImmersionBar.with(this)
                .fitsSystemWindows(true)
                .statusBarColor(R.color.white)
                .autoStatusBarDarkModeEnable(true, 0.2f)
                .statusBarDarkFont(false)
                .keyboardEnable(true)
                .init();
        titleBarLayout = findViewById(R.id.title_bar);
        titleBarLayout.setTitleBarListener(new TitleBarLayout.TitleBarListener() {
            @Override
            public void onClickBackListener() {
                onBackPressed();
            }
        });
        recyclerView = findViewById(R.id.recycler);
        rlWait = findViewById(R.id.rl_wait);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new AssessProjectAdapter(R.layout.item_student, assessBeans, this);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Reads the row from the adapter's own list rather than the field, since that is
                // the list the clicked position refers to.
                List<AssessBean> data = CheckAssessProjectActivity.this.adapter.getData();
                AssessBean assessBean = data.get(position);
                Intent intent = new Intent();
                intent.putExtra("AssessBean", assessBean);
                // AssessBean has to be Serializable or Parcelable for this putExtra overload to
                // compile, and the caller reads it back with the matching getter after checking
                // result code 2.
                CheckAssessProjectActivity.this.setResult(2, intent);
                CheckAssessProjectActivity.this.finish();
            }
        });
    }

    private void initData() {
        // The child id arrives as the "erid" string extra and is sent as the childrenId field of
        // the JSON body, e.g. {"childrenId":"7"}.
        String childrenId = getIntent().getStringExtra("erid");
        ABViewUtil.addLoad(CheckAssessProjectActivity.this);
        Map<String, Object> param = new HashMap<>();
        param.put("childrenId", childrenId);
        OkHttpUtils.postString()
                .url(NetTools.HOME_EVALUATIONPROLIST)
                .content(new Gson().toJson(param))
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Both callbacks dismiss the loading dialog first, so it is closed on
                        // every outcome of the request.
                        LoadUtil.getInstance().cancelDialog();
                        ToastUtil.showToast("请求失败");
                        rlWait.setVisibility(View.VISIBLE);
                    }
                    @Override
                    public void onResponse(String response, int id) {
                        LoadUtil.getInstance().cancelDialog();
                        LogUtil.logMsg(response);
                        try {
                            JSONObject object = new JSONObject(response);
                            // getString returns the value as text, so a numeric 200 in the JSON
                            // matches too; a missing "code" or "data" key throws JSONException and
                            // falls to the catch below.
                            if ("200".equals(object.getString("code"))){
                                Gson gson = new Gson();
                                assessBeans = gson.fromJson(object.getString("data"), new TypeToken<ArrayList<AssessBean>>() {
                                }.getType());
                                // A null or empty list leaves the adapter untouched and only
                                // reveals rl_wait.
                                if (assessBeans == null || assessBeans.size() <= 0) {
                                    rlWait.setVisibility(View.VISIBLE);
                                } else {
                                    adapter.addData(assessBeans);
                                }
                            }else {
                                rlWait.setVisibility(View.VISIBLE);
                                ToastUtil.showToast(object.getString("message"));
                            }
                        } catch (JSONException e) {
                            rlWait.setVisibility(View.VISIBLE);
                            e.printStackTrace();
                        }
                    }
                });
    }


}
