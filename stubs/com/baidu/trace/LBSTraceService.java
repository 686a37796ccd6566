/*
 * Stand-in for the Baidu trace SDK's LBSTraceService (com.baidu.trace), which no registry here serves: only what
 * the app calls. While it runs it gathers the phone's last known position (GPS, else network) every gather
 * interval and records it, in Baidu coordinates (bd09), as a point of the entity on the trace server.
 */
package com.baidu.trace;

import android.app.Service;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.IBinder;
import android.util.Log;

import java.io.IOException;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.Response;

public class LBSTraceService extends Service {

    static final String EXTRA_ENTITY_NAME = "entity_name";
    static final String EXTRA_GATHER_INTERVAL = "gather_interval";

    private ScheduledExecutorService executor;
    private ScheduledFuture<?> gathering;

    @Override
    public void onCreate() {
        super.onCreate();
        executor = Executors.newSingleThreadScheduledExecutor();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        final String entityName = intent.getStringExtra(EXTRA_ENTITY_NAME);
        int gatherInterval = intent.getIntExtra(EXTRA_GATHER_INTERVAL, 5);
        if (gathering != null) {
            gathering.cancel(false);
        }
        gathering = executor.scheduleAtFixedRate(new Runnable() {
            @Override
            public void run() {
                gather(entityName);
            }
        }, 0, gatherInterval, TimeUnit.SECONDS);
        return START_REDELIVER_INTENT;
    }

    private void gather(String entityName) {
        LocationManager manager = (LocationManager) getSystemService(LOCATION_SERVICE);
        Location location = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        if (location == null) {
            location = manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        }
        if (location == null) {
            return;
        }
        // To bd09, the coordinates in which the trace server keeps and answers points.
        double x = location.getLongitude(), y = location.getLatitude();
        double z = Math.sqrt(x * x + y * y) + 0.00002 * Math.sin(y * Math.PI * 3000 / 180);
        double theta = Math.atan2(y, x) + 0.000003 * Math.cos(x * Math.PI * 3000 / 180);
        FormBody form = new FormBody.Builder().add("entity_name", entityName)
                .add("longitude", String.valueOf(z * Math.cos(theta) + 0.0065))
                .add("latitude", String.valueOf(z * Math.sin(theta) + 0.006))
                .add("loc_time", String.valueOf(System.currentTimeMillis() / 1000)).build();
        Request request = new Request.Builder().url(LBSTraceClient.url("/trace/addpoint")).post(form).build();
        try (Response response = LBSTraceClient.http.newCall(request).execute()) {
            if (!response.isSuccessful()) {
                Log.w("LBSTraceService", "addpoint " + response.code());
            }
        } catch (IOException e) {
            Log.w("LBSTraceService", "addpoint " + e);
        }
    }

    @Override
    public void onDestroy() {
        executor.shutdownNow();
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
