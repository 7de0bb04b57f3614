package com.rentevan.sendeducationhome.okhttp;

import android.os.Handler;
import android.os.Looper;

import com.rentevan.sendeducationhome.okhttp.builder.GetBuilder;
import com.rentevan.sendeducationhome.okhttp.builder.PostFormBuilder;
import com.rentevan.sendeducationhome.okhttp.builder.PostStringBuilder;

import java.util.concurrent.Executor;

import okhttp3.OkHttpClient;

//网络请求入口：OkHttpUtils.post()/postString()/get() ... .build().execute(callback)
public class OkHttpUtils {
    private static volatile OkHttpUtils mInstance;
    private final OkHttpClient mOkHttpClient;
    private final Executor mDelivery;

    private OkHttpUtils() {
        mOkHttpClient = new OkHttpClient();
        final Handler handler = new Handler(Looper.getMainLooper());
        // 回调都投递到主线程执行
        mDelivery = command -> handler.post(command);
    }

    /**
     * Double-checked, since FileCallBack calls it from OkHttp's worker threads.
     */
    public static OkHttpUtils getInstance() {
        if (mInstance == null) {
            synchronized (OkHttpUtils.class) {
                if (mInstance == null) {
                    mInstance = new OkHttpUtils();
                }
            }
        }
        return mInstance;
    }

    public OkHttpClient getOkHttpClient() {
        return mOkHttpClient;
    }

    //主线程执行器
    public Executor getDelivery() {
        return mDelivery;
    }

    //GET 请求（下载）
    public static GetBuilder get() {
        return new GetBuilder();
    }

    //表单 POST，带文件时为 multipart
    public static PostFormBuilder post() {
        return new PostFormBuilder();
    }

    //POST 字符串（json）
    public static PostStringBuilder postString() {
        return new PostStringBuilder();
    }
}
