/*
 * Walks orders through OrderMapActivity, TravelListActivity and OrderMapDetailActivity against the
 * server, switching between PASSENGER and DRIVER with login. The static helpers take a JobTest so
 * that other tests can reuse them: taken sets up a passenger travel picked by a driver, and going
 * and order read the current user's going travels and orders through OrderDaoImpl as the main
 * screen does. Results are checked through order states (1 taken, 2 boarded, 3 delivered, 4
 * cancelled, as asserted here) and through the pushes queued for a phone. Location steps go
 * through located, which waits for the screen's GPS request and then hands it a position.
 */
package com.norveza.pinche;

import android.app.Activity;
import android.app.Dialog;
import android.app.Instrumentation;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.amap.api.location.AMapLocation;
import com.amap.api.services.core.LatLonPoint;
import com.baidu.trace.LBSTraceService;
import com.igexin.sdk.PushManager;
import com.norveza.pinche.beans.OrderVo;
import com.norveza.pinche.beans.Travel;
import com.norveza.pinche.dao.OrderDaoImpl;
import com.norveza.pinche.ui.main.MainActivity;
import com.norveza.pinche.ui.ordermap.OrderMapActivity;
import com.norveza.pinche.ui.ordermap.OrderMapDetailActivity;
import com.norveza.pinche.ui.pay.LinePayActivity;
import com.norveza.pinche.ui.travellist.TravelListActivity;
import com.norveza.pinche.utils.GsonBeanFactory;
import com.norveza.pinche.utils.TraceUtils;
import com.norveza.pinche.utils.http.CallBack;
import com.norveza.pinche.views.WalletTixDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Jobs 9 and 10: a travel on the map, taken or invited to, and the order's detail screen for the driver and
 * the passenger.
 */
public class OrderTest extends JobTest {

    private static final String PASSENGER = "13709100001";
    private static final String DRIVER = "13709100002";

    /**
     * The logged-in user's going travels and orders in the role, as the main screen loads them.
     */
    static JSONObject going(int role, String type, JobTest test) {
        // The answer holds a "travels" and an "orders" array, as the callers read it; only the
        // first answer is returned.
        final List<JSONObject> going = new ArrayList<>();
        new OrderDaoImpl().getGoingTravel(role, type, new CallBack<JSONObject>() {
            @Override
            public void onSuccess(JSONObject result) {
                going.add(result);
            }
        });
        test.waitUntil(() -> !going.isEmpty());
        return going.get(0);
    }

    /**
     * The logged-in user's first going order in the role, as the main screen's order list holds it.
     */
    static OrderVo order(int role, String type, JobTest test) {
        // An empty orders array makes get(0) throw IndexOutOfBoundsException.
        return GsonBeanFactory.getBeanList(going(role, type, test).getJSONArray("orders").toString(), OrderVo.class).get(0);
    }

    /**
     * A passenger's travel of the type, taken by a certified driver, who is logged in after.
     */
    static void taken(String passenger, String driver, String type, JobTest test) {
        test.login(passenger);
        // The passenger publishes with role 4 and an empty price for travel type "3", or 30 for
        // any other type.
        test.publish("4", type, "北京 天安门", "北京 颐和园", type.equals("3") ? "" : "30");
        String travelNo = going(4, type, test).getJSONArray("travels").getJSONObject(0).getString("travelNo");
        test.driver(driver);
        final List<Object> picked = new ArrayList<>();
        // Passes role "3" and waits for the answer; the driver stays logged in afterwards.
        new OrderDaoImpl().pickOrder(travelNo, "3", new CallBack<Object>() {
            @Override
            public void onSuccess(Object result) {
                picked.add(result);
            }
        });
        test.waitUntil(() -> !picked.isEmpty());
    }

    /**
     * The order detail as the main screen's order list opens it.
     */
    static OrderMapDetailActivity detail(String action, OrderVo orderVo, JobTest test) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("OrderVo", orderVo);
        // The intent's action, ACTION_DRIVER or ACTION_PASSENGER, chooses the side the detail
        // screen shows.
        return test.open(OrderMapDetailActivity.class, new Intent(action).putExtras(bundle));
    }

    /**
     * The pushes waiting for phone, which no screen fetches here.
     */
    static JSONArray pushes(String phone, JobTest test) {
        // Parses the /push/fetch answer for that alias and returns its "data" array.
        return JSON.parseObject(test.post("/push/fetch", "alias", phone)).getJSONArray("data");
    }

    static JSONObject last(JSONArray pushes) {
        // Throws IndexOutOfBoundsException when the array is empty.
        return pushes.getJSONObject(pushes.size() - 1);
    }

    private TravelListActivity list(String action, Travel myTravel) {
        Bundle bundle = new Bundle();
        bundle.putString("IntentAction", action);
        // The list is opened for car type 2.
        bundle.putInt("CarType", 2);
        if (myTravel != null) {
            // With a travel of the user's own, the screen is told through "key" that the travel is
            // the user's own, and the travel goes in beside it.
            bundle.putString("key", "myTravel");
            bundle.putSerializable("travel", myTravel);
        }
        TravelListActivity list = open(TravelListActivity.class, new Intent(action).putExtras(bundle));
        ListView rows = (ListView) list.findViewById(R.id.am_lv_order_list);
        // Row 1 is clicked, so the wait asks for more than two rows before the click.
        waitUntil(() -> rows.getAdapter().getCount() > 2);
        rows.performItemClick(null, 1, 0);
        return list;
    }

    /**
     * The screen's one-shot fix: once it has asked AMap's client for one, the test hands the client's answer
     * to it (offline, the SDK gives no fix of its own in time), then waits until the screen has reported the
     * step to the server and closed.
     */
    private void located(OrderMapDetailActivity screen) {
        ShadowLocationManager gps = shadowOf((LocationManager) screen.getSystemService(Context.LOCATION_SERVICE));
        waitUntil(() -> {
            // Each check lets one second of main-looper time pass so that the screen's delayed
            // location request can register.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            return !gps.getLocationRequests(LocationManager.GPS_PROVIDER).isEmpty() || screen.isFinishing();
        });
        // If the screen finished before asking for a location, no position is handed to it.
        if (!screen.isFinishing()) {
            screen.onLocationChanged(new AMapLocation(position(39.91, 116.40)));
        }
        waitUntil(screen::isFinishing);
    }

    private static Location position(double latitude, double longitude) {
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(latitude);
        fix.setLongitude(longitude);
        // Accuracy of 5 m with the current time, so the position is not thrown away as coarse or
        // old.
        fix.setAccuracy(5);
        fix.setTime(System.currentTimeMillis());
        return fix;
    }

    private void clickDialogOk() {
        // Taps OK on the dialog shown last; the caller must have just opened a dialog with a
        // dialog_ok button.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok).performClick();
    }

    @Test
    public void driverTakesAPassengerTravelFromTheList() {
        login(PASSENGER);
        publish("4", "2", "北京 天安门", "北京 颐和园", "30");
        driver(DRIVER);
        // The driver opens the list, taps its second row and lands on the passenger's travel with
        // the confirm button showing and the cancel button hidden.
        OrderMapActivity map = (OrderMapActivity) next(list("ACTION_DRIVER", null));
        assertEquals("乘客行程", text(map, R.id.order_map_title));
        assertEquals("北京 天安门", text(map, R.id.from_address));
        assertEquals("确认同行", text(map, R.id.order_map_button));
        assertEquals(View.GONE, map.findViewById(R.id.cancel_stroke_myTrip).getVisibility());

        map.findViewById(R.id.order_map_button).performClick();
        waitUntil(map::isFinishing);
        assertTrue(ShadowToast.showedToast("抢单成功"));
        assertTrue(next(map) instanceof MainActivity);
        // The passenger's first queued push is type 1 and carries an order in state 1 with the
        // driver's phone.
        JSONObject taken = pushes(PASSENGER, this).getJSONObject(0);
        assertEquals(1, taken.getIntValue("type"));
        assertEquals(DRIVER, taken.getJSONObject("order").getString("driverPhone"));
        assertEquals(1, taken.getJSONObject("order").getIntValue("state"));
    }

    @Test
    public void passengerInvitesADriverWhoTakesTheInvitedTravel() {
        String driver = "13709100004";
        driver(driver);
        publish("3", "2", "北京 西单", "北京 国贸", "20");
        login(PASSENGER);
        publish("4", "2", "北京 天安门", "北京 颐和园", "30");
        // The passenger's own travel goes into the list, so the map screen offers an invite
        // instead of the confirm button.
        Travel mine = JSON.parseObject(going(4, "2", this).getJSONArray("travels").getString(0), Travel.class);
        OrderMapActivity map = (OrderMapActivity) next(list("ACTION_PASSENGER", mine));
        assertEquals("司机行程", text(map, R.id.order_map_title));
        assertEquals("北京 西单", text(map, R.id.from_address));
        assertEquals(View.GONE, map.findViewById(R.id.order_map_button).getVisibility());

        // The invite is sent through this button and its confirm dialog, and then a
        // WalletTixDialog appears. The driver's last push is type 12 and carries the passenger's
        // travel number.
        map.findViewById(R.id.cancel_stroke_myTrip).performClick();
        clickDialogOk();
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof WalletTixDialog);
        JSONObject invite = last(pushes(driver, this));
        assertEquals(12, invite.getIntValue("type"));
        assertEquals(mine.getTravelNo(), invite.getJSONObject("travel").getString("travelNo"));

        // The driver's main screen opens the invited travel from the push; the driver takes it.
        login(driver);
        Bundle bundle = new Bundle();
        bundle.putSerializable("travel", JSON.parseObject(invite.getString("travel"), Travel.class));
        // Opens the travel from the push as the driver's main screen would, in the driver action.
        OrderMapActivity invited = open(OrderMapActivity.class, new Intent("ACTION_DRIVER").putExtras(bundle));
        assertEquals("北京 天安门", text(invited, R.id.from_address));
        invited.findViewById(R.id.order_map_button).performClick();
        waitUntil(invited::isFinishing);
        assertEquals(driver, pushes(PASSENGER, this).getJSONObject(0).getJSONObject("order").getString("driverPhone"));
    }

    @Test
    public void driverCarriesThePassengerWhoFollowsTheDriversTrace() throws Exception {
        taken(PASSENGER, DRIVER, "3", this);
        // After taken, the driver's detail screen offers boarding. Tapping it and reporting a
        // position moves the order to state 2.
        OrderMapDetailActivity boarding = detail("ACTION_DRIVER", order(3, "3", this), this);
        assertEquals("乘客订单", text(boarding, R.id.order_map_title));
        assertEquals("北京 颐和园", text(boarding, R.id.map_passenger_tv_target_address));
        assertEquals("确认上车", text(boarding, R.id.order_map_button));
        boarding.findViewById(R.id.order_map_button).performClick();
        located(boarding);
        assertTrue(ShadowToast.showedToast("乘客已上车"));
        assertEquals(2, order(3, "3", this).getOrder().getState());

        // The trace service started with the driver's phone records the phone's position.
        Intent started;
        // getNextStartedService removes each intent it returns, so the loop skips other services
        // until the trace service's. If none was started, it reaches null and throws
        // NullPointerException.
        do {
            started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        } while (!started.getComponent().getClassName().equals(LBSTraceService.class.getName()));
        assertEquals(DRIVER, started.getStringExtra("entity_name"));
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, position(39.95, 116.35));
        // Builds the service from the very intent the app started, so it gets the driver's
        // entity_name, then runs create and one start command (flags 0, start id 1).
        ServiceController<LBSTraceService> trace = Robolectric.buildService(LBSTraceService.class, started).create().startCommand(0, 1);
        // TraceUtils hands its answer, the points by entity name, to a callback: wait for the driver's point in it.
        final Map<String, String> points = new HashMap<>();
        waitUntil(() -> {
            // Each check sends a new query; putAll keys the answers by entity, so repeated answers
            // overwrite. The wait ends when the map holds only the driver and the first comma
            // field of his point is within 0.0001 of 39.95.
            TraceUtils.queryEntityList(DRIVER, new CallBack<Map<String, String>>() {
                @Override
                public void onSuccess(Map<String, String> answer) {
                    points.putAll(answer);
                }
            });
            return points.size() == 1 && Math.abs(Double.parseDouble(points.get(DRIVER).split(",")[0]) - 39.95) < 0.0001;
        });

        // The passenger's screen offers the payments and plans the route from the driver's last point.
        login(PASSENGER);
        OrderMapDetailActivity riding = detail("ACTION_PASSENGER", order(4, "3", this), this);
        assertEquals("在线支付", text(riding, R.id.order_map_button));
        assertEquals(View.VISIBLE, riding.findViewById(R.id.order_map_line_pay).getVisibility());
        assertEquals("京A12345", text(riding, R.id.cayNumber));
        Field from = OrderMapDetailActivity.class.getDeclaredField("fromPoint");
        from.setAccessible(true);
        // Thirty seconds of looper time let the screen's periodic history query run. The route's
        // start must then move to the driver's traced point in both latitude and longitude.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        waitUntil(() -> Math.abs(((LatLonPoint) from.get(riding)).getLatitude() - 39.95) < 0.0001);
        assertEquals(116.35, ((LatLonPoint) from.get(riding)).getLongitude(), 0.0001);

        login(DRIVER);
        // The same driver screen reopened after boarding offers delivery. Delivering moves the
        // order to state 3 and stops the trace service.
        OrderMapDetailActivity delivering = detail("ACTION_DRIVER", order(3, "3", this), this);
        assertEquals("点击送达", text(delivering, R.id.order_map_button));
        delivering.findViewById(R.id.order_map_button).performClick();
        located(delivering);
        assertTrue(ShadowToast.showedToast("乘客已送达"));
        assertEquals(3, order(3, "3", this).getOrder().getState());
        assertEquals(LBSTraceService.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService().getComponent().getClassName());
        trace.destroy();
    }

    @Test
    public void driverToldOfTheBoardingByAPushReportsTheDelivery() {
        taken(PASSENGER, DRIVER, "3", this);
        OrderVo boarding = order(3, "3", this);
        OrderMapDetailActivity detail = detail("ACTION_DRIVER", boarding, this);
        // The boarding is reported from elsewhere; its push reaches the open screen.
        post("/order/driverGetPassenger", "phone", DRIVER, "orderNo", boarding.getOrder().getOrderNo());
        JSONObject push = new JSONObject().fluentPut("type", 1).fluentPut("msg", "乘客已上车")
                .fluentPut("order", JSON.toJSON(order(3, "3", this).getOrder()));
        // The push is broadcast with Getui's action, limited to the app's package, as UTF-8 JSON
        // of type 1. The open screen must switch its button to delivery.
        detail.sendBroadcast(new Intent(PushManager.ACTION_PUSH_MESSAGE).setPackage(detail.getPackageName())
                .putExtra("payload", push.toJSONString().getBytes(StandardCharsets.UTF_8)));
        waitUntil(() -> "点击送达".equals(text(detail, R.id.order_map_button)));
        detail.findViewById(R.id.order_map_button).performClick();
        located(detail);
        assertTrue(ShadowToast.showedToast("乘客已送达"));
        assertEquals(3, order(3, "3", this).getOrder().getState());
    }

    @Test
    public void closedPassengerScreenStopsFollowingTheDriversTrace() throws Exception {
        taken(PASSENGER, DRIVER, "3", this);
        post("/order/driverGetPassenger", "phone", DRIVER, "orderNo", order(3, "3", this).getOrder().getOrderNo());
        // The driver's traced point differs from the trip start, so a history query would show by
        // moving fromPoint.
        post("/trace/addpoint", "entity_name", DRIVER, "longitude", "116.3565", "latitude", "39.956");
        login(PASSENGER);
        OrderMapDetailActivity riding = detail("ACTION_PASSENGER", order(4, "3", this), this);
        // Closed before its first 30-second history query; a query would move the route's start to the point.
        controller(riding).pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        // Two more real seconds let any answer already under way arrive before fromPoint is read.
        long end = System.currentTimeMillis() + 2000;
        waitUntil(() -> System.currentTimeMillis() > end);
        Field from = OrderMapDetailActivity.class.getDeclaredField("fromPoint");
        from.setAccessible(true);
        assertEquals("the trip's start, not the driver's last point", 39.9042, ((LatLonPoint) from.get(riding)).getLatitude(), 0.0001);
    }

    @Test
    public void driverCallsNavigatesAndCancels() {
        // Uses travel type 2, so the passenger's travel has a price of 30.
        taken(PASSENGER, DRIVER, "2", this);
        OrderMapDetailActivity detail = detail("ACTION_DRIVER", order(3, "2", this), this);
        detail.findViewById(R.id.imageButtonPhone).performClick();
        // The call asks for confirmation first; OK starts ACTION_DIAL with the passenger's phone.
        clickDialogOk();
        Intent call = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, call.getAction());
        assertEquals("tel:" + PASSENGER, call.getDataString());

        // Idles the main looper before the map button is tapped.
        shadowOf(Looper.getMainLooper()).idle();
        detail.findViewById(R.id.imageMap).performClick();
        Dialog maps = ShadowDialog.getLatestDialog();
        // Without the map app's package, the first tap only shows a toast. Once Robolectric's
        // package manager reports the package installed, the same tap starts a navigation URI with
        // the trip start's coordinates.
        maps.findViewById(R.id.gaodeMap).performClick();
        assertEquals("没有检测到您安装高德地图，请下载高德地图", lastToast());
        PackageInfo amap = new PackageInfo();
        amap.packageName = "com.autonavi.minimap";
        shadowOf(detail.getPackageManager()).installPackage(amap);
        maps.findViewById(R.id.gaodeMap).performClick();
        String navigation = shadowOf(detail).getNextStartedActivity().getDataString();
        assertTrue(navigation, navigation.startsWith("androidamap://viewMap?") && navigation.contains("lon=116.4074&lat=39.9042"));

        // Cancel with OK finishes the screen, and the passenger's last push carries the order in
        // state 4.
        detail.findViewById(R.id.cancel_stroke_order).performClick();
        clickDialogOk();
        waitUntil(detail::isFinishing);
        assertEquals("乘客取消成功", lastToast());
        assertEquals(4, last(pushes(PASSENGER, this)).getJSONObject("order").getIntValue("state"));
    }

    @Test
    public void passengerScreenFollowsTheDriversStepsAndReloadsTheDeliveredOrder() {
        String passenger = "13709100003";
        taken(passenger, DRIVER, "3", this);
        String orderNo = order(3, "3", this).getOrder().getOrderNo();
        login(passenger);
        OrderMapDetailActivity detail = detail("ACTION_PASSENGER", order(4, "3", this), this);
        View pay = detail.findViewById(R.id.order_map_button);
        // Before boarding, the passenger's screen hides the payment button.
        assertEquals(View.GONE, pay.getVisibility());
        // Binding the alias lets the pushes sent to this passenger reach the open screen.
        PushManager.getInstance().bindAlias(detail, passenger);
        // The passenger calls the driver: the dialer covers the screen, then the passenger comes back to it.
        new Instrumentation().callActivityOnPause(detail);
        new Instrumentation().callActivityOnResume(detail);

        post("/order/driverGetPassenger", "phone", DRIVER, "orderNo", orderNo);
        waitUntil(() -> pay.getVisibility() == View.VISIBLE);
        assertEquals("在线支付", text(detail, R.id.order_map_button));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.order_map_line_pay).getVisibility());

        post("/order/driverArriveOrder", "phone", DRIVER, "orderNo", orderNo);
        // The delivery push makes the screen reload the order (getOrderDetail); the offline payment gets that.
        waitUntil(() -> {
            // Each check taps offline payment and takes the intent it started; a start of any
            // other activity fails the assertion. The wait ends once the OrderVo passed on is in
            // state 3, which shows that the delivery push made the screen reload the order.
            detail.findViewById(R.id.order_map_line_pay).performClick();
            Intent linePay = shadowOf(detail).getNextStartedActivity();
            assertEquals(LinePayActivity.class.getName(), linePay.getComponent().getClassName());
            return ((OrderVo) linePay.getSerializableExtra("OrderVo")).getOrder().getState() == 3;
        });
    }
}
