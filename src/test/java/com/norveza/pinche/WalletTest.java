/*
 * Tests the driver's wallet: a balance built from paid orders, the trades page by page, the pay
 * password and withdrawals. Data is set up with raw post calls, each checked by accepted() for
 * code 0, and paidOrder() carries a travel from publishing to offline payment. Screens run
 * WalletActivity, then BankCardListActivity, then TixianActivity. TransactionDetailActivity's list
 * is read through items(), which unwraps the header and footer adapter, and through more(), its
 * footer label. Some tests point the "pinche.server" system property at an unreachable address so
 * that requests fail, then restore server.url().
 */
package com.norveza.pinche;

import android.app.Activity;
import android.app.Dialog;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.norveza.pinche.ui.main.MainActivity;
import com.norveza.pinche.ui.wallet.WalletActivity;
import com.norveza.pinche.ui.wallet.tixian.AddCardFirstActivity;
import com.norveza.pinche.ui.wallet.tixian.BankCardListActivity;
import com.norveza.pinche.ui.wallet.tixian.PasswordAdministration;
import com.norveza.pinche.ui.wallet.tixian.TixianActivity;
import com.norveza.pinche.ui.wallet.tixian.TransactionDetailActivity;
import com.norveza.pinche.utils.ACache;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Jobs 20 and 22: the driver's wallet (balance and trades of paid orders), the pay password and the withdrawal.
 */
public class WalletTest extends JobTest {

    private static final String DRIVER = "13911110001";
    private static final String PASSENGER = "13911110002";
    private static final String CARD = "6222021234567890";

    /**
     * A passenger's travel at price, taken by the driver, boarded and paid offline: the driver's income.
     */
    private void paidOrder(String price) {
        // The travel departs one hour from now, in the JVM's default time zone.
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() + 3600000));
        // The travel number from the publish reply feeds pickOrder, and the order number from that
        // reply feeds boarding and the offline payment.
        String travelNo = accepted(post("/order/publisTravel", "phone", PASSENGER, "role", "4", "type", "2", "time", time,
                "from", "北京 西单", "target", "北京 国贸", "number", "1", "price", price)).getJSONObject("data").getString("travelNo");
        String orderNo = accepted(post("/order/pickOrder", "phone", DRIVER, "travelNo", travelNo)).getJSONObject("data").getString("orderNo");
        accepted(post("/order/driverGetPassenger", "phone", DRIVER, "orderNo", orderNo));
        accepted(post("/order/payOffline", "phone", PASSENGER, "orderNo", orderNo));
    }

    /**
     * The driver's income from count paid orders, priced 1 to count yuan.
     */
    private void trades(int count) {
        login(PASSENGER);
        driver(DRIVER);
        // Prices run 1, 2, …, count, so 11 orders make 1 + … + 11 = 66 yuan.
        for (int price = 1; price <= count; price++) {
            paidOrder(String.valueOf(price));
        }
    }

    /**
     * The driver with 25 yuan from a paid order, a bound card and the pay password 123456.
     */
    private void withdrawable() {
        login(PASSENGER);
        driver(DRIVER);
        paidOrder("25");
        // The card is bound and the pay password set through the server directly, without going
        // through the screens.
        accepted(post("/user/verifyBankCard", "phone", DRIVER, "bankPhone", DRIVER, "bankCard", CARD));
        accepted(post("/user/addPayword", "phone", DRIVER, "password", "123456"));
    }

    /**
     * The reply of a request that the server must accept.
     */
    private static JSONObject accepted(String reply) {
        JSONObject envelope = JSON.parseObject(reply);
        // The raw reply is the assertion message, so a refused request shows the server's answer.
        assertEquals(reply, 0, envelope.getIntValue("code"));
        return envelope;
    }

    private WalletActivity wallet(String balance) {
        WalletActivity wallet = open(WalletActivity.class);
        TextView shown = wallet.findViewById(R.id.wallet_balance);
        // The wallet is returned only once its balance text equals the given value.
        waitUntil(() -> balance.equals(shown.getText().toString()));
        return wallet;
    }

    private static Adapter items(ListView list) {
        // The cast relies on the list carrying a header or footer. The wrapped adapter counts
        // trades only.
        return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
    }

    /**
     * The "查看更多" label in the list's footer.
     */
    private static View more(ListView list) {
        Adapter all = list.getAdapter();
        // The footer is the last adapter item, and its first child is the clickable label.
        return ((ViewGroup) all.getView(all.getCount() - 1, null, list)).getChildAt(0);
    }

    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /**
     * Pulls the top of the list down well past its header and lets go.
     */
    private static void pull(ListView list) {
        // Every event is stamped 0. Ten moves in steps of 50 carry the finger from y 0 to 500.
        list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 0, 0));
        for (int y = 50; y <= 500; y += 50) {
            list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 10, y, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 500, 0));
    }

    /**
     * The withdrawal form of the first card, reached from the wallet through the card list.
     */
    private TixianActivity tixian(WalletActivity wallet) {
        wallet.findViewById(R.id.wallet_tixian).performClick();
        BankCardListActivity cards = (BankCardListActivity) next(wallet);
        ListView list = cards.findViewById(R.id.bank_list);
        // Waiting for 2 items ensures the bound card has loaded before item 0 is clicked as that
        // card.
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        list.getAdapter().getView(0, null, list).performClick();
        return (TixianActivity) next(cards);
    }

    @Test
    public void walletShowsTheBalanceOfPaidOrdersAndTheirTradesPageByPage() {
        trades(11);
        // 11 orders at 1 to 11 yuan give the 66.00 balance.
        WalletActivity wallet = wallet("66.00");

        wallet.findViewById(R.id.wallet_detailed).performClick();
        Activity detail = next(wallet);
        ListView list = detail.findViewById(R.id.refueling_ListView);
        // The first page shows 10 of the 11 trades.
        waitUntil(() -> list.getAdapter() != null && items(list).getCount() == 10);
        View newest = items(list).getView(0, null, list);
        // The newest trade is the 11-yuan order.
        assertEquals("+11.00元", text(newest, R.id.trade_item_point));
        // The full description is the assertion message if the suffix check fails.
        assertTrue(text(newest, R.id.trade_item_desc), text(newest, R.id.trade_item_desc).endsWith("车费"));

        more(list).performClick();
        waitUntil(() -> items(list).getCount() == 11);
        assertEquals("+1.00元", text(items(list).getView(10, null, list), R.id.trade_item_point));
        more(list).performClick();
        // A third page finds nothing, and a toast reports it instead of adding rows.
        waitUntil(() -> "没有更多数据了".equals(lastToast()));
        assertEquals(11, items(list).getCount());
        // Prompt stays gone because the list is not empty.
        assertEquals(View.GONE, detail.findViewById(R.id.Prompt).getVisibility());

        // the home key and back: no trade is listed twice
        controller(detail).pause().stop().restart().start().resume();
        // Resetting toasts makes the wait below see a new toast, not the one left from before the
        // restart.
        ShadowToast.reset();
        more(list).performClick();
        waitUntil(() -> "没有更多数据了".equals(lastToast()));
        // After the restart, asking for more still adds nothing, so the 11 trades are not loaded a
        // second time.
        assertEquals(11, items(list).getCount());
    }

    @Test
    public void aPayPasswordIsSetBeforeTheFirstCardAndChangedWithTheOldOne() {
        login(DRIVER);
        BankCardListActivity cards = open(BankCardListActivity.class);
        ListView list = cards.findViewById(R.id.bank_list);
        waitUntil(() -> list.getAdapter() != null);
        list.getAdapter().getView(0, null, list).performClick();
        Activity set = next(cards);
        assertTrue(set instanceof PasswordAdministration);
        // With no password yet, the first row opens the set form without the old-password field.
        assertEquals(View.GONE, set.findViewById(R.id.et_password).getVisibility());
        type(set, R.id.et_new_password_layout_et_once, "12345");
        type(set, R.id.et_new_password_layout_et_agin, "12345");
        set.findViewById(R.id.bt_confirm).performClick();
        // Five digits are refused locally, so the toast is checked at once without waiting.
        assertEquals("密码长度限制为6位数字，请重新输入", lastToast());
        type(set, R.id.et_new_password_layout_et_once, "12345a");
        type(set, R.id.et_new_password_layout_et_agin, "12345a");
        set.findViewById(R.id.bt_confirm).performClick();
        // Six characters pass the local length check, but the server refuses the letter, so this
        // toast needs a wait.
        waitUntil(() -> "设置密码失败：支付密码须为6位数字".equals(lastToast()));
        type(set, R.id.et_new_password_layout_et_once, "123456");
        type(set, R.id.et_new_password_layout_et_agin, "123456");
        set.findViewById(R.id.bt_confirm).performClick();
        waitUntil(set::isFinishing);
        assertEquals("设置密码成功", lastToast());
        list.getAdapter().getView(0, null, list).performClick();
        // With a password set, the same first row now leads to adding a card.
        assertEquals(AddCardFirstActivity.class.getName(), shadowOf(cards).getNextStartedActivity().getComponent().getClassName());

        cards.findViewById(R.id.zhiFuasswordPActivity).performClick();
        Activity change = next(cards);
        // The change form shows the old-password field.
        assertEquals(View.VISIBLE, change.findViewById(R.id.et_password).getVisibility());
        type(change, R.id.et_password, "654321");
        type(change, R.id.et_new_password_layout_et_once, "111111");
        type(change, R.id.et_new_password_layout_et_agin, "111111");
        change.findViewById(R.id.bt_confirm).performClick();
        // A wrong old password is refused by the server.
        waitUntil(() -> "原支付密码错误".equals(lastToast()));
        type(change, R.id.et_password, "123456");
        change.findViewById(R.id.bt_confirm).performClick();
        waitUntil(change::isFinishing);
        assertEquals("修改密码成功", lastToast());
        // The server accepts 111111 as the current password, which shows the change was stored.
        accepted(post("/user/payPasswordReset", "phone", DRIVER, "password", "111111", "newPassword", "222222"));
    }

    @Test
    public void aWithdrawalWithThePayPasswordLowersTheBalanceAndMoreThanItIsRefused() {
        withdrawable();
        WalletActivity wallet = wallet("25.00");
        TixianActivity tixian = tixian(wallet);
        // The bank line ends with the card's last four digits.
        assertEquals("中国工商银行(7890)", ((TextView) tixian.findViewById(R.id.at_tv_bank_name)).getText().toString());
        assertEquals("当前可提现金额：25.00（元）", ((TextView) tixian.findViewById(R.id.at_tv_actual_money)).getText().toString());

        type(tixian, R.id.at_et_money, "30");
        tixian.findViewById(R.id.at_submit).performClick();
        // 30 is over the 25.00 limit and is refused on the form, before any dialog opens.
        assertEquals("输入金额超过钱包余额", lastToast());
        type(tixian, R.id.at_et_money, "10");
        tixian.findViewById(R.id.at_submit).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The password dialog repeats the amount being withdrawn.
        assertEquals("￥10", ((TextView) dialog.findViewById(R.id.at_et_money)).getText().toString());
        EditText password = dialog.findViewById(R.id.at_et_password);
        // No button is pressed: setting the text is enough to send the password for checking.
        password.setText("654321");
        waitUntil(() -> "支付密码错误".equals(lastToast()));
        password.setText("123456");
        waitUntil(tixian::isFinishing);
        assertFalse(dialog.isShowing());
        // A successful withdrawal closes the dialog, finishes the form and starts MainActivity.
        assertEquals(MainActivity.class.getName(), shadowOf(tixian).getNextStartedActivity().getComponent().getClassName());

        // the limit cached by the wallet is still 25.00: the server refuses 20 of the 15.00 left
        TixianActivity again = tixian(wallet);
        type(again, R.id.at_et_money, "20");
        again.findViewById(R.id.at_submit).performClick();
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.at_et_password)).setText("123456");
        waitUntil(() -> "提现金额超过可提现余额".equals(lastToast()));
        assertFalse(again.isFinishing());
        // Reopening the wallet shows 25.00 − 10 = 15.00, so the refused request changed nothing.
        wallet("15.00");
    }

    @Test
    public void aPullReloadsTheTradesFromPageOneAndAFailedPageIsAskedForAgain() {
        trades(11);
        Activity detail = open(TransactionDetailActivity.class);
        ListView list = detail.findViewById(R.id.refueling_ListView);
        waitUntil(() -> list.getAdapter() != null && items(list).getCount() == 10);
        // Only the page-2 request goes to the unreachable address.
        System.setProperty("pinche.server", "http://127.0.0.1:1");
        more(list).performClick();
        waitUntil(() -> "网络连接失败！".equals(lastToast()));
        System.setProperty("pinche.server", server.url());
        more(list).performClick();
        // The retry loads the same page 2 and brings the count to 11, so the failed page is not
        // skipped.
        waitUntil(() -> items(list).getCount() == 11);

        // A new 12-yuan order must show up at the top once the pull reloads page 1.
        paidOrder("12");
        pull(list);
        waitUntil(() -> items(list).getCount() == 10);
        assertEquals("+12.00元", text(items(list).getView(0, null, list), R.id.trade_item_point));
    }

    @Test
    public void aWithdrawalWaitsForTheWalletBalanceAndIsSentOnce() {
        withdrawable();
        System.setProperty("pinche.server", "http://127.0.0.1:1");
        WalletActivity wallet = open(WalletActivity.class);
        // The wallet opened here never receives a balance.
        waitUntil(() -> "网络连接失败！".equals(lastToast()));
        System.setProperty("pinche.server", server.url());
        TixianActivity unknown = tixian(wallet);
        type(unknown, R.id.at_et_money, "10");
        unknown.findViewById(R.id.at_submit).performClick();
        // Without a known balance, any amount is refused on the form.
        assertEquals("请输入正确的提现金额", lastToast());

        // a wallet closed before its balance arrives (the server answers once the lock is free) caches it
        synchronized (server) {
            // The wallet is opened and destroyed while the server's lock is held, so its balance
            // request is answered only after the screen is gone.
            controller(open(WalletActivity.class)).pause().stop().destroy();
        }
        // The balance is still written to the cache under "money" once the reply arrives.
        waitUntil(() -> "25.00".equals(ACache.get().getAsString("money")));
        // This withdrawal is checked against the cached 25.00.
        TixianActivity tixian = tixian(wallet);
        type(tixian, R.id.at_et_money, "10");
        tixian.findViewById(R.id.at_submit).performClick();
        EditText password = ShadowDialog.getLatestDialog().findViewById(R.id.at_et_password);
        password.setText("123456");
        password.setText("12345");
        // The password is typed complete, shortened and completed again; the final 15.00 shows
        // that only one withdrawal of 10 went through.
        password.setText("123456");
        waitUntil(tixian::isFinishing);
        wallet("15.00");
    }
}
