/*
 * Drives the passenger's payment screens under Robolectric and checks what reaches the server.
 * riding() brings an order to the point where the driver has picked the passenger up, then opens
 * the passenger's detail screen; online() goes one step further, to PayActivity. Each test taps
 * through the local click(), checks the toasts and checks the order's server state. Server
 * failures come from pointing the "pinche.server" system property at a loopback port with no
 * listener, or at a local HttpServer that answers 502.
 */
package com.norveza.pinche;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.norveza.pinche.ui.main.MainActivity;
import com.norveza.pinche.ui.ordermap.OrderMapDetailActivity;
import com.norveza.pinche.ui.pay.LinePayActivity;
import com.norveza.pinche.ui.pay.PayActivity;
import com.pingplusplus.android.PaymentActivity;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.net.InetSocketAddress;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job 11: the passenger pays a carried order online (the payment service never pays here) or offline.
 */
public class PayTest extends JobTest {

    /**
     * The passenger's detail screen of an order the driver has taken and the passenger is riding in.
     */
    private OrderMapDetailActivity riding(String passenger, String driver) {
        OrderTest.taken(passenger, driver, "2", this);
        // The driver's pickup is posted before the passenger logs in, with the order number read
        // through OrderTest, so the detail screen opens on an order whose passenger is already on
        // board.
        post("/order/driverGetPassenger", "phone", driver, "orderNo", OrderTest.order(3, "2", this).getOrder().getOrderNo());
        login(passenger);
        return OrderTest.detail("ACTION_PASSENGER", OrderTest.order(4, "2", this), this);
    }

    /**
     * The online payment screen, opened from the riding passenger's detail screen.
     */
    private PayActivity online(String passenger, String driver) {
        OrderMapDetailActivity detail = riding(passenger, driver);
        click(detail, R.id.order_map_button);
        return (PayActivity) next(detail);
    }

    /**
     * Pending main-thread work runs before the tap, so the view reflects what earlier actions
     * posted. Unlike ProfileTest.click, the idle comes first and nothing posted by this tap is run
     * here.
     */
    private void click(Activity screen, int id) {
        shadowOf(Looper.getMainLooper()).idle();
        screen.findViewById(id).performClick();
    }

    @Test
    public void onlinePaymentIsHandedToThePaymentServiceWhichLeavesItUnpaid() {
        PayActivity pay = online("13709100011", "13709100012");
        // The checks run in a fixed order: with no payment way chosen the screen asks for one, and
        // only after that does it ask for the fare.
        click(pay, R.id.activity_pay_button);
        assertEquals("请选择支付方式", lastToast());
        click(pay, R.id.activity_pay_way_wx);
        click(pay, R.id.activity_pay_button);
        assertEquals("请输入乘车费用...", lastToast());

        ((TextView) pay.findViewById(R.id.la_cet_money)).setText("30");
        click(pay, R.id.activity_pay_button);
        // The charge is prepared off the main thread, so the test polls until PaymentActivity has
        // been started, rather than reading the intent straight away.
        waitUntil(() -> shadowOf(pay).peekNextStartedActivity() != null);
        Intent charge = shadowOf(pay).peekNextStartedActivity();
        JSONObject sent = JSON.parseObject(charge.getStringExtra("com.pingplusplus.android.PaymentActivity.CHARGE"));
        assertEquals("wx", sent.getString("channel"));
        // The typed fare "30" travels as 3000 in the charge, so the amount is in hundredths of the
        // typed value.
        assertEquals(3000, sent.getIntValue("amount"));
        Activity payment = next(pay);
        assertTrue(payment instanceof PaymentActivity);
        // PaymentActivity's own result is fed back. It reports that no payment app is installed,
        // so the screen stays open and the order keeps state 2.
        shadowOf(pay).receiveResult(charge, shadowOf(payment).getResultCode(), shadowOf(payment).getResultIntent());
        assertEquals("请安装相应软件后重新支付", lastToast());
        assertFalse(pay.isFinishing());
        assertEquals(2, OrderTest.order(4, "2", this).getOrder().getState());

        // Only a payment app's "success" (fed here by the test) takes the passenger back to the main screen.
        shadowOf(pay).receiveResult(charge, Activity.RESULT_OK, new Intent().putExtra("pay_result", "success"));
        assertTrue(pay.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(pay).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void offlinePaymentCompletesTheOrderOnlyOnce() {
        String driver = "13709100014";
        OrderMapDetailActivity detail = riding("13709100013", driver);
        click(detail, R.id.order_map_line_pay);
        // The started intent is kept so the same offline screen can be opened again later for a
        // second payment.
        Intent offline = shadowOf(detail).peekNextStartedActivity();
        LinePayActivity pay = (LinePayActivity) next(detail);
        click(pay, R.id.activity_pay_button);
        assertEquals("请输入乘车费用...", lastToast());

        ((TextView) pay.findViewById(R.id.la_cet_money)).setText("30");
        click(pay, R.id.activity_pay_button);
        waitUntil(pay::isFinishing);
        assertEquals("您已支付完成", lastToast());
        assertEquals(MainActivity.class.getName(), shadowOf(pay).getNextStartedActivity().getComponent().getClassName());
        // The driver's last push tells of the payment, with push type 5 and the order now in state
        // 5.
        JSONObject paid = OrderTest.last(OrderTest.pushes(driver, this));
        assertEquals(5, paid.getIntValue("type"));
        assertEquals(5, paid.getJSONObject("order").getIntValue("state"));

        // Reopening with the saved intent and paying again makes the server refuse, with an
        // "already paid" toast, and the screen stays open.
        LinePayActivity again = open(LinePayActivity.class, offline);
        ((TextView) again.findViewById(R.id.la_cet_money)).setText("30");
        click(again, R.id.activity_pay_button);
        waitUntil(() -> "订单已支付".equals(lastToast()));
        assertFalse(again.isFinishing());
    }

    @Test
    public void onlinePaymentSaysSoWhenTheServerCannotBeReached() {
        PayActivity pay = online("13709100015", "13709100016");
        click(pay, R.id.activity_pay_way_ali);
        ((TextView) pay.findViewById(R.id.la_cet_money)).setText("30");
        // Port 1 on loopback has no listener, so the charge request fails to connect and the
        // screen shows its failure toast.
        System.setProperty("pinche.server", "http://127.0.0.1:1");
        click(pay, R.id.activity_pay_button);
        waitUntil(() -> "支付失败，请稍后再试...".equals(lastToast()));
        assertFalse(pay.isFinishing());
    }

    @Test
    public void onlinePaymentSaysSoWhenTheServerAnswersWithAnError() throws IOException {
        PayActivity pay = online("13709100017", "13709100018");
        click(pay, R.id.activity_pay_way_ali);
        ((TextView) pay.findViewById(R.id.la_cet_money)).setText("30");
        // Port 0 lets the system pick a free port. The handler answers 502 with length -1, meaning
        // no response body.
        HttpServer failing = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        failing.createContext("/", exchange -> {
            exchange.sendResponseHeaders(502, -1);
            exchange.close();
        });
        failing.start();
        System.setProperty("pinche.server", "http://127.0.0.1:" + failing.getAddress().getPort());
        click(pay, R.id.activity_pay_button);
        waitUntil(() -> "支付失败，请稍后再试...".equals(lastToast()));
        failing.stop(0);
        // The loading dialog must be dismissed on the error path too, not only on success.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(pay.isFinishing());
    }
}
