/*
 * Drives the SMS-code and password login screens under Robolectric against the server that the
 * shared JobTest base holds, and checks the toasts, the logged-in UserAccount and the screen each
 * login starts next. A code login has a fixed order: type the phone, request a code, wait for the
 * sent toast, read the code the server recorded for that phone, then tap login and wait for the
 * screen to finish. UserAccount is a singleton shared by every step of a test, so a test calls
 * loginOut before it logs the same phone in again.
 */
package com.norveza.pinche;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.norveza.pinche.ui.agreement.AgreementActivity;
import com.norveza.pinche.ui.loginpassword.MainLoginPsWordActivity;
import com.norveza.pinche.ui.logincode.LoginActivity;
import com.norveza.pinche.ui.logincode.MainLoginActivity;
import com.norveza.pinche.ui.main.MainActivity;
import com.norveza.pinche.ui.userinfo.updateuserinfo.UpdateUserinfoActivity;
import com.norveza.pinche.utils.UserAccount;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Jobs 3 and 4: login by SMS code and by password, from the login screens.
 */
public class LoginTest extends JobTest {

    /**
     * Eleven digits; wrongPhoneEmptyCodeAndWrongCodeAreRefused uses the same number cut to ten
     * digits as the malformed phone.
     */
    private static final String PHONE = "13800000001";

    /**
     * Sets the text directly on the view with that id, with no key events; a view that is not a
     * TextView fails the cast with ClassCastException.
     */
    private void type(Activity screen, int id, String text) {
        ((TextView) screen.findViewById(id)).setText(text);
    }

    /**
     * Types the phone, asks for a code, types the code the server sent and taps login.
     */
    private void codeLogin(Activity screen, String phone) {
        // Clears earlier toasts so the wait below can only match the toast of this request, not
        // one left by an earlier login in the same test.
        ShadowToast.reset();
        type(screen, R.id.la_cet_phone, phone);
        screen.findViewById(R.id.la_tv_get_code).performClick();
        // The code request answers asynchronously, so reading server.smsCode before this toast
        // appears could give null.
        waitUntil(() -> "验证码已发送，请注意查收".equals(lastToast()));
        // As soon as the code is sent, the button shows the first value of its countdown.
        assertEquals("获取60", text(screen, R.id.la_tv_get_code));
        // The code is read back from the server's record for this phone, so the test never needs
        // to know how codes are made.
        type(screen, R.id.la_cet_password, server.smsCode(phone));
        screen.findViewById(R.id.la_bt_login).performClick();
        // A successful login finishes the screen, and that is what the wait watches.
        waitUntil(() -> screen.isFinishing());
    }

    /**
     * Loads the class named by the next intent the screen started. Robolectric's
     * getNextStartedActivity removes that intent, so a second call returns the one after it; with
     * none started it returns null and this line throws NullPointerException.
     */
    private Class<?> nextScreen(Activity from) throws ClassNotFoundException {
        return Class.forName(shadowOf(from).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void codeLoginSendsANewUserToTheFirstLoginFormAndANamedOneToTheMainScreen() throws Exception {
        // With no name on the server, the first code login leads to UpdateUserinfoActivity. Once
        // the server has a name and the user has logged out, the same login loads that name and
        // leads to MainActivity instead.
        MainLoginActivity screen = open(MainLoginActivity.class);
        codeLogin(screen, PHONE);
        assertEquals(PHONE, UserAccount.getInstance().getUser().getPhone());
        assertTrue(UserAccount.getInstance().isLogin());
        assertEquals(UpdateUserinfoActivity.class, nextScreen(screen));

        // The name is written on the server directly, not through the app, so only the second
        // login can bring it to the phone.
        post("/user/updateUserInfo", "phone", PHONE, "name", "张三");
        UserAccount.getInstance().loginOut();
        MainLoginActivity again = open(MainLoginActivity.class);
        codeLogin(again, PHONE);
        assertEquals("张三", UserAccount.getInstance().getUser().getName());
        assertEquals(MainActivity.class, nextScreen(again));
    }

    @Test
    public void wrongPhoneEmptyCodeAndWrongCodeAreRefused() {
        // A ten-digit phone leaves the get-code label unchanged, and the server stores no code for
        // it. Login with that phone gets the phone error toast even though a code is typed.
        MainLoginActivity screen = open(MainLoginActivity.class);
        type(screen, R.id.la_cet_phone, "1380000000");
        screen.findViewById(R.id.la_tv_get_code).performClick();
        assertEquals("获取验证码", text(screen, R.id.la_tv_get_code));
        type(screen, R.id.la_cet_password, "1234");
        screen.findViewById(R.id.la_bt_login).performClick();
        assertEquals("请输入正确的手机号码", lastToast());
        assertNull(server.smsCode("1380000000"));

        // A valid phone with an empty code gets the code error toast, and no login request is
        // made.
        type(screen, R.id.la_cet_phone, PHONE);
        type(screen, R.id.la_cet_password, "");
        screen.findViewById(R.id.la_bt_login).performClick();
        assertEquals("请输入正确的验证码", lastToast());

        screen.findViewById(R.id.la_tv_get_code).performClick();
        // This wait watches the server rather than the toast, because the sent toast may already
        // be the latest one from the earlier step.
        waitUntil(() -> server.smsCode(PHONE) != null);
        // Appending a digit makes a string one character longer than the real code, so it can
        // never match it.
        type(screen, R.id.la_cet_password, server.smsCode(PHONE) + "9");
        screen.findViewById(R.id.la_bt_login).performClick();
        waitUntil(() -> "验证码错误".equals(lastToast()));
        assertFalse(UserAccount.getInstance().isLogin());
        assertFalse(screen.isFinishing());
    }

    @Test
    public void backDuringTheCodeCountdownLeavesTheTicksHarmless() {
        // PARAM_CLASS carries MainActivity as a Class object, which is Serializable, as the screen
        // to go to after login.
        LoginActivity screen = open(LoginActivity.class, new Intent().putExtra("PARAM_CLASS", MainActivity.class));
        type(screen, R.id.la_cet_phone, PHONE);
        screen.findViewById(R.id.la_tv_get_code).performClick();
        waitUntil(() -> "验证码已发送，请注意查收".equals(lastToast()));
        screen.findViewById(R.id.iv_back).performClick();
        controller(screen).pause().stop().destroy();
        // Two seconds of main-looper time let any pending countdown ticks run after the screen is
        // destroyed; the test passes if none of them throws.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(screen.isDestroyed());
    }

    @Test
    public void passwordLoginWithThePasswordSetOnTheServer() throws Exception {
        // The account must exist and be logged in before a password can be added for it on the
        // server.
        login(PHONE);
        post("/user/addPassword", "phone", PHONE, "password", "abc123");
        UserAccount.getInstance().loginOut();

        MainLoginActivity codeScreen = open(MainLoginActivity.class);
        // Reaches the password screen through the code screen's link, as a user would; next
        // returns the activity that click started.
        codeScreen.findViewById(R.id.goToPassword).performClick();
        MainLoginPsWordActivity screen = (MainLoginPsWordActivity) next(codeScreen);
        type(screen, R.id.la_cet_phone, PHONE);
        // One character off the stored password.
        type(screen, R.id.la_cet_password, "abc124");
        screen.findViewById(R.id.la_bt_login).performClick();
        waitUntil(() -> "密码错误".equals(lastToast()));
        assertFalse(UserAccount.getInstance().isLogin());

        type(screen, R.id.la_cet_password, "abc123");
        screen.findViewById(R.id.la_bt_login).performClick();
        waitUntil(() -> screen.isFinishing());
        assertEquals(PHONE, UserAccount.getInstance().getUser().getPhone());
        // No name was ever set for this phone, so a password login also leads to the first-login
        // form.
        assertEquals(UpdateUserinfoActivity.class, nextScreen(screen));
    }

    @Test
    public void bothLoginScreensOpenTheAgreement() throws Exception {
        MainLoginActivity codeScreen = open(MainLoginActivity.class);
        // Both screens offer the agreement link. The code screen's link must show this title and
        // start AgreementActivity. The password screen's link is then followed into the agreement,
        // and its back button must finish it.
        assertEquals("《软件许可及服务协议》", text(codeScreen, R.id.textView_sev));
        codeScreen.findViewById(R.id.textView_sev).performClick();
        assertEquals(AgreementActivity.class, nextScreen(codeScreen));
        MainLoginPsWordActivity screen = open(MainLoginPsWordActivity.class);
        screen.findViewById(R.id.textView_sev).performClick();
        Activity agreement = next(screen);
        assertTrue(agreement instanceof AgreementActivity);
        agreement.findViewById(R.id.iv_back).performClick();
        assertTrue(agreement.isFinishing());
    }
}
