/*
 * Checks the body's "code" as JsonCallback does, logging the user out on 1403, then hands the
 * unparsed body text to the callback.
 */
package com.rentevan.sendeducationhome.okhttp.callback;

import android.content.Intent;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.rentevan.sendeducationhome.MyApplication;
import com.rentevan.sendeducationhome.activity.LoginActivity;
import com.rentevan.sendeducationhome.utils.LogUtil;
import com.rentevan.sendeducationhome.utils.sharedpreferences.SharedPreferencesUtil;

import java.io.IOException;

import okhttp3.Response;

public abstract class StringCallback extends Callback<String> {

    @Override
    public String parseNetworkResponse(Response response, int id) throws IOException {
        String string = response.body().string();
        JSONObject jsonObject = JSONObject.parseObject(string);
        // Even a string callback needs a JSON object body with a numeric "code"; otherwise parsing
        // or unboxing throws before any text is returned.
        int code = jsonObject.getInteger("code");
        if (code == 1403) {//退出登录

            LogUtil.d("fufufu", "退出登录");
            SharedPreferencesUtil.clear();
            SharedPreferencesUtil.saveData("is_xieyi", true);
            Intent intent = new Intent(MyApplication.appContext, LoginActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            MyApplication.appContext.startActivity(intent);
        }
        Log.d("fufufu", " response StringCallback:" + string);
        // Returned even after a 1403 logout, so callers still receive the body.
        return string;
    }
}
