/*
 * Covers the start of the app: the welcome screen starts the advert download and location
 * services, the test runs the download by hand, then advances the main looper's clock through the
 * welcome delay and the advert countdown. welcomeToAdvert() is shared by all three tests, which
 * differ in whether a user is logged in and in what is done on the advert: skip, wait or tap.
 */
package com.norveza.pinche;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.norveza.pinche.services.DownloadADimageService;
import com.norveza.pinche.services.LocationService;
import com.norveza.pinche.ui.agreement.BannerActivity;
import com.norveza.pinche.ui.logincode.MainLoginActivity;
import com.norveza.pinche.ui.main.MainActivity;
import com.norveza.pinche.ui.welcome.AdvertisingActivity;
import com.norveza.pinche.ui.welcome.WelcomeActivity;
import com.norveza.pinche.utils.SPUtils;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job 1, the start: welcome, its services, the advert with its countdown, then the next screen.
 */
public class StartTest extends JobTest {

    /**
     * Runs the services that the welcome screen started, and shows the advert that they fetched.
     */
    private AdvertisingActivity welcomeToAdvert() {
        WelcomeActivity welcome = open(WelcomeActivity.class);
        // Started services are read in the order started, the download first and then the location
        // service; only the download is built and run.
        Intent download = shadowOf(welcome).getNextStartedService();
        assertEquals(DownloadADimageService.class.getName(), download.getComponent().getClassName());
        assertEquals(LocationService.class.getName(), shadowOf(welcome).getNextStartedService().getComponent().getClassName());
        Robolectric.buildService(DownloadADimageService.class, download).create().startCommand(0, 1);
        // The wait ends once the picture the download saved exists at the path stored under
        // ad_url.
        waitUntil(() -> new File((String) SPUtils.get(welcome, "ad_url", "")).isFile());

        // Before the 2 s pass nothing is started; after them the welcome screen has finished and
        // opened the advert.
        assertNull("the advert waits 2 s", shadowOf(welcome).peekNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(welcome.isFinishing());
        return (AdvertisingActivity) next(welcome);
    }

    @Test
    public void welcomeShowsTheAdvertWhoseSkipOpensTheMainScreen() {
        login("13900000001");
        AdvertisingActivity advert = welcomeToAdvert();
        ImageView picture = (ImageView) advert.findViewById(R.id.aa_iv_adpic);
        assertTrue("the stored advert picture", picture.getDrawable() instanceof BitmapDrawable);
        TextView timer = (TextView) advert.findViewById(R.id.aa_tv_timer);
        // The countdown starts at 3 s and drops by one for each second the clock is idled.
        assertEquals(" 03s", timer.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(" 02s", timer.getText().toString());

        advert.findViewById(R.id.aa_ll_pass).performClick();
        Activity main = next(advert);
        assertTrue(main instanceof MainActivity);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // Idling past the end of the countdown starts no second screen.
        assertNull("skip stopped the countdown", shadowOf(advert).getNextStartedActivity());
    }

    @Test
    public void countdownOpensTheLoginScreenWhenNobodyIsLoggedIn() {
        AdvertisingActivity advert = welcomeToAdvert();
        advert.findViewById(R.id.aa_iv_adpic).performClick();
        assertFalse("a tap does nothing when logged out", advert.isFinishing());
        // Logged out, the countdown still runs out and after 4 s opens the login screen instead of
        // the main one.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertTrue(next(advert) instanceof MainLoginActivity);
    }

    @Test
    public void tappingTheAdvertOpensItsPageThenTheMainScreen() {
        login("13900000002");
        AdvertisingActivity advert = welcomeToAdvert();
        advert.findViewById(R.id.aa_iv_adpic).performClick();
        Activity page = next(advert);
        assertTrue(page instanceof BannerActivity);
        // The banner page loads the advert's link into its WebView.
        assertEquals("http://carpool.example/advert", shadowOf((WebView) page.findViewById(R.id.banner_webview)).getLastLoadedUrl());
        page.onBackPressed();
        // Back from the page leads on to the main screen.
        assertTrue(next(page) instanceof MainActivity);
    }
}
