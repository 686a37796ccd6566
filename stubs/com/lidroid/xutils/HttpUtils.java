/*
 * Stand-in for xUtils 2's HttpUtils (com.lidroid.xutils), which no registry here serves: only what the app calls.
 * It sends the request through OkHttp, to the server that RequestManager.toServer names (the system property
 * pinche.server, path kept), and calls the callback back on the main thread: onStart, then onLoading and
 * onSuccess with the answer's text, or onFailure (msg: the network error's class name, or the HTTP status).
 */
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpCache;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.norveza.pinche.utils.http.RequestManager;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class HttpUtils {

    public static final HttpCache sHttpCache = new HttpCache();
    private static final OkHttpClient http = new OkHttpClient();

    private final Handler handler = new Handler(Looper.getMainLooper());
    private int timeout = 15 * 1000;

    /**
     * Connect and read timeout, in milliseconds.
     */
    public void configTimeout(int timeout) {
        this.timeout = timeout;
    }

    public void send(HttpRequest.HttpMethod method, String url, RequestParams params,
                     final RequestCallBack<String> callBack) {
        OkHttpClient client = http.newBuilder().connectTimeout(timeout, TimeUnit.MILLISECONDS)
                .readTimeout(timeout, TimeUnit.MILLISECONDS).build();
        Request request = new Request.Builder().url(RequestManager.toServer(url))
                .method(method.name(), params.getBody()).build();
        handler.post(new Runnable() {
            @Override
            public void run() {
                callBack.onStart();
            }
        });
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                fail(callBack, new HttpException(e.toString(), e), e.getClass().getName());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final String body = response.body().string();
                if (!response.isSuccessful()) {
                    String status = response.code() + " " + response.message();
                    fail(callBack, new HttpException(status, null), status);
                    return;
                }
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        callBack.onLoading(body.length(), body.length(), false);
                        callBack.onSuccess(new ResponseInfo<>(body));
                    }
                });
            }
        });
    }

    private void fail(final RequestCallBack<String> callBack, final HttpException error, final String msg) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                callBack.onFailure(error, msg);
            }
        });
    }
}
