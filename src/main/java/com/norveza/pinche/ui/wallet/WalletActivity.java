/*
 * Wallet screen that shows the account balance and opens the transaction detail and bank card list
 * screens. A WalletPresentImpl is created in onCreate and attached on each resume. Attaching
 * starts a balance request that calls back setBalance, and the presenter is detached in onDestroy.
 */
package com.norveza.pinche.ui.wallet;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.norveza.pinche.R;
import com.norveza.pinche.base.BaseActivity;
import com.norveza.pinche.ui.wallet.tixian.BankCardListActivity;
import com.norveza.pinche.ui.wallet.tixian.TransactionDetailActivity;

public class WalletActivity extends BaseActivity implements IWalletView {
    WalletPresent walletPresent ;
    /**
     * Filled by the generated WalletActivity$$ViewBinder, so these fields are null until binding
     * has run.
     */
    @Bind(R.id.wallet_balance)TextView wallet_balance;
    @Bind(R.id.iv_back)ImageButton iv_back;
    private Intent mIntent;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        walletPresent = new WalletPresentImpl();

    }

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_pocket;
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Each attach starts a new account request, so the balance refreshes every time the screen
        // comes back.
        walletPresent.attachView(this);

        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                preActivity();
            }
        });


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // After detach, a balance response that arrives late finds no view and is not shown.
        walletPresent.detachView();
    }

    @Override
    public void preActivity() {
        this.finish();
    }

    @Override
    public void setBalance(String balance) {
        wallet_balance.setText(balance);
    }

    @OnClick(R.id.wallet_detailed)
    public void goToDetailed(){
        // Opening a screen leaves this one on the back stack, so returning resumes it and fetches
        // the balance again.
        mIntent = new Intent();
        mIntent.setClass(this, TransactionDetailActivity.class);
        startActivity(mIntent);
    }

    @OnClick(R.id.wallet_tixian)
    public void goToTixian(){
        mIntent = new Intent();
        mIntent.setClass(this, BankCardListActivity.class);
        startActivity(mIntent);
    }
}
