package com.norveza.pinche.utils;

import android.content.Context;
import android.graphics.Color;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveStep;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws a driving route on the map: a start and an end marker, the path as one line through its steps'
 * points, and a marker at each step (the node icons) that can be hidden.
 */
public class MyDricingRouteOverlay {

    private final Context mContext;
    private final int mPlan;
    private final AMap mAMap;
    private final DrivePath mDrivePath;
    private final LatLng mStart;
    private final LatLng mEnd;
    private boolean nodeIconVisible = true;
    private final List<Marker> mMarkers = new ArrayList<>();
    private Polyline mPolyline;

    /**
     * plan: 0 when the route starts at the trip's start, 1 when it starts at the driver's tracked
     * position; the start marker says which.
     */
    public MyDricingRouteOverlay(Context context, int plan, AMap aMap, DrivePath path, LatLonPoint start, LatLonPoint end) {
        mContext = context;
        mPlan = plan;
        mAMap = aMap;
        mDrivePath = path;
        mStart = toLatLng(start);
        mEnd = toLatLng(end);
    }

    public void setNodeIconVisibility(boolean visible) {
        nodeIconVisible = visible;
        for (int i = 2; i < mMarkers.size(); i++) {
            mMarkers.get(i).setVisible(visible);
        }
    }

    /**
     * The routes searched here have no through points, so there are no through-point icons to show
     * or hide.
     */
    public void setThroughPointIconVisibility(boolean visible) {
    }

    public void addToMap() {
        mMarkers.add(mAMap.addMarker(new MarkerOptions().position(mStart)
                .title(mPlan == 1 ? "司机位置" : "起点")
                .icon(BitmapDescriptorFactory.defaultMarker(
                        mPlan == 1 ? BitmapDescriptorFactory.HUE_AZURE : BitmapDescriptorFactory.HUE_GREEN))));
        mMarkers.add(mAMap.addMarker(new MarkerOptions().position(mEnd).title("终点")
                .icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_RED))));
        for (DriveStep step : mDrivePath.getSteps()) {
            if (step.getPolyline() != null && step.getPolyline().size() > 0) {
                mMarkers.add(mAMap.addMarker(new MarkerOptions().position(toLatLng(step.getPolyline().get(0)))
                        .title(step.getInstruction()).visible(nodeIconVisible)
                        .icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_ORANGE))));
            }
        }
        mPolyline = mAMap.addPolyline(new PolylineOptions().addAll(pathPoints())
                .width(6 * mContext.getResources().getDisplayMetrics().density)
                .color(Color.parseColor("#2484e8")));
    }

    public void removeFromMap() {
        for (Marker marker : mMarkers) {
            marker.remove();
        }
        mMarkers.clear();
        if (mPolyline != null) {
            mPolyline.remove();
            mPolyline = null;
        }
    }

    /**
     * Moves the camera so that the whole route shows.
     */
    public void zoomToSpan() {
        LatLngBounds.Builder builder = LatLngBounds.builder();
        for (LatLng point : pathPoints()) {
            builder.include(point);
        }
        int padding = (int) (50 * mContext.getResources().getDisplayMetrics().density);
        mAMap.moveCamera(CameraUpdateFactory.newLatLngBounds(builder.build(), padding));
    }

    private List<LatLng> pathPoints() {
        List<LatLng> points = new ArrayList<>();
        points.add(mStart);
        for (DriveStep step : mDrivePath.getSteps()) {
            if (step.getPolyline() != null) {
                for (LatLonPoint point : step.getPolyline()) {
                    points.add(toLatLng(point));
                }
            }
        }
        points.add(mEnd);
        return points;
    }

    private static LatLng toLatLng(LatLonPoint point) {
        return new LatLng(point.getLatitude(), point.getLongitude());
    }
}
