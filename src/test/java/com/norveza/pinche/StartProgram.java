/*
 * Walks a new user from the welcome screen to the main screen against the stub server, reading the
 * SMS code that the server keeps for the phone. Each screen passes through show(), which idles the
 * main looper, prints the visible texts of its view tree with print() and saves a PNG of it
 * numbered by the shown counter. The idle steps advance the clock through the welcome delay and
 * the advert countdown, so that the next screen has been started before next() takes it.
 */
package com.norveza.pinche;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.norveza.pinche.services.DownloadADimageService;
import com.norveza.pinche.ui.welcome.WelcomeActivity;
import com.norveza.pinche.utils.SPUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * The README's start command (not one of the tests): starts the stub server, launches WelcomeActivity under
 * Robolectric and goes as a new user through the advert, the SMS login and the first-login form to the main
 * screen, printing what each screen shows and saving a picture of it to target/screens/.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartProgram extends JobTest {

    /**
     * Counts the screens shown so the pictures are numbered in order: 01-WelcomeActivity, then 02-
     * and so on.
     */
    private int shown = 0;

    @Test
    public void start() throws IOException {
        System.out.println("stub server: " + server.url());
        Activity welcome = show(open(WelcomeActivity.class));
        Intent download = shadowOf(welcome).getNextStartedService();
        // The download service is built and started by hand; the run then waits until the picture
        // it saved exists at the path stored under ad_url.
        Robolectric.buildService(DownloadADimageService.class, download).create().startCommand(0, 1);
        waitUntil(() -> new File((String) SPUtils.get(welcome, "ad_url", "")).isFile());
        // Two seconds let the welcome screen open the advert; the four after it let the advert's
        // countdown open the login screen.
        idle(2);
        Activity advert = show(next(welcome));
        idle(4);

        Activity login = show(next(advert));
        String phone = "13912345678";
        ((EditText) login.findViewById(R.id.la_cet_phone)).setText(phone);
        login.findViewById(R.id.la_tv_get_code).performClick();
        // The code is read from the server once it has been sent, then typed in.
        waitUntil(() -> server.smsCode(phone) != null);
        ((EditText) login.findViewById(R.id.la_cet_password)).setText(server.smsCode(phone));
        show(login);
        login.findViewById(R.id.la_bt_login).performClick();
        waitUntil(login::isFinishing);

        Activity form = show(next(login));
        ((EditText) form.findViewById(R.id.auu_nick_name)).setText("小明");
        form.findViewById(R.id.auu_rb_sex_nan).performClick();
        // Saving the nickname and sex finishes the first-login form, and the run waits for that
        // before showing the next screen.
        form.findViewById(R.id.auu_save).performClick();
        waitUntil(form::isFinishing);

        show(next(form));
        idle(1);
    }

    private void idle(int seconds) {
        // Advances the fake clock by the given seconds and runs the main-looper tasks that fall
        // due, which drives the app's delayed steps.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    private Activity show(Activity screen) throws IOException {
        shadowOf(Looper.getMainLooper()).idle();
        View root = screen.getWindow().getDecorView();
        String name = String.format("%02d-%s", ++shown, screen.getClass().getSimpleName());
        System.out.println("== " + name);
        print(root);
        // Drawing relies on the native graphics mode set on the class; the bitmap takes the decor
        // view's laid-out size, and a zero width or height makes createBitmap throw.
        Bitmap picture = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(picture));
        File file = new File("target/screens/" + name + ".png");
        // Creates target/screens on first use; the quality of 100 has no effect on PNG.
        file.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(file);
        picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        System.out.println("   picture: " + file);
        return screen;
    }

    private void print(View view) {
        // Views that are not visible are skipped together with all their children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            // Empty text falls back to the hint in parentheses; with neither, nothing is printed.
            String shownText = text.getText().length() > 0 ? text.getText().toString()
                    : text.getHint() == null ? "" : "(" + text.getHint() + ")";
            if (!shownText.isEmpty()) {
                System.out.println("   " + view.getClass().getSimpleName() + ": " + shownText.replace('\n', ' '));
            }
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
