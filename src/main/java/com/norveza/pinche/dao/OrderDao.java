package com.norveza.pinche.dao;

import android.support.annotation.Nullable;

import com.norveza.pinche.beans.Order;
import com.norveza.pinche.utils.http.CallBack;

/**
 * 关于订单的一切全在这里啦，处理网络请求
 */

public interface OrderDao {
    final String GET_MAP_CAR="https://api.carpool.example/order/traveleMaps";
    final String GET_DRIVER_MAP_CAR="https://api.carpool.example/order/getDriverLocaiton";
    //获取是否已有进行中的订单的URL
    final String GET_GOING_ORDER ="https://api.carpool.example/order/getGoingTravel";

    //取消订单URL
    String CANCEL_ORDER ="https://api.carpool.example/order/cancelOrder";

    //乘客发布行程信息的URL
    String PUBLISH_TRAVEL ="https://api.carpool.example/order/publisTravel";

    //取消行程
    String CANCEL_TRAVEL ="https://api.carpool.example/order/cancelTravel";

    //获取所有行程
    String GET_ALL_TRAVEL ="https://api.carpool.example/order/traveles";

    //司机接单
    String PICK_ORDER ="https://api.carpool.example/order/pickOrder";

    //获取历史订单
    String GET_HISTORY_TRAVELES ="https://api.carpool.example/order/historyOrders";

    //获取未开始订单列表即接了单的所有订单
    String GET_OREDERS_INTRAVELS ="https://api.carpool.example/order/getOrdersInTravels";

    //获取同行司机或者乘客信息
    String GET_OREDERS_TRAVEL_INVITE ="https://api.carpool.example/order/travelInvite";

    //司机完成订单
    String DRIVER_FINISH_ORDER ="https://api.carpool.example/order/driverFinishOrder";

    //班车订单详情
    String GET_ORDER_DETAIL = "https://api.carpool.example/order/getOrderDetail";

    //班车司机一键通查看发单内容
    String TRAVEL_DETAIL_BYID = "https://api.carpool.example/order/getTravelDetailById";


    /**
     * 获取是否有进行中的订单
     * @param role
     * @param type
     * @param callBack
     */
    void getGoingTravel(Integer  role ,String type, CallBack callBack);

    /**
     * 取消订单
     * @param orderNo
     * @param phone
     * @param type
     * @param callBack
     */
    void cancelOrder(String orderNo, String phone, Integer type, CallBack callBack);

    /**
     * 乘客发布订单
     * @param tag
     * @param time 出发时间
     * @param number 拼车人数
     * @param from 始出发地
     * @param target 目的地
     * @param price 单价，类型为3时可不填
     * @param remark 说点什么
     * @param role 乘客或者司机
     * @param pinzuo 拼车座位位置
     * @param type 类型
     * @param callBack
     */
    void publishTravel(String tag, String time, String number, String from, String target, String price, String remark, String role, String pinzuo,String startCoordinate , String targetCoordinate , String type, CallBack<Order> callBack);

    /**
     * 取消行程
     * @param travelNo
     * @param callBack
     */
    void cancelTravel(String travelNo, CallBack callBack);

    /**
     *  删选条件后获取所有订单
     * @param tag
     * @param searchType
     * @param role
     * @param type
     * @param page
     * @param callBack
     */
    void getAllTravel(String tag, String searchType, @Nullable String role, String type, String page, CallBack callBack);

    /**
     * 司机接单urL
     * @param travelNo
     * @param role
     * @param callBack
     */
    void pickOrder(@Nullable String travelNo, @Nullable String role, @Nullable  CallBack callBack);

    /**
     * 获取历史订单
     * @param page
     * @param callBack
     */
    void getHistoryTraveles(String page, CallBack callBack);

    /**
     * 获取正进行中的一些订单信息，司机推单，班车
     * @param role
     * @param type
     * @param callBack
     */
    void getCarMap(String role, String type, CallBack callBack);

    /**
     * 获取班车司机当前所在位置。
     * @param callBack
     */
    void getDriverCarMap(CallBack callBack);

    /**
     * 一键通，（车主获取订单详情）
     * @param id
     * @param callBack
     */
    void getTravelDetailById(String id, CallBack callBack);

    /**
     * 班车订单详情
     * @param orderNo
     * @param callBack
     */
    void getGetOrderDetail(String orderNo, CallBack callBack);
}
