/*
 * Stand-in for the Baidu trace SDK's LBSTraceClient (com.baidu.trace), which no registry here serves: only what
 * the app calls. Tracing runs in LBSTraceService, which records the phone's points on the trace server; entity
 * and history queries are answered by that server with its raw JSON, on the main thread.
 */
package com.baidu.trace;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class LBSTraceClient {

    private static final String SERVER = "http://yingyan.baidu.example";
    static final OkHttpClient http = new OkHttpClient();

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnTrackListener trackListener;
    private int gatherInterval = 5;

    public LBSTraceClient(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * Only high accuracy is asked for; the service takes the GPS position, else the network one.
     */
    public void setLocationMode(LocationMode mode) {
    }

    /**
     * Answers history queries that name no listener of their own.
     */
    public void setOnTrackListener(OnTrackListener listener) {
        trackListener = listener;
    }

    /**
     * A point is gathered every gatherInterval seconds and sent at once, so packInterval changes nothing.
     */
    public void setInterval(int gatherInterval, int packInterval) {
        this.gatherInterval = gatherInterval;
    }

    /**
     * Points go to the trace server as forms whatever the protocol type.
     */
    public void setProtocolType(int protocolType) {
    }

    public void startTrace(Trace trace, final OnStartTraceListener listener) {
        Intent intent = new Intent(context, LBSTraceService.class)
                .putExtra(LBSTraceService.EXTRA_ENTITY_NAME, trace.entityName)
                .putExtra(LBSTraceService.EXTRA_GATHER_INTERVAL, gatherInterval);
        final ComponentName started = context.startService(intent);
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (started != null) {
                    listener.onTraceCallback(0, "开启轨迹服务成功");
                } else {
                    listener.onTraceCallback(1, "轨迹服务未注册");
                }
            }
        });
    }

    public void stopTrace(Trace trace, final OnStopTraceListener listener) {
        final boolean stopped = context.stopService(new Intent(context, LBSTraceService.class));
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (stopped) {
                    listener.onStopTraceSuccess();
                } else {
                    listener.onStopTraceFailed(1, "轨迹服务未开启");
                }
            }
        });
    }

    public void queryEntityList(long serviceId, String entityNames, String columnKey, int returnType, int activeTime,
                                int pageSize, int pageIndex, final OnEntityListener listener) {
        post("/trace/entitylist", new FormBody.Builder().add("entity_names", entityNames).build(), new Answer() {
            @Override
            public void onAnswer(String body) {
                listener.onQueryEntityListCallback(body);
            }

            @Override
            public void onFailure(String message) {
                listener.onRequestFailedCallback(message);
            }
        });
    }

    public void queryHistoryTrack(long serviceId, String entityName, int simpleReturn, int isProcessed,
                                  String processOption, int startTime, int endTime, int pageSize, int pageIndex,
                                  OnTrackListener listener) {
        final OnTrackListener answerTo = listener != null ? listener : trackListener;
        FormBody form = new FormBody.Builder().add("entity_name", entityName)
                .add("start_time", String.valueOf(startTime)).add("end_time", String.valueOf(endTime)).build();
        post("/trace/gethistory", form, new Answer() {
            @Override
            public void onAnswer(String body) {
                answerTo.onQueryHistoryTrackCallback(body);
            }

            @Override
            public void onFailure(String message) {
                answerTo.onRequestFailedCallback(message);
            }
        });
    }

    private interface Answer {
        void onAnswer(String body);

        void onFailure(String message);
    }

    private void post(String path, FormBody form, final Answer answer) {
        http.newCall(new Request.Builder().url(url(path)).post(form).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliver(answer, null, e.toString());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String body = response.body().string();
                deliver(answer, response.isSuccessful() ? body : null, response.code() + " " + body);
            }
        });
    }

    private void deliver(final Answer answer, final String body, final String failure) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (body != null) {
                    answer.onAnswer(body);
                } else {
                    answer.onFailure(failure);
                }
            }
        });
    }

    /**
     * The trace server's url for path: the server that the system property pinche.server names, else Baidu's.
     */
    static String url(String path) {
        String server = System.getProperty("pinche.server");
        return HttpUrl.parse(server == null ? SERVER : server).newBuilder().encodedPath(path).build().toString();
    }
}
