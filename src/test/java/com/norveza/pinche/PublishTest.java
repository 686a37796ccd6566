/*
 * Drives the trip-publishing form end to end under Robolectric against the stub server. Most tests
 * seed the cached location and address history with here(), open the form from the main screen,
 * fill it through helpers that click its fields and work the dialogs they raise, then publish and
 * read the stored trip back with travels(). Refusals are checked through toasts, through the
 * screen started next, or through the Rlog debug lines that logged() scans. The helpers need the
 * main looper idled before a dialog is looked up, and destination() replays the form's lifecycle
 * around the address screen in Android's order.
 */
package com.norveza.pinche;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.norveza.pinche.ui.distributeorder.DistributeOrderViewActivity;
import com.norveza.pinche.ui.logincode.LoginActivity;
import com.norveza.pinche.ui.main.MainActivity;
import com.norveza.pinche.ui.vehicle.information.informationActivity;
import com.norveza.pinche.utils.ACache;

import org.junit.Test;
import org.junit.function.ThrowingRunnable;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job 6, publishing a trip: the form opened from the main screen, filled by its pickers and the address screen,
 * sent with publisTravel; the refusals of the DAO, the server and the driver check.
 */
public class PublishTest extends JobTest {

    @Test
    public void driverFillsTheFormWithThePickersAndPassengersSeeTheTrip() {
        driver("13800000001");
        here();
        DistributeOrderViewActivity form = formFromMain();
        // The action and the start label both follow from state set up above: the start shows the
        // cached place name from here(), and the seat count begins at 4人.
        assertEquals("ACTION_DRIVER", form.getIntent().getAction());
        assertEquals("北京站", text(form, R.id.ado_tv_start_address));
        assertEquals("4人", text(form, R.id.ado_tv_passenger_number));

        form.findViewById(R.id.ado_tv_passenger_number).performClick();
        Dialog seats = dialog();
        // A 100 px drag to the left moves the seat wheel one entry, from 4 to 3 seats, as the next
        // assertion shows.
        drag(seats.findViewById(R.id.dialog_content), -100, 0);
        seats.findViewById(R.id.dialog_ok).performClick();
        assertEquals("3人", text(form, R.id.ado_tv_passenger_number));

        destination(form);
        // Checked together to show that coming back from the address screen keeps the seat count
        // chosen before it.
        assertEquals("国贸 3人", text(form, R.id.ado_tv_end_address) + " " + text(form, R.id.ado_tv_passenger_number));

        form.findViewById(R.id.ado_tv_start_time).performClick();
        Dialog time = dialog();
        // In these wheels a drag of -60 moves on one entry and a drag of 5000 runs back to the
        // first, so this picks tomorrow at the earliest hour and minute, 00:00.
        drag(time.findViewById(R.id.dialog_day), 0, -60);
        drag(time.findViewById(R.id.dialog_hour), 0, 5000);
        drag(time.findViewById(R.id.dialog_minute), 0, 5000);
        time.findViewById(R.id.dialog_ok).performClick();
        assertTrue(text(form, R.id.ado_tv_start_time), text(form, R.id.ado_tv_start_time).matches("明天\\(.+\\) 00:00"));

        price(form, "30");
        // The typed 30 is shown as a decimal, 30.0元/人, and is stored the same way.
        assertEquals("30.0元/人", text(form, R.id.ado_tv_fee));
        ((EditText) form.findViewById(R.id.ado_et_remark)).setText("有大件行李");

        form.findViewById(R.id.ado_bt_distribute).performClick();
        // The test waits for the form to finish before it asks the server for the trip.
        waitUntil(form::isFinishing);
        JSONObject trip = travels("13700000001", "4", "2").getJSONObject(0);
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DATE, 1);
        // The six-argument set leaves the milliseconds of getInstance() in place, so the expected
        // value drops them by integer division: a time ending in …123456 ms becomes …123000.
        tomorrow.set(tomorrow.get(Calendar.YEAR), tomorrow.get(Calendar.MONTH), tomorrow.get(Calendar.DATE), 0, 0, 0);
        assertEquals(tomorrow.getTimeInMillis() / 1000 * 1000, trip.getLongValue("time"));
        // The coordinates come straight from here(): the start from the cached fix, the target
        // from the first history point.
        assertEquals("北京站 国贸 39.9042,116.4074 39.90,116.46 3 30.0 有大件行李 13800000001", fields(trip, "start",
                "target", "startCoordinate", "targetCoordinate", "number", "price", "remark", "phone"));
    }

    /**
     * Car type 3: no price, seat sharing inverted, and the fare estimate's route search answers 1804 offline.
     */
    @Test
    public void passengerOfCarType3PublishesWithoutPriceWhenTheEstimateFails() {
        login("13700000001");
        here();
        // RoleButton false and CarType 3 make the main screen open the passenger form, which hides
        // the fee and the seat-sharing row.
        ACache.get().put("RoleButton", false);
        ACache.get().put("CarType", 3);
        DistributeOrderViewActivity form = formFromMain();
        assertEquals("ACTION_PASSENGER", form.getIntent().getAction());
        assertEquals(View.GONE, form.findViewById(R.id.ado_tv_fee).getVisibility());
        assertEquals(View.GONE, form.findViewById(R.id.ado_ll_is_pin).getVisibility());

        destination(form);
        // Under Robolectric the fare estimate's route search fails, and the form toasts the error
        // code it got; the wait ends on that exact text.
        waitUntil(() -> "未知错误，请稍后重试!错误码为1804".equals(lastToast()));
        assertEquals(View.GONE, form.findViewById(R.id.cost_linearLayout).getVisibility());

        form.findViewById(R.id.ado_bt_distribute).performClick();
        waitUntil(form::isFinishing);
        JSONObject trip = travels("13800000001", "3", "3").getJSONObject(0);
        // The double space is the empty price: fields() writes an empty value between its two
        // separators.
        assertEquals("北京站 国贸 1  1 13700000001", fields(trip, "start", "target", "number", "price", "pinzuo", "phone"));
    }

    /**
     * At 14:30 and at 23:55, when no ten minutes of today are left: another day then starts at its 00:00.
     */
    @Test
    public void theFormGetsTheTimeTheWheelsShow() throws Throwable {
        login("13700000001");
        here();
        ACache.get().put("RoleButton", false);
        // 52200000 ms after midnight is 14:30; the earliest slot offered is ten minutes later,
        // 14:40, so a wheel dragged by 0 gives it.
        at(52200000, () -> {
            DistributeOrderViewActivity form = formFromMain();
            String time = pickTime(form, R.id.dialog_minute, 0);
            assertTrue(time, time.matches("今天\\(.+\\) 14:40"));
            // a later hour of today offers every ten minutes
            time = pickTime(form, R.id.dialog_hour, -60, R.id.dialog_minute, 5000);
            assertTrue(time, time.matches("今天\\(.+\\) 15:00"));
        });
        // 86100000 ms is 23:55, when today has no slot ten minutes ahead; moving the day wheel on
        // gives tomorrow's 00:00, and moving it back returns to an entry of today.
        at(86100000, () -> {
            DistributeOrderViewActivity form = formFromMain();
            String time = pickTime(form, R.id.dialog_day, -60);
            assertTrue(time, time.matches("明天\\(.+\\) 00:00"));
            time = pickTime(form, R.id.dialog_day, -60, R.id.dialog_day, 60);
            assertTrue(time, time.startsWith("今天"));
        });
    }

    /**
     * At the server's 2.0 a km, 0.5 a minute and 8 to start.
     */
    @Test
    public void theFareEstimateBillsWholeKilometresAndWholeMinutes() throws Exception {
        login("13700000001");
        here();
        ACache.get().put("RoleButton", false);
        ACache.get().put("CarType", 3);
        DistributeOrderViewActivity form = formFromMain();
        routeOf12Km(form);
        // Billing the whole 12 km and 25 min gives 12 × 2.0 + 25 × 0.5 + 8 = 44.5, shown as 约44元;
        // the raw 12.5 km and 25.5 min would give 45.75.
        assertEquals("约44元", text(form, R.id.Cost));
    }

    /**
     * Each form's answers, the publish's and the route's, arrive after the user has left it.
     */
    @Test
    public void answersThatArriveAfterTheFormClosedAreTakenQuietly() throws Exception {
        driver("13800000001");
        here();
        DistributeOrderViewActivity form = formFromMain();
        destination(form);
        price(form, "30");
        // The reply to this publish lands on a form that is already destroyed.
        sendAndLeave(form);
        // The trip is still stored; the test passes as long as the late reply throws nothing.
        waitUntil(() -> travels("13700000001", "4", "2").size() == 1);

        login("13700000001");
        ACache.get().put("RoleButton", false);
        ACache.get().put("CarType", 3);
        form = formFromMain();
        destination(form);
        sendAndLeave(form);
        waitUntil(() -> travels("13800000001", "3", "3").size() == 1);
        // The route answer is handed to the presenter of the second form, which is already
        // destroyed.
        routeOf12Km(form);
    }

    @Test
    public void missingFieldsAndABadPriceAreRefused() {
        login("13700000001");
        here();
        ACache.get().put("RoleButton", false);
        DistributeOrderViewActivity form = formFromMain();
        form.findViewById(R.id.ado_bt_distribute).performClick();
        // The first two refusals are found in the log right after the click, with no wait, so they
        // come from checks made on the spot.
        assertTrue(logged("请选择的目的地地址"));

        destination(form);
        form.findViewById(R.id.ado_bt_distribute).performClick();
        assertTrue(logged("请输入单价"));

        // A lone dot is accepted by the dialog and shows as 0.0元/人, but its refusal comes later,
        // hence the wait below.
        price(form, ".");
        assertEquals("0.0元/人", text(form, R.id.ado_tv_fee));
        form.findViewById(R.id.ado_bt_distribute).performClick();
        waitUntil(() -> logged("单价不正确"));
        assertFalse(form.isFinishing());
        // Nothing is stored for the refused trip.
        assertTrue(travels("13800000001", "3", "0").isEmpty());
    }

    @Test
    public void onlyALoggedInCertifiedDriverPublishes() {
        // Opened directly, with no login and no cached location, so that the checks made before
        // any publishing are reached one by one; the extra's key is used as it stands.
        DistributeOrderViewActivity form = open(DistributeOrderViewActivity.class,
                new Intent("ACTION_DRIVER").putExtra("CayType", 2));
        form.findViewById(R.id.ado_bt_distribute).performClick();
        assertEquals("为了方便对方联系到您，请先登录", lastToast());
        // started() takes the started intent off the queue, so each later check sees only the
        // screen its own refusal opened.
        assertEquals(LoginActivity.class.getName(), started(form));

        // Logged in but without a vehicle, the same phone is refused as a passenger.
        login("13800000001");
        form.findViewById(R.id.ado_bt_distribute).performClick();
        assertEquals("您是乘客，如需发布司机行程，请认证车辆。", lastToast());
        assertEquals(informationActivity.class.getName(), started(form));

        driver("13800000001");
        // A rejected vehicle review gives the third refusal.
        review("13800000001", "reject");
        login("13800000001");
        form.findViewById(R.id.ado_bt_distribute).performClick();
        assertEquals("您的车辆未通过认证，请认证车辆", lastToast());
        assertEquals(informationActivity.class.getName(), started(form));
        assertTrue(travels("13700000001", "4", "0").isEmpty());
    }

    /**
     * Drags the wheels of the form's time picker (wheel, distance, ...) and takes the time; the form's label.
     */
    private static String pickTime(Activity form, int... wheelsAndMoves) {
        form.findViewById(R.id.ado_tv_start_time).performClick();
        Dialog time = dialog();
        // Arguments must come in pairs of wheel id and vertical drag distance, read two at a time.
        for (int i = 0; i < wheelsAndMoves.length; i += 2) {
            drag(time.findViewById(wheelsAndMoves[i]), 0, wheelsAndMoves[i + 1]);
        }
        time.findViewById(R.id.dialog_ok).performClick();
        return text(form, R.id.ado_tv_start_time);
    }

    /**
     * Runs check in a test-only zone in which it is now time (ms after midnight).
     */
    private static void at(int time, ThrowingRunnable check) throws Throwable {
        TimeZone zone = TimeZone.getDefault();
        // The zone offset is the gap between the wanted time of day and the UTC time of day now:
        // wanting 14:30 when UTC is 10:00 gives 16200000 ms, a zone of UTC+4:30 where it is 14:30.
        int offset = (int) (time - System.currentTimeMillis() % 86400000);
        // Offsets above 12 h are folded back by a day: wanting 23:55 when UTC is 01:00 gives
        // 82500000 ms, folded to -3900000, UTC-1:05, where it is 23:55 of the day before.
        TimeZone.setDefault(new SimpleTimeZone(offset > 43200000 ? offset - 86400000 : offset, "test"));
        try {
            check.run();
        } finally {
            // The old default zone is put back even when the check fails, so later tests run in
            // the real zone.
            TimeZone.setDefault(zone);
        }
    }

    /**
     * The phone's fix as LocationService leaves it, and a history of places chosen before.
     */
    private static void here() {
        // These keys stand for the last known fix: the form's start label and start coordinate.
        ACache.get().put("AMapLocation.getAoiName", "北京站");
        ACache.get().put("AMapLocation.getPoint", "39.9042,116.4074");
        // The two history lists run in parallel: index 0 of the names pairs with index 0 of the
        // points, the row that destination() picks.
        ACache.get().put("HistorySearchName", new ArrayList<>(Arrays.asList("国贸")));
        ACache.get().put("HistorySearchPoint", new ArrayList<>(Arrays.asList("39.90,116.46")));
    }

    private DistributeOrderViewActivity formFromMain() {
        MainActivity main = open(MainActivity.class);
        // The click waits until the main screen has put Cost into ACache, so the form opens with
        // it already stored.
        waitUntil(() -> ACache.get().getAsObject("Cost") != null);
        main.findViewById(R.id.am_bt_distribute_order).performClick();
        return (DistributeOrderViewActivity) next(main);
    }

    /**
     * The destination chosen from the history of the address screen, which the form leaves and returns to.
     */
    private void destination(DistributeOrderViewActivity form) {
        form.findViewById(R.id.ado_tv_end_address).performClick();
        // The form is paused and stopped by hand as Android does when another screen covers it,
        // and restarted before the result arrives, because onActivityResult runs before onResume.
        controller(form).pause().stop();
        Activity select = next(form);
        shadowOf((ListView) select.findViewById(R.id.select_address_listView)).performItemClick(0);
        controller(form).restart().start();
        // The address screen's result code and intent are handed back to the form as Android would
        // deliver them.
        shadowOf(form).receiveResult(select.getIntent(), shadowOf(select).getResultCode(),
                shadowOf(select).getResultIntent());
        controller(form).resume();
    }

    /**
     * The route that AMap answers for 12.5 km in 25.5 min, handed to the form's presenter.
     */
    private static void routeOf12Km(DistributeOrderViewActivity form) throws Exception {
        // Distance is set in metres and duration in seconds: 12500 m and 1530 s are the 12.5 km
        // and 25.5 min above.
        DrivePath path = new DrivePath();
        path.setDistance(12500);
        path.setDuration(1530);
        DriveRouteResult route = new DriveRouteResult();
        route.setPaths(Collections.singletonList(path));
        // The presenter is a private field of the form; it is reached by reflection and called as
        // the route listener, so no real route search runs.
        Field present = DistributeOrderViewActivity.class.getDeclaredField("distributeOrderPresent");
        present.setAccessible(true);
        ((RouteSearch.OnRouteSearchListener) present.get(form)).onDriveRouteSearched(route, 1000);
    }

    /**
     * Publishes the form and closes it before the server, which answers one request at a time, can answer.
     */
    private void sendAndLeave(DistributeOrderViewActivity form) {
        // While this lock on server is held the request gets no answer, so the form is destroyed
        // before the reply comes.
        synchronized (server) {
            form.findViewById(R.id.ado_bt_distribute).performClick();
            controller(form).pause().stop().destroy();
        }
    }

    private static void price(Activity form, String price) {
        form.findViewById(R.id.ado_tv_fee).performClick();
        Dialog dialog = dialog();
        ((EditText) dialog.findViewById(R.id.dialog_content)).setText(price);
        dialog.findViewById(R.id.dialog_ok).performClick();
    }

    private static String started(Activity from) {
        // Takes the next started activity off the queue; with none started the call chain throws.
        return shadowOf(from).getNextStartedActivity().getComponent().getClassName();
    }

    private static Dialog dialog() {
        // Idles the main looper first so that any dialog the click posted is showing before the
        // latest one is taken.
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowDialog.getLatestDialog();
    }

    /**
     * A finger put down on the view, moved by dx, dy and lifted.
     */
    private static void drag(View view, float dx, float dy) {
        long now = SystemClock.uptimeMillis();
        // All three events share one timestamp and start at (300, 300), so the view sees a single
        // jump by dx, dy.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 300, 300, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 300 + dx, 300 + dy, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 300 + dx, 300 + dy, 0));
    }

    private static String fields(JSONObject travel, String... keys) {
        StringBuilder text = new StringBuilder();
        for (String key : keys) {
            // A missing key comes out as the word null; an empty value leaves two spaces, as in
            // the car type 3 check.
            text.append(text.length() == 0 ? "" : " ").append(travel.getString(key));
        }
        return text.toString();
    }

    /**
     * The open travels that phone in role sees for the car type (0 = all), as the travel list asks for them.
     */
    private JSONArray travels(String phone, String role, String type) {
        // Asks the stub server directly for the first page with searchType 0, the same request the
        // travel list makes.
        return JSON.parseObject(post("/order/traveles", "phone", phone, "role", role, "type", type, "page", "1",
                "searchType", "0")).getJSONArray("data");
    }

    private static boolean logged(String message) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Rlog")) {
            // Only DEBUG lines under the Rlog tag count, matched by their ending so any text
            // before onFailure is allowed.
            if (item.type == Log.DEBUG && item.msg.endsWith("onFailure: " + message)) {
                return true;
            }
        }
        return false;
    }
}
