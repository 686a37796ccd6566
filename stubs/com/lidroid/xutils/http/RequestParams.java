/*
 * Stand-in for xUtils 2's RequestParams (com.lidroid.xutils.http), which no registry here serves: only what the
 * app calls. The form fields of a POST.
 */
package com.lidroid.xutils.http;

import okhttp3.FormBody;

public class RequestParams {

    private final FormBody.Builder body = new FormBody.Builder();

    public void addBodyParameter(String name, String value) {
        body.add(name, value);
    }

    /**
     * The fields as the form that HttpUtils sends.
     */
    public FormBody getBody() {
        return body.build();
    }
}
