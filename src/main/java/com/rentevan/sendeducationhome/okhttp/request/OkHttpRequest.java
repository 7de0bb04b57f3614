package com.rentevan.sendeducationhome.okhttp.request;

import android.text.TextUtils;

import com.rentevan.sendeducationhome.okhttp.NetTools;
import com.rentevan.sendeducationhome.utils.sharedpreferences.SharedPreferencesUtil;

import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * Builds the okhttp Request: a relative url gets NetTools.testUrl in front, a request without a
 * body carries its params in the query, and every request carries the login token.
 */
public abstract class OkHttpRequest {
    protected String url;
    protected Object tag;
    protected Map<String, String> params;
    protected Map<String, String> headers;
    protected int id;
    protected String method;

    protected OkHttpRequest(String method, String url, Object tag, Map<String, String> params,
                            Map<String, String> headers, int id) {
        this.method = method;
        // 相对路径（接口）加上服务器地址，完整地址（附件下载）原样使用
        this.url = url.startsWith("http://") || url.startsWith("https://") ? url : NetTools.testUrl + url;
        this.tag = tag;
        this.params = params;
        this.headers = headers;
        this.id = id;
    }

    /**
     * Null for a request without a body (GET, HEAD).
     */
    protected abstract RequestBody buildRequestBody();

    public RequestCall build() {
        return new RequestCall(this);
    }

    public Request generateRequest() {
        RequestBody body = buildRequestBody();
        HttpUrl httpUrl = HttpUrl.get(url);
        if (body == null && params != null) {
            HttpUrl.Builder urlBuilder = httpUrl.newBuilder();
            for (Map.Entry<String, String> entry : params.entrySet()) {
                urlBuilder.addQueryParameter(entry.getKey(), entry.getValue());
            }
            httpUrl = urlBuilder.build();
        }
        Request.Builder builder = new Request.Builder().url(httpUrl).tag(tag);
        if (headers != null) {
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                // 请求体自带 Content-Type（multipart 的 boundary），不用调用处手写的
                if (body != null && "Content-Type".equalsIgnoreCase(entry.getKey())) {
                    continue;
                }
                builder.addHeader(entry.getKey(), entry.getValue());
            }
        }
        // 登录后保存的 token
        String token = SharedPreferencesUtil.getData("token", "").toString();
        if (!TextUtils.isEmpty(token)) {
            builder.header("token", token);
        }
        return builder.method(method, body).build();
    }

    public int getId() {
        return id;
    }
}
