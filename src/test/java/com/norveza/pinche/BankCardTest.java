/*
 * Exercises the bank-card flow against the stub server: the card list, the first step (holder,
 * card number, ID number), the second step (bank phone and SMS code) and back to the list. Fields
 * are filled with type. Every answer that comes from the server is awaited with waitUntil, because
 * it reaches the main thread later. Checks that the app makes before sending anything are asserted
 * right after the click.
 */
package com.norveza.pinche;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.norveza.pinche.ui.wallet.tixian.AddCardFirstActivity;
import com.norveza.pinche.ui.wallet.tixian.AddCardSecondActivity;
import com.norveza.pinche.ui.wallet.tixian.BankCardListActivity;
import com.norveza.pinche.ui.wallet.tixian.BankNameListActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job 21: the bank cards, listed from the server and added in two steps with the bank phone's SMS code.
 */
public class BankCardTest extends JobTest {

    /**
     * The account that logs in, and a separate bank phone whose SMS code the test reads back with
     * server.smsCode.
     */
    private static final String USER = "13922220001";
    private static final String BANK_PHONE = "13722220002";

    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    private static ListView cards(Activity list) {
        return list.findViewById(R.id.bank_list);
    }

    @Test
    public void aCardCheckedThenVerifiedWithTheBankPhoneCodeIsListed() {
        login(USER);
        // Sets a pay password on the server directly, then logs in again so the saved account is
        // fetched after that change.
        post("/user/addPayword", "phone", USER, "password", "123456");
        login(USER);
        BankCardListActivity list = open(BankCardListActivity.class);
        // The list's adapter appears only after the server answers.
        waitUntil(() -> cards(list).getAdapter() != null);
        // With no cards, the list holds just the row that starts adding a card.
        assertEquals("only the add row", 1, cards(list).getAdapter().getCount());
        cards(list).getAdapter().getView(0, null, cards(list)).performClick();
        AddCardFirstActivity first = (AddCardFirstActivity) next(list);

        // The button with this id starts BankNameListActivity, whose first entry is 中国工商银行.
        first.findViewById(R.id.aac_ib_number_cancel).performClick();
        Activity banks = next(first);
        assertTrue(banks instanceof BankNameListActivity);
        assertEquals("中国工商银行", ((ListView) banks.findViewById(R.id.bank_name_listview)).getAdapter().getItem(0));

        type(first, R.id.aac_et_name, "张三");
        type(first, R.id.aac_et_number, "6200001234567890");
        // Only 17 digits, so the ID check rejects it before any request is sent.
        type(first, R.id.aac_et_id_number, "11010119900101123");
        first.findViewById(R.id.aac_next).performClick();
        assertEquals("请输入有效的18位二代身份证号", lastToast());
        type(first, R.id.aac_et_id_number, "110101199001011234");
        first.findViewById(R.id.aac_next).performClick();
        // This card number passes the local checks but the server refuses its bank, so the test
        // waits for the toast.
        waitUntil(() -> "暂不支持该银行的银行卡".equals(lastToast()));
        type(first, R.id.aac_et_number, "6222021234567890");
        first.findViewById(R.id.aac_next).performClick();
        // With an accepted card number, the first step starts the second step only after the
        // server answers.
        waitUntil(() -> shadowOf(first).peekNextStartedActivity() != null);
        AddCardSecondActivity second = (AddCardSecondActivity) next(first);
        // The second step shows the holder, the bank worked out for the card and the card number,
        // each with its label.
        assertEquals("持卡人：张三", text(second, R.id.Name));
        assertEquals("银    行：中国工商银行", text(second, R.id.bankName));
        assertEquals("卡    号：6222021234567890", text(second, R.id.bankCard));

        type(second, R.id.aac_et_phone, BANK_PHONE);
        second.findViewById(R.id.aac_bt_get_code).performClick();
        waitUntil(() -> "验证码获取成功".equals(lastToast()));
        // After a code is sent, the button shows a countdown starting at 60.
        assertEquals("获取60", text(second, R.id.aac_bt_get_code));
        type(second, R.id.aac_et_code, server.smsCode(BANK_PHONE));
        second.findViewById(R.id.aac_submit).performClick();
        // Submitting with the right code closes the second step and starts the card list.
        waitUntil(second::isFinishing);

        BankCardListActivity listed = (BankCardListActivity) next(second);
        // Two rows: the new card and the add row, with the card at position 0.
        waitUntil(() -> cards(listed).getAdapter() != null && cards(listed).getAdapter().getCount() == 2);
        View card = cards(listed).getAdapter().getView(0, null, cards(listed));
        assertEquals("中国工商银行", ((TextView) card.findViewById(R.id.card_bank_name)).getText().toString());
        // Only the last four digits are shown, grouped in blocks of four.
        assertEquals("**** **** **** 7890", ((TextView) card.findViewById(R.id.card_number)).getText().toString());
        assertEquals("请点击银行卡进行提现操作", text(listed, R.id.tixian_tips));
    }

    @Test
    public void theFirstStepAsksForEachEmptyField() {
        login(USER);
        AddCardFirstActivity first = open(AddCardFirstActivity.class);
        type(first, R.id.aac_et_number, "6222021234567890");
        type(first, R.id.aac_et_id_number, "110101199001011234");
        // Each click leaves exactly one field empty, so every toast names the field that the check
        // found missing.
        first.findViewById(R.id.aac_next).performClick();
        assertEquals("请输入持卡人", lastToast());
        type(first, R.id.aac_et_name, "张三");
        type(first, R.id.aac_et_number, "");
        first.findViewById(R.id.aac_next).performClick();
        assertEquals("请输入银行卡号", lastToast());
        type(first, R.id.aac_et_number, "6222021234567890");
        type(first, R.id.aac_et_id_number, "");
        first.findViewById(R.id.aac_next).performClick();
        assertEquals("请输入身份证号", lastToast());
    }

    @Test
    public void theSecondStepAsksForPhoneAndCodeAndEndsItsLoadingWhenTheCardIsRefused() {
        login(USER);
        // Binds the card on the server first, so the later submit is refused.
        post("/user/verifyBankCard", "phone", USER, "bankPhone", BANK_PHONE, "bankCard", "6222021234567890");
        AddCardSecondActivity second = open(AddCardSecondActivity.class, new Intent()
                .putExtra("name", "张三").putExtra("bank", "中国工商银行").putExtra("bankCard", "6222021234567890"));
        second.findViewById(R.id.aac_bt_get_code).performClick();
        assertEquals("请输入银行预留手机号", lastToast());
        // Clears the toasts, so the next assertion proves a new toast from submit and not the one
        // from the code button.
        ShadowToast.reset();
        second.findViewById(R.id.aac_submit).performClick();
        assertEquals("请输入银行预留手机号", lastToast());
        type(second, R.id.aac_et_phone, BANK_PHONE);
        second.findViewById(R.id.aac_submit).performClick();
        assertEquals("请输入验证码", lastToast());

        second.findViewById(R.id.aac_bt_get_code).performClick();
        waitUntil(() -> "验证码获取成功".equals(lastToast()));
        type(second, R.id.aac_et_code, server.smsCode(BANK_PHONE));
        second.findViewById(R.id.aac_submit).performClick();
        waitUntil(() -> "该银行卡已绑定".equals(lastToast()));
        // After the refusal the loading dialog is hidden and the screen stays open for another
        // try.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(second.isFinishing());
    }
}
