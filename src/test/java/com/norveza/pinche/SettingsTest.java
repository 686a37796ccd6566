/*
 * Checks the settings screen against the stub server: setting a first login password, changing it
 * after the account singleton is reset, and logging out. Password changes are checked both by
 * their toasts and by logging in straight through the server's /user/login. passwordScreen()
 * asserts which of the two password entries the settings hide, which tells whether the account
 * already has a password.
 */
package com.norveza.pinche;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.norveza.pinche.beans.Message;
import com.norveza.pinche.ui.logincode.MainLoginActivity;
import com.norveza.pinche.ui.settings.SettingActivity;
import com.norveza.pinche.utils.UserAccount;

import org.junit.Test;
import org.litepal.crud.DataSupport;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job 19: the login password set and changed from the settings, and logout.
 */
public class SettingsTest extends JobTest {

    private static final String PHONE = "13600000001";

    private void click(Activity screen, int id) {
        // Idles the main looper before the click so that work posted while the screen opened has
        // run.
        shadowOf(Looper.getMainLooper()).idle();
        screen.findViewById(id).performClick();
    }

    private void type(Activity screen, int id, String text) {
        ((TextView) screen.findViewById(id)).setText(text);
    }

    private boolean passwordLogsIn(String password) {
        // Success is read as a reply containing "code":0; any other reply counts as a failed
        // login.
        return post("/user/login", "phone", PHONE, "password", password).contains("\"code\":0");
    }

    /**
     * Opens the settings and from them the password screen through the entry that shows.
     */
    private Activity passwordScreen(int shownEntry, int hiddenEntry) {
        SettingActivity settings = open(SettingActivity.class);
        // Only one of the two entries shows; the caller passes the one it expects hidden.
        assertEquals(View.GONE, settings.findViewById(hiddenEntry).getVisibility());
        click(settings, shownEntry);
        return next(settings);
    }

    @Test
    public void setThenChangeTheLoginPasswordAfterARestart() throws Exception {
        login(PHONE);
        Activity add = passwordScreen(R.id.addPsWord, R.id.resetPsWord);
        assertEquals("设置密码", ((TextView) add.findViewById(R.id.title)).getText().toString());
        // A first password needs no old one, so that field is hidden.
        assertEquals(View.GONE, add.findViewById(R.id.oldPsWord).getVisibility());
        type(add, R.id.newPsWord, "abc123");
        type(add, R.id.addNewPsWord, "abc124");
        click(add, R.id.save);
        // The mismatched confirmation is refused at once; its toast is checked without waiting.
        assertEquals("您输入的两次密码不一致，请重新输入...", lastToast());
        type(add, R.id.newPsWord, "abc123");
        type(add, R.id.addNewPsWord, "abc123");
        click(add, R.id.save);
        waitUntil(() -> add.isFinishing());
        assertEquals("密码设置成功...", lastToast());
        assertTrue(passwordLogsIn("abc123"));

        // the app starts again: a new account reads the user back from its cache on disk
        Field account = UserAccount.class.getDeclaredField("mInstance");
        account.setAccessible(true);
        account.set(null, null);
        // With a password now set, the change entry shows and the add entry is hidden.
        Activity change = passwordScreen(R.id.resetPsWord, R.id.addPsWord);
        assertEquals("修改密码", ((TextView) change.findViewById(R.id.title)).getText().toString());
        type(change, R.id.oldPsWord, "abc999");
        type(change, R.id.newPsWord, "xyz789");
        type(change, R.id.addNewPsWord, "xyz789");
        click(change, R.id.save);
        waitUntil(() -> "原密码错误".equals(lastToast()));
        // A wrong old password leaves the screen open for another try.
        assertFalse(change.isFinishing());
        type(change, R.id.oldPsWord, "abc123");
        click(change, R.id.save);
        waitUntil(() -> change.isFinishing());
        assertEquals("密码已修改成功...", lastToast());
        assertTrue(passwordLogsIn("xyz789"));
        // After the change the old password no longer logs in.
        assertFalse(passwordLogsIn("abc123"));
    }

    @Test
    public void logoutClearsTheUserAndMessagesAndLeavesNoSignedInScreen() {
        login(PHONE);
        Message message = new Message();
        message.setMsg("您的车辆认证已通过");
        // A stored message, saved through LitePal, must be gone after logout.
        message.save();
        SettingActivity settings = open(SettingActivity.class);
        click(settings, R.id.auci_bt_exit);
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok).performClick();
        assertNull(UserAccount.getInstance().getUser());
        assertTrue(DataSupport.findAll(Message.class).isEmpty());
        // Peeked, not taken, so the same intent is still queued for next().
        Intent toLogin = shadowOf(settings).peekNextStartedActivity();
        assertTrue(next(settings) instanceof MainLoginActivity);
        // back on the login screen leads to no screen of the signed-in user
        assertTrue(settings.isFinishing());
        // NEW_TASK together with CLEAR_TASK empties the task of earlier screens before the login
        // screen starts.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, toLogin.getFlags());
    }
}
