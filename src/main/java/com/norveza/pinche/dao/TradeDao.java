package com.norveza.pinche.dao;

import com.norveza.pinche.utils.http.CallBack;

public interface TradeDao {
   final String GET_TRADE ="https://api.carpool.example/trade/getPayUrl";

   final String GET_SETTINGS = "https://api.carpool.example/users/getSettings";

   final String GET_ORDER_PAYOFFLINE = "https://api.carpool.example/order/payOffline";

    /**
     * 获取支付链接
     * @param phone
     * @param orderNo
     * @param iP
     * @param money
     * @param type
     * @param callBack
     */
    void getPayUrl( String phone, String orderNo, String iP, String money, String type,  CallBack callBack);

    /**
     * 线下支付
     * @param orderNo
     * @param callBack
     */
    void getOrderPayOffline(String orderNo, CallBack callBack);

    /**
     * 获取配置信息
     * @param callBack
     */
    void getGetSettings(CallBack callBack);
}
