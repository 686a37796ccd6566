package com.norveza.pinche.ui.main.MapView;

import android.content.Context;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;

/**
 * 定位任务：the app's one AMap location client; each fix is handed as a PositionEntity to the
 * OnLocationGetListener.
 */
public class LocationTask implements AMapLocationListener {

    private static LocationTask mLocationTask;
    private AMapLocationClient mLocationClient;
    private OnLocationGetListener mOnLocationGetListener;

    private LocationTask(Context context) {
        mLocationClient = new AMapLocationClient(context);
        mLocationClient.setLocationListener(this);
    }

    public static LocationTask getInstance(Context context) {
        if (mLocationTask == null) {
            mLocationTask = new LocationTask(context);
        }
        return mLocationTask;
    }

    public void setOnLocationGetListener(OnLocationGetListener onLocationGetListener) {
        mOnLocationGetListener = onLocationGetListener;
    }

    /**
     * 单次定位：the fix arrives in onLocationGet.
     */
    public void startSingleLocate() {
        AMapLocationClientOption option = new AMapLocationClientOption();
        option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        option.setOnceLocation(true);
        mLocationClient.setLocationOption(option);
        mLocationClient.startLocation();
    }

    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        // A failed fix (error code other than 0) is not handed on.
        if (amapLocation != null && amapLocation.getErrorCode() == 0 && mOnLocationGetListener != null) {
            mOnLocationGetListener.onLocationGet(new PositionEntity(amapLocation.getLatitude(),
                    amapLocation.getLongitude(), amapLocation.getAddress(), amapLocation.getCity()));
        }
    }
}
