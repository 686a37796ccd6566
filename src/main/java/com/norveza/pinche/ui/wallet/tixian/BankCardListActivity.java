/*
 * Lists the user's bank cards for withdrawal and sends each tap on to the next screen. Each
 * onResume finds the views again and asks WalletDaoImpl.GetBankList for the cards. The callback
 * refills bankList, sets the tip text and builds a new CardAdapter over that same list. A card tap
 * opens TixianActivity with the chosen BankCard. The trailing add-card row opens the pay-password
 * screen when the cached user has no pay password, and AddCardFirstActivity otherwise.
 */
package com.norveza.pinche.ui.wallet.tixian;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.norveza.pinche.R;
import com.norveza.pinche.base.BaseActivity;
import com.norveza.pinche.beans.BankCard;
import com.norveza.pinche.dao.WalletDaoImpl;
import com.norveza.pinche.utils.UserAccount;
import com.norveza.pinche.utils.http.CallBack;
import com.norveza.pinche.utils.log.Rlog;

import java.util.ArrayList;
import java.util.List;

public class BankCardListActivity extends BaseActivity {
    @Override
    protected int getLayoutResource() {
        return R.layout.activity_bank_card_list;
    }
    /**
     * This list is handed by reference to CardAdapter, so the positions the adapter reports index
     * straight into it.
     */
    List<BankCard> bankList = new ArrayList<>();
    Intent mIntent;
    ListView bankListView;
    CardAdapter cardAdapter;
    TextView tips;
    private TextView passwordAdministration;
    @Override
    protected void onResume() {
        // Reloading on every resume means a card added, or a pay password set, on the screens
        // opened from here shows up when the user comes back.
        super.onResume();
        findViews();
        getData();
    }
    public void findViews() {
        bankListView = (ListView) findViewById(R.id.bank_list);
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tips= (TextView) findViewById(R.id.tixian_tips);
        passwordAdministration= (TextView) findViewById(R.id.zhiFuasswordPActivity);
        passwordAdministration.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mIntent=new Intent();
                mIntent.setClass(BankCardListActivity.this, PasswordAdministration.class);
                startActivity(mIntent);
            }
        });

    }
    public void getData() {

        new WalletDaoImpl().GetBankList(new CallBack<List<BankCard>>() {

            @Override
            public void onSuccess(List<BankCard> result) {
                Rlog.d("result="+result);
                List<BankCard> tempList=new ArrayList<>();
                tempList.addAll(result);

                // The list and the tip text follow the server's cards, also when none came back.
                bankList.clear();
                bankList.addAll(tempList);
                // The tip asks for at least one card when the list is empty. The adapter still
                // shows its add-card row then, because its count is the list size plus one.
                if(bankList.size()==0){
                    tips.setText("请至少先添加一张银行卡后进行提现操作");
                }else {
                    tips.setText("请点击银行卡进行提现操作");
                }
                showContent();
            }
        });
    }

    public void showContent() {
        // A new adapter is built on each successful load, wrapping the refilled bankList, rather
        // than telling the old one that the data changed.
        cardAdapter = new CardAdapter(this, bankList);
        cardAdapter.setOnItemClickListener(new CardAdapter.onCardItemClickedListener() {
            @Override
            public void onAddCardItemClicked() {
                mIntent = new Intent();
                // With no cached user the tap does nothing. A null pay password sends the user to
                // set one first. PasswordAdministration stores the new password on the cached user
                // on success, so the next tap goes to AddCardFirstActivity.
                if(UserAccount.getInstance().getUser()!=null){
                    String payPassword= UserAccount.getInstance().getUser().getPayPassword();
                    if(payPassword==null){
                        mIntent.setClass(BankCardListActivity.this, PasswordAdministration.class);
                    }else {
                        mIntent.setClass(BankCardListActivity.this, AddCardFirstActivity.class);

                    }
                    startActivity(mIntent);
                }

            }

            @Override
            public void onCardItemClicked(int position) {
                mIntent = new Intent();
                // The card travels as a serializable extra under KEY_CARD, and TixianActivity
                // reads it back with getSerializableExtra in its getData.
                mIntent.putExtra(TixianActivity.KEY_CARD, bankList.get(position));
                mIntent.setClass(BankCardListActivity.this, TixianActivity.class);
                startActivity(mIntent);
            }
        });
        bankListView.setAdapter(cardAdapter);
    }
}
