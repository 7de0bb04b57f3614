/*
 * Reads the body once, checks its integer "code", then parses the same text with fastjson into the
 * concrete subclass's type argument. A code of 1403 wipes saved preferences, sets only the
 * "is_xieyi" flag back to true and opens LoginActivity as a fresh task, and parsing then continues
 * as usual.
 */
package com.rentevan.sendeducationhome.okhttp.callback;

import android.content.Intent;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.rentevan.sendeducationhome.MyApplication;
import com.rentevan.sendeducationhome.activity.LoginActivity;
import com.rentevan.sendeducationhome.utils.LogUtil;
import com.rentevan.sendeducationhome.utils.sharedpreferences.SharedPreferencesUtil;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;

import okhttp3.Response;

public abstract class JsonCallback<T> extends Callback<T> {

    @Override
    public T parseNetworkResponse(final Response response, int id) throws IOException {
        String string = response.body().string();

        JSONObject jsonObject= JSONObject.parseObject(string);
        // The body must be a JSON object with a numeric "code"; if the field is missing, the null
        // Integer is unboxed and throws.
        int code = jsonObject.getInteger("code");
        if (code == 1403) {//退出登录
            LogUtil.d("fufufu", "退出登录");
            SharedPreferencesUtil.clear();
            SharedPreferencesUtil.saveData("is_xieyi", true);
            Intent intent = new Intent(MyApplication.appContext, LoginActivity.class);
            // NEW_TASK is needed to start an activity from the application context, and CLEAR_TASK
            // drops the existing back stack.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            MyApplication.appContext.startActivity(intent);
        }
        Log.d("fufufu", " response JsonCallback:" + string);
        // 取子类声明的泛型实参作为目标类型
        Class<T> entityClass = (Class<T>) ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
        T bean = JSON.parseObject(string, entityClass);
        return bean;
    }
}
