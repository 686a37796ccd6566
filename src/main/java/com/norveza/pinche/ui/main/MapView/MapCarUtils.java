/*
 * Draws markers for nearby passengers or drivers on an AMap map, keeping all its state in static
 * fields. showNearbyMarkers stops any earlier refresh loop, stores the map and car type, and
 * clears the map. For ACTION_DRIVER it fetches records once with argument "3" and draws them with
 * the passenger icon. For ACTION_PASSENGER it calls getDriverMapCar at once and then every 30
 * seconds. getDriverMapCar fetches driver records with argument "4", drops repeated phones, asks
 * TraceUtils for the drivers' latest points and redraws every driver. The static map, lists and
 * loop are shared by all callers, so each showNearbyMarkers call replaces the previous caller's
 * setup.
 */
package com.norveza.pinche.ui.main.MapView;

import android.os.Handler;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.norveza.pinche.R;
import com.norveza.pinche.beans.CarMap;
import com.norveza.pinche.beans.DriverCarMap;
import com.norveza.pinche.dao.OrderDaoImpl;
import com.norveza.pinche.utils.MyTextUtil;
import com.norveza.pinche.utils.TraceUtils;
import com.norveza.pinche.utils.http.CallBack;
import com.norveza.pinche.utils.log.Rlog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 周边车辆信息加载工具类
 */
public class MapCarUtils {
    private static MarkerOptions markerOptions;
    private static AMap mAMap;
    /**
     * Markers added by the latest draw; cleared on each redraw, along with the map.
     */
    private static ArrayList<Marker> markers = new ArrayList<>();
    private static BitmapDescriptor bitmapDescriptor;
    /**
     * Gathers the records of the "3" request; emptied at the start of each showNearbyMarkers call.
     */
    private static List<CarMap> list =new ArrayList<>();
    /**
     * Read by getDriverMapCar on every refresh, so the loop always uses the type from the latest
     * showNearbyMarkers call.
     */
    private static String mCarType;
    static Marker marker;
    /**
     * Created on the thread that calls showNearbyMarkers with ACTION_PASSENGER; the no-argument
     * Handler needs that thread to have a Looper, and the refresh runs on it.
     */
    static Handler handler;

    /**
     * 地图初始化 显示周边车辆
     */
    public static void showNearbyMarkers(AMap amap, String IntentAction,String carType) {
        /**
         * 初始化list 为空  每次调用此方法都情空list
         */
        list.clear();
        driverlist.clear();
        // Removes a loop left by an earlier passenger call, so two 30-second loops never run
        // together.
        if (runnable!=null||handler!=null){
            Rlog.d("---------关闭runnable---");
            handler.removeCallbacks(runnable);
        }

        mAMap = amap;
        mCarType=carType;//全局变量车型
        mAMap.clear();
        // IntentAction must not be null. For a value other than the two actions, the map is only
        // cleared and nothing is drawn.
        if (IntentAction.equals("ACTION_DRIVER")){//（司机端显示附近乘客）
            bitmapDescriptor = BitmapDescriptorFactory.fromResource(R.drawable.common_pasnger_ic);//设置乘客默认图标
            new OrderDaoImpl().getCarMap(String.valueOf(3), carType, new CallBack<List<CarMap>>() {
                @Override
                public void onSuccess( List<CarMap> carMapList) {
                    // Each answer replaces the markers, also those of an earlier call's answer.
                    mAMap.clear();
                    markers.clear();
                    if (carMapList != null) list.addAll(carMapList);
                    // Returns without drawing when no record has been gathered.
                    if (list == null || list.size() == 0) return;
                    for (int i = 0; i < carMapList.size(); i++) {
                        markerOptions = new MarkerOptions();
                        markerOptions.setFlat(true);
                        markerOptions.anchor(0.5f, 0.5f);
                        markerOptions.icon(bitmapDescriptor);
                        // The snippet carries the record id as text, so a marker can be matched
                        // back to its record.
                        markerOptions.snippet(String.valueOf(carMapList.get(i).getId()));
                        // start_coordinate is "latitude,longitude": "30.5,114.3" becomes
                        // LatLng(30.5, 114.3). When it is empty the position is left unset but the
                        // marker is still added; a part that is not a number throws
                        // NumberFormatException.
                        if (!MyTextUtil.isNullOrEmpty(carMapList.get(i).getStart_coordinate()))
                            markerOptions.position(new LatLng(Double.valueOf(carMapList.get(i).getStart_coordinate().split(",")[0]),
                                Double.valueOf(carMapList.get(i).getStart_coordinate().split(",")[1])));
                        marker = mAMap.addMarker(markerOptions);
                        markers.add(marker);
                    }
                }
            });
        }else if (IntentAction.equals("ACTION_PASSENGER")){//乘客端显示附近车辆 //默认显示
            getDriverMapCar();//车辆信息默认显示
            //车辆地图每隔30秒更新  乘客端
           handler = new Handler();
           // Reposts itself every 30000 ms. The loop runs until stopRefresh or the next
           // showNearbyMarkers call removes it.
           runnable = new Runnable() {
                @Override
                public void run() {
                    getDriverMapCar();
                    handler.postDelayed(this, 30000);
                }
            };
            // The first load has just happened, so drawing occurs at 0, 30, 60 seconds and so on.
            handler.postDelayed(runnable,30000);
        }
    }
    static Runnable runnable;
    /**
     * Comma-joined phones for the trace query, rebuilt on each response: phones "p1" and "p2" give
     * "p1,p2," with a trailing comma.
     */
    static String  entityList ="";
    /**
     * Drivers of the latest response, deduplicated. It is static, so the draw callback reads it
     * when the trace answer arrives, and by then another refresh may have refilled it.
     */
    private static List<DriverCarMap> driverlist =new ArrayList<>();

    /**
     * Stops the passenger refresh loop; the next showNearbyMarkers starts it again.
     */
    public static void stopRefresh() {
        // handler is null until the first ACTION_PASSENGER call.
        if (handler != null) {
            handler.removeCallbacks(runnable);
        }
    }

    /**
     * Loads nearby drivers for the current car type and redraws all of their markers on each
     * response, once the trace service has answered with the drivers' latest points.
     */
    private static void getDriverMapCar() {
        new OrderDaoImpl().getCarMap(String.valueOf(4), mCarType, new CallBack<List<DriverCarMap>>() {
            @Override
            public void onSuccess(List<DriverCarMap> carMapList) {
                mAMap.clear();
                driverlist.clear();
                entityList ="";
                // Draws the drivers: one that the trace service names (by phone) at its latest
                // point, any other at its trip's start_coordinate.
                final CallBack<Map<String, String>> draw = new CallBack<Map<String, String>>() {
                    @Override
                    public void onSuccess(Map<String, String> points) {//item名称（自定义号码 标识符）-> 坐标
                        // Cleared again, as another refresh's drivers may have been drawn meanwhile.
                        mAMap.clear();
                        markers.clear();
                        // Replaces a driver's start coordinate with the trace point under its
                        // phone; the point must also be "latitude,longitude" to be parsed below.
                        for (int n = 0; n < driverlist.size(); n++) {
                            if (points.containsKey(driverlist.get(n).getPhone()))
                                driverlist.get(n).setStart_coordinate(points.get(driverlist.get(n).getPhone()));
                        }
                        if (driverlist != null && driverlist.size() != 0) {
                            for (int i = 0; i < driverlist.size(); i++) {
                                bitmapDescriptor = BitmapDescriptorFactory.fromResource(R.drawable.biz_taxi_bearing);
                                markerOptions = new MarkerOptions();
                                markerOptions.setFlat(true);
                                markerOptions.anchor(0.5f, 0.5f);
                                markerOptions.icon(bitmapDescriptor);
                                markerOptions.snippet(String.valueOf(driverlist.get(i).getId()));
                                // Same parsing as in the passenger branch; a driver without a
                                // coordinate gets a marker with no position set.
                                if (!MyTextUtil.isNullOrEmpty(driverlist.get(i).getStart_coordinate()))
                                    markerOptions.position(new LatLng(
                                            Double.valueOf(driverlist.get(i).getStart_coordinate().split(",")[0]),
                                            Double.valueOf(driverlist.get(i).getStart_coordinate().split(",")[1])));
                                marker = mAMap.addMarker(markerOptions);
                                markers.add(marker);
                            }
                        }
                    }

                    @Override
                    public void onFailure(String message) {
                        // Without the trace service's points every driver is drawn at its trip's start.
                        onSuccess(new HashMap<String, String>());
                    }
                };
                // A null answer draws nothing and leaves the map cleared.
                if (carMapList != null) {
                    driverlist.addAll(carMapList);
                    //去除重复数据
                    for (int p = 0; p < driverlist.size(); p++) {
                        for (int o = driverlist.size() - 1; o > p; o--) {
                            if (!MyTextUtil.isNullOrEmpty(driverlist.get(p).getPhone())
                                    && driverlist.get(p).getPhone().equals(driverlist.get(o).getPhone())) {
                                driverlist.remove(driverlist.get(o));
                            }
                        }
                    }
                    // Only drivers with a phone go into the query; the others can only be drawn at
                    // their start coordinate.
                    for (int i = 0; i < driverlist.size(); i++) {
                        if (!MyTextUtil.isNullOrEmpty(driverlist.get(i).getPhone()))
                            entityList = entityList + driverlist.get(i).getPhone() + ",";
                    }
                    if (!MyTextUtil.isNullOrEmpty(entityList)) {
                        // Sets up the trace client first if it does not exist yet; both branches
                        // then run the same query.
                        if (!TraceUtils.TraceIsExistence()) {
                            //初始化并查询轨迹
                            TraceUtils.initTrace();
                            TraceUtils.queryEntityList(entityList, draw);
                        } else {
                            TraceUtils.queryEntityList(entityList, draw);
                        }
                    } else {
                        // No phone to look up, so drivers are drawn straight away at their start
                        // coordinates.
                        draw.onSuccess(new HashMap<String, String>());
                    }
                }
            }
        });
    }
}
