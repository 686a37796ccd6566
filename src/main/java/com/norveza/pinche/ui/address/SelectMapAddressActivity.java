/*
 * Lets the user pick a point on an AMap map and returns it to the caller. The camera opens on the
 * cached last fix, or at zoom 15 where it is. The marker and the choice then follow each tap, and
 * the map's centre after each drag. Each new choice shows its coordinates at once and starts an
 * asynchronous reverse geocode. That answer replaces the text only if it still matches the current
 * point. Confirm returns address and point with RESULT_OK, while the back arrow finishes without
 * setting a result.
 */
package com.norveza.pinche.ui.address;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.norveza.pinche.R;
import com.norveza.pinche.base.BaseActivity;
import com.norveza.pinche.utils.ACache;
import com.norveza.pinche.utils.MyTextUtil;

/**
 * 地图选点：a tap or a drag of the map picks a point; confirm returns "MapAddress" (AMap's address of the
 * point, else its coordinates) and "MapAddressLatLng" ("lat,lng") with RESULT_OK.
 */
public class SelectMapAddressActivity extends BaseActivity implements AMap.OnMapClickListener,
        AMap.OnCameraChangeListener, GeocodeSearch.OnGeocodeSearchListener {

    MapView mapView;
    TextView addressText;
    AMap aMap;
    Marker marker;
    GeocodeSearch geocodeSearch;
    /**
     * The current choice. choose() sets it during afterBaseActivityCreate, before any listener
     * exists, so confirm never sees it null.
     */
    LatLonPoint point;
    /**
     * The text returned as "MapAddress": point.toString() until a matching reverse-geocode answer
     * replaces it.
     */
    String address;

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_select_map_address;
    }

    @Override
    protected void afterBaseActivityCreate(Bundle savedInstanceState) {
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.select_map_address_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("MapAddress", address);
                // The point's toString() is what the caller gets as "MapAddressLatLng".
                intent.putExtra("MapAddressLatLng", point.toString());
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        });
        addressText = (TextView) findViewById(R.id.select_map_address_text);
        mapView = (MapView) findViewById(R.id.select_map_address_map);
        // The MapView needs onCreate with the saved state before getMap(); the lifecycle overrides
        // below forward the remaining calls.
        mapView.onCreate(savedInstanceState);
        aMap = mapView.getMap();
        geocodeSearch = new GeocodeSearch(this);
        geocodeSearch.setOnGeocodeSearchListener(this);
        // Starts at the last fix ("lat,lng"), as the main map does.
        String cached = ACache.get().getAsString("AMapLocation.getPoint");
        if (!MyTextUtil.isNullOrEmpty(cached)) {
            // The cached "lat,lng" is split on its comma, so "30.5,114.3" centres the camera on
            // LatLng(30.5, 114.3) at zoom 15.
            aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(Double.valueOf(cached.split(",")[0]),
                    Double.valueOf(cached.split(",")[1])), 15));
        } else {
            aMap.moveCamera(CameraUpdateFactory.zoomTo(15));
        }
        // The marker is made before choose() because choose() moves it; it starts at whatever
        // target the camera now has.
        marker = aMap.addMarker(new MarkerOptions().position(aMap.getCameraPosition().target));
        choose(aMap.getCameraPosition().target);
        aMap.setOnMapClickListener(this);
        aMap.setOnCameraChangeListener(this);
    }

    /**
     * The point becomes the choice at once, named by its coordinates until the reverse geocode answers.
     */
    private void choose(LatLng latLng) {
        LatLonPoint chosen = new LatLonPoint(latLng.latitude, latLng.longitude);
        // This relies on LatLonPoint equality. Choosing the current point again sends no second
        // geocode, as when a tap's camera animation ends on the tapped point.
        if (chosen.equals(point)) {
            return;
        }
        point = chosen;
        address = point.toString();
        addressText.setText(address);
        marker.setPosition(latLng);
        // The search covers a 200 m radius in AMap coordinates. Its answer arrives in
        // onRegeocodeSearched, possibly after later choices.
        geocodeSearch.getFromLocationAsyn(new RegeocodeQuery(point, 200, GeocodeSearch.AMAP));
    }

    @Override
    public void onMapClick(LatLng latLng) {
        choose(latLng);
        // Centring on the tap ends in onCameraChangeFinish; if that target equals the tapped
        // point, choose() ignores it.
        aMap.animateCamera(CameraUpdateFactory.newLatLng(latLng));
    }

    /**
     * Only the end of a camera move picks a point, so intermediate positions are ignored.
     */
    @Override
    public void onCameraChange(CameraPosition cameraPosition) {
    }

    /**
     * A drag ends with the map's centre as the choice.
     */
    @Override
    public void onCameraChangeFinish(CameraPosition cameraPosition) {
        choose(cameraPosition.target);
    }

    @Override
    public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
        // 1000 is success; an answer for an earlier point is dropped.
        if (rCode == 1000 && result != null && result.getRegeocodeAddress() != null
                && point.equals(result.getRegeocodeQuery().getPoint())
                && !MyTextUtil.isNullOrEmpty(result.getRegeocodeAddress().getFormatAddress())) {
            // Reached only for the latest point with a non-empty formatted address; otherwise the
            // coordinates stay as the address.
            address = result.getRegeocodeAddress().getFormatAddress();
            addressText.setText(address);
        }
    }

    @Override
    public void onGeocodeSearched(GeocodeResult geocodeResult, int rCode) {
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
    }
}
