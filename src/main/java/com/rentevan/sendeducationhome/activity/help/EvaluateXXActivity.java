/*
 * Shows the seeker's evaluation of one help record. It reads the record id from the "bzid" extra
 * and posts it as JSON to the help-detail endpoint. On a "200" reply it fills a rating bar from
 * seekerScore and a text view from seekerRemarks. A request error, a non-200 code or an unparsable
 * reply shows the no-data layout instead.
 */
package com.rentevan.sendeducationhome.activity.help;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.gyf.immersionbar.ImmersionBar;
import com.rentevan.sendeducationhome.R;
import com.rentevan.sendeducationhome.bean.HelpRecord;
import com.rentevan.sendeducationhome.okhttp.NetTools;
import com.rentevan.sendeducationhome.okhttp.OkHttpUtils;
import com.rentevan.sendeducationhome.okhttp.callback.StringCallback;
import com.rentevan.sendeducationhome.utils.ABViewUtil;
import com.rentevan.sendeducationhome.utils.LoadUtil;
import com.rentevan.sendeducationhome.utils.LogUtil;
import com.rentevan.sendeducationhome.utils.ToastUtil;
import com.rentevan.sendeducationhome.view.TitleBarLayout;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.MediaType;

import org.json.JSONException;
import org.json.JSONObject;

public class EvaluateXXActivity extends AppCompatActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_evaluate_xx);
        initView();
        initData();
    }

    private void initData() {
        // The id is -1 when the "bzid" extra is missing, and it is sent unchanged.
        long id=getIntent().getLongExtra("bzid",-1);
        RelativeLayout rl_nodata=findViewById(R.id.rl_nodata);
        RatingBar ratingBar= findViewById(R.id.rb_rating_sh);
        TextView tv_py=findViewById(R.id.tv_py);
        // Shows the loading dialog; both callbacks cancel it first.
        ABViewUtil.addLoad(this);
        Map<String, Object> translationMap = new HashMap<>();
        translationMap.put("id",id);
        OkHttpUtils.postString().url(NetTools.LOVE_HELPDETAILSE)
                .content(new Gson().toJson(translationMap))
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                LoadUtil.getInstance().cancelDialog();
                ToastUtil.showToast("请求失败");
                rl_nodata.setVisibility(View.VISIBLE);
            }

            @Override
            public void onResponse(String response, int id) {
                LoadUtil.getInstance().cancelDialog();
                LogUtil.logMsg(response+"----");
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String code = jsonObject.getString("code");
                    // getString turns a numeric code into text, so both 200 and "200" match.
                    if ("200".equals(code)) {
                        Gson gson = new Gson();
                        HelpRecord helpRecord = gson.fromJson(jsonObject.getString("data"), HelpRecord.class);
                        // The score arrives as text and is only parsed when non-empty, so "4.5"
                        // sets a rating of 4.5. An empty score leaves the bar at its layout value.
                        if (!TextUtils.isEmpty(helpRecord.seekerScore)) {
                            ratingBar.setRating(Float.parseFloat(helpRecord.seekerScore));
                        }
                        // Remarks are written without a check, so an empty value clears the view.
                        tv_py.setText(helpRecord.seekerRemarks);
                    } else {
                        rl_nodata.setVisibility(View.VISIBLE);
                        ToastUtil.showToast(jsonObject.getString("message"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    rl_nodata.setVisibility(View.VISIBLE);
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
        TitleBarLayout titleBarLayout= findViewById(R.id.tl_pjxx);
        // The title bar's back action simply closes this screen.
        titleBarLayout.setTitleBarListener(new TitleBarLayout.TitleBarListener() {
            @Override
            public void onClickBackListener() {
                finish();
            }
        });

    }
}
