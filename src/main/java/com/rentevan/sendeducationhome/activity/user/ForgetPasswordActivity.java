/*
 * Password reset screen. It collects an account, an ID card number, a new password and its
 * confirmation, and posts the first three as JSON to the reset endpoint. Fields are checked in
 * that order, and only the first empty one is reported. The request is sent only when both
 * passwords are non-empty and equal. A "200" reply resets stored preferences and closes the
 * screen; any other code shows the server's message.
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
import com.rentevan.sendeducationhome.utils.LogUtil;
import com.rentevan.sendeducationhome.utils.ToastUtil;
import com.rentevan.sendeducationhome.utils.sharedpreferences.SharedPreferencesUtil;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.MediaType;

import org.json.JSONException;
import org.json.JSONObject;

public class ForgetPasswordActivity extends BaseActivity implements View.OnClickListener {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_password);
        initView();
    }

    private void initView() {
        ImmersionBar.with(this)
                .fitsSystemWindows(true)
                .statusBarColor(R.color.white)
                .autoStatusBarDarkModeEnable(true,0.2f)
                .statusBarDarkFont(false)
                .keyboardEnable(true)
                .init();
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.bt_sure_wj).setOnClickListener(this);
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.bt_sure_wj:
                EditText et_zh = findViewById(R.id.et_zh_wj);//账号
                EditText et_sfz = findViewById(R.id.et_sfz_wj);//身份证
                EditText et_xm = findViewById(R.id.et_xmm); //密码
                EditText et_xmm = findViewById(R.id.et_xmm_zc); //密码
                String zhanghao = et_zh.getText().toString().trim();
                String shenfenzheng = et_sfz.getText().toString().trim();
                // xmm, from et_xmm, is the password that gets sent; qrxmm, from et_xmm_zc, is used
                // only for the equality check. Both are trimmed, so leading or trailing spaces
                // never reach the server.
                String xmm = et_xm.getText().toString().trim();
                String qrxmm = et_xmm.getText().toString().trim();
                if (TextUtils.isEmpty(zhanghao)) {
                    ToastUtil.showToast("请输入账号");
                } else if (TextUtils.isEmpty(shenfenzheng)) {
                    ToastUtil.showToast("请输入身份证");
                } else if (TextUtils.isEmpty(xmm)) {
                    ToastUtil.showToast("请输入新密码");
                } else if (TextUtils.isEmpty(qrxmm)) {
                    ToastUtil.showToast("请输入再次输入新密码");
                } else {
                    // The comparison is case-sensitive and exact after trimming, so "Abc" and
                    // "abc" count as different.
                    if (!xmm.equals(qrxmm)) {
                        ToastUtil.showToast("两次输入密码不一致");
                    } else {
                        // Shows the loading dialog, which each callback cancels as its first step,
                        // so it closes whether the request succeeds, fails or returns bad JSON.
                        ABViewUtil.addLoad(ForgetPasswordActivity.this);
                        Map<String, Object> params = new HashMap<>();
                        params.put("account", zhanghao);
                        params.put("password", xmm);
                        params.put("idCard", shenfenzheng);
                        OkHttpUtils.postString()
                                .url(NetTools.LOGIN_FORGET)
                                .content(new Gson().toJson(params))
                                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                                .build()
                                .execute(new StringCallback() {
                                    @Override
                                    public void onError(Call call, Exception e, int id) {
                                        LoadUtil.getInstance().cancelDialog();
                                        ToastUtil.showToast("请求失败");
                                    }

                                    @Override
                                    public void onResponse(String response, int id) {
                                        LoadUtil.getInstance().cancelDialog();
                                        LogUtil.logMsg(response);
                                        try {
                                            JSONObject json = new JSONObject(response);
                                            if ("200".equals(json.getString("code"))) {
                                                // Stored preferences are cleared, then "is_xieyi" is
                                                // written back as true, so that flag is the only
                                                // value this code restores after a successful reset.
                                                SharedPreferencesUtil.clear();
                                                SharedPreferencesUtil.saveData("is_xieyi", true);
                                                finish();
                                            } else {
                                                // Any code other than "200" leaves the screen open
                                                // so the user can correct the fields and resubmit.
                                                ToastUtil.showToast(json.getString("message"));
                                            }
                                        } catch (JSONException e) {
                                            // A reply that is not valid JSON is only logged, so
                                            // the user sees no message; the dialog was already
                                            // closed above.
                                            e.printStackTrace();
                                        }
                                    }
                                });
                    }
                }
                break;
            default:
        }
    }
}
