/*
 * Tells whether a service is running by scanning up to 100 entries from
 * ActivityManager.getRunningServices.
 */
package com.norveza.pinche.utils;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

/**
 * Tells whether a service of the app runs.
 */
public class IsServiceExistence {

    public static boolean isServiceWork(Context context, String serviceName) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningServiceInfo> services = manager.getRunningServices(100);
        for (ActivityManager.RunningServiceInfo info : services) {
            // The match is exact against ComponentName.getClassName(), so serviceName must be the
            // fully qualified class name.
            if (info.service.getClassName().equals(serviceName)) {
                return true;
            }
        }
        return false;
    }
}
