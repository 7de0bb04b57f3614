/*
 * Sends a fixed string as a POST body: the superclass receives the method, URL, tag, params,
 * headers and id, and buildRequestBody supplies the body from the stored text and media type.
 */
package com.rentevan.sendeducationhome.okhttp.request;

import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class PostStringRequest extends OkHttpRequest {
    private String content;
    private MediaType mediaType;

    public PostStringRequest(String url, Object tag, Map<String, String> params, Map<String, String> headers,
                             String content, MediaType mediaType, int id) {
        super("POST", url, tag, params, headers, id);
        this.content = content;
        this.mediaType = mediaType;
    }

    @Override
    protected RequestBody buildRequestBody() {
        return RequestBody.create(mediaType, content);
    }
}
