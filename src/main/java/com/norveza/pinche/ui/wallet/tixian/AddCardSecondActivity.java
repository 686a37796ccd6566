/*
 * Second step of binding a bank card. It shows the holder, card number and bank passed from
 * AddCardFirstActivity, sends an SMS code to the entered phone, checks the code, then submits the
 * card. findViews runs once from onCreate; it reads the extras, builds a 60-second countdown for
 * the code button and attaches listeners. The flow is getSmsCode, which starts the countdown on
 * success, then submit. submit checks the code through CheckSmsCode and, only on success, calls
 * submitInformation to send the phone and card number with VarifyCard.
 */
package com.norveza.pinche.ui.wallet.tixian;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.norveza.pinche.R;
import com.norveza.pinche.base.BaseActivity;
import com.norveza.pinche.beans.BankCard;
import com.norveza.pinche.dao.WalletDaoImpl;
import com.norveza.pinche.utils.ToastUtils;
import com.norveza.pinche.utils.http.CallBack;
import com.norveza.pinche.views.WalletTixDialog;

public class AddCardSecondActivity extends BaseActivity{

    EditText phone,code;
    Button getCode,submit;
    Intent intent;
    WalletTixDialog dialog;
    ImageButton aac_ib_phone_cancel;
    TextView bankCardText,bankNameText,Name;
    Bundle bundle;
    /**
     * Card number and bank name from the extras; bankCard is later sent with VarifyCard.
     */
    String bankCard,bank;

    /**
     * Created only when extras are present; while running, it disables and relabels the code
     * button.
     */
    CountDownTimer countDownTimer;

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_add_card_second;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Once, so a return to the screen keeps the one countdown timer.
        findViews();
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops further ticks from touching the button after the screen is gone.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroy();
    }

    public void findViews() {
        phone = (EditText) findViewById(R.id.aac_et_phone);
        code = (EditText) findViewById(R.id.aac_et_code);
        getCode = (Button) findViewById(R.id.aac_bt_get_code);
        submit = (Button) findViewById(R.id.aac_submit);
        aac_ib_phone_cancel = (ImageButton)findViewById(R.id.aac_ib_phone_cancel);
        bankCardText = (TextView)findViewById(R.id.bankCard);
        bankNameText = (TextView)findViewById(R.id.bankName);
        Name = (TextView)findViewById(R.id.Name);

        // Extras come from AddCardFirstActivity under the keys name, bankCard and bank.
        bundle = getIntent ().getExtras();
        if(bundle != null){
            String name =bundle.getString("name");
            bankCard = bundle.getString("bankCard");
            bank = bundle.getString("bank");

            // Each missing value is replaced by a fixed placeholder label instead of leaving the
            // line blank.
            if(name != null){
                Name.setText("持卡人："+name);
            }else{
                Name.setText("持卡人："+"数据异常");
            }

            if(bankCard != null){
                bankCardText.setText("卡    号："+bankCard);
            }else{
                bankCardText.setText("卡    号："+"数据异常");
            }

            if(bank != null){
                bankNameText.setText("银    行："+bank);
            }else{
                bankNameText.setText("银    行："+"数据异常");
            }

            // 60000 ms in total with a tick every 1000 ms, so the label counts down about once per
            // second.
            countDownTimer = new CountDownTimer(60000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    if (getCode != null) {
                        // Making the button unclickable during the countdown keeps the user from
                        // requesting another code until it ends.
                        getCode.setClickable(false);
                        // Integer division truncates, so 45300 ms left shows 45.
                        getCode.setText(String.format("获取%d",(int)(millisUntilFinished / 1000)));
                        getCode.setTextColor(Color.GRAY);
                    }
                }

                @Override
                public void onFinish() {
                    // When the countdown ends, the button becomes clickable again with its
                    // original label and color.
                    getCode.setClickable(true);
                    getCode.setText("获取验证码");
                    getCode.setTextColor(getResources ().getColor (R.color.textColor));
                }
            };
        }

        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        aac_ib_phone_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // showTip mirrors whether the phone field is empty: when empty, the button shows
                // an explanation dialog; otherwise it clears the field.
                if(showTip){
                    dialog = new WalletTixDialog(AddCardSecondActivity.this, "手机号说明" ,
                            "银行预留的手机号码是办理该银行卡时所填写的手机号码。没有预留、手机号码忘记或者已停用，请联系银行客服更新处理。");
                    dialog.show();
                }else{
                    phone.setText("");
                }
            }
        });
        phone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}
            @Override
            public void afterTextChanged(Editable s) {
                // Swaps the icon and showTip together, so the button's action matches the icon.
                if (s.length() > 0) {
                    aac_ib_phone_cancel.setImageDrawable(getResources().getDrawable(R.drawable.icon_delect));
                    showTip = false;
                } else {
                    aac_ib_phone_cancel.setImageDrawable(getResources().getDrawable(R.drawable.ic_info_outline_black_18dp));
                    showTip = true;
                }
            }
        });
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
        getCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Phone counts as entered when its trimmed text is not empty.
                if(phone.getText() != null && !phone.getText().toString().trim().isEmpty()){
                    // A code is requested only for non-blank input, but the text sent is the
                    // untrimmed field value.
                    getSmsCode();
                }else{
                    ToastUtils.showShort("请输入银行预留手机号");
                }
            }
        });
    }
    /**
     * Starts true to match the empty phone field at creation.
     */
    private boolean showTip = true;

    void getSmsCode() {
        // Each request builds its own WalletDaoImpl; no DAO is kept as a field.
        WalletDaoImpl walletDao = new WalletDaoImpl();
        walletDao.GetSmsCode(phone.getText().toString(), new CallBack<String>(){
            @Override
            public void onSuccess(String result) {
                ToastUtils.showShort("验证码获取成功");
                // The countdown starts only after the server reports success, so a failed request
                // leaves the button usable.
                countDownTimer.start();
            }
            @Override
            public void onFailure(String message) {
                super.onFailure(message);
                // Cancelling on failure stops a countdown that may still be running from an
                // earlier successful request.
                countDownTimer.cancel();
            }
        });
    }
    /**
     * Both phone and code must be filled in before anything is sent.
     */
    private void submit(){
        // The blank checks here use trimmed text, while the values sent below are untrimmed.
        if(phone.getText() == null || phone.getText().toString().trim().isEmpty()){
            ToastUtils.showShort("请输入银行预留手机号");
            return;
        }
        if(code.getText() == null || code.getText().toString().trim().isEmpty()){
            ToastUtils.showShort("请输入验证码");
            return;
        }
        WalletDaoImpl walletDao = new WalletDaoImpl();
        // Only onSuccess is overridden here, so failures get whatever CallBack does by default.
        walletDao.CheckSmsCode(phone.getText().toString(), code.getText().toString(), new CallBack<BankCard>(){
            @Override
            public void onSuccess(BankCard result) {
                submitInformation();
            }
        });
    }
    void submitInformation() {
        startLoadingStatus("正在提交银行卡信息，请稍后...");
        WalletDaoImpl walletDao = new WalletDaoImpl();
        // The card number sent is the one from the extras, not anything typed on this screen.
        walletDao.VarifyCard(phone.getText().toString(), bankCard, new CallBack<BankCard>(){
            @Override
            public void onSuccess(BankCard result) {
                stopLoadingStatus();
                intent = new Intent();
                intent.setClass(AddCardSecondActivity.this, BankCardListActivity.class);
                startActivity(intent);
                // finish removes this step from the back stack after opening the card list.
                finish();
            }
            @Override
            public void onFailure(String message) {
                super.onFailure(message);
                // Loading stops after the inherited failure handling has run.
                stopLoadingStatus();
            }
        });
    }
}
