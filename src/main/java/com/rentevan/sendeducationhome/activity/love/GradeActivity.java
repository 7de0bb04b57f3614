/*
 * Shows the user's previous, current and next grade, fetched by one POST to NetTools.TASK_CHECKLV
 * when the screen is created. initView binds views and click listeners first, so the response
 * handler in initData can fill the grade texts and store the three GradeBean fields. onClick later
 * reads those fields to swap the reward title and content between grades. Until a response with
 * grade data arrives, all three fields stay null, and the handlers check for that.
 */
package com.rentevan.sendeducationhome.activity.love;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.gyf.immersionbar.ImmersionBar;
import com.rentevan.sendeducationhome.R;
import com.rentevan.sendeducationhome.bean.Grade;
import com.rentevan.sendeducationhome.bean.GradeBean;
import com.rentevan.sendeducationhome.okhttp.NetTools;
import com.rentevan.sendeducationhome.okhttp.OkHttpUtils;
import com.rentevan.sendeducationhome.okhttp.callback.StringCallback;
import com.rentevan.sendeducationhome.utils.ABViewUtil;
import com.rentevan.sendeducationhome.utils.LoadUtil;
import com.rentevan.sendeducationhome.utils.ToastUtil;

import java.math.BigDecimal;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class GradeActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Next, current and previous grade. All three are set together in onResponse, and only when
     * the server returns non-empty data.
     */
    private GradeBean news;
    private GradeBean now;
    private GradeBean old;

    private ImageView iv_headdj;
    private RelativeLayout rl_nodata;
    /**
     * Reward panel shared by onResponse, which shows the current grade's reward first, and
     * onClick, which replaces it with the tapped grade's reward.
     */
    private TextView tv_djjl, tv_djjlnr;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_grade);
        initView();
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

        // Optional image source for the avatar; when it is missing or empty, Glide is not called
        // and the layout's own image stays.
        String head = getIntent().getStringExtra("head");
        iv_headdj = findViewById(R.id.iv_headdj);
        if (!TextUtils.isEmpty(head))
            Glide.with(this).load(head).into(iv_headdj);
        rl_nodata = findViewById(R.id.rl_nodata);

        findViewById(R.id.iv_back_grade).setOnClickListener(this);
        findViewById(R.id.view1).setOnClickListener(this);
        findViewById(R.id.view2).setOnClickListener(this);
        iv_headdj.setOnClickListener(this);

        tv_djjl = findViewById(R.id.tv_djjl);
        tv_djjlnr = findViewById(R.id.tv_djjlnr);
    }

    private void initData() {
        // Both callbacks dismiss the loading dialog as their first step, before any parsing, so it
        // closes on network failure, server error and malformed JSON alike.
        ABViewUtil.addLoad(this);
        OkHttpUtils
                .post()
                .url(NetTools.TASK_CHECKLV)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        LoadUtil.getInstance().cancelDialog();
                        ToastUtil.showToast("等级信息初始化失败");
                    }

                    @SuppressLint("SetTextI18n")
                    @Override
                    public void onResponse(String response, int id) {
                        LoadUtil.getInstance().cancelDialog();
                        try {
                            JSONObject object = new JSONObject(response);
                            // The status code is compared as the text "200"; any other code shows
                            // the server's message instead of grade data.
                            if ("200".equals(object.getString("code"))) {
                                Gson gson = new Gson();
                                String data = object.getString("data");
                                // A JSON null comes back from getString as the text "null", so
                                // that and an empty string both mean there is no grade to show.
                                if ("null".equals(data) || TextUtils.isEmpty(data)) {
                                    ToastUtil.showToast(object.getString("message"));
                                } else {
                                    // Gson maps the data object onto Grade, and its three beans
                                    // are kept in fields so later taps can show their rewards
                                    // without another request.
                                    Grade grade = gson.fromJson(data, Grade.class);
                                    news = grade.news;
                                    old = grade.old;
                                    now = grade.now;
                                    TextView tv_qydj = findViewById(R.id.tv_qydj);
                                    TextView tv_qydjz = findViewById(R.id.tv_qydjz);
                                    TextView tv_hydj = findViewById(R.id.tv_hydj);
                                    TextView tv_hydjz = findViewById(R.id.tv_hydjz);
                                    ProgressBar pb = findViewById(R.id.progressBar);
                                    TextView tv_smrs = findViewById(R.id.tv_smrs);
                                    TextView tv_czz = findViewById(R.id.tv_czz);
                                    tv_qydj.setText(old.name);
                                    tv_qydjz.setText(old.exp);
                                    tv_smrs.setText(now.name);
                                    tv_hydj.setText(news.name);
                                    tv_hydjz.setText(news.exp);
                                    // Equal ids mean the current grade is the highest, so there is
                                    // no next threshold to subtract from.
                                    if (now.id == news.id) {
                                        tv_czz.setText("已达到最大等级");
                                    } else {
                                        // Exp values arrive as strings and are parsed as floats
                                        // for the gap. For example, next "100" and current "37.5"
                                        // give 62.5, shown as 62.50 after half-up rounding to two
                                        // places; the current value itself is shown unparsed.
                                        float newsrate = Float.parseFloat(news.exp);
                                        float nowrate = Float.parseFloat(now.exp);
                                        tv_czz.setText("成长值" + now.exp + " 距下一等级还需" + BigDecimal.valueOf(newsrate - nowrate).setScale(2, BigDecimal.ROUND_HALF_UP));
                                    }
                                    // The reward panel starts on the current grade, the same state
                                    // a tap on the avatar restores.
                                    tv_djjl.setText(now.name + "奖励：");
                                    tv_djjlnr.setText(now.reward);
                                }
                            } else {
                                ToastUtil.showToast(object.getString("message"));
                            }
                        } catch (JSONException e) {
                            // Malformed JSON is only logged, so the user sees no message and the
                            // fields keep their previous values.
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Suppresses lint's warning about switching on R.id values, which are not compile-time
     * constants in library modules.
     */
    @SuppressLint({"NonConstantResourceId", "SetTextI18n"})
    @Override
    public void onClick(View v) {
        // view1 shows the previous grade's reward, view2 the next grade's and the avatar the
        // current grade's, each only after data has loaded.
        switch (v.getId()) {
            case R.id.iv_back_grade:
                finish();
                break;
            case R.id.view1:
                // grade data may not be loaded yet
                if (old == null) break;
                tv_djjl.setText(old.name + "奖励：");
                tv_djjlnr.setText(old.reward);
                break;
            case R.id.view2:
                if (news == null) break;
                tv_djjl.setText(news.name + "奖励：");
                tv_djjlnr.setText(news.reward);
                break;
            case R.id.iv_headdj:
                if (now == null) break;
                tv_djjl.setText(now.name + "奖励：");
                tv_djjlnr.setText(now.reward);
                break;
        }
    }
}
