/*
 * Lists the applicants for one help request and routes each row to the right detail screen.
 * initView reads the request id, wires the title bar and builds a vertical RecyclerView whose
 * adapter starts with no data. initData posts {"id": sqrID} to LOVE_SEEKHELPHELPERLIST, and on
 * code "200" parses "data" as a list of ProposerBean and appends it to the adapter. A tap chooses
 * a screen by the row's status string.
 */
package com.rentevan.sendeducationhome.activity.love;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.gyf.immersionbar.ImmersionBar;
import com.rentevan.sendeducationhome.R;
import com.rentevan.sendeducationhome.adapter.ProposerListAdapter;
import com.rentevan.sendeducationhome.bean.ProposerBean;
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
import java.util.Map;

import okhttp3.Call;
import okhttp3.MediaType;

import org.json.JSONException;
import org.json.JSONObject;

//申请帮助人员列表
public class ProposerListActivity extends AppCompatActivity {
    private RelativeLayout rl_nodata;
    /**
     * Read from the "sqrID" extra, spelled with capital letters, unlike the "sqrid" key this
     * screen passes on for each row.
     */
    private long sqrID;
    private ProposerListAdapter adapter;
    /**
     * Assigned only in onResponse, so it has no value yet when initView builds the adapter.
     */
    private ArrayList<ProposerBean> proposerBeans;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_proposer_list);
        initView();
        // initView must come first, because onResponse calls addData on the adapter created there.
        initData();
    }

    private void initView() {
        sqrID = getIntent().getLongExtra("sqrID", -1);
        //状态栏设置
        ImmersionBar.with(this)
                .fitsSystemWindows(true)
                .statusBarColor(R.color.white)
                .autoStatusBarDarkModeEnable(true, 0.2f)
                .statusBarDarkFont(false)
                .keyboardEnable(true)
                .init();
        //头部标题菜单设置
        TitleBarLayout titleBar = findViewById(R.id.title_sqrlb);
        titleBar.setTitleBarListener(new TitleBarLayout.TitleBarListener() {
            @Override
            public void onClickBackListener() {
                finish();
            }
        });
        //布局初始化
        rl_nodata = findViewById(R.id.rl_sqr_nodata);
        RecyclerView rv_sqrls = findViewById(R.id.rv_sqrls);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        rv_sqrls.setLayoutManager(linearLayoutManager);
        // Built before any data exists. Rows appear only when onResponse hands the parsed list to
        // addData.
        adapter = new ProposerListAdapter(R.layout.recyclerview_item_sqr, proposerBeans, this);
        rv_sqrls.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int i) {
                // Takes the bean from the adapter's own data, which is the list addData filled.
                ProposerBean proposerBean = (ProposerBean) adapter.getData().get(i);
                // Status "3", "4" or "5" opens the finished view and "6" only shows a toast.
                // Anything else, null included, opens the plain information page. Both screens
                // receive the id as "sqrid" and the status as "stattus". Example: status "4" leads
                // to the three-tab finished view.
                if ("3".equals(proposerBean.status) || "4".equals(proposerBean.status) || "5".equals(proposerBean.status)) {
                    Intent intent = new Intent(ProposerListActivity.this, ProposerInformationFinishActivity.class);
                    intent.putExtra("sqrid", proposerBean.id);
                    intent.putExtra("stattus", proposerBean.status);
                    startActivity(intent);
                } else if ("6".equals(proposerBean.status)) {
                    ToastUtil.showToast("已解约");
                } else {
                    Intent intent = new Intent(ProposerListActivity.this, ProposerInformationActivity.class);
                    intent.putExtra("sqrid", proposerBean.id);
                    intent.putExtra("stattus", proposerBean.status);
                    startActivity(intent);
                }
            }
        });
    }

    //初始化接口
    private void initData() {
        ABViewUtil.addLoad(this);
        Map<String, Object> map = new HashMap<>();
        // Example: sqrID 12 gives the body {"id":12}, and a missing extra sends {"id":-1}.
        map.put("id", sqrID);
        String jsonData = new Gson().toJson(map);
        OkHttpUtils
                .postString()
                .url(NetTools.LOVE_SEEKHELPHELPERLIST)
                .content(jsonData)
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        LoadUtil.getInstance().cancelDialog();
                        ToastUtil.showToast("请求失败");
                        // A failed request leaves the list empty behind the no-data view.
                        rl_nodata.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        LoadUtil.getInstance().cancelDialog();
                        LogUtil.logMsg(response + "----");
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            String code = jsonObject.getString("code");
                            if ("200".equals(code)) {
                                String data = jsonObject.getString("data");
                                Gson gson = new Gson();
                                // The TypeToken carries the element type, so Gson builds
                                // ProposerBean objects instead of generic maps.
                                proposerBeans = gson.fromJson(data, new TypeToken<ArrayList<ProposerBean>>() {
                                }.getType());
                                // addData appends rather than replaces. A "200" reply with an
                                // empty array adds no rows and keeps the no-data view hidden.
                                adapter.addData(proposerBeans);
                            } else {
                                rl_nodata.setVisibility(View.VISIBLE);
                                // A missing "message" key throws here and falls into the catch
                                // below.
                                String message = jsonObject.getString("message");
                                ToastUtil.showToast(message);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // Malformed JSON, or a missing "code" or "data" key, shows the no-data
                            // view.
                            rl_nodata.setVisibility(View.VISIBLE);
                        }
                    }
                });
    }
}
