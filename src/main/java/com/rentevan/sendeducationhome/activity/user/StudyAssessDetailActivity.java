/*
 * Shows one assessment result, fetched by the id passed in the launching intent. onCreate binds
 * the views before requesting data because every callback uses rl_nodata, which initView assigns.
 * The id and a fixed flag are posted as JSON. On a "200" reply, "data" is parsed into AssessDetail
 * and setView writes it into the score texts and five CommonCheckLayout rows. Every other outcome
 * shows the no-data layout.
 */
package com.rentevan.sendeducationhome.activity.user;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.gyf.immersionbar.ImmersionBar;
import com.rentevan.sendeducationhome.R;
import com.rentevan.sendeducationhome.activity.BaseActivity;
import com.rentevan.sendeducationhome.bean.AssessDetail;
import com.rentevan.sendeducationhome.okhttp.NetTools;
import com.rentevan.sendeducationhome.okhttp.OkHttpUtils;
import com.rentevan.sendeducationhome.okhttp.callback.StringCallback;
import com.rentevan.sendeducationhome.utils.ABViewUtil;
import com.rentevan.sendeducationhome.utils.LoadUtil;
import com.rentevan.sendeducationhome.utils.LogUtil;
import com.rentevan.sendeducationhome.utils.TextViewUtils;
import com.rentevan.sendeducationhome.utils.ToastUtil;
import com.rentevan.sendeducationhome.view.home.CommonCheckLayout;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.MediaType;

import org.json.JSONException;
import org.json.JSONObject;

public class StudyAssessDetailActivity extends BaseActivity {

    private RelativeLayout rl_nodata;
    private TextView detail_title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_study_assess_detail);
        // Must run before initData; otherwise a fast callback could reach rl_nodata while it is
        // still null.
        initView();
        initData();
    }

    private void initView() {
        ImmersionBar.with(this).statusBarDarkFont(false).init();
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        detail_title = findViewById(R.id.detail_title);
        TextViewUtils.setTextBold(detail_title, true);
        rl_nodata = findViewById(R.id.rl_nodata);
    }

    private void initData() {
        //获取id
        long ididi = getIntent().getLongExtra("ididi", -1);
        ABViewUtil.addLoad(StudyAssessDetailActivity.this);

        Map<String, Object> map = new HashMap<>();
        map.put("id", ididi);
        // The id is a long and serializes as a JSON number while flag is the string "1", giving
        // e.g. {"id":42,"flag":"1"}.
        map.put("flag", "1");
        OkHttpUtils.postString().url(NetTools.HOME_ASSESSMENTRESULT).content(new Gson().toJson(map))
                .mediaType(MediaType.parse("application/json; charset=utf-8")).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                LoadUtil.getInstance().cancelDialog();
                ToastUtil.showToast("请求失败");
                // The no-data layout is made visible on every failure path: network error, a
                // non-200 code, unparsable JSON and a null "data".
                rl_nodata.setVisibility(View.VISIBLE);
            }

            @Override
            public void onResponse(String response, int id) {
                LoadUtil.getInstance().cancelDialog();
                LogUtil.logMsg(response + "----");
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if ("200".equals(jsonObject.getString("code"))) {
                        // A JSON null "data" comes back from getString as the text "null", which
                        // Gson parses to null and the check below catches. A missing "data" key
                        // throws JSONException instead.
                        AssessDetail assessDetail = new Gson().fromJson(jsonObject.getString("data"), AssessDetail.class);
                        if (assessDetail == null) {
                            rl_nodata.setVisibility(View.VISIBLE);
                            return;
                        }
                        setView(assessDetail);
                    } else {
                        rl_nodata.setVisibility(View.VISIBLE);
                        // If "message" is absent, getString throws and the catch shows the same
                        // no-data layout.
                        ToastUtil.showToast(jsonObject.getString("message"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    rl_nodata.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * The suppression covers the concatenated display strings built below.
     */
    @SuppressLint("SetTextI18n")
    private void setView(AssessDetail assessDetail) {
        TextView tv_score = findViewById(R.id.tv_score);
        TextView tv_total = findViewById(R.id.tv_total);
        CommonCheckLayout ck_xsxm = findViewById(R.id.ck_xsxm);
        CommonCheckLayout ck_cprq = findViewById(R.id.ck_cprq);
        CommonCheckLayout ck_lsxm = findViewById(R.id.ck_lsxm);
        CommonCheckLayout ck_ckxm = findViewById(R.id.ck_ckxm);
        CommonCheckLayout ck_cpcs = findViewById(R.id.ck_cpcs);
        // Worked example: score 85, questionNumber 20 and maxScore 100 give "85分" and
        // "共20题，满分100分".
        tv_score.setText(assessDetail.score + "分");
        tv_total.setText("共" + assessDetail.questionNumber + "题，满分" + assessDetail.maxScore + "分");
        // Each row maps one AssessDetail field; views are looked up here because they are only
        // needed after a successful fetch.
        ck_xsxm.setEditText(assessDetail.childrenName);
        ck_cprq.setEditText(assessDetail.createTime);
        ck_lsxm.setEditText(assessDetail.assessmenter);
        ck_ckxm.setEditText(assessDetail.proName);
        // Concatenating with "" turns testNumber into the text the row expects.
        ck_cpcs.setEditText(assessDetail.testNumber + "");
    }
}
