/*
 * The pay-link and offline-pay calls POST parameter maps to the TradeDao URLs, and the settings
 * call is a parameterless GET. All answers go to the caller's CallBack.
 */
package com.norveza.pinche.dao;

import com.norveza.pinche.utils.ToastUtils;
import com.norveza.pinche.utils.UserAccount;
import com.norveza.pinche.utils.http.CallBack;
import com.norveza.pinche.utils.http.RequestManager;

import java.util.HashMap;
import java.util.Map;

public class TradeDaoImpl implements TradeDao {

    @Override
    public void getPayUrl( String phone, String orderNo, String iP, String money, String type,  CallBack callBack) {
        Map<String,String> params = new HashMap<>();
        // A missing payment type shows a toast and sends no request; the callBack is not called,
        // so the caller hears nothing back.
        if(type == null || type.isEmpty()){
            ToastUtils.showShort("请选择支付方式");
        }else {
            params.put("phone" , phone);
            params.put("orderNo" , orderNo);
            params.put("ip" , iP);
            params.put("money" , money);
            params.put("type" , type);
            RequestManager.post(null,GET_TRADE,params,callBack);
        }

    }

    @Override
    public void getOrderPayOffline(String orderNo, CallBack callBack) {
        Map<String,String> params = new HashMap<>();
        // The phone is read from the current user, so this call needs a logged-in user.
        params.put("phone" , UserAccount.getInstance().getUser().getPhone());
        params.put("orderNo" , orderNo);
        RequestManager.post(null,GET_ORDER_PAYOFFLINE ,params , callBack);
    }

    @Override
    public void getGetSettings(CallBack callBack) {
        RequestManager.get(null,GET_SETTINGS , callBack);
    }
}
