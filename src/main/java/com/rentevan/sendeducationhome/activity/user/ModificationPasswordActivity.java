/*
 * Changes the account password. The confirm button reads the old password and the new one typed
 * twice, checks them in order, and posts old and new as JSON. On a 200 reply, all stored
 * preferences are cleared and is_xieyi is written back as true, then the login screen opens and
 * this screen closes. Any other reply or a failed request shows a toast and keeps the form.
 */
package com.rentevan.sendeducationhome.activity.user;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.gyf.immersionbar.ImmersionBar;
import com.rentevan.sendeducationhome.R;
import com.rentevan.sendeducationhome.activity.BaseActivity;
import com.rentevan.sendeducationhome.activity.LoginActivity;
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

/**
 * description：修改密码页面
 */
public class ModificationPasswordActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modification_password);
        initView();
    }

    private void initView() {
        ImmersionBar.with(this)
                .fitsSystemWindows(true)
                .statusBarColor(R.color.white)
                .autoStatusBarDarkModeEnable(true, 0.2f)
                .statusBarDarkFont(false)
                .keyboardEnable(true).init();
        // The back arrow and the confirm button share onClick, which branches on the view id.
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.bt_surexgmm).setOnClickListener(this);
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.bt_surexgmm:
                // The fields are looked up on each tap rather than kept, so each tap reads their
                // current text.
                EditText et_ymm = findViewById(R.id.et_ymm);
                EditText et_xmm = findViewById(R.id.et_xmm);
                EditText et_xmmc = findViewById(R.id.et_xmmc);
                // The value is trimmed, so input made only of spaces counts as empty and
                // surrounding spaces are not part of the password sent.
                String ymm = et_ymm.getText().toString().trim();//原密码
                String xmm = et_xmm.getText().toString().trim();//新密码
                // Confirmation field; after trimming, it must equal the new password exactly.
                String xmmc = et_xmmc.getText().toString().trim();//新密码
                // The checks run in a fixed order (old, new, confirmation, match), and only the
                // first failing one is reported; for example, with both the old and new fields
                // empty, only the old-password prompt shows.
                if (TextUtils.isEmpty(ymm)) {
                    ToastUtil.showToast("请输入原密码");
                } else {
                    if (TextUtils.isEmpty(xmm)) {
                        ToastUtil.showToast("请输入新密码");
                    } else {
                        if (TextUtils.isEmpty(xmmc)) {
                            ToastUtil.showToast("请再次输入新密码");
                        } else {
                            if (!xmm.equals(xmmc)) {
                                ToastUtil.showToast("两次输入密码不一致");
                            } else {
                                //修改
                                ABViewUtil.addLoad(this);
                                Map<String, Object> params = new HashMap<>();
                                // Only the old and new passwords are sent; the confirmation is
                                // checked on the device.
                                params.put("oldPassword", ymm);
                                params.put("newPassword", xmm);

                                OkHttpUtils.postString()
                                        .url(NetTools.HOME_EDITPASSWORD)
                                        .content(new Gson().toJson(params))
                                        .mediaType(MediaType.parse("application/json; charset=utf-8"))
                                        .build()
                                        .execute(new StringCallback() {
                                            @Override
                                            public void onError(Call call, Exception e, int id) {
                                                // The dialog is closed in each callback so it does
                                                // not stay on screen after the request ends.
                                                LoadUtil.getInstance().cancelDialog();
                                                ToastUtil.showToast("修改密码失败");
                                            }

                                            @Override
                                            public void onResponse(String response, int id) {
                                                LoadUtil.getInstance().cancelDialog();
                                                LogUtil.logMsg(response);
                                                try {
                                                    JSONObject object = new JSONObject(response);
                                                    String code = object.getString("code");
                                                    if ("200".equals(code)) {
                                                        // clear removes every saved value, then is_xieyi is
                                                        // written back as true, so that one value survives
                                                        // the wipe.
                                                        SharedPreferencesUtil.clear();
                                                        SharedPreferencesUtil.saveData("is_xieyi", true);
                                                        // The login screen opens before this screen
                                                        // finishes, so the user signs in again with the new
                                                        // password.
                                                        startActivity(new Intent(ModificationPasswordActivity.this, LoginActivity.class));
                                                        finish();
                                                    } else {
                                                        // For any code other than "200", the server's
                                                        // message is shown and the entered passwords stay in
                                                        // place.
                                                        ToastUtil.showToast(object.getString("message"));
                                                    }
                                                } catch (JSONException e) {
                                                    // A malformed response prints the stack trace.
                                                    // The user stays here and sees a failure toast.
                                                    e.printStackTrace();
                                                    ToastUtil.showToast("修改密码失败");
                                                }
                                            }
                                        });
                            }
                        }
                    }
                }
                break;
            default:
                break;
        }
    }
}
