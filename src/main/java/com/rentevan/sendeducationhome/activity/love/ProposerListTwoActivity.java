/*
 * Loads a list of ProposerBean records for one id passed in the launching intent and shows it as a
 * vertical list. onCreate sets the layout, then initView styles the status bar and wires the back
 * button. Then initData posts the id as JSON. Only when the reply has a 200 code and data does the
 * response callback find the RecyclerView and give it a layout manager and adapter. Non-200
 * replies and empty data end in a toast of the server message, and nothing is drawn in the list.
 */
package com.rentevan.sendeducationhome.activity.love;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.gyf.immersionbar.ImmersionBar;
import com.rentevan.sendeducationhome.R;
import com.rentevan.sendeducationhome.adapter.ProposerListTAdapter;
import com.rentevan.sendeducationhome.bean.ProposerBean;
import com.rentevan.sendeducationhome.okhttp.NetTools;
import com.rentevan.sendeducationhome.okhttp.OkHttpUtils;
import com.rentevan.sendeducationhome.okhttp.callback.StringCallback;
import com.rentevan.sendeducationhome.utils.ABViewUtil;
import com.rentevan.sendeducationhome.utils.LoadUtil;
import com.rentevan.sendeducationhome.utils.ToastUtil;
import com.rentevan.sendeducationhome.view.TitleBarLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.MediaType;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds no fields; rv_sqrls is wired only inside a successful response, so before that or after
 * any failure it has no layout manager or adapter.
 */
public class ProposerListTwoActivity extends AppCompatActivity {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_proposer_list);
        initView();
        initData();
    }

    private void initData() {
        // A missing extra falls back to -1, which is still sent as the id; nothing stops the
        // request in that case.
        long ididi = getIntent().getLongExtra("ididi", -1L);
        ABViewUtil.addLoad(this);
        Map<String, Object> bean = new HashMap<>();
        // Gson turns this single-entry map into a body such as {"id":42}.
        bean.put("id", ididi);
        OkHttpUtils
                .postString()
                .url(NetTools.LOVE_INDEXSEEKHELPHELPER)
                .content(new Gson().toJson(bean))
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        LoadUtil.getInstance().cancelDialog();
                        ToastUtil.showToast("请求失败");
                    }

                    @SuppressLint("SetTextI18n")
                    @Override
                    public void onResponse(String response, int id) {
                        // Dismissed before any parsing so that a malformed reply, which only
                        // reaches the catch below, still clears the loading dialog.
                        LoadUtil.getInstance().cancelDialog();
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // The code is compared as text, and a missing code key throws
                            // JSONException into the catch.
                            String code = jsonObject.getString("code");
                            if ("200".equals(code)) {
                                Gson gson = new Gson();
                                String instructionList = jsonObject.getString("data");
                                // org.json hands back a JSON null as the text "null", so that and
                                // an empty string both count as no data and show the server
                                // message instead of a list.
                                if ("null".equals(instructionList) || TextUtils.isEmpty(instructionList)) {
                                    ToastUtil.showToast(jsonObject.getString("message"));

                                } else {
                                    // The TypeToken carries the generic element type so Gson
                                    // builds ProposerBean objects rather than maps.
                                    ArrayList<ProposerBean> bztps = gson.fromJson(instructionList, new TypeToken<ArrayList<ProposerBean>>() {
                                    }.getType());
                                    RecyclerView recyclerView = findViewById(R.id.rv_sqrls);
                                    LinearLayoutManager layoutManager = new LinearLayoutManager(ProposerListTwoActivity.this);
                                    layoutManager.setOrientation(RecyclerView.VERTICAL);
                                    recyclerView.setLayoutManager(layoutManager);
                                    ProposerListTAdapter homeAdapter = new ProposerListTAdapter(R.layout.recyclerview_item_sqrt, bztps, ProposerListTwoActivity.this);
                                    recyclerView.setAdapter(homeAdapter);
                                }
                            } else {
                                ToastUtil.showToast(jsonObject.getString("message"));
                            }
                        } catch (JSONException e) {
                            // Parse failures are only logged: no toast appears and the list stays
                            // blank.
                            e.printStackTrace();
                        }
                    }
                });
    }


    private void initView() {
        ImmersionBar.with(this)
                .fitsSystemWindows(true)
                .statusBarColor(R.color.white)
                .autoStatusBarDarkModeEnable(true, 0.2f)
                .statusBarDarkFont(false)
                .keyboardEnable(true)
                .init();
        TitleBarLayout sqrl = findViewById(R.id.title_sqrlb);
        // The title bar's back callback simply closes this screen.
        sqrl.setTitleBarListener(new TitleBarLayout.TitleBarListener() {
            @Override
            public void onClickBackListener() {
                finish();
            }
        });
    }


}
