/*
 * Lazy singleton holding one AMapLocationClient, built with the Context of the first getInstance
 * call.
 */
package com.norveza.pinche.ui.main.MapView;

import android.content.Context;

import com.amap.api.location.AMapLocationClient;

/**
 * 定位任务：the app's one AMap location client.
 */
public class LocationTask {

    private static LocationTask mLocationTask;
    private AMapLocationClient mLocationClient;

    private LocationTask(Context context) {
        mLocationClient = new AMapLocationClient(context);
    }

    public static LocationTask getInstance(Context context) {
        // Only the first call's context is used; later calls return the same instance and ignore
        // theirs.
        if (mLocationTask == null) {
            mLocationTask = new LocationTask(context);
        }
        return mLocationTask;
    }
}
