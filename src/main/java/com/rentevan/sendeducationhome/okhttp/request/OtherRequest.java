/*
 * Builds the request body for a caller-chosen HTTP method; when requestBody and content are both
 * null it returns null, so the request goes out with no body.
 */
package com.rentevan.sendeducationhome.okhttp.request;

import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * Any other method (HeadBuilder sends "HEAD"). The body is requestBody, else content as text,
 * else none.
 */
public class OtherRequest extends OkHttpRequest {
    private RequestBody requestBody;
    private String content;

    public OtherRequest(RequestBody requestBody, String content, String method, String url, Object tag,
                        Map<String, String> params, Map<String, String> headers, int id) {
        super(method, url, tag, params, headers, id);
        this.requestBody = requestBody;
        this.content = content;
    }

    @Override
    protected RequestBody buildRequestBody() {
        // A non-null requestBody always wins, so content is ignored whenever both are set.
        if (requestBody == null && content != null) {
            return RequestBody.create(MediaType.parse("text/plain;charset=utf-8"), content);
        }
        return requestBody;
    }
}
