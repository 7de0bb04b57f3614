/*
 * Entry screen that either skips straight to the main screen or logs the user in. A non-empty
 * saved token skips the form entirely. Otherwise the account, password and agreement checkbox are
 * validated in that order, then posted as JSON to LOGIN. On a "200" code, the token, customerType
 * and account from the response are saved and the main screen opens. The agreement state is stored
 * on every toggle, so the row is hidden on later launches once it has been ticked.
 */
package com.rentevan.sendeducationhome.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.gyf.immersionbar.ImmersionBar;
import com.rentevan.sendeducationhome.R;
import com.rentevan.sendeducationhome.activity.user.ForgetPasswordActivity;
import com.rentevan.sendeducationhome.activity.user.PrivacyActivity;
import com.rentevan.sendeducationhome.activity.user.RegisterActivity;
import com.rentevan.sendeducationhome.bean.LoginBean;
import com.rentevan.sendeducationhome.okhttp.NetTools;
import com.rentevan.sendeducationhome.okhttp.OkHttpUtils;
import com.rentevan.sendeducationhome.okhttp.callback.StringCallback;
import com.rentevan.sendeducationhome.utils.ABViewUtil;
import com.rentevan.sendeducationhome.utils.LoadUtil;
import com.rentevan.sendeducationhome.utils.ToastUtil;
import com.rentevan.sendeducationhome.utils.sharedpreferences.SharedPreferencesUtil;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.MediaType;

/**
 * Launcher: account and password login. The privacy agreement row stays shown until the user
 * ticks it (recorded as is_xieyi); a saved token skips the form and opens the main screen.
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {
    private EditText et_zhanghao;
    private EditText et_mima;
    private CheckBox cb_xieyi;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The stored value is read with "" as its default and then turned into text. Returning
        // right after finish keeps the login layout from ever being inflated.
        if (!TextUtils.isEmpty(SharedPreferencesUtil.getData("token", "").toString())) {
            startActivity(new Intent(this, MainActivity.class));
            finish();
            return;
        }
        setContentView(R.layout.activity_login);
        initView();
    }

    private void initView() {
        ImmersionBar.with(this)
                .fitsSystemWindows(true)
                .statusBarColor(R.color.white)
                .autoStatusBarDarkModeEnable(true, 0.2f)
                .statusBarDarkFont(false)
                .keyboardEnable(true)
                .init();
        et_zhanghao = findViewById(R.id.et_zhanghao);
        et_mima = findViewById(R.id.et_mima);
        cb_xieyi = findViewById(R.id.cb_xieyi);
        // The stored flag is cast to Boolean with false as the default. When it is set, the box is
        // checked so the agreement test in onClick passes even though the row is hidden.
        if ((Boolean) SharedPreferencesUtil.getData("is_xieyi", false)) {
            findViewById(R.id.ll_xieyi).setVisibility(View.GONE);
            cb_xieyi.setChecked(true);
        }
        // The listener is attached after the restored setChecked(true), so restoring the state
        // does not write it again. Every later toggle writes the new state, including unticking.
        cb_xieyi.setOnCheckedChangeListener((buttonView, isChecked) -> SharedPreferencesUtil.saveData("is_xieyi", isChecked));
        findViewById(R.id.bt_login).setOnClickListener(this);
        findViewById(R.id.tv_zhuce).setOnClickListener(this);
        findViewById(R.id.tv_wjmm).setOnClickListener(this);
        findViewById(R.id.tv_yszc).setOnClickListener(this);
    }

    @Override
    @SuppressLint("NonConstantResourceId")
    public void onClick(View v) {
        // Dispatches on view ids; the lint suppression covers switching on resource ids.
        switch (v.getId()) {
            case R.id.tv_zhuce:
                startActivity(new Intent(this, RegisterActivity.class));
                break;
            case R.id.tv_wjmm:
                startActivity(new Intent(this, ForgetPasswordActivity.class));
                break;
            case R.id.tv_yszc:
                startActivity(new Intent(this, PrivacyActivity.class));
                break;
            case R.id.bt_login:
                // Both fields are trimmed, so an all-space entry counts as empty, and the trimmed
                // values are what get sent.
                String account = et_zhanghao.getText().toString().trim();
                String password = et_mima.getText().toString().trim();
                // Only the first failing condition is shown; login runs only when account,
                // password and agreement all pass.
                if (TextUtils.isEmpty(account)) {
                    ToastUtil.showToast("请输入账号");
                } else if (TextUtils.isEmpty(password)) {
                    ToastUtil.showToast("请输入密码");
                } else if (!cb_xieyi.isChecked()) {
                    ToastUtil.showToast("请阅读并同意《隐私政策》");
                } else {
                    login(account, password);
                }
                break;
        }
    }

    private void login(String account, String password) {
        // A loading view is added here, and both callbacks begin by calling LoadUtil cancelDialog.
        ABViewUtil.addLoad(LoginActivity.this);
        Map<String, Object> map = new HashMap<>();
        map.put("account", account);
        map.put("password", password);
        OkHttpUtils.postString().url(NetTools.LOGIN)
                .content(new Gson().toJson(map))
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        LoadUtil.getInstance().cancelDialog();
                        ToastUtil.showToast("登录失败");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        LoadUtil.getInstance().cancelDialog();
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // getString also turns a numeric code into text, so a numeric 200 and
                            // a string "200" both match.
                            if ("200".equals(jsonObject.getString("code"))) {
                                // getString on the nested data object yields its JSON text, which
                                // Gson then maps onto LoginBean.
                                LoginBean loginBean = new Gson().fromJson(jsonObject.getString("data"), LoginBean.class);
                                SharedPreferencesUtil.saveData("token", loginBean.token);
                                SharedPreferencesUtil.saveData("customerType", loginBean.customerType);
                                SharedPreferencesUtil.saveData("account", loginBean.account);
                                startActivity(new Intent(LoginActivity.this, MainActivity.class));
                                // Finishing removes the login screen from the back stack, so Back
                                // from the main screen does not return here.
                                finish();
                            } else {
                                ToastUtil.showToast(jsonObject.getString("message"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }
}
