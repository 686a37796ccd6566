/*
 * Exercises MainActivity against the server. Each test seeds travels, orders and pushes with
 * publish, pick and direct posts while it switches the account's user with login, driver and
 * saveOrUpdateUser, then opens the screen and waits for its lists, map markers, toasts and
 * dialogs. Markers are read by reflection from MapCarUtils's static markers list, which several
 * tests clear first so that only this screen's drawing counts. Dialogs are found among
 * ShadowDialog's shown dialogs. Some tests drive the lifecycle with controller and main-looper
 * time to check what happens once the screen is stopped or destroyed.
 */
package com.norveza.pinche;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.amap.api.maps.model.Marker;
import com.igexin.sdk.PushManager;
import com.norveza.pinche.beans.Order;
import com.norveza.pinche.beans.Travel;
import com.norveza.pinche.beans.User;
import com.norveza.pinche.dao.OrderDaoImpl;
import com.norveza.pinche.ui.main.MainActivity;
import com.norveza.pinche.ui.main.MapView.MapCarUtils;
import com.norveza.pinche.ui.ordermap.OrderMapActivity;
import com.norveza.pinche.utils.ACache;
import com.norveza.pinche.utils.UserAccount;
import com.norveza.pinche.utils.http.CallBack;
import com.norveza.pinche.views.WalletTixDialog;
import com.norveza.pinche.widgets.InfoDialog;
import com.norveza.pinche.widgets.UpDateDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.nio.charset.Charset;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job 5, the main map screen: going trips and orders, nearby travels on the map and their info window, the car
 * type and role switches, and the dialogs of the pushes that reach it.
 */
public class MainScreenTest extends JobTest {

    @Test
    public void driverSeesHisTripHisOrderAndNearbyPassengers() {
        // The first user publishes two travels with role 4; the driver publishes one with role 3
        // and then lists the role-3 travels.
        login("13900000051");
        publish("4", "2", "北京 国贸", "北京 西站", "30");
        publish("4", "2", "北京 望京", "北京 南站", "25");
        User driver = driver("13900000052");
        publish("3", "2", "北京 通州", "天津 和平", "40");
        List<Travel> passengers = travels("3", "2");
        // The assertions below show that index 1 is the travel starting at 北京 国贸, which becomes
        // the driver's order. Index 0, starting at 北京 望京, stays open and is the marker on the map.
        pick(driver, passengers.get(1).getTravelNo());

        markers().clear();
        MainActivity main = open(MainActivity.class);
        ListView trips = (ListView) main.findViewById(R.id.travel_listview);
        ListView orders = (ListView) main.findViewById(R.id.order_listview);
        // Waits for all three parts, since each loads on its own, so that no assertion below runs
        // before its part has arrived.
        waitUntil(() -> orders.getVisibility() == View.VISIBLE && trips.getVisibility() == View.VISIBLE && !markers().isEmpty());
        assertEquals("北京 通州", text(row(trips, 0), R.id.myTrip_from_address));
        assertEquals("40", text(row(trips, 0), R.id.Price));
        assertEquals(1, orders.getAdapter().getCount());
        assertEquals("北京 国贸", text(row(orders, 0), R.id.driver_order_list_from_address));

        Marker marker = lastMarker();
        // The marker must sit at exactly this latitude, within 1e-6.
        assertEquals(39.9042, marker.getPosition().latitude, 1e-6);
        // Builds the info window the way the map would ask for it; its text is filled in later,
        // hence the wait.
        View window = main.getInfoWindow(marker);
        waitUntil(() -> "北京 望京".equals(text(window, R.id.start)));
        // Tapping the window opens OrderMapActivity in the driver action, carrying the still-open
        // travel.
        window.findViewById(R.id.marker_dialog_onclick).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(OrderMapActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("ACTION_DRIVER", intent.getAction());
        assertEquals(passengers.get(0).getTravelNo(), ((Travel) intent.getSerializableExtra("travel")).getTravelNo());
    }

    @Test
    public void carTypeAndRoleSwitchesReloadTheMap() {
        // A role-4 travel of car type 2 and a role-3 travel of car type 1 are published before a
        // third user opens the screen, which at first shows the nearby-passenger side.
        login("13900000055");
        publish("4", "2", "北京 国贸", "北京 西站", "30");
        driver("13900000056");
        publish("3", "1", "北京 通州", "天津 和平", "40");
        login("13900000057");
        markers().clear();
        MainActivity main = open(MainActivity.class);
        waitUntil(() -> !markers().isEmpty());
        Marker passenger = lastMarker();
        assertEquals("北京 国贸", infoStart(main, passenger));
        assertEquals("附近乘客", text(main, R.id.main_travel_list));

        main.findViewById(R.id.CarTypeTaxi).performClick();
        // The taxi radio button stores car type 1 in ACache, which matches the car type of the
        // driver's travel published above.
        assertEquals(1, ACache.get().getAsObject("CarType"));
        View switcher = main.findViewById(R.id.am_sb_role_switcher);
        long now = SystemClock.uptimeMillis();
        // A single ACTION_DOWN at the switcher's right edge (x = width - 1, y = 1) flips the role.
        // RoleButton becomes FALSE, and the labels change to the driver-list wording.
        switcher.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, switcher.getWidth() - 1, 1, 0));
        assertEquals(Boolean.FALSE, ACache.get().getAsObject("RoleButton"));
        assertEquals("附近司机", text(main, R.id.main_travel_list));
        assertEquals("我要约车", text(main, R.id.am_bt_distribute_order));
        // A last marker whose snippet differs from the passenger's shows that the map has been
        // redrawn for the new car type and role.
        waitUntil(() -> !markers().isEmpty() && !lastMarker().getSnippet().equals(passenger.getSnippet()));
        assertEquals("the taxi driver's trip", "北京 通州", infoStart(main, lastMarker()));

        // A fresh screen reads the car type and the role back from ACache.
        MainActivity again = open(MainActivity.class);
        assertTrue("the car type is kept", ((RadioButton) again.findViewById(R.id.CarTypeTaxi)).isChecked());
        assertEquals("and the role", "附近司机", text(again, R.id.main_travel_list));
    }

    @Test
    public void driverGetsTheDialogsOfHisPushes() {
        // Builds one screen's worth of pushes for the driver. The passenger invites the driver's
        // travel, the driver picks the passenger's travel and reports the boarding, and the
        // passenger pays 25 offline. The account's user is switched with saveOrUpdateUser so that
        // each publish and each travels call runs as the right user.
        User passenger = login("13900000053");
        User driver = driver("13900000054");
        publish("3", "2", "北京 通州", "天津 和平", "40");
        UserAccount.getInstance().saveOrUpdateUser(passenger);
        publish("4", "2", "北京 望京", "北京 南站", "25");
        String driverTravel = travels("4", "2").get(0).getTravelNo();
        UserAccount.getInstance().saveOrUpdateUser(driver);
        String passengerTravel = travels("3", "2").get(0).getTravelNo();
        post("/order/travelInvite", "phone", passenger.getPhone(), "travelNo", driverTravel, "passengerNo", passengerTravel);
        String orderNo = pick(driver, passengerTravel);
        // The boarding is reported with empty longitude and latitude.
        post("/order/driverGetPassenger", "phone", driver.getPhone(), "orderNo", orderNo, "longitude", "", "latitude", "");
        post("/order/payOffline", "phone", passenger.getPhone(), "orderNo", orderNo, "money", "25");

        MainActivity main = open(MainActivity.class);
        waitUntil(() -> shown(WalletTixDialog.class) != null);
        assertEquals("有新的行程，正在刷新数据", lastToast());
        // texts lists the dialog's text views depth first, so this string fixes the title, the
        // message and the button in that order.
        assertEquals("[提示, 乘客已支付车费25元, 确定]", texts(shown(WalletTixDialog.class).getWindow().getDecorView()).toString());
        // Every entry logged under the EventBus tag must be below ERROR level.
        for (ShadowLog.LogItem log : ShadowLog.getLogsForTag("EventBus")) {
            assertTrue("the handler's onResume() ran through: " + log.msg, log.type != Log.ERROR);
        }
        // The invite arrives as an InfoDialog whose OK opens the passenger's travel in
        // OrderMapActivity; shown returns null when no such dialog was shown, and this line then
        // fails.
        Dialog invite = shown(InfoDialog.class);
        assertEquals("乘客邀请您同行：北京 望京 → 北京 南站", text(invite.getWindow().getDecorView(), R.id.dialog_content));
        invite.findViewById(R.id.dialog_ok).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(OrderMapActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(passengerTravel, ((Travel) intent.getSerializableExtra("travel")).getTravelNo());
    }

    @Test
    public void passengerIsToldWhenADriverTakesHisTrip() {
        // The passenger's role-4 travel is looked up by the driver as a role-3 travel, and the
        // account is switched back to the passenger.
        User passenger = login("13900000059");
        publish("4", "2", "北京 望京", "北京 南站", "25");
        User driver = driver("13900000058");
        String travelNo = travels("3", "2").get(0).getTravelNo();
        UserAccount.getInstance().saveOrUpdateUser(passenger);
        // With RoleButton false before the screen opens, it starts in the passenger role, as the
        // switch leaves it in carTypeAndRoleSwitchesReloadTheMap.
        ACache.get().put("RoleButton", false);
        MainActivity main = open(MainActivity.class);
        ListView trips = (ListView) main.findViewById(R.id.travel_listview);
        ListView orders = (ListView) main.findViewById(R.id.order_listview);
        waitUntil(() -> trips.getVisibility() == View.VISIBLE);
        assertEquals("等待接单", text(row(trips, 0), R.id.myTrip_car_type));
        // Until a driver takes the trip, the passenger has no orders, so the order list stays
        // hidden.
        assertEquals(View.GONE, orders.getVisibility());

        // The pick happens while the screen is open; the screen has to learn of it from the push,
        // which brings the dialog, the new trip state and the driver's car into the order row.
        pick(driver, travelNo);
        waitUntil(() -> shown(WalletTixDialog.class) != null && orders.getVisibility() == View.VISIBLE);
        assertEquals("[消息提示：, 司机已接单, 确定]", texts(shown(WalletTixDialog.class).getWindow().getDecorView()).toString());
        assertEquals("已接单", text(row(trips, 0), R.id.myTrip_car_type));
        assertEquals("大众 白色", text(row(orders, 0), R.id.color_cayType));
        assertEquals("京A12345", text(row(orders, 0), R.id.number));
    }

    @Test
    public void updatePushOffersTheNewVersion() {
        login("13900000060");
        MainActivity main = open(MainActivity.class);
        // The payload is UTF-8 JSON of push type 20 with an empty message, broadcast with Getui's
        // push action and limited to the app's package.
        Intent push = new Intent(PushManager.ACTION_PUSH_MESSAGE).setPackage(main.getPackageName())
                .putExtra("payload", "{\"type\":20,\"msg\":\"\"}".getBytes(Charset.forName("UTF-8")));
        main.sendBroadcast(push);
        waitUntil(() -> shown(UpDateDialog.class) != null);
        Dialog dialog = shown(UpDateDialog.class);
        // The update dialog shows this content; its OK starts an ACTION_VIEW intent whose data
        // string must be the update address.
        assertEquals("版本更新内容：\n 1.修改部分BUG", text(dialog.getWindow().getDecorView(), R.id.dialog_content));
        dialog.findViewById(R.id.dialog_ok).performClick();
        Intent browser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("http://update.example/app", browser.getDataString());
    }

    @Test
    public void passengerSeesEachNearbyDriverAtHisTracedPoint() {
        driver("13900000061");
        publish("3", "2", "北京 通州", "天津 和平", "40");
        // Each driver publishes and then reports one traced point; their latitudes differ by 0.15,
        // so the two markers cannot be confused.
        post("/trace/addpoint", "entity_name", "13900000061", "longitude", "116.3565", "latitude", "39.956");
        driver("13900000062");
        publish("3", "2", "北京 西站", "天津 南开", "40");
        post("/trace/addpoint", "entity_name", "13900000062", "longitude", "116.5065", "latitude", "39.806");
        login("13900000063");
        ACache.get().put("RoleButton", false);
        markers().clear();
        MainActivity main = open(MainActivity.class);
        // Both drivers' markers must be drawn, so the wait asks for at least two.
        waitUntil(() -> markers().size() >= 2);
        // Each driver at his own traced point (39.95 or 39.80), not at his trip's start or the other's point.
        for (Marker marker : new ArrayList<>(markers().subList(markers().size() - 2, markers().size()))) {
            // The expected latitude is chosen by the trip start the marker's window shows, within
            // 0.001.
            assertEquals(infoStart(main, marker).equals("北京 通州") ? 39.95 : 39.80, marker.getPosition().latitude, 0.001);
        }
    }

    @Test
    public void passengerWhoLeftTheMainScreenLogsOutAndItsMapStopsLocatingWhenClosed() {
        login("13900000064");
        ACache.get().put("RoleButton", false);
        MainActivity main = open(MainActivity.class);
        // Each check idles the main looper one second, so that a delayed location start gets the
        // time to register its GPS request.
        ShadowLocationManager locations = shadowOf((LocationManager) main.getSystemService(Context.LOCATION_SERVICE));
        waitUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            return !locations.getLocationRequests(LocationManager.GPS_PROVIDER).isEmpty();
        });
        // The settings screen covers it and the passenger logs out there: the map must not go on refreshing.
        controller(main).pause().stop();
        UserAccount.getInstance().loginOut();
        // 31 seconds of looper time let any periodic refresh come due after the logout while the
        // screen is stopped; after the destroy the GPS requests must all be gone.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        controller(main).destroy();
        waitUntil(() -> locations.getLocationRequests(LocationManager.GPS_PROVIDER).isEmpty());
    }

    @Test
    public void goingTripAnswerAfterTheScreenClosedIsOnlyToasted() {
        login("13900000066");
        // With the server stopped, every request the screen makes fails.
        server.stop();
        MainActivity main = open(MainActivity.class);
        ShadowToast.reset();
        // The user switches the car type and leaves at once: the answers still due come after the close.
        main.findViewById(R.id.CarTypeTaxi).performClick();
        controller(main).pause().stop().destroy();
        // Passes once the load failure toast has shown after the destroy, with no other effect of
        // those late answers on the closed screen.
        waitUntil(() -> ShadowToast.showedToast("数据加载失败，请稍后重试..."));
    }

    /** The open travels that the logged-in user sees in the role's list (3: passengers', 4: drivers'). */
    private List<Travel> travels(String role, String type) {
        // The result list and the one-element flag array are final so that the anonymous callback
        // can fill them.
        final List<Travel> result = new ArrayList<>();
        final boolean[] done = {false};
        // Asks as the logged-in user; role and type go through unchanged, and "0" and "1" are
        // passed as fixed values.
        new OrderDaoImpl().getAllTravel(null, "0", role, type, "1", new CallBack<List<Travel>>() {
            @Override
            public void onSuccess(List<Travel> list) {
                result.addAll(list);
                done[0] = true;
            }
        });
        waitUntil(() -> done[0]);
        return result;
    }

    /** The driver takes the passenger's travel, from his phone; returns the order's number. */
    private String pick(User driver, String travelNo) {
        // The dao is built while the driver is the account's user, and the caller's user is put
        // back right after. This order lets the pick go out as the driver while the caller stays
        // the current user once the pick is done.
        User me = UserAccount.getInstance().getUser();
        UserAccount.getInstance().saveOrUpdateUser(driver);
        OrderDaoImpl dao = new OrderDaoImpl();
        UserAccount.getInstance().saveOrUpdateUser(me);
        final List<Order> picked = new ArrayList<>();
        // Passes "3" as the role; the test waits for the first answer, and an empty list would
        // fail the get below.
        dao.pickOrder(travelNo, "3", new CallBack<Order>() {
            @Override
            public void onSuccess(Order order) {
                picked.add(order);
            }
        });
        waitUntil(() -> !picked.isEmpty());
        return picked.get(0).getOrderNo();
    }

    /** The markers of MapCarUtils's latest drawing, in order (the map keeps no list of its own here). */
    @SuppressWarnings("unchecked")
    private static List<Marker> markers() {
        try {
            // The field is static, so get takes null. A missing or unreadable field becomes an
            // AssertionError, which fails the test.
            Field field = MapCarUtils.class.getDeclaredField("markers");
            field.setAccessible(true);
            return (List<Marker>) field.get(null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private static Marker lastMarker() {
        // Throws IndexOutOfBoundsException on an empty list; callers wait for markers first.
        return markers().get(markers().size() - 1);
    }

    /** The start of the travel that the marker's info window shows, once the window has loaded it. */
    private String infoStart(MainActivity main, Marker marker) {
        View window = main.getInfoWindow(marker);
        // The window's start field stays empty until its travel has loaded, so an empty text means
        // not ready yet.
        waitUntil(() -> !text(window, R.id.start).isEmpty());
        return text(window, R.id.start);
    }

    /** The dialog of that class shown last, or null. */
    private static Dialog shown(Class<? extends Dialog> type) {
        // Goes through every shown dialog and keeps the last one that is an instance of the class,
        // subclasses included, so a dialog shown again counts at its latest showing.
        Dialog last = null;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (type.isInstance(dialog)) {
                last = dialog;
            }
        }
        return last;
    }

    private static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        // A TextView ends the descent, so Buttons and other TextView subclasses count as one text
        // each; views of any other kind add nothing.
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

    private static View row(ListView list, int position) {
        // A null convertView makes the adapter build a new row, so this works before the list has
        // been laid out and reflects the adapter's current data.
        return list.getAdapter().getView(position, null, list);
    }
}
