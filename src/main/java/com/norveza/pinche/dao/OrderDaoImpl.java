/*
 * Builds a string map from each method's arguments and posts it to the matching OrderDao URL
 * through RequestManager, which sends the answer to the caller's CallBack. Most requests carry the
 * user's phone. Some methods take it from the user field captured at construction, and the map and
 * detail lookups read it fresh from UserAccount. A failed input check reports through onFailure
 * and sends nothing.
 */
package com.norveza.pinche.dao;

import android.support.annotation.Nullable;

import com.norveza.pinche.beans.Order;
import com.norveza.pinche.beans.User;
import com.norveza.pinche.utils.MyTextUtil;
import com.norveza.pinche.utils.UserAccount;
import com.norveza.pinche.utils.http.CallBack;
import com.norveza.pinche.utils.http.RequestManager;
import com.norveza.pinche.utils.log.Rlog;

import java.util.HashMap;
import java.util.Map;

public class OrderDaoImpl implements OrderDao {
    /**
     * Read once when the object is created and never reassigned in this class, so a null here
     * makes the guarded methods below fail or skip on every call.
     */
    User user = UserAccount.getInstance().getUser();
    Map<String, String> map;


    @Override
    public void publishTravel(String tag, String time, String number, String from, String target, String price, String remark, String role, String pinzuo ,String startCoordinate , String targetCoordinate ,String type ,CallBack<Order> callBack) {
        map = new HashMap<>();
        if (user != null) {
            map.put("phone", user.getPhone());
            // Checks run in a fixed order, and only the first gap is reported: time, start
            // address, destination, price, then passenger count.
            if (null == time || time.isEmpty()) {
                callBack.onFailure("请选择出发时间");
            } else if (null == from || from.isEmpty()) {
                callBack.onFailure("请选择起始地地址");
            } else if (null == target || target.isEmpty()) {
                callBack.onFailure("请选择的目的地地址");
            } else if (!MyTextUtil.isNullOrEmpty(type) && Integer.parseInt(type) != 3 && (null == price || price.isEmpty())) {
                callBack.onFailure("请输入单价");
            } else if (null == number || number.isEmpty()) {
                callBack.onFailure("请选择乘客人数");
            } else {
                map.put("number", number);
                map.put("target", target);
                // Remark, pinzuo and the two coordinates are not checked and are put in as given,
                // possibly null.
                map.put("remark", remark);
                map.put("pinzuo", pinzuo);
                map.put("startCoordinate"  , startCoordinate);
                map.put("targetCoordinate"  , targetCoordinate);
                map.put("from", from);
                map.put("role", role);
                map.put("time", time);
                map.put("price", price);
                map.put("type" , type);
                printParams(map);
                // The caller's tag is passed through, as in getAllTravel; the other requests pass
                // null.
                RequestManager.post(tag, PUBLISH_TRAVEL, map, callBack);
            }
        } else {
            callBack.onFailure("程序异常，请联系客服..");
        }
    }

    @Override
    public void cancelTravel(@Nullable String travelNo, CallBack callBack) {
        map = new HashMap<>();
        if (user != null) {
            map.put("phone", user.getPhone());
            map.put("travelNo", travelNo);
            printParams(map);
            RequestManager.post(null, CANCEL_TRAVEL, map, callBack);
        } else {
            callBack.onFailure("程序异常，请联系客服..");
        }
    }

    @Override
    public void getAllTravel(String tag, String searchType, @Nullable String role, String type, String page, CallBack callBack) {
        map = new HashMap<>();
        if (user != null) {
            map.put("phone", user.getPhone());
        } else {
            // Without a user the list is still requested, with the placeholder phone "1" instead
            // of a failure.
            map.put("phone", "1");
        }
        map.put("searchType", searchType);
        map.put("role", role);
        map.put("type", type);
        map.put("page", page);

        printParams(map);


        RequestManager.post(tag, GET_ALL_TRAVEL, map, callBack);
    }

    /**
     * 司机接单
     *
     * @param travelNo
     * @param role
     * @param callBack
     */
    @Override
    public void pickOrder(@Nullable String travelNo, @Nullable String role, @Nullable CallBack callBack) {
        map = new HashMap<>();

        if (user != null) {
            map.put("phone", user.getPhone());
            map.put("travelNo", travelNo);
            map.put("role", role);
            printParams(map);
            RequestManager.post(null, PICK_ORDER, map, callBack);
        } else {
            callBack.onFailure("程序异常，请联系客服..");
        }

    }

    /**
     * @param role     乘客或者车主
     * @param type     获取那一栏的，上行班车或者下行班车
     * @param callBack
     */
    @Override
    public void getGoingTravel(Integer role, String type, CallBack callBack) {
        map = new HashMap<>();
        if (user != null) {
            map.put("phone", user.getPhone());
            // String.valueOf on a null Integer yields the text "null", so a null role is sent as
            // that string rather than left out.
            map.put("role", String.valueOf(role));
            map.put("type", type);
            printParams(map);
            RequestManager.post(null, GET_GOING_ORDER, map, callBack);
        } else {
            // When no user is set, only a debug log is written and the callBack is never invoked,
            // so the caller gets neither success nor failure.
            Rlog.t("debugToast： 未登录状态，不获取正在进行中的订单");
        }
    }

    @Override
    public void cancelOrder(String orderNo, String phone, Integer type, CallBack callBack) {
        map = new HashMap<>();
        // The phone comes from the caller, not the stored user, and no login check is made; a null
        // type becomes the string "null".
        map.put("phone", phone);
        map.put("type", String.valueOf(type));
        map.put("orderNo", orderNo);
        printParams(map);
        RequestManager.post(null, CANCEL_ORDER, map, callBack);
    }


    private void printParams(Map<String, String> map) {
        // Writes one debug line per entry in the form key--value, for example role--2, in
        // HashMap's unordered iteration order.
        for (Map.Entry<String, String> stringEntry : map.entrySet()) {
            Rlog.d(stringEntry.getKey() + "--" + stringEntry.getValue() );
        }
    }


    @Override
    public void getHistoryTraveles(String page, CallBack callBack) {
        // Uses a local map, so the map field stays untouched and nothing is logged.
        Map<String, String> map1 = new HashMap<>();
        if (user != null) {
            map1.put("phone", user.getPhone());
            map1.put("page", page);
            RequestManager.post(null, GET_HISTORY_TRAVELES, map1, callBack);
        } else {
            callBack.onFailure("程序异常，请联系客服..");
        }


    }

    @Override
    public void getCarMap(String role, String type, CallBack callBack) {
        Map<String, String> map = new HashMap<>();
        // This method and the three after it read the user on each call without a null check, so
        // they need a logged-in user; if getUser() returns null, this line throws
        // NullPointerException.
        map.put("phone", UserAccount.getInstance().getUser().getPhone());
        map.put("role", role);
        map.put("type", type);
        RequestManager.post(null, GET_MAP_CAR, map, callBack);
    }

    @Override
    public void getDriverCarMap(CallBack callBack) {
        Map<String, String> map = new HashMap<>();
        map.put("phone", UserAccount.getInstance().getUser().getPhone());
        RequestManager.post(null, GET_DRIVER_MAP_CAR, map, callBack);

    }

    @Override
    public void getTravelDetailById(String id, CallBack callBack) {
        Map<String, String> map = new HashMap<>();
        map.put("phone", UserAccount.getInstance().getUser().getPhone());
        map.put("id", id);
        RequestManager.post(null, TRAVEL_DETAIL_BYID, map, callBack);

    }

    @Override
    public void getGetOrderDetail(String orderNo, CallBack callBack) {
        Map<String, String> map = new HashMap<>();
        map.put("phone", UserAccount.getInstance().getUser().getPhone());
        map.put("orderNo", orderNo);
        RequestManager.post(null, GET_ORDER_DETAIL, map, callBack);

    }

}
