/*
 * Contract for builders that take request parameters, one pair at a time or as a map.
 */
package com.rentevan.sendeducationhome.okhttp.builder;

import java.util.Map;

public interface HasParamsable
{
    public abstract OkHttpRequestBuilder addParams(String key,String val);
    public abstract OkHttpRequestBuilder params(Map<String,String> params);
}
