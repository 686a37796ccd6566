/*
 * Fetches the account for the logged-in user's phone and shows it on the attached wallet view as a
 * two-decimal balance. attachView stores the view and sends the request. The callback formats the
 * amount, caches it under "money" and pushes it to the view if one is still attached. detachView
 * clears the view, so later responses are stored but not shown.
 */
package com.norveza.pinche.ui.wallet;

import android.content.Context;
import android.view.View;

import com.norveza.pinche.base.IView;
import com.norveza.pinche.utils.ACache;
import com.norveza.pinche.utils.ToastUtils;
import com.norveza.pinche.utils.UserAccount;
import com.norveza.pinche.utils.http.CallBack;
import com.norveza.pinche.utils.http.RequestManager;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;

public class WalletPresentImpl implements WalletPresent {
    final String get_Account = "http://server.example/trade/getDriverAccount";
    IWalletView iWalletView;
    /**
     * Last formatted balance, overwritten on each successful response.
     */
    String balance;
    @Override
    public void attachView(IView iView) {
        // The cast requires the attached view to implement IWalletView; any other IView throws
        // ClassCastException.
        iWalletView = (IWalletView) iView;
        getAccount();
    }

    @Override
    public void detachView() {
        iWalletView = null;
    }

    @Override
    public void onClick(View v, Context context) {

    }

    //获取账户信息
    private void getAccount(){
        Map map = new HashMap();
        map.put("phone",UserAccount.getInstance().getUser().getPhone());
        RequestManager.post(null, get_Account, map, new CallBack<Account>(){
            @Override
            public void onSuccess(Account result) {
                if(result != null){
                    String price_CNY = result.getRadio();
                    // Double.parseDouble throws if radio is null or not numeric.
                    Double cny = Double.parseDouble(price_CNY);
                    // The pattern "0.00" keeps exactly two decimals: "12.5" becomes "12.50" and
                    // "3.14159" becomes "3.14".
                    DecimalFormat df=new DecimalFormat("0.00");
                    balance = df.format(cny);
                    //将金额写入缓存
                    ACache.get().put("money", balance);
                    // The view may have been detached while the request was in flight.
                    if (iWalletView != null) {
                        iWalletView.setBalance(balance);
                    }
                }else{
                    ToastUtils.showShort("获取余额失败，请稍后再试");
                }
            }
        });
    }
    /**
     * Response body; only radio is read here.
     */
    public static class Account{
        private String money;
        private String rewards;
        private String radio;
        private String actual;

        public String getMoney() {
            return money;
        }
        public void setMoney(String money) {
            this.money = money;
        }
        public String getRewards() {
            return rewards;
        }
        public void setRewards(String rewards) {
            this.rewards = rewards;
        }
        public String getRadio() {
            return radio;
        }
        public void setRadio(String radio) {
            this.radio = radio;
        }
        public String getActual() {
            return actual;
        }
        public void setActual(String actual) {
            this.actual = actual;
        }

    }
}
