/*
 * Stand-in for the Getui push SDK's PushManager (com.igexin.sdk), which no registry here serves: only what the
 * app calls. Once initialized and bound to an alias it fetches that alias's pushes from the push server every
 * second and hands each one to the app's push receiver by a broadcast (action PUSH_MESSAGE, extra "payload").
 */
package com.igexin.sdk;

import android.content.Context;
import android.content.Intent;

import org.json.JSONArray;
import org.json.JSONObject;

import java.nio.charset.Charset;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class PushManager {

    public static final String ACTION_PUSH_MESSAGE = "com.igexin.sdk.action.PUSH_MESSAGE";
    private static final String SERVER = "http://push.getui.example";
    private static final PushManager instance = new PushManager();

    private final OkHttpClient client = new OkHttpClient();
    private volatile Context context;
    private volatile String alias;
    private Thread poller;

    public static PushManager getInstance() {
        return instance;
    }

    public synchronized void initialize(Context context) {
        this.context = context.getApplicationContext();
        if (poller == null) {
            poller = new Thread(new Runnable() {
                @Override
                public void run() {
                    while (true) {
                        fetch();
                        try {
                            Thread.sleep(1000);
                        } catch (InterruptedException e) {
                            return;
                        }
                    }
                }
            }, "getui-push");
            poller.setDaemon(true);
            poller.start();
        }
    }

    /**
     * Binds the pushes sent to alias to this phone; refused (false) before initialize or without an alias.
     */
    public boolean bindAlias(Context context, String alias) {
        if (this.context == null || alias == null || alias.isEmpty()) {
            return false;
        }
        this.alias = alias;
        return true;
    }

    private void fetch() {
        String alias = this.alias;
        Context context = this.context;
        if (alias == null) {
            return;
        }
        Request request = new Request.Builder().url(url("/push/fetch"))
                .post(new FormBody.Builder().add("alias", alias).build()).build();
        try (Response response = client.newCall(request).execute()) {
            if (!response.isSuccessful()) {
                return;
            }
            JSONArray payloads = new JSONObject(response.body().string()).optJSONArray("data");
            for (int i = 0; payloads != null && i < payloads.length(); i++) {
                Intent intent = new Intent(ACTION_PUSH_MESSAGE);
                intent.setPackage(context.getPackageName());
                intent.putExtra("payload", payloads.getJSONObject(i).toString().getBytes(Charset.forName("UTF-8")));
                context.sendBroadcast(intent);
            }
        } catch (Exception e) {
            // The push server cannot be reached or answers garbage: try again on the next round.
        }
    }

    private static String url(String path) {
        String server = System.getProperty("pinche.server");
        HttpUrl base = HttpUrl.parse(server == null ? SERVER : server);
        return base.newBuilder().encodedPath(path).build().toString();
    }
}
