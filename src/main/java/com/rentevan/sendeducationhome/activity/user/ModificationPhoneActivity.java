/*
 * Lets the user change their contact phone number. A back tap closes the screen; a save tap posts
 * the trimmed input to HOME_EDITOTHER as a one-field JSON object keyed "phone". The reply is
 * parsed as JSON: a "code" of 200 shows a success toast and closes the screen, while any other
 * code shows the server's "message" and leaves the screen open for another try. The layout and
 * view ids are the same ones the username screen in this package uses, so the heading is set in
 * code.
 */
package com.rentevan.sendeducationhome.activity.user;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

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

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.MediaType;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 更改联系电话
 */
public class ModificationPhoneActivity extends BaseActivity implements View.OnClickListener {


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_modification_name);
        initView();
    }


    private void initView() {
        ImmersionBar.with(this).fitsSystemWindows(true).statusBarColor(R.color.white)
                .autoStatusBarDarkModeEnable(true, 0.2f).statusBarDarkFont(false).keyboardEnable(true).init();
        TextView tvName = findViewById(R.id.tv_title);
        // The layout is shared with the username screen, so this text is what tells the two
        // screens apart.
        tvName.setText("更改联系电话");
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.bt_save).setOnClickListener(this);
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.bt_save:
                EditText editText=findViewById(R.id.et_srk_gg);
                // Trimming makes input of only spaces count as empty, so it is rejected below, and
                // surrounding spaces are never sent.
                String guanggao=editText.getText().toString().trim();
                if(TextUtils.isEmpty(guanggao))
                {
                    ToastUtil.showToast("请输入");
                }
                else
                {

                    // Called before the request starts; each callback begins with LoadUtil's
                    // cancelDialog, so every outcome, a parse failure included, reaches that call.
                    ABViewUtil.addLoad(this);
                    Map<String,String> map=new HashMap<>();
                    map.put("phone",guanggao);
                    // Gson turns the map into a body such as {"phone":"12345"}, sent as a raw JSON
                    // string with a UTF-8 content type rather than as form fields.
                    OkHttpUtils.postString().url(NetTools.HOME_EDITOTHER).content(new Gson().toJson(map))
                            .mediaType(MediaType.parse("application/json; charset=utf-8")).build().execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            // Reached when the request itself fails, so no body is parsed.
                            LoadUtil.getInstance().cancelDialog();
                            ToastUtil.showToast("修改失败");
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            LoadUtil.getInstance().cancelDialog();
                            LogUtil.logMsg(response);

                            try {
                                JSONObject jos=new JSONObject(response);
                                // org.json's getString turns a numeric value into text, so both
                                // "code":200 and "code":"200" count as success; a missing code
                                // throws into the catch block.
                                if("200".equals(jos.getString("code")))
                                {
                                    ToastUtil.showToast("修改成功");
                                    finish();
                                }
                                else
                                {
                                   ToastUtil.showToast(jos.getString("message"));
                                }
                            } catch (JSONException e) {

                                // A malformed body, or one without "code" or "message", ends here.
                                // The stack trace is printed, a failure toast appears, and the
                                // screen stays open.
                                e.printStackTrace();
                                ToastUtil.showToast("修改失败");
                            }
                        }
                    });

                }

                break;

        }
    }
}
