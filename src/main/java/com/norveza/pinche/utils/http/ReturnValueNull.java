/*
 * Sends form POSTs and plain GETs through one shared OkHttp client and hands the results to a
 * caller's callback. post turns a JSON reply into success or failure by its "code" field, and
 * delivers every outcome on the main thread through the shared Handler. get passes the raw body on
 * as a string. Each call stores its callback and the last reply in instance fields, so every
 * request made through one instance shares them.
 */
package com.norveza.pinche.utils.http;

import android.os.Handler;
import android.os.Looper;

import com.norveza.pinche.application.App;
import com.norveza.pinche.utils.NetworkUtils;
import com.norveza.pinche.utils.ToastUtils;
import com.norveza.pinche.utils.log.Rlog;

import java.io.IOException;
import java.util.Iterator;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class ReturnValueNull {
    /**
     * Static, so all instances share one client, its connection pool and the logging interceptor
     * from RequestManager.
     */
    private static OkHttpClient okHttpClient = new OkHttpClient.Builder().addInterceptor(new RequestManager.LoggingInterceptor()).build();
    /**
     * Bound to the main looper; posting to it moves OkHttp's background-thread results onto the UI
     * thread.
     */
    private static Handler handler = new Handler(Looper.getMainLooper());
    JSONObject jsonObject;
    String json;

    public interface ReturnCall {
        void onSuccess(JSONObject jsonObject);

        void onFailure(String msg);
    }

    public interface GetReturnCall {
        void onSuccess(String json);

        void onFailure(String msg);
    }

    ReturnCall returnCall;
    GetReturnCall getReturnCall;
    String tosMsg;

    /**
     * The map's entries are read as String keys and values. When offline, only a toast is shown
     * and call is never invoked.
     */
    public void post(Object tag, String url, Map params, ReturnCall call) {
        this.returnCall = call;
        DBManager manager = new DBManager();
        // Runs before the connectivity check, so it happens even when no request is sent.
        manager.getData(url);

        if (!NetworkUtils.isConnectedByState(App.getContext())) {
            ToastUtils.showShort("网络连接不可用，请修改您的连接设置..");
        } else {
            FormBody.Builder builder = new FormBody.Builder();
            // Each entry becomes one form field, in the map's iteration order, and is logged as it
            // is added.
            Iterator iterator = params.entrySet().iterator();

            while (iterator.hasNext()) {
                Map.Entry<String, String> postEntry = (Map.Entry) iterator.next();
                builder.add(postEntry.getKey(), postEntry.getValue());
                Rlog.d("请求数据：key: " + postEntry.getKey()+" ---- value: "+ postEntry.getValue());
            }

            Request request = new Request.Builder()
                    .post(builder.build())
                    .url(url)
                    .tag(tag)
                    .build();
            // enqueue returns at once, and the callbacks below run later on an OkHttp worker
            // thread.
            okHttpClient.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            returnCall.onFailure("网络连接失败！");
                        }
                    });
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    // Reads the whole body on the worker thread; the body can only be read once,
                    // so the text is kept in json for the parse and the log below.
                    json = response.body().string();
                    try {
                        jsonObject = new JSONObject(json);

                        // A code of 0 means success; any other code sends the server's "msg" to
                        // onFailure. A body that is not JSON, or has no "code" or "msg" key, is
                        // printed and reported to onFailure.
                        if (jsonObject.getInt("code")==0) {
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    returnCall.onSuccess(jsonObject);
                                }
                            });
                        } else {
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        returnCall.onFailure(jsonObject.getString("msg"));
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                        returnCall.onFailure("服务器返回数据异常");
                                    }
                                }
                            });
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                returnCall.onFailure("服务器返回数据异常");
                            }
                        });
                    }
                    // Logs the raw body after the outcome has been posted, including bodies that
                    // failed to parse.
                    Rlog.json(json);
                }
            });
        }
    }

    /**
     * Unlike post, an offline state is reported straight to onFailure, on the calling thread,
     * before anything is enqueued.
     */
    public void get(Object tag, String url, final GetReturnCall getReturnCall) {
        this.getReturnCall = getReturnCall;
        DBManager manager = new DBManager();
        manager.getData(url);

        if (!NetworkUtils.isConnectedByState(App.getContext())) {
            getReturnCall.onFailure("网络连接不可用，请修改您的连接设置..");
        } else {
            Request request = new Request.Builder()
                    .url(url)
                    .tag(tag)
                    .build();

            okHttpClient.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, final IOException e) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // The exception's localized message is passed on as is, so the text
                            // depends on the underlying IOException.
                            getReturnCall.onFailure(e.getLocalizedMessage());
                        }
                    });
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    String json = response.body().string();
                    // Unlike the failure path, this is not posted through handler, so onSuccess
                    // runs on the OkHttp worker thread, and any HTTP status is treated as success.
                    getReturnCall.onSuccess(json);
                }
            });
        }
    }
}
