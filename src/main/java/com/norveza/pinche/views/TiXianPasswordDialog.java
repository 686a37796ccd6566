/*
 * A dialog that shows the withdrawal amount and asks for a six-character password. It then submits
 * a bank transfer request through WalletDaoImpl.TiXian with the card, amount and remark given to
 * the constructor, plus the typed password. Typing the sixth character triggers submit
 * automatically, with no confirm button. The mSubmitting flag is set before the request and
 * cleared only on failure, so a second request cannot start while one is pending. On success the
 * dialog closes, MainActivity is started from the host activity and that activity finishes;
 * tapping the outer layout dismisses without submitting.
 */
package com.norveza.pinche.views;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norveza.pinche.R;
import com.norveza.pinche.dao.WalletDaoImpl;
import com.norveza.pinche.ui.main.MainActivity;
import com.norveza.pinche.utils.http.CallBack;
import com.norveza.pinche.utils.log.Rlog;

public class TiXianPasswordDialog extends Dialog implements View.OnClickListener {
    private View view;
    private TextView at_et_money;
    private EditText at_password;
    private LinearLayout linearLayout;
    private String mBankCard, mMoney, mRemark, mPassword;
    private Activity mActivity;
    /**
     * True from submit until a failure callback; the text watcher checks it to block duplicate
     * requests.
     */
    private boolean mSubmitting;
    String tixian = "http://server.example/trade/bankTransferApply";

    /**
     * The strings are kept as passed and used later: in setVeiw for the display and in submit for
     * the request.
     */
    public TiXianPasswordDialog(Activity activity, String bankCard, String money, String remark) {
        super(activity);
        this.mActivity = activity;
        this.mMoney = money;
        this.mBankCard = bankCard;
        this.mRemark = remark;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);// 去掉dialog的标题，需要在setContentView()之前
        view = getLayoutInflater().inflate(R.layout.tixian_password_dialog, null);
        setContentView(view);
        setVeiw();
    }

    private void setVeiw() {
        at_et_money = (TextView) findViewById(R.id.at_et_money);
        at_password = (EditText) findViewById(R.id.at_et_password);
        linearLayout = (LinearLayout) findViewById(R.id.linearLayout);

        // The amount is shown with a yuan sign prefix, exactly as passed.
        at_et_money.setText("￥" + mMoney);
        linearLayout.setOnClickListener(this);
        at_password.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                Rlog.d("输入的内容长度为" + s.length());
                // 输满6位密码后自动提交
                if (s.length() == 6 && !mSubmitting) {
                    // Runs each time the length reaches exactly 6 with no request pending, so
                    // retyping after a refusal submits again. The trimmed text is what gets sent.
                    mPassword = s.toString().trim();
                    submit();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.linearLayout:
                this.dismiss();
                break;
        }
    }

    /**
     * 提交提现申请
     */
    private void submit() {
        // Set before the request starts, so a text change arriving while waiting cannot call
        // submit again.
        mSubmitting = true;
        WalletDaoImpl walletDaoimpl = new WalletDaoImpl();
        walletDaoimpl.TiXian(mRemark, mMoney, mBankCard, mPassword, new CallBack<Object>() {
            @Override
            public void onSuccess(Object result) {
                dismiss();
                Intent intent = new Intent();
                intent.setClass(mActivity, MainActivity.class);
                mActivity.startActivity(intent);
                // Finishing the host activity after starting MainActivity takes the withdrawal
                // screen off the back stack.
                mActivity.finish();
            }

            @Override
            public void onFailure(String message) {
                super.onFailure(message);
                // Cleared only here, so after a refusal the user can bring the password back to
                // six characters to try again; the field itself is not cleared.
                mSubmitting = false;
            }
        });
    }
}
