/*
 * Covers the user centre: its redirect to login when nobody is logged in, its name, phone and
 * unread count, where each entry leads, and the banner list, guide, agreement and advertisement
 * pages it opens. Screens come from the base class's open and next, or from the intent Robolectric
 * records as the next started activity. message() stores local Message records, so the unread
 * badge is counted from saved rows. The last test shows that the advertisement WebView keeps the
 * page the user navigated to after the activity is stopped and started again.
 */
package com.norveza.pinche;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.norveza.pinche.beans.Banner;
import com.norveza.pinche.beans.Message;
import com.norveza.pinche.ui.agreement.BannerActivity;
import com.norveza.pinche.ui.agreement.UserGuideActivity;
import com.norveza.pinche.ui.agreement.UserInfoAgreementActivity;
import com.norveza.pinche.ui.logincode.LoginActivity;
import com.norveza.pinche.ui.message.MessageActivity;
import com.norveza.pinche.ui.settings.SettingActivity;
import com.norveza.pinche.ui.trip.TripActivity;
import com.norveza.pinche.ui.userinfo.UserCenterInfoActivity;
import com.norveza.pinche.ui.userinfo.updateuserinfo.UpdateUserinfoActivity;
import com.norveza.pinche.ui.vehicle.information.informationActivity;
import com.norveza.pinche.ui.wallet.WalletActivity;
import com.norveza.pinche.ui.welcome.AdvertisementActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Jobs 12 and 2: the user centre behind the login, its entries, and the banners, guide and agreement it opens.
 */
public class UserCentreTest extends JobTest {

    private static final String PHONE = "13700000001";

    /**
     * Saves one local message with the given read flag.
     */
    private void message(boolean read) {
        Message message = new Message();
        message.setMsg("您的车辆认证已通过");
        message.setRead(read);
        message.save();
    }

    @Test
    public void loggedOutUserLogsInThenSeesTheUserCentre() {
        UserCenterInfoActivity centre = open(UserCenterInfoActivity.class);
        // With nobody logged in, the centre finishes at once and starts LoginActivity.
        assertTrue(centre.isFinishing());
        Intent toLogin = shadowOf(centre).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), toLogin.getComponent().getClassName());
        // The login screen is built from that intent through a controller, so the test can later
        // take it through pause, stop and destroy.
        ActivityController<LoginActivity> controller = Robolectric.buildActivity(LoginActivity.class, toLogin).setup();
        LoginActivity login = controller.get();

        ((TextView) login.findViewById(R.id.la_cet_phone)).setText(PHONE);
        login.findViewById(R.id.la_tv_get_code).performClick();
        // The code is read back from the server once the request for it has been recorded.
        waitUntil(() -> server.smsCode(PHONE) != null);
        ((TextView) login.findViewById(R.id.la_cet_password)).setText(server.smsCode(PHONE));
        login.findViewById(R.id.la_bt_login).performClick();
        waitUntil(() -> login.isFinishing());
        // After a successful login, the screen started next is the user centre, showing the
        // logged-in phone.
        Activity back = next(login);
        assertTrue(back instanceof UserCenterInfoActivity);
        assertEquals(PHONE, text(back, R.id.auci_tv_phone));

        // the code's countdown ends with the login: no tick reaches the closed screen
        controller.pause().stop().destroy();
        // Idling the looper with the clock moved forward runs every callback still queued within
        // that time. With the login screen already destroyed, a callback that touched it would
        // fail here.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
    }

    @Test
    public void userCentreShowsTheUserAndUnreadCountAndOpensEachEntry() throws Exception {
        login(PHONE);
        post("/user/updateUserInfo", "phone", PHONE, "name", "李四");
        // Logging in again after the update gives the current user the new name.
        login(PHONE);
        message(false);
        message(true);
        // Three stored messages, two of them unread, so the badge must read "2".
        message(false);
        UserCenterInfoActivity centre = open(UserCenterInfoActivity.class);
        assertEquals("李四", text(centre, R.id.auci_tv_name));
        assertEquals(PHONE, text(centre, R.id.auci_tv_phone));
        assertEquals("2", text(centre, R.id.personal_center_message));
        assertEquals(View.VISIBLE, centre.findViewById(R.id.personal_center_message).getVisibility());

        // ids and screens are parallel arrays: each entry id at index i must start the activity at
        // the same index.
        int[] ids = {R.id.auci_tv_wallet, R.id.auci_tv_history, R.id.auci_tv_verf, R.id.auci_tv_connet_server,
                R.id.auci_tv_banner, R.id.auci_tv_userguide, R.id.auci_tv_agreement, R.id.auci_tv_setting,
                R.id.user_center_Info_relativeLayout};
        Class<?>[] screens = {WalletActivity.class, TripActivity.class, informationActivity.class, MessageActivity.class,
                BannerActivity.class, UserGuideActivity.class, UserInfoAgreementActivity.class, SettingActivity.class,
                UpdateUserinfoActivity.class};
        for (int i = 0; i < ids.length; i++) {
            centre.findViewById(ids[i]).performClick();
            // Idling lets each click's handler run before the started intent is read.
            // getNextStartedActivity removes the intent it returns, so every pass sees its own
            // click.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(screens[i].getName(), shadowOf(centre).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void bannersGuideAndAgreementComeUp() {
        login(PHONE);
        UserCenterInfoActivity centre = open(UserCenterInfoActivity.class);
        centre.findViewById(R.id.auci_tv_banner).performClick();
        Activity banners = next(centre);
        ListView list = (ListView) banners.findViewById(R.id.banner_listview);
        waitUntil(() -> list.getAdapter() != null);
        assertEquals(3, list.getAdapter().getCount());
        // Item 1 of the three banners is read as its title string and checked before it is
        // clicked.
        assertEquals("车主认证指南", list.getAdapter().getItem(1));
        // The item click opens AdvertisementActivity, which shows that banner's title and loads
        // its link.
        shadowOf(list).performItemClick(1);
        Activity page = next(banners);
        assertTrue(page instanceof AdvertisementActivity);
        assertEquals("车主认证指南", text(page, R.id.activity_user_center_tv_title));
        assertEquals("http://carpool.example/driver", shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl());

        centre.findViewById(R.id.auci_tv_userguide).performClick();
        Activity guide = next(centre);
        ListView rows = (ListView) guide.findViewById(R.id.user_guide_listview);
        waitUntil(() -> rows.getAdapter() != null);
        assertEquals(4, rows.getAdapter().getCount());
        View row = rows.getAdapter().getView(0, null, rows);
        // Guide rows use the platform's text1 view, and the first of the four is checked.
        assertEquals("如何发布行程", ((TextView) row.findViewById(android.R.id.text1)).getText().toString());

        centre.findViewById(R.id.auci_tv_agreement).performClick();
        assertEquals("用户协议", text(next(centre), R.id.agreement_title));
    }

    @Test
    public void theBannerPageKeepsThePageTheUserWentToWhenShownAgain() {
        Banner banner = new Banner();
        banner.setHrefUrl("http://carpool.example/driver");
        Activity page = open(AdvertisementActivity.class, new Intent().putExtra(AdvertisementActivity.TAG_ACTIVITY_MAIN_STRING, banner));
        WebView web = (WebView) page.findViewById(R.id.webview);
        // Navigating through the WebViewClient changes the page away from the banner's own link.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://carpool.example/safety");
        // A full stop and restart must not reload the banner link over the page the user went to.
        controller(page).pause().stop().restart().start().resume();
        assertEquals("http://carpool.example/safety", shadowOf(web).getLastLoadedUrl());
    }
}
