/*
 * Collects four trimmed text fields, checks them in a fixed order and posts a JSON registration
 * request, closing the screen on success. onClick reads the fields only when the submit button is
 * pressed and shows one toast for the first failing check. Otherwise it shows a loading overlay
 * via ABViewUtil.addLoad before sending the request, and both network callbacks dismiss that
 * overlay through LoadUtil before reporting the outcome. A reply counts as success only when its
 * "code" field reads "200".
 */
package com.rentevan.sendeducationhome.activity.user;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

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
import com.rentevan.sendeducationhome.utils.sharedpreferences.SharedPreferencesUtil;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.MediaType;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        initView();
    }

    private void initView() {
        ImmersionBar.with(this).fitsSystemWindows(true).statusBarColor(R.color.white).autoStatusBarDarkModeEnable(true, 0.2f).statusBarDarkFont(false).keyboardEnable(true).init();
        // Both clickable views route to this activity's single onClick, which tells them apart by
        // view id.
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.bt_zhuce).setOnClickListener(this);
    }

    @Override
    @SuppressLint("NonConstantResourceId")
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.bt_zhuce:
                // The fields are looked up on every press rather than cached. Trimming means
                // whitespace-only input counts as empty, so "   " in the account field gives the
                // first toast.
                EditText et_username = findViewById(R.id.et_zhanghao);
                EditText et_password = findViewById(R.id.et_yhm);
                EditText et_remima = findViewById(R.id.et_mimaz);
                EditText et_password_one = findViewById(R.id.et_mimazcs);
                String username = et_username.getText().toString().trim();
                String password = et_password.getText().toString().trim();
                String remima = et_remima.getText().toString().trim();
                String password_one = et_password_one.getText().toString().trim();
                // Checks run top to bottom and only the first failure is reported. The field held
                // in the variable password (et_yhm) is the one whose empty-check asks for a user
                // name.
                if (TextUtils.isEmpty(username)) {
                    ToastUtil.showToast("请输入账号");
                }else if (TextUtils.isEmpty(password)) {
                    ToastUtil.showToast("请输入用户名");
                }else if (TextUtils.isEmpty(remima)) {
                    ToastUtil.showToast("请输入密码");
                }else if (TextUtils.isEmpty(password_one)) {
                    ToastUtil.showToast("请再次输入密码");
                }else if (!remima.equals(password_one)) {
                    ToastUtil.showToast("两次输入密码不一致");
                } else {
                    ABViewUtil.addLoad(RegisterActivity.this);
                    // The payload maps account to et_zhanghao, password to et_mimaz and
                    // customerName to et_yhm, e.g.
                    // {"account":"a1","password":"p","customerName":"n"}; HashMap does not fix the
                    // key order.
                    Map<String, Object> map = new HashMap<>();
                    map.put("account", username);
                    map.put("password", remima);
                    map.put("customerName", password);
                    // The JSON is sent as the raw request body with an explicit UTF-8 JSON media
                    // type.
                    OkHttpUtils.postString().url(NetTools.LOGIN_REGISTER)
                            .content(new Gson().toJson(map))
                            .mediaType(MediaType.parse("application/json; charset=utf-8"))
                            .build()
                            .execute(new StringCallback() {
                                @Override
                                public void onError(Call call, Exception e, int id) {
                                    // Dismisses the overlay added before the request so it is not
                                    // left on screen after a failure.
                                    LoadUtil.getInstance().cancelDialog();
                                    ToastUtil.showToast("注册失败");
                                }

                                @Override
                                public void onResponse(String response, int id) {
                                    LoadUtil.getInstance().cancelDialog();
                                    try {
                                        JSONObject jsonObject = new JSONObject(response);
                                        // org.json's getString converts a numeric code to text, so
                                        // both 200 and "200" pass. A reply without "code" throws
                                        // JSONException and ends in the generic failure toast.
                                        if ("200".equals(jsonObject.getString("code"))) {
                                            ToastUtil.showToast("注册成功");
                                            // A successful registration wipes all stored
                                            // preferences but the privacy agreement before the
                                            // screen closes.
                                            SharedPreferencesUtil.clear();
                                            SharedPreferencesUtil.saveData("is_xieyi", true);
                                            finish();
                                        } else {
                                            // A non-200 reply that lacks "message" also throws
                                            // JSONException and falls through to the catch below.
                                            ToastUtil.showToast(jsonObject.getString("message"));
                                        }
                                    } catch (JSONException e) {
                                        // Covers a body that is not valid JSON as well as missing
                                        // keys; both are shown as a failed registration.
                                        e.printStackTrace();
                                        ToastUtil.showToast("注册失败");
                                    }
                                }
                            });
                }
                break;
        }
    }
}
