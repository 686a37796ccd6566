package com.norveza.pinche;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.norveza.pinche.beans.User;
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

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import server.StubServer;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the job tests: the stub server for the app, a logged-out start, screens opened as the app opens
 * them and closed after the test, and a wait for the server's answers, which reach the main thread.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public abstract class JobTest {

    protected StubServer server;
    private final List<ActivityController<?>> screens = new ArrayList<>();

    @Before
    public void startServer() {
        server = TestServer.start();
        UserAccount.getInstance().loginOut();
    }

    @After
    public void closeScreens() {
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
}
