package com.rentevan.sendeducationhome.okhttp.builder;

import com.rentevan.sendeducationhome.okhttp.request.GetRequest;
import com.rentevan.sendeducationhome.okhttp.request.RequestCall;

import java.util.LinkedHashMap;
import java.util.Map;

public class GetBuilder extends OkHttpRequestBuilder<GetBuilder> implements HasParamsable {

    @Override
    public RequestCall build() {
        return new GetRequest(url, tag, params, headers, id).build();
    }

    //参数拼接到 url 的查询串
    @Override
    public GetBuilder params(Map<String, String> params) {
        this.params = params;
        return this;
    }

    @Override
    public GetBuilder addParams(String key, String val) {
        if (this.params == null) {
            params = new LinkedHashMap<>();
        }
        params.put(key, val);
        return this;
    }
}
