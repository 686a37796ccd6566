/*
 * Checks trip history and order detail against the server, building every order through the app's
 * own OrderDaoImpl. order() publishes as the passenger and picks the travel as the driver,
 * switching the current account in UserAccount between the two calls. Because the account saved
 * last decides whose history TripActivity loads, each test saves the viewing user again before
 * opening it. rows and row offset the adapter by ListView's own header and footer counts rather
 * than by fixed positions. pull drags in small steps.
 */
package com.norveza.pinche;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.norveza.pinche.beans.Order;
import com.norveza.pinche.beans.Travel;
import com.norveza.pinche.beans.User;
import com.norveza.pinche.dao.OrderDaoImpl;
import com.norveza.pinche.ui.commentdetail.TripDetailActivity;
import com.norveza.pinche.ui.trip.TripActivity;
import com.norveza.pinche.utils.UserAccount;
import com.norveza.pinche.utils.http.CallBack;

import org.junit.Test;

import java.text.SimpleDateFormat;
import java.util.Date;

import static com.norveza.pinche.ProfileTest.click;
import static com.norveza.pinche.ProfileTest.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job 16, trip history: the orders page by page with pull-to-refresh and "more", and the detail of one order.
 */
public class TripTest extends JobTest {

    private static final String DRIVER = "13900000161";
    private static final String PASSENGER = "13900000162";

    @Test
    public void passengerPagesThroughTheHistoryAndOpensADriversOrder() {
        User driver = driver(DRIVER);
        User passenger = login(PASSENGER);
        // Eleven orders, 西站0 to 西站10, give one full page of 10 plus one more.
        String[] orders = new String[11];
        for (int i = 0; i < orders.length; i++) {
            orders[i] = order(passenger, driver, "西站" + i);
        }
        // order() leaves the driver as the current user, so the passenger is saved again before
        // the history opens.
        UserAccount.getInstance().saveOrUpdateUser(passenger);
        TripActivity trips = open(TripActivity.class);
        ListView list = (ListView) trips.findViewById(R.id.trip_listView);
        waitUntil(() -> rows(list) == 10);
        View newest = row(list, 0);
        // The first row is the newest order, 西站10, seen from the passenger's side.
        assertEquals("我是乘客 西站10 首都机场", text(newest, R.id.trip_listView_item_state) + " "
                + text(newest, R.id.trip_listView_item_from) + " " + text(newest, R.id.trip_listView_item_to));

        // A twelfth order, created after the list loaded, must appear only through the pull.
        order(passenger, driver, "西站11");
        UserAccount.getInstance().saveOrUpdateUser(passenger);
        pull(list);
        assertNotNull(find(list, "正在刷新..."));
        waitUntil(() -> find(list, "正在刷新...") == null);
        assertEquals("a pull reloads page 1", 10, rows(list));
        // The refreshed page 1 starts with the new order and still holds 10 rows.
        assertEquals("西站11", text(row(list, 0), R.id.trip_listView_item_from));
        list.setSelection(6);
        shadowOf(Looper.getMainLooper()).idle();
        int shown = list.getFirstVisiblePosition();
        // The footer view is fetched once and reused; both later clicks and the final wait go
        // through its "查看更多" label.
        View footer = list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
        click(find(footer, "查看更多"));
        waitUntil(() -> rows(list) == 12);
        // Page 2 brings the two remaining orders, so the oldest, 西站0, is row 11.
        assertEquals("西站0", text(row(list, 11), R.id.trip_listView_item_from));
        assertEquals("the list stays where it was", shown, list.getFirstVisiblePosition());
        click(find(footer, "查看更多"));
        // The label is searched for again until it is found, which marks the end of the failed
        // third-page load; the count must stay at 12.
        waitUntil(() -> find(footer, "查看更多") != null);
        assertEquals("no page 3", 12, rows(list));

        // Clicking the first row opens the detail of the newest order, 西站11.
        click(row(list, 0).findViewById(R.id.linearLayout));
        Activity detail = next(trips);
        assertTrue(detail instanceof TripDetailActivity);
        assertEquals("车牌：京A12345 车型：大众 颜色：白色", text(detail, R.id.number) + " " + text(detail, R.id.brands)
                + " " + text(detail, R.id.color));
        assertEquals("西站11 首都机场 顺风车", text(detail, R.id.trip_detail_name_and_number) + " "
                + text(detail, R.id.trip_detail_color_and_car) + " " + text(detail, R.id.cayType));
        // The order was only taken, not completed, so the fare view is gone.
        assertEquals("no fare before the ride", View.GONE, detail.findViewById(R.id.trip_detail_money).getVisibility());
    }

    @Test
    public void driverSeesTheOrderAsDriverWithThePassengerAndTheFare() {
        User driver = driver(DRIVER);
        User passenger = login(PASSENGER);
        String orderNo = order(passenger, driver, "西站");
        // The driver picks up the passenger and arrives, through the server directly, so the order
        // reaches the state in which the detail shows its fare.
        post("/order/driverGetPassenger", "phone", DRIVER, "orderNo", orderNo);
        post("/order/driverArriveOrder", "phone", DRIVER, "orderNo", orderNo);

        UserAccount.getInstance().saveOrUpdateUser(driver);
        TripActivity trips = open(TripActivity.class);
        ListView list = (ListView) trips.findViewById(R.id.trip_listView);
        waitUntil(() -> rows(list) == 1);
        assertEquals("我是司机", text(row(list, 0), R.id.trip_listView_item_state));
        click(row(list, 0).findViewById(R.id.linearLayout));
        Activity detail = next(trips);
        // Seen by the driver, the detail shows the passenger's labels with empty name and age.
        assertEquals("乘客： 年龄：", text(detail, R.id.Name) + " " + text(detail, R.id.number));
        assertEquals("30元", text(detail, R.id.trip_detail_money));
    }

    /**
     * The passenger publishes a trip from from to the airport and the driver takes it; its order number.
     */
    @SuppressWarnings("unchecked")
    private String order(User passenger, User driver, String from) {
        // One-element arrays let the anonymous callbacks hand back their results, and waitUntil
        // polls each slot until it is set.
        final Travel[] travel = new Travel[1];
        final Order[] order = new Order[1];
        UserAccount.getInstance().saveOrUpdateUser(passenger);
        // The departure is one hour (3,600,000 ms) from now, formatted in the JVM's default time
        // zone.
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() + 3600000));
        new OrderDaoImpl().publishTravel(null, time, "1", from, "首都机场", "30", "", "4", "1", "39.89,116.32",
                "40.08,116.58", "2", (CallBack) new CallBack<Travel>() {
                    @Override
                    public void onSuccess(Travel result) {
                        travel[0] = result;
                    }
                });
        waitUntil(() -> travel[0] != null);
        // The driver must be the current account before pickOrder, because the travel is taken by
        // whoever is saved last.
        UserAccount.getInstance().saveOrUpdateUser(driver);
        new OrderDaoImpl().pickOrder(travel[0].getTravelNo(), "3", new CallBack<Order>() {
            @Override
            public void onSuccess(Order result) {
                order[0] = result;
            }
        });
        waitUntil(() -> order[0] != null);
        return order[0].getOrderNo();
    }

    /**
     * Drags the list down by a finger from its top, as to refresh it.
     */
    private static void pull(ListView list) {
        // One timestamp for all events. Down at y 50, then eight moves from y 100 to 800 in steps
        // of 100, then up at 800.
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 50, 0));
        for (int y = 100; y <= 800; y += 100) {
            list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 100, 800, 0));
    }

    /**
     * Number of orders in the list (without its header and footer).
     */
    private static int rows(ListView list) {
        ListAdapter adapter = list.getAdapter();
        // A missing adapter counts as 0 rows so polling can start before the first load. 12
        // adapter items with one header and one footer give 10.
        return adapter == null ? 0 : adapter.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    private static View row(ListView list, int position) {
        // The position is shifted by the header count, so 0 is the first order.
        return list.getAdapter().getView(position + list.getHeaderViewsCount(), null, list);
    }
}
