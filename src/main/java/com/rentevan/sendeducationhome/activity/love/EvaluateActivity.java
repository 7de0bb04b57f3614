/*
 * Lets the user give a star rating and a written remark for the record named by the "bzid" extra,
 * and posts them as a JSON body. initView wires the title bar's back action to finish. It also
 * gives the submit button a listener that checks both inputs, sends id, seekerScore and
 * seekerRemarks through OkHttpUtils.postString, and closes the screen when the reply's code is
 * "200".
 */
package com.rentevan.sendeducationhome.activity.love;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;

import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.gyf.immersionbar.ImmersionBar;
import com.rentevan.sendeducationhome.R;
import com.rentevan.sendeducationhome.activity.BaseActivity;
import com.rentevan.sendeducationhome.okhttp.NetTools;
import com.rentevan.sendeducationhome.okhttp.OkHttpUtils;
import com.rentevan.sendeducationhome.okhttp.callback.StringCallback;
import com.rentevan.sendeducationhome.utils.ABViewUtil;
import com.rentevan.sendeducationhome.utils.LoadUtil;
import com.rentevan.sendeducationhome.utils.ToastUtil;
import com.rentevan.sendeducationhome.view.TitleBarLayout;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.MediaType;

import org.json.JSONException;
import org.json.JSONObject;

public class EvaluateActivity extends BaseActivity {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_evaluate);
        initView();
    }

    private void initView() {
        // Defaults to -1 when the extra is absent. The local is never reassigned, which lets the
        // click listener below capture it.
        long bzid = getIntent().getLongExtra("bzid",-1);
        ImmersionBar.with(this)
                .fitsSystemWindows(true)
                .statusBarColor(R.color.white)
                .autoStatusBarDarkModeEnable(true, 0.2f)
                .statusBarDarkFont(false)
                .keyboardEnable(true)
                .init();
        TitleBarLayout title_pj = findViewById(R.id.title_pj);
        title_pj.setTitleBarListener(new TitleBarLayout.TitleBarListener() {
            @Override
            public void onClickBackListener() {
                finish();
            }
        });
        RatingBar rb_rating_sh = findViewById(R.id.rb_rating_sh);
        EditText et_py = findViewById(R.id.et_py);
        View bt_pftj = findViewById(R.id.bt_pftj);
        bt_pftj.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                float rating = rb_rating_sh.getRating();
                String remarks = et_py.getText().toString().trim();
                // A rating of 0 means no star was chosen; the rating is checked before the remark,
                // and only the first failing check shows its toast.
                if(rating<=0){
                    ToastUtil.showToast("请评分");
                }else if(TextUtils.isEmpty(remarks)){
                    ToastUtil.showToast("请填写评语");
                }else{
                    ABViewUtil.addLoad(EvaluateActivity.this);
                    // The map becomes the request body through Gson; for example id 12, rating 4.5
                    // and remark "ok" give {"id":12,"seekerScore":4.5,"seekerRemarks":"ok"}, with
                    // key order left to the HashMap.
                    Map <String, Object> params = new HashMap <>();
                    params.put("id",bzid);
                    params.put("seekerScore",rating);
                    params.put("seekerRemarks",remarks);
                    OkHttpUtils.postString()
                            .url(NetTools.LOVE_HELPEREVALUATE)
                            .content(new Gson().toJson(params))
                            .mediaType(MediaType.parse("application/json; charset=utf-8"))
                            .build()
                            .execute(new StringCallback() {
                                @Override
                                public void onError(Call call, Exception e, int id) {
                                    // Transport errors close the loader and keep the screen open
                                    // so the user can retry.
                                    LoadUtil.getInstance().cancelDialog();
                                    ToastUtil.showToast("评价失败");
                                }

                                @Override
                                public void onResponse(String response, int id) {
                                    // The loader is closed before parsing, so it is gone whichever
                                    // branch below runs.
                                    LoadUtil.getInstance().cancelDialog();
                                    try {
                                        // Success is the string "200" in "code". Any other code
                                        // shows the server's "message" and keeps the screen open.
                                        // If parsing fails, the failure toast is shown.
                                        JSONObject obj = new JSONObject(response);
                                        if (("200").equals( obj.getString("code"))) {
                                            ToastUtil.showToast("评价成功");
                                            finish();
                                        }else{
                                            ToastUtil.showToast(obj.getString("message"));
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                        ToastUtil.showToast("评价失败");
                                    }
                                }
                            });
                }
            }
        });
    }
}
