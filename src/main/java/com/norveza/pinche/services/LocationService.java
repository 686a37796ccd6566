/*
 * Takes one high-accuracy fix with the AMap client and stores the city, the place name and the
 * coordinates in ACache, where screens read them. The service stops itself after that one answer,
 * and onDestroy releases the client, so each start gets a new single fix.
 */
package com.norveza.pinche.services;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.norveza.pinche.utils.ACache;
import com.norveza.pinche.utils.log.Rlog;

/**
 * Locates the phone and keeps the fix for the screens: the city under "AMapLocation", the place under
 * "AMapLocation.getAoiName" and "lat,lng" under "AMapLocation.getPoint".
 */
public class LocationService extends Service implements AMapLocationListener {

    private AMapLocationClient locationClient;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A second start while a fix is pending finds the client already there and does not start
        // another fix.
        if (locationClient == null) {
            // The client's constructor can throw, for example when the SDK will not start; the
            // service then stops without locating.
            try {
                locationClient = new AMapLocationClient(getApplicationContext());
            } catch (Exception e) {
                Rlog.e("定位服务启动失败 " + e);
                stopSelf();
                return START_NOT_STICKY;
            }
            AMapLocationClientOption option = new AMapLocationClientOption();
            option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            // Once mode calls onLocationChanged a single time, and that call ends the service.
            option.setOnceLocation(true);
            locationClient.setLocationOption(option);
            locationClient.setLocationListener(this);
            locationClient.startLocation();
        }
        return START_NOT_STICKY;
    }

    @Override
    public void onLocationChanged(AMapLocation location) {
        // An error code of 0 means success; only then are the three cache keys overwritten, so on
        // failure the last good values stay.
        if (location != null && location.getErrorCode() == 0) {
            ACache.get().put("AMapLocation", location.getCity());
            ACache.get().put("AMapLocation.getAoiName", location.getAoiName());
            // Latitude comes first, for example "31.2,121.4", matching Address.point.
            ACache.get().put("AMapLocation.getPoint", location.getLatitude() + "," + location.getLongitude());
        } else if (location != null) {
            Rlog.d("定位失败," + location.getErrorCode() + ": " + location.getErrorInfo());
        }
        // Stops after success or failure alike, and onDestroy then releases the client.
        stopSelf();
    }

    @Override
    public void onDestroy() {
        if (locationClient != null) {
            locationClient.stopLocation();
            locationClient.onDestroy();
            // Nulling the field means a later start builds a fresh client.
            locationClient = null;
        }
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
