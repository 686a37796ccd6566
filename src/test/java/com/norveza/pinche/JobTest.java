package com.norveza.pinche;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.norveza.pinche.beans.Order;
import com.norveza.pinche.beans.User;
import com.norveza.pinche.dao.OrderDaoImpl;
import com.norveza.pinche.dao.UserDaoImpl;
import com.norveza.pinche.utils.UserAccount;
import com.norveza.pinche.utils.http.CallBack;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import server.StubServer;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the job tests: a new stub server on a free port for each test with the app pointed at it, a logged-out
 * start, screens opened as the app opens them and closed after the test, and a wait for the server's answers,
 * which reach the main thread.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public abstract class JobTest {

    protected StubServer server;
    private final List<ActivityController<?>> screens = new ArrayList<>();

    @Before
    public void startServer() {
        server = StubServer.start(0);
        System.setProperty("pinche.server", server.url());
        UserAccount.getInstance().loginOut();
    }

    @After
    public void closeScreens() {
        // runs what the last clicks left, such as ButterKnife's re-enabling of clicks for the next test
        shadowOf(Looper.getMainLooper()).idle();
        server.stop();
        for (ActivityController<?> screen : screens) {
            try {
                screen.pause().stop().destroy();
            } catch (RuntimeException ignored) {
                // a screen that the test already closed
            }
        }
    }

    protected <T extends Activity> T open(Class<T> screen, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent);
        screens.add(controller);
        return controller.setup().get();
    }

    protected <T extends Activity> T open(Class<T> screen) {
        return open(screen, null);
    }

    /**
     * The controller of a screen that open started, to take it through the system's steps: left, returned to, closed.
     */
    protected ActivityController<?> controller(Activity screen) {
        for (ActivityController<?> controller : screens) {
            if (controller.get() == screen) {
                return controller;
            }
        }
        throw new AssertionError(screen + " was not opened by open");
    }

    /**
     * Opens the screen that from started last, with the intent it was started with.
     */
    @SuppressWarnings("unchecked")
    protected Activity next(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no screen started from " + from.getClass().getSimpleName(), intent);
        try {
            return open((Class<? extends Activity>) Class.forName(intent.getComponent().getClassName()), intent);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Runs the main thread's tasks until the condition holds, at most 10 s.
     */
    protected void waitUntil(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 10000;
        try {
            while (!condition.call()) {
                if (System.currentTimeMillis() > end) {
                    fail("condition not met in 10 s");
                }
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Logs phone in through the app's own DAO with the code that the server sent, as the login screen does.
     */
    protected User login(String phone) {
        final List<User> result = new ArrayList<>();
        new UserDaoImpl().getCode(phone, new CallBack<String>() {
            @Override
            public void onSuccess(String ignored) {
                result.add(null);
            }
        });
        waitUntil(() -> !result.isEmpty());
        result.clear();
        new UserDaoImpl().login(phone, server.smsCode(phone), new CallBack<User>() {
            @Override
            public void onSuccess(User user) {
                result.add(user);
            }
        });
        waitUntil(() -> !result.isEmpty());
        UserAccount.getInstance().saveOrUpdateUser(result.get(0));
        return result.get(0);
    }

    /**
     * Logs phone in as a certified driver: vehicle sent with upgradeDriver, approved by the operator.
     */
    protected User driver(String phone) {
        login(phone);
        final List<String> sent = new ArrayList<>();
        new UserDaoImpl().upgradeDriver(phone, "大众", "白色", "", "", "", "京A12345", "110101199001011234", "2",
                new CallBack<String>() {
                    @Override
                    public void onSuccess(String ignored) {
                        sent.add("sent");
                    }
                });
        waitUntil(() -> !sent.isEmpty());
        review(phone, "approve");
        return login(phone);
    }

    /**
     * The operator's review of phone's vehicle on the stub server: "approve" or "reject".
     */
    protected void review(String phone, String result) {
        post("/operator/review", "phone", phone, "result", result);
    }

    /**
     * Publishes a trip as the logged-in user through the app's OrderDaoImpl, leaving in an hour.
     */
    protected void publish(String role, String type, String from, String target, String price) {
        final List<Order> published = new ArrayList<>();
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() + 3600000));
        new OrderDaoImpl().publishTravel(null, time, "3", from, target, price, "", role, "1",
                "39.9042,116.4074", "39.98,116.31", type, new CallBack<Order>() {
                    @Override
                    public void onSuccess(Order order) {
                        published.add(order);
                    }
                });
        waitUntil(() -> published.size() == 1);
    }

    /**
     * A form POST to the stub server, for what no screen of the app does (the operator's side).
     */
    protected String post(String path, String... fields) {
        FormBody.Builder form = new FormBody.Builder();
        for (int i = 0; i < fields.length; i += 2) {
            form.add(fields[i], fields[i + 1]);
        }
        try (Response response = new OkHttpClient().newCall(new Request.Builder().url(server.url() + path)
                .post(form.build()).build()).execute()) {
            return response.body().string();
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    protected static String text(Activity screen, int id) {
        return text(screen.getWindow().getDecorView(), id);
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    protected String lastToast() {
        return ShadowToast.getTextOfLatestToast();
    }
}
