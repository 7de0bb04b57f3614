package com.rentevan.sendeducationhome.okhttp.callback;

import okhttp3.Call;
import okhttp3.Response;

public abstract class Callback<T> {

    /**
     * 在子线程中解析响应；抛出的异常交给 onError
     */
    public abstract T parseNetworkResponse(Response response, int id) throws Exception;

    //主线程：网络失败、非 2xx、解析异常
    public abstract void onError(Call call, Exception e, int id);

    //主线程：解析结果
    public abstract void onResponse(T response, int id);

    /**
     * 下载进度（主线程），progress 为 0~1
     */
    public void inProgress(float progress, long total, int id) {

    }
}
