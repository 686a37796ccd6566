/*
 * Drives the form for publishing a passenger trip. The view forwards clicks and picker results,
 * the presenter stores each value as a string, and createOrder sends them through
 * OrderDao.publishTravel without any account check. For car type 3, choosing the destination
 * starts an asynchronous AMap driving search. Its callback, onDriveRouteSearched, computes a fare
 * from the cached Cost and pushes the cost, distance and duration texts to the view. String fields
 * start empty rather than null, and attachView must run before any call that touches the view.
 */
package com.norveza.pinche.ui.distributeorder;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RideRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkRouteResult;
import com.norveza.pinche.R;
import com.norveza.pinche.application.App;
import com.norveza.pinche.base.IView;
import com.norveza.pinche.beans.Cost;
import com.norveza.pinche.beans.Order;
import com.norveza.pinche.dao.OrderDao;
import com.norveza.pinche.dao.OrderDaoImpl;
import com.norveza.pinche.utils.ACache;
import com.norveza.pinche.utils.MyTextUtil;
import com.norveza.pinche.utils.ToastUtils;
import com.norveza.pinche.utils.http.CallBack;
import com.norveza.pinche.utils.log.Rlog;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Presenter for publishing a passenger trip with role "4". For car type 3 it also runs an AMap
 * driving route search to show a fare estimate. setCarType must be called before attachView and
 * setPinzuo.
 */
public class PassengerPresentImpl implements DistributeOrderPresent, RouteSearch.OnRouteSearchListener {
    private IDistributeOrderView iDistributeOrderView;
    private String time = "";
    private String number = "";
    private String from = "";
    private String target = "";
    private String price = "";
    private String remark = "";
    private String role = "";
    /**
     * pinzuo starts at "2", the same value setPinzuo(false) gives for car types other than 3.
     */
    private String pinzuo = String.valueOf(2), tip = "0";
    private boolean isDefault;
    Intent intent;
    private int carType;
    String startCoordinate;//选择出发地回调的坐标
    String Point;//地址回调的坐标
    String targetCoordinate;//选择目的地回调的坐标
    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    SimpleDateFormat formatE = new SimpleDateFormat("E");
    SimpleDateFormat formatHM = new SimpleDateFormat("HH:mm");
    /**
     * Holds the first path of the last successful search; each new result overwrites it.
     */
    private DrivePath drivePath;
    private DriveRouteResult driveRouteResult;
    /**
     * A new RouteSearch is built for each search, so this keeps only the latest one.
     */
    private RouteSearch routeSearch;
    private final int DRIVINGMODE = 2;

    @Override
    public void attachView(IView iView) {
        iDistributeOrderView = (IDistributeOrderView) iView;
        // Type 3 hides both the seat-sharing and pick rows and blanks price; unless setPrice runs
        // later, an empty price is published.
        if (carType == 3) {
            iDistributeOrderView.hidePassengerPinzuo();
            iDistributeOrderView.hidePick();
            price = "";
        }
        role = String.valueOf(4);
        //设置默认时间
        if (isDefault) {
            // Same default as the driver form, 20 minutes ahead, but with one passenger instead of
            // four.
            Date date = new Date(System.currentTimeMillis() + 20 * 60 * 1000); // 时间毫秒
            time = format.format(date);
            setTime(time);
              String E = formatE.format(date);
              String HM = formatHM.format(date);
              // Only day names are compared: at 10:00 the departure is 10:20, the names match, and
              // the label reads 今天(day)10:20.
              iDistributeOrderView.setOrderTime((E.equals(formatE.format(new Date())) ? "今天(" : "明天(") + E + ")" + HM);
            //设置默认乘客人数
            iDistributeOrderView.setPassengerNumber(1);
            setNumber(1);
            // Cleared so that reattaching does not overwrite a time or count the user has picked.
            isDefault = false;
        }
    }

    @Override
    public void setDefault(boolean isDefault) {
        this.isDefault = isDefault;
    }

    @Override
    public void getFrom(String from) {
        // Only the placeholder text falls back to the cached location; no cached AOI name leaves
        // everything unchanged.
        if (from.equals("选择出发地")) {
            String a = ACache.get().getAsString("AMapLocation.getAoiName");
            String b =ACache.get().getAsString("AMapLocation.getPoint");
            Rlog.d("---------a------>"+a);
            Rlog.d("---------b------>"+b);
            if (!MyTextUtil.isNullOrEmpty(a)) {
                iDistributeOrderView.setStartAddressText(a);
                startCoordinate = b;
                setFrom(a);
            }
        }
    }

    @Override
    public void detachView() {
        this.iDistributeOrderView = null;
    }

    @Override
    public void onClick(View v, Context mContext) {
        switch (v.getId()) {
            case R.id.iv_back:
                iDistributeOrderView.preActivity();
                break;
            case R.id.ado_tv_start_time:
                iDistributeOrderView.showTimePickerDialog();
                break;
            case R.id.ado_tv_start_address:
                intent = new Intent();
                iDistributeOrderView.gotoMapSelectPage(intent, REQUEST_CODE_START_ADDRESS);
                break;
            case R.id.ado_tv_end_address:
                intent = new Intent();
                iDistributeOrderView.gotoMapSelectPage(intent, REQUEST_CODE_END_ADDRESS);
                break;
            case R.id.ado_tv_fee:
                iDistributeOrderView.showPriceDialog();
                break;
            case R.id.ado_tv_passenger_number:
                iDistributeOrderView.showPassengerNumberPickerDialog();
                break;
        }
    }

    @Override
    public void setCarType(int cayType) {
        this.carType = cayType;
    }

    @Override
    public void createOrder(Context mContext, String tag, final int CayType) {
        // Unlike the driver presenter, no role or vehicle check happens here; a fresh OrderDaoImpl
        // is made for each call.
        OrderDao orderDao = new OrderDaoImpl();
        // pinzuo fills the ninth slot, where the driver form sends a fixed "1"; the car type goes
        // as its decimal string.
        orderDao.publishTravel(tag, time, number, from, target, price, remark, role, pinzuo,startCoordinate, targetCoordinate,String.valueOf(CayType),  new CallBack<Order>() {
            @Override
            public void onSuccess(Order order) {
                // The callback can arrive after detachView, so the view is checked before the form
                // is closed.
                if (iDistributeOrderView != null) {
                    iDistributeOrderView.preActivity();
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            Bundle b = data.getExtras(); //data为B中回传的Intent
            if (b != null) {
                String result = b.getString("ResultAddress");//地址描述
                Point = b.getString("ResultAddressPoint");//没有就为空
                switch (requestCode) {
                    case REQUEST_CODE_START_ADDRESS:
                        iDistributeOrderView.setStartAddressText(result);
                        startCoordinate = Point;
                        setFrom(result);
                        break;
                    case REQUEST_CODE_END_ADDRESS:
                        iDistributeOrderView.setEndAddressText(result);
                        targetCoordinate = Point;
                        setTarget(result);
                        // The estimate runs only after the destination is chosen; picking the
                        // start again afterwards does not refresh it.
                        if (carType == 3) {
                            searchRouteResult();
                        }
                        break;
                }
            }
        }
    }

    @Override
    public void setTime(String time) {
        this.time = time;
    }

    @Override
    public void setNumber(int number) {
        this.number = String.valueOf(number);
    }

    @Override
    public void setFrom(String from) {
        this.from = from;
    }

    @Override
    public void setTarget(String target) {
        this.target = target;
    }

    @Override
    public void setPrice(float price) {
        this.price = String.valueOf(price);
    }

    @Override
    public void setRemark(String remark) {
        this.remark = remark;
    }

    @Override
    public void setPinzuo(boolean isPinzuo) {
        // Car type 3 inverts the mapping: true gives "2" and false gives "1". Other types give "1"
        // for true and "2" for false.
        if (carType == 3) {
            this.pinzuo = String.valueOf(isPinzuo ? 2 : 1);
        } else {
            this.pinzuo = String.valueOf(isPinzuo ? 1 : 2);
        }
    }

    @Override
    public void setTip(String tip) {
        this.tip = tip;
    }

    @Override
    public void onBusRouteSearched(BusRouteResult busRouteResult, int i) {

    }

    @Override
    public void onWalkRouteSearched(WalkRouteResult walkRouteResult, int i) {

    }

    @Override
    public void onRideRouteSearched(RideRouteResult rideRouteResult, int i) {

    }

    /**
     * 开始搜索路径规划方案
     */
    private void searchRouteResult() {
        routeSearch = new RouteSearch(App.getContext());
        routeSearch.setRouteSearchListener(this);
        // Both coordinates are needed. If either is still null, for example when the start was
        // never picked and no location was cached, only a log line is written and no estimate
        // appears.
        if (startCoordinate != null && targetCoordinate != null) {
            // Each coordinate string must hold two numeric parts separated by a comma, otherwise
            // parsing throws. The first part becomes LatLonPoint's first argument and the second
            // part its second.
            LatLonPoint mStartPoint = new LatLonPoint(Double.valueOf(startCoordinate.split(",")[0]), Double.valueOf(startCoordinate.split(",")[1]));
            LatLonPoint mEndPoint = new LatLonPoint(Double.valueOf(targetCoordinate.split(",")[0]), Double.valueOf(targetCoordinate.split(",")[1]));
            RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(
                    mStartPoint, mEndPoint);
            Rlog.d("startCoordinate==" + startCoordinate);
            Rlog.d("targetCoordinate==" + targetCoordinate);
            RouteSearch.DriveRouteQuery query = new RouteSearch.DriveRouteQuery(fromAndTo, DRIVINGMODE, null,
                    null, "");// 第一个参数表示路径规划的起点和终点，第二个参数表示驾车模式，第三个参数表示途经点，第四个参数表示避让区域，第五个参数表示避让道路
            // Returns at once; the result arrives in onDriveRouteSearched through the listener set
            // above.
            routeSearch.calculateDriveRouteAsyn(query);// 异步路径规划驾车模式查询
        } else {
            Rlog.d("in searchRouteResult someone is null");
        }
    }

    /**
     * 获取驾车规划，按公里价、时间价和起步价估算费用
     */
    @Override
    public void onDriveRouteSearched(DriveRouteResult result, int rCode) {
        // 1000 is the success code handled here; the toasts treat 27 as a network failure and 32
        // as an invalid key.
        if (rCode == 1000) {
            if (result != null && result.getPaths() != null
                    && result.getPaths().size() > 0) {
                driveRouteResult = result;
                drivePath = driveRouteResult.getPaths().get(0);
                // The rates come from the object cached under "Cost", which has to be present by
                // the time a search completes.
                Cost cost = (Cost) ACache.get().getAsObject("Cost");
                // Distance is in metres and is cut to whole kilometres before pricing: 12,700 m
                // gives 12 km, and at 2.5 per km that is 30.
                int kilometrePrice = (int) (cost.getPer_kilometer() * (int) (drivePath.getDistance() / 1000f));
                // Duration is in seconds. 1530 s gives 25 whole minutes; at 0.5 per minute that is
                // 12.5, which truncates to 12 after multiplying.
                int minutePrice = (int) (cost.getPer_minite() * (int) (drivePath.getDuration() / 60));
                int startPrice = cost.getStart_price();
                // Example: 30 for distance, plus 12 for time, plus a start price of 10 gives 52,
                // shown as 约52元.
                int TotalPrice = kilometrePrice + minutePrice + startPrice;
                // The user may have left the form before the route came back.
                if (iDistributeOrderView != null) {
                    //显示总价
                    iDistributeOrderView.setCost("约" + TotalPrice + "元");
                    //显示大致距离
                    iDistributeOrderView.setDistance("大约：" + drivePath.getDistance() / 1000F + "公里");
                    //显示预计时间
                    iDistributeOrderView.setTime("预计：" + drivePath.getDuration() / 3600 + "小时" + (int) ((drivePath.getDuration() % 3600) / 60) + "分钟");
                    // The logged values use the untruncated distance, so they can differ from kilometrePrice and
                    // minutePrice.
                    Rlog.d("-----公里价------>" + cost.getPer_kilometer() * drivePath.getDistance() / 1000.0);
                    Rlog.d("------时间价----->" + (cost.getPer_minite() * (drivePath.getDuration() / 60)));
                    Rlog.d("------起步价----->" + cost.getStart_price());
                    Rlog.d("------公里----->" + drivePath.getDistance() / 1000f);
                    Rlog.d("------时间----->" + drivePath.getDuration() / 60);

                    // showCost runs after the texts are set, so the row appears already filled.
                    iDistributeOrderView.showCost();
                }
            } else {
                ToastUtils.showShort("对不起，没有搜索到相关数据！");
            }
        } else if (rCode == 27) {
            ToastUtils.showShort("搜索失败,请检查网络连接！");
        } else if (rCode == 32) {
            ToastUtils.showShort("key验证无效！");
        } else {
            ToastUtils.showShort("未知错误，请稍后重试!错误码为"
                    + rCode);
        }
    }
}
