/*
 * Withdraws money from the wallet to a bank card chosen on the card list. On each resume it binds
 * the views, reads the cached balance, takes the BankCard from the intent extra KEY_CARD, and
 * labels the card with its bank name and last four digits. Submit checks the amount against the
 * cached balance. It then hands the card number, the amount text and the remark to
 * TiXianPasswordDialog.
 */
package com.norveza.pinche.ui.wallet.tixian;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.norveza.pinche.R;
import com.norveza.pinche.base.BaseActivity;
import com.norveza.pinche.beans.BankCard;
import com.norveza.pinche.utils.ACache;
import com.norveza.pinche.utils.ToastUtils;
import com.norveza.pinche.views.TiXianPasswordDialog;

public class TixianActivity extends BaseActivity {
    TextView actual;
    EditText remark, money;
    Button submit;
    TextView bankName;
    BankCard bankCard;
    /**
     * The intent extra key BankCardListActivity uses to pass the selected card.
     */
    public static final String KEY_CARD = "KEY_CARD";
    /**
     * actual_money is the balance as a string from ACache under money, and it is only parsed at
     * submit time.
     */
    String actual_money,remarkText;
    EditText password;

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_tixian;
    }

    @Override
    protected void onResume() {
        super.onResume();
        findViews();
        getData();
        // The order matters: showContent needs the views from findViews and the card from getData.
        showContent();
    }

    public void findViews() {
        actual = (TextView) findViewById(R.id.at_tv_actual_money);
        remark = (EditText) findViewById(R.id.at_et_remark);
        bankName = (TextView) findViewById(R.id.at_tv_bank_name);
        money = (EditText) findViewById(R.id.at_et_money);
        submit = (Button) findViewById(R.id.at_submit);
        actual_money = ACache.get().getAsString("money");
        actual.setText("当前可提现金额：" + actual_money + "（元）");

        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // Non-numeric amount or balance text, or no cached balance, ends in the catch
                    // below.
                    double input_money=Double.valueOf(money.getText().toString());
                    double account_money=Double.valueOf(actual_money);
                    // The negated test also rejects NaN, which Double.valueOf accepts for the text
                    // NaN. With a balance of 100.50, 100.5 passes, while 0 and 100.51 are refused.
                    if(!(input_money>0)){
                        ToastUtils.showShort("请输入正确的提现金额");
                        return;
                    }else if (input_money>account_money){
                        ToastUtils.showShort("输入金额超过钱包余额");
                        return;
                    }
                }catch (NumberFormatException | NullPointerException e){
                    ToastUtils.showShort("请输入正确的提现金额");
                    return;
                }

                // A remark that is empty or equal to its hint is sent as an empty string.
                if(remark.getText()==null||remark.getText().toString().trim().equals(
                        remark.getHint().toString().trim())){
                    remarkText="";
                }else {
                    remarkText= remark.getText().toString().trim();
                }
                if(bankCard.getBankCard()==null){
                    ToastUtils.showShort("卡号异常，请重新操作！");
                }else{
                    // The dialog receives the amount as typed, not the parsed double.
                    new TiXianPasswordDialog(TixianActivity.this,
                            bankCard.getBankCard(),
                            money.getText().toString(),
                            remarkText).show();
                }

            }
        });
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    public void getData() {
        bankCard = (BankCard) getIntent().getSerializableExtra(KEY_CARD);

    }

    public void showContent() {
        String bankCardId = bankCard.getBankCard();
        // A card number ending in 2233 shows as the bank name followed by (2233).
        bankName.setText(bankCard.getBank() + "(" + bankCardId.substring(bankCardId.length() - 4, bankCardId.length()) + ")");
    }
}
