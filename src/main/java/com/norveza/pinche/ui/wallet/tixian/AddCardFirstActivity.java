/*
 * First step of binding a bank card: collects the holder name, card number and ID number, checks
 * them locally, then asks the server through WalletDao.CheckBankCard. findViews, run from
 * onResume, looks up the views and attaches listeners. The card-number and ID-number fields each
 * have a side button whose icon or visibility follows the field's text. On a successful check, the
 * bank name returned by the server, the holder name and the card number are passed on to
 * AddCardSecondActivity; the ID number is not forwarded.
 */
package com.norveza.pinche.ui.wallet.tixian;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.norveza.pinche.R;
import com.norveza.pinche.base.BaseActivity;
import com.norveza.pinche.beans.BankCard;
import com.norveza.pinche.dao.WalletDao;
import com.norveza.pinche.dao.WalletDaoImpl;
import com.norveza.pinche.utils.ToastUtils;
import com.norveza.pinche.utils.http.CallBack;
import com.norveza.pinche.views.WalletTixDialog;

public class AddCardFirstActivity extends BaseActivity{
    WalletDao walletDao;

    ImageButton idNumberCancel, numberCancel,tip;
    EditText name,number,idNumber;
    Button next ;
    private ImageView iv_back;
    /**
     * True while the card number field is empty; it decides whether numberCancel opens the bank
     * list or clears the field. It starts true because the field starts empty.
     */
    private boolean bankCard = true;
    WalletTixDialog dialog;
    Intent intent;
    Bundle bundle;
    /**
     * Bank name from the card check, forwarded to the second step.
     */
    String bankName;

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_add_card;
    }

    @Override
    protected void onResume() {
        super.onResume();
        findViews();
    }

    public void findViews() {
        walletDao = new WalletDaoImpl();
        iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        name = (EditText) findViewById(R.id.aac_et_name);
        number = (EditText) findViewById(R.id.aac_et_number);
        idNumber = (EditText) findViewById(R.id.aac_et_id_number);
        tip = (ImageButton) findViewById(R.id.aac_ib_tip);
        numberCancel = (ImageButton) findViewById(R.id.aac_ib_number_cancel);
        idNumberCancel = (ImageButton) findViewById(R.id.aac_ib_id_number_cancel);

        numberCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With the field empty, the button shows the info icon and opens the bank name
                // list; once text is entered, it shows the delete icon and clears the field.
                if (bankCard) {
                    intent = new Intent();
                    intent.setClass(AddCardFirstActivity.this,BankNameListActivity.class);
                    startActivity(intent);
                } else {
                    number.setText("");
                }
            }
        });
        number.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }
            @Override
            public void afterTextChanged(Editable s) {
                // Keeps bankCard and the icon in step with the text, so the button's action
                // matches the icon shown.
                if (s.length() > 0) {
                    bankCard = false;
                    numberCancel.setImageDrawable(getResources().getDrawable(R.drawable.icon_delect));
                } else {
                    bankCard = true;
                    numberCancel.setImageDrawable(getResources().getDrawable(R.drawable.ic_info_outline_black_18dp));
                }
            }
        });
        idNumberCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                idNumber.setText("");
            }
        });
        // The watcher only fires on later changes, so the initial visibility is set from the
        // current text here.
        idNumberCancel.setVisibility(idNumber.length() > 0 ? View.VISIBLE : View.INVISIBLE);
        idNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}
            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() > 0) {
                    idNumberCancel.setVisibility(View.VISIBLE);
                } else {
                    idNumberCancel.setVisibility(View.INVISIBLE);
                }
            }
        });

        next = (Button) findViewById(R.id.aac_next);
        tip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap builds and shows a fresh explanatory dialog.
                dialog = new WalletTixDialog(AddCardFirstActivity.this, "持卡人说明",
                        "为了您的帐号资金安全，只能绑定持卡人本人的银行卡。\n获取更多帮助，请致电示例客服4000-0000-00");
                dialog.show();
            }
        });

        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoNextStep();
            }
        });
    }

    /**
     * A field counts as entered only when its text is not empty. Checks run name, card
     * number, ID number, stopping at the first missing one with its own toast.
     */
    private void gotoNextStep(){
        // Text is not trimmed, so a field holding only spaces passes these checks.
        if(name.getText() != null && !name.getText().toString().isEmpty()){
            if(number.getText() != null && !number.getText().toString().isEmpty()){
                if(idNumber.getText() != null && !idNumber.getText().toString().isEmpty()){
                    // The length check counts characters only: 17 or 19 characters show the toast
                    // and stop, while any 18 characters, digits or not, go on to the server.
                    if(idNumber.getText().length() != 18){
                        ToastUtils.showShort("请输入有效的18位二代身份证号");
                        return;
                    }
                    // Both callbacks stop the loading state.
                    startLoadingStatus("正在添加，请稍后...");
                    // The card number and ID number are sent as typed, without trimming or
                    // formatting.
                    walletDao.CheckBankCard(name.getText().toString(), number.getText().toString(), idNumber.getText().toString(), new CallBack<BankCard>(){
                        @Override
                        public void onSuccess(BankCard result) {
                            stopLoadingStatus();
                            // The bank name comes from the server's check result, not from user
                            // input.
                            bankName = result.getBank();
                            intent = new Intent();
                            bundle = new Bundle();
                            intent.setClass(AddCardFirstActivity.this, AddCardSecondActivity.class);
                            // These three keys are the ones AddCardSecondActivity reads back from
                            // its extras.
                            bundle.putString("bank",bankName);
                            bundle.putString("name",name.getText().toString());
                            bundle.putString("bankCard",number.getText().toString());
                            intent.putExtras(bundle);
                            // This screen stays open underneath, so the second step's back button
                            // returns here.
                            startActivity(intent);
                        }
                        @Override
                        public void onFailure(String message) {
                            // The server message is shown first; then loading stops and the
                            // inherited CallBack failure handling runs.
                            ToastUtils.showShort(message);
                            stopLoadingStatus();
                            super.onFailure(message);
                        }
                    });
                }
                else{
                    ToastUtils.showShort("请输入身份证号");
                }
            }else{
                ToastUtils.showShort("请输入银行卡号");
            }
        }else{
            ToastUtils.showShort("请输入持卡人");
        }
    }
}
