/*
 * Sends the app's requests through one shared OkHttp client and hands each reply to a CallBack on
 * the main thread. post builds a form from the params and get sends the url alone; both tag the
 * request and go through enqueue. enqueue parses the body as an envelope, caches its data text by
 * url through DBManager, converts the data to the CallBack's type and posts onSuccess. Network
 * errors, unparsable bodies and non-zero codes post onFailure instead. The interceptor points
 * every request at the server that toServer picks and logs it.
 */
package com.norveza.pinche.utils.http;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.norveza.pinche.utils.log.Rlog;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The app's calls to its server: a form POST or a GET, answered with {code, msg, data}. Code 0 hands data,
 * parsed into the CallBack's type, to onSuccess; another code hands msg to onFailure. Both on the main thread.
 */
public class RequestManager {

    private static final OkHttpClient okHttpClient = new OkHttpClient.Builder().addInterceptor(new LoggingInterceptor()).build();
    /**
     * OkHttp answers on its own threads, so posting through this handler is what runs the
     * callbacks on the main thread.
     */
    private static final Handler handler = new Handler(Looper.getMainLooper());

    public static void post(Object tag, String url, Map<String, String> params, CallBack callBack) {
        FormBody.Builder builder = new FormBody.Builder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (entry.getValue() != null) {
                builder.add(entry.getKey(), entry.getValue());
            }
        }
        enqueue(new Request.Builder().url(url).tag(tag).post(builder.build()).build(), callBack);
    }

    public static void get(Object tag, String url, CallBack callBack) {
        enqueue(new Request.Builder().url(url).tag(tag).build(), callBack);
    }

    private static void enqueue(final Request request, final CallBack callBack) {
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliverFailure(callBack, "网络连接失败！");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String body = response.body().string();
                final Object data;
                JSONObject envelope;
                try {
                    envelope = JSON.parseObject(body);
                } catch (Exception e) {
                    deliverFailure(callBack, "服务器返回数据异常");
                    return;
                }
                // fastjson's getIntValue gives 0 for a missing code, so a reply without one counts
                // as success; a null envelope, for example from the body null, fails.
                if (envelope == null || envelope.getIntValue("code") != 0) {
                    deliverFailure(callBack, envelope == null ? "服务器返回数据异常" : envelope.getString("msg"));
                    return;
                }
                String dataText = JSON.toJSONString(envelope.get("data"));
                // The data is cached under the url as the caller gave it, before the interceptor
                // rewrites it.
                new DBManager().saveData(request.url().toString(), dataText);
                Type type = callBack.getType();
                if (type == String.class) {
                    // A data string comes through unquoted: data "abc" gives abc, while an object
                    // or array gives its JSON text.
                    data = envelope.get("data") instanceof String ? envelope.getString("data") : dataText;
                } else {
                    data = JSON.parseObject(dataText, type);
                }
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        callBack.onSuccess(data);
                    }
                });
            }
        });
    }

    private static void deliverFailure(final CallBack callBack, final String message) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                callBack.onFailure(message);
            }
        });
    }

    /**
     * With the system property pinche.server set (e.g. http://127.0.0.1:8089), the url's scheme, host and port
     * are that server's; unset, the url stays.
     */
    public static String toServer(String url) {
        String server = System.getProperty("pinche.server");
        HttpUrl from = HttpUrl.parse(url);
        HttpUrl to = server == null ? null : HttpUrl.parse(server);
        if (from == null || to == null) {
            return url;
        }
        return from.newBuilder().scheme(to.scheme()).host(to.host()).port(to.port()).build().toString();
    }

    /**
     * Sends each request to the server that toServer names, and logs it and its answer.
     */
    public static class LoggingInterceptor implements Interceptor {
        @Override
        public Response intercept(Chain chain) throws IOException {
            Request request = chain.request();
            // The url is rewritten before proceed, so the call goes to the chosen server.
            request = request.newBuilder().url(toServer(request.url().toString())).build();
            long start = System.nanoTime();
            Rlog.d("发送请求 " + request.method() + " " + request.url());
            Response response = chain.proceed(request);
            // Elapsed nanoseconds divided by 1,000,000 give milliseconds.
            Rlog.d("接收响应 " + response.code() + " " + request.url() + " " + (System.nanoTime() - start) / 1000000 + "ms");
            return response;
        }
    }
}
