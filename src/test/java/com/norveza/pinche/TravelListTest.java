/*
 * Runs the travel list screen end to end under Robolectric against the server held by the base
 * test. Each test publishes travels through the inherited helpers, opens the list from the main
 * screen and reads rows back through the list's adapter. The private helpers share one view of
 * that adapter: position 0 is a header and the last position is the footer whose first child is
 * the "查看更多" label. rows therefore reads between them, and row shifts its index by one. Paging is
 * driven by clicking the footer, refresh by a synthetic drag, and every check waits because
 * loading is asynchronous.
 */
package com.norveza.pinche;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.norveza.pinche.ui.main.MainActivity;
import com.norveza.pinche.ui.travellist.TravelListActivity;
import com.norveza.pinche.utils.ACache;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

import static com.norveza.pinche.ProfileTest.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job 8, the travel list: the other role's travels page by page, pull to refresh, the sorts, and the user's own
 * travel cancelled from it.
 */
public class TravelListTest extends JobTest {

    @Test
    public void driverPagesThroughPassengerTravelsAndSortsThem() {
        login("13700000001");
        // Operator precedence makes the price 10 + (i * 7 % 12). For i = 1 that is 10 + 7 = 17,
        // and for i = 12 it is 10 + 84 % 12 = 10. The twelve prices are 17, 12, 19, 14, 21, 16,
        // 11, 18, 13, 20, 15, 10: each value from 10 to 21 exactly once, which the sorted
        // assertions rely on.
        for (int i = 1; i <= 12; i++) {
            publish("4", "2", "北京市 站" + i, "终点" + i, String.valueOf(10 + i * 7 % 12));
        }
        // This travel differs from the twelve above only in its type argument, and the list is
        // expected to hold 12 rows in all, so it must not be listed.
        publish("4", "1", "北京市 出租车站", "终点", "50");
        driver("13800000001");
        // The driver's own travel is published too, and the row counts below show it is not among
        // the listed travels.
        publish("3", "2", "北京市 我的出发地", "终点", "99");
        MainActivity main = open(MainActivity.class);
        main.findViewById(R.id.main_travel_list).performClick();
        TravelListActivity screen = (TravelListActivity) next(main);
        ListView list = (ListView) screen.findViewById(R.id.am_lv_order_list);
        // The first page holds 10 of the 12 travels. The wait is needed because rows fill in only
        // after the request returns.
        waitUntil(() -> rows(list, R.id.oi_tv_from_address).size() == 10);
        // The newest travel comes first: 站12 was published last and priced 10.
        assertEquals("北京市 站12 北京市 10 拼座", row(list, 0));

        pull(list);
        waitUntil(() -> find(list, "正在刷新...") == null);
        // The count stays 10 rather than growing to 20, so a pull replaces the loaded rows with
        // page 1 instead of appending to them.
        assertEquals("a pull reloads page 1", 10, rows(list, R.id.oi_tv_from_address).size());
        list.setSelection(6);
        // The main looper is idled so the selection is laid out before the first visible position
        // is read as the reference.
        shadowOf(Looper.getMainLooper()).idle();
        int shown = list.getFirstVisiblePosition();
        footer(list).performClick();
        // The footer switches to its loading label as soon as it is clicked, before any reply
        // arrives.
        assertEquals("正在加载...", footer(list).getText().toString());
        waitUntil(() -> rows(list, R.id.oi_tv_from_address).size() == 12);
        // Page 2 appends the two oldest travels, so row 11 is 站1 at price 17.
        assertEquals("北京市 站1 北京市 17 拼座", row(list, 11));
        assertEquals("the list stays where it was", shown, list.getFirstVisiblePosition());
        footer(list).performClick();
        // With no third page, the load ends by restoring the "查看更多" label, and the row count must
        // stay at 12.
        waitUntil(() -> "查看更多".equals(footer(list).getText().toString()));
        assertEquals(12, rows(list, R.id.oi_tv_from_address).size());

        screen.findViewById(R.id.am_tv_sort).performClick();
        // The sort menu is a PopupWindow, fetched as the latest one the application showed.
        PopupWindow sorts = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        sorts.getContentView().findViewById(R.id.filter_maximum).performClick();
        assertEquals("价格最高", ((TextView) screen.findViewById(R.id.am_tv_sort)).getText().toString());
        // Twelve old rows remain until the sorted reply arrives. Waiting for a count of 10
        // together with 21 at the top tells the sorted page 1 apart from the old list.
        waitUntil(() -> rows(list, R.id.Price).size() == 10 && rows(list, R.id.Price).get(0).equals("21"));
        assertEquals("[21, 20, 19, 18, 17, 16, 15, 14, 13, 12]", rows(list, R.id.Price).toString());
        footer(list).performClick();
        waitUntil(() -> rows(list, R.id.Price).size() == 12);
        // Page 2 of the price sort continues below page 1 with the two lowest prices.
        assertEquals("[11, 10]", rows(list, R.id.Price).subList(10, 12).toString());
    }

    @Test
    public void aFailedLoadLeavesTheListReadyToLoadAgain() {
        login("13700000001");
        publish("4", "2", "北京市 站", "终点", "20");
        driver("13800000001");
        MainActivity main = open(MainActivity.class);
        main.findViewById(R.id.main_travel_list).performClick();
        ListView list = (ListView) next(main).findViewById(R.id.am_lv_order_list);
        waitUntil(() -> rows(list, R.id.oi_tv_from_address).size() == 1);
        // Stopping the server makes the next page request fail.
        server.stop();
        footer(list).performClick();
        // After the failure the footer is back to "查看更多", so it can be clicked again.
        waitUntil(() -> "查看更多".equals(footer(list).getText().toString()));
        pull(list);
        // A pull still starts a refresh after the failed page, and the wait that follows shows
        // that this refresh also ends with the server down.
        assertNotNull(find(list, "正在刷新..."));
        waitUntil(() -> find(list, "正在刷新...") == null);
    }

    @Test
    public void passengerSeesDriverTravelsAndCancelsItsOwn() {
        driver("13800000001");
        publish("3", "2", "北京市 望京", "西单", "25");
        login("13700000001");
        publish("4", "2", "北京市 国贸", "机场", "40");
        // The cached flag is written before the main screen is created. The test then expects the
        // user's one going travel in travel_listview.
        ACache.get().put("RoleButton", false);
        MainActivity main = open(MainActivity.class);
        ListView mine = (ListView) main.findViewById(R.id.travel_listview);
        waitUntil(() -> mine.getAdapter() != null && mine.getAdapter().getCount() == 1);
        // Clicking the row built by the adapter opens TravelListActivity for that travel, which
        // shows it in the myTravel block.
        mine.getAdapter().getView(0, null, mine).performClick();
        TravelListActivity screen = (TravelListActivity) next(main);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.myTravel).getVisibility());
        assertEquals("北京市 国贸 机场 顺风车", text(screen, R.id.myTrip_from_address) + " "
                + text(screen, R.id.myTrip_target_address) + " " + text(screen, R.id.myTrip_car_type));
        ListView list = (ListView) screen.findViewById(R.id.am_lv_order_list);
        // Only the driver's travel is listed for the passenger, and its row carries the seats left
        // and the car details.
        waitUntil(() -> rows(list, R.id.oi_tv_user_remainder).size() == 1);
        assertEquals("剩余3个座位 顺风车 白色", rows(list, R.id.oi_tv_user_remainder).get(0) + " "
                + rows(list, R.id.oi_tv_car_type).get(0));

        screen.findViewById(R.id.cancelTravel).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok).performClick();
        // Confirming the cancel dialog finishes the screen once the server accepts. The server is
        // then asked directly, and it must report no going travel.
        waitUntil(screen::isFinishing);
        assertEquals("取消成功", lastToast());
        assertEquals("[]", JSON.parseObject(post("/order/getGoingTravel", "phone", "13700000001", "role", "4",
                "type", "2")).getJSONObject("data").getString("travels"));

        // The screen is reopened with the intent of the cancelled travel, so a second cancel must
        // fail.
        TravelListActivity again = (TravelListActivity) open(TravelListActivity.class, screen.getIntent());
        shadowOf(Looper.getMainLooper()).idle();
        again.findViewById(R.id.cancelTravel).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok).performClick();
        // The failure only shows as a debug log entry, and the screen stays open.
        waitUntil(() -> logged("该行程已结束"));
        assertFalse(again.isFinishing());
    }

    /**
     * Drags the list down by a finger from its top, as to refresh it.
     */
    private static void pull(ListView list) {
        // All three events share one timestamp, and the finger moves 400 pixels down in a single
        // step before lifting.
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 100, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 100, 500, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 100, 500, 0));
    }

    /**
     * Builds the adapter's last item and returns its first child as the footer label.
     */
    private static TextView footer(ListView list) {
        return (TextView) ((ViewGroup) list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list)).getChildAt(0);
    }

    /**
     * The text of view id in each travel row shown, the header and footer left out.
     */
    private static List<String> rows(ListView list, int id) {
        List<String> texts = new ArrayList<>();
        // The adapter is checked on every pass, so an empty list comes back until the adapter is
        // set, which lets waitUntil poll safely. Starting at 1 and stopping before count - 1 skips
        // the header and footer: a count of 12 gives 10 texts.
        for (int i = 1; list.getAdapter() != null && i < list.getAdapter().getCount() - 1; i++) {
            texts.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(id)).getText().toString());
        }
        return texts;
    }

    private static String row(ListView list, int index) {
        // index + 1 skips the header. The four fields are joined with single spaces in the order
        // the assertions spell them.
        View row = list.getAdapter().getView(index + 1, null, list);
        return ((TextView) row.findViewById(R.id.oi_tv_from_address)).getText() + " "
                + ((TextView) row.findViewById(R.id.oi_tv_address_tag)).getText() + " "
                + ((TextView) row.findViewById(R.id.Price)).getText() + " "
                + ((TextView) row.findViewById(R.id.oi_tv_user_pinzuo)).getText();
    }

    private static boolean logged(String message) {
        // Only DEBUG entries under the "Rlog" tag count, and only when the message ends with
        // "onFailure: " followed by the given text.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Rlog")) {
            if (item.type == Log.DEBUG && item.msg.endsWith("onFailure: " + message)) {
                return true;
            }
        }
        return false;
    }
}
