/*
 * Builds a POST body from the params and the optional file inputs, choosing the encoding by
 * whether any file is attached. With no files it makes a URL-encoded form; otherwise it makes a
 * multipart/form-data body with each param as a text part, followed by one part per file.
 */
package com.rentevan.sendeducationhome.okhttp.request;

import com.rentevan.sendeducationhome.okhttp.builder.PostFormBuilder;

import java.net.URLConnection;
import java.util.List;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class PostFormRequest extends OkHttpRequest {
    private List<PostFormBuilder.FileInput> files;

    public PostFormRequest(String url, Object tag, Map<String, String> params, Map<String, String> headers,
                           List<PostFormBuilder.FileInput> files, int id) {
        super("POST", url, tag, params, headers, id);
        this.files = files;
    }

    @Override
    protected RequestBody buildRequestBody() {
        // A null list and an empty list both take the URL-encoded path; null params then give an
        // empty form.
        if (files == null || files.isEmpty()) {
            FormBody.Builder builder = new FormBody.Builder();
            if (params != null) {
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    builder.add(entry.getKey(), entry.getValue());
                }
            }
            return builder.build();
        }
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                builder.addFormDataPart(entry.getKey(), entry.getValue());
            }
        }
        for (PostFormBuilder.FileInput fileInput : files) {
            // The part's media type comes from the file name, not the file's bytes: "photo.png" is
            // sent as image/png.
            RequestBody fileBody = RequestBody.create(MediaType.parse(guessMimeType(fileInput.filename)), fileInput.file);
            // key is the form field name; filename is the name the server receives for the upload.
            builder.addFormDataPart(fileInput.key, fileInput.filename, fileBody);
        }
        return builder.build();
    }

    //按文件名猜类型，猜不到用 application/octet-stream
    private String guessMimeType(String filename) {
        String contentType = URLConnection.guessContentTypeFromName(filename);
        return contentType == null ? "application/octet-stream" : contentType;
    }
}
