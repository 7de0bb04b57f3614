package com.rentevan.sendeducationhome.okhttp.builder;

import com.rentevan.sendeducationhome.okhttp.request.PostStringRequest;
import com.rentevan.sendeducationhome.okhttp.request.RequestCall;

import okhttp3.MediaType;

//POST 一段字符串（json）作为请求体
public class PostStringBuilder extends OkHttpRequestBuilder<PostStringBuilder> {
    private String content;
    private MediaType mediaType;

    public PostStringBuilder content(String content) {
        this.content = content;
        return this;
    }

    public PostStringBuilder mediaType(MediaType mediaType) {
        this.mediaType = mediaType;
        return this;
    }

    @Override
    public RequestCall build() {
        return new PostStringRequest(url, tag, params, headers, content, mediaType, id).build();
    }
}
