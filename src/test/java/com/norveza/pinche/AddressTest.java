/*
 * Drives the address screens against the history that the app keeps in ACache under
 * "HistorySearchName" and "HistorySearchPoint", which the helper history writes as two parallel
 * lists. Screens are opened with open and next from JobTest. Robolectric does not deliver results
 * on its own, so returnResult hands one screen's result to the screen that started it. Assertions
 * read the list rows through adapter views (rows) and the extras that a closed screen returned
 * (result).
 */
package com.norveza.pinche;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.maps.model.LatLng;
import com.norveza.pinche.ui.address.SelectAddressActivity;
import com.norveza.pinche.ui.address.SelectMapAddressActivity;
import com.norveza.pinche.ui.distributeorder.DistributeOrderViewActivity;
import com.norveza.pinche.utils.ACache;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job 7, choosing an address: the history, the city, my position, a point on the map and clearing the history,
 * and the choice handed back to the trip form.
 */
public class AddressTest extends JobTest {

    @Test
    public void aPointPickedOnTheMapReachesTheFormAndTheHistory() {
        // 国贸 is stored twice with different points; the expected rows list it once, at its newest
        // place.
        history("国贸", "39.90,116.46", "北京西站", "39.89,116.32", "国贸", "39.1,116.1");
        DistributeOrderViewActivity form = open(DistributeOrderViewActivity.class,
                new Intent("ACTION_PASSENGER").putExtra("CayType", 2));
        form.findViewById(R.id.ado_tv_start_address).performClick();
        SelectAddressActivity select = (SelectAddressActivity) next(form);
        // Before a city is chosen, the city label reads 全国.
        assertEquals("[国贸, 北京西站]", rows(select));
        assertEquals("全国", text(select, R.id.select_address));

        select.findViewById(R.id.select_address).performClick();
        Activity cities = next(select);
        // Position 2 of the city list is the row that makes the label read 上海市 below.
        shadowOf((ListView) cities.findViewById(R.id.select_address_list_listview)).performItemClick(2);
        returnResult(select, cities);
        assertEquals("上海市", text(select, R.id.select_address));

        select.findViewById(R.id.MapMyPosition).performClick();
        SelectMapAddressActivity map = (SelectMapAddressActivity) next(select);
        // Calls the map's click callback directly rather than touching the map view; the label
        // shows the point as "lat,lng".
        map.onMapClick(new LatLng(31.23, 121.47));
        assertEquals("31.23,121.47", text(map, R.id.select_map_address_text));
        map.findViewById(R.id.select_map_address_confirm).performClick();
        returnResult(select, map);
        // Confirming on the map also closes the address screen, which then passes the point on to
        // the form.
        assertTrue(select.isFinishing());
        returnResult(form, select);
        assertEquals("31.23,121.47", text(form, R.id.ado_tv_start_address));

        form.findViewById(R.id.ado_tv_end_address).performClick();
        // The point picked on the map is now the newest history entry, ahead of the two earlier
        // names.
        assertEquals("[31.23,121.47, 国贸, 北京西站]", rows((SelectAddressActivity) next(form)));
    }

    @Test
    public void myPositionHistoryChoiceAndClearing() {
        SelectAddressActivity select = open(SelectAddressActivity.class);
        select.findViewById(R.id.MyPosition).performClick();
        // With no cached location, the click only shows a toast and the screen stays open.
        assertEquals("定位失败，请稍后再试...", lastToast());
        assertFalse(select.isFinishing());

        ACache.get().put("AMapLocation.getAoiName", "北京站");
        ACache.get().put("AMapLocation.getPoint", "39.9042,116.4074");
        // Runs the tasks waiting on the main thread before the second click, which is then
        // expected to find the cached location.
        shadowOf(Looper.getMainLooper()).idle();
        select.findViewById(R.id.MyPosition).performClick();
        // The returned name and point come back joined by a space.
        assertEquals("北京站 39.9042,116.4074", result(select));

        history("北京西站", "39.89,116.32", "国贸", "39.90,116.46");
        select = open(SelectAddressActivity.class);
        // Position 1 is 国贸; on reopening, the row that was chosen moves to the front.
        shadowOf((ListView) select.findViewById(R.id.select_address_listView)).performItemClick(1);
        assertEquals("国贸 39.90,116.46", result(select));
        select = open(SelectAddressActivity.class);
        assertEquals("[国贸, 北京西站]", rows(select));

        select.findViewById(R.id.select_address_clear_record).performClick();
        assertEquals("[]", rows(select));
        // Clearing removes the cached names themselves, so a fresh screen also starts empty.
        assertNull(ACache.get().getAsObject("HistorySearchName"));
        assertEquals("[]", rows(open(SelectAddressActivity.class)));
    }

    @Test
    public void aSearchThatBringsNoTipsLeavesTheScreenWorking() {
        history("国贸", "39.90,116.46");
        SelectAddressActivity select = open(SelectAddressActivity.class);
        ((TextView) select.findViewById(R.id.select_address_editText)).setText("西单");
        // AMap's answer offline, then that of a search that found nothing
        select.onGetInputtips(null, 1804);
        // After the offline answer, the history row is still shown.
        assertEquals("[国贸]", rows(select));
        select.onGetInputtips(null, 1000);
        // After the empty answer, the list is empty and the null tips raised no exception.
        assertEquals("[]", rows(select));
    }

    /**
     * Places chosen before, newest first: name, point, name, point...
     */
    private static void history(String... namesAndPoints) {
        // Arguments must come in pairs; an odd count fails at namesAndPoints[i + 1].
        ArrayList<String> names = new ArrayList<>();
        ArrayList<String> points = new ArrayList<>();
        for (int i = 0; i < namesAndPoints.length; i += 2) {
            names.add(namesAndPoints[i]);
            points.add(namesAndPoints[i + 1]);
        }
        ACache.get().put("HistorySearchName", names);
        ACache.get().put("HistorySearchPoint", points);
    }

    private static String rows(SelectAddressActivity select) {
        ListView list = (ListView) select.findViewById(R.id.select_address_listView);
        // A list with no adapter counts as zero rows, giving "[]".
        String[] names = new String[list.getAdapter() == null ? 0 : list.getAdapter().getCount()];
        for (int i = 0; i < names.length; i++) {
            // Each row view is built through getView with no recycled view, so reading the text
            // does not depend on a layout pass.
            names[i] = ((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.textView)).getText().toString();
        }
        return Arrays.toString(names);
    }

    private static void returnResult(Activity to, Activity from) {
        // The started screen's own intent identifies the request, so the result reaches the
        // onActivityResult of the screen that started it.
        shadowOf(to).receiveResult(from.getIntent(), shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
    }

    /**
     * The address and point that the screen returned, after it closed.
     */
    private static String result(Activity select) {
        // Checking for closing first makes a screen that returned nothing fail here instead of on
        // a null result intent.
        assertTrue(select.isFinishing());
        Intent result = shadowOf(select).getResultIntent();
        return result.getStringExtra("ResultAddress") + " " + result.getStringExtra("ResultAddressPoint");
    }
}
