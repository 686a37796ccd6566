/*
 * Drives the form for publishing a driver trip. The view forwards clicks, picker results and
 * map-selection results here, and the presenter keeps each value as a string field until
 * createOrder hands them all to OrderDao.publishTravel. attachView must come first, since getFrom,
 * onClick and onActivityResult call the view without a null check. Only the publish callback
 * checks the view for null, because it can arrive after detachView. Publishing goes ahead only for
 * a user whose role and state are both 3; anyone else is sent to informationActivity instead.
 */
package com.norveza.pinche.ui.distributeorder;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.norveza.pinche.R;
import com.norveza.pinche.base.IView;
import com.norveza.pinche.beans.Order;
import com.norveza.pinche.dao.OrderDao;
import com.norveza.pinche.dao.OrderDaoImpl;
import com.norveza.pinche.ui.vehicle.information.informationActivity;
import com.norveza.pinche.utils.ACache;
import com.norveza.pinche.utils.MyTextUtil;
import com.norveza.pinche.utils.ToastUtils;
import com.norveza.pinche.utils.TraceUtils;
import com.norveza.pinche.utils.UserAccount;
import com.norveza.pinche.utils.http.CallBack;
import com.norveza.pinche.utils.log.Rlog;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Presenter for publishing a driver trip. It collects the form values as strings and sends them
 * through OrderDao.publishTravel with role "3". setCarType and setDefault must be called before
 * attachView, because attachView reads both.
 */
public class DriverPresentImpl implements DistributeOrderPresent {
    /**
     * Set by attachView and cleared by detachView; every view call except the one in the publish
     * callback assumes it is set.
     */
    private IDistributeOrderView iDistributeOrderView;
    private String time;
    private String number;
    private String from;
    private String target;
    private String price;
    private String remark;
    /**
     * role is fixed to "3" in attachView; pinzuo holds either the raw string from
     * setPinzuo(String) or "1"/"2" from setPinzuo(boolean).
     */
    private String role, pinzuo;
    /**
     * One-shot flag: attachView applies the defaults and then resets it, so a later attachView
     * keeps the user's choices.
     */
    private boolean isDefault;
    //与onActivityResult配合使用
    private Intent intent;
    /**
     * Car type from setCarType; in attachView, 3 hides the pick row and blanks price.
     */
    private int type;
    String startCoordinate;//选择出发地回调的坐标
    String Point;//地址回调的坐标
    String targetCoordinate;//选择目的地回调的坐标
    /**
     * Builds the time string that is sent to the server; formatE and formatHM only build the
     * displayed label.
     */
    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    SimpleDateFormat formatE = new SimpleDateFormat("E");
    SimpleDateFormat formatHM = new SimpleDateFormat("HH:mm");

    public void setPinzuo(String pinzuo) {
        this.pinzuo = pinzuo;
    }

    @Override
    public void attachView(IView iView) {
        iDistributeOrderView = (IDistributeOrderView) iView;
        if (!MyTextUtil.isNullOrEmpty(type)) {
            // Blanking price here drops any price set earlier, so an empty price is published
            // unless setPrice runs again.
            if (type == 3) {
                iDistributeOrderView.hidePick();
                price = "";
            }
        }
        Rlog.d("attachView");
        role = String.valueOf(3);
        //设置默认时间
        if (isDefault) {
            // The default departure is 20 minutes from now: 20 * 60 * 1000 = 1,200,000 ms.
            Date date = new Date(System.currentTimeMillis() + 20 * 60 * 1000);
            time = format.format(date);
            setTime(time);
              String E = formatE.format(date);
              String HM = formatHM.format(date);
              // Today or tomorrow is decided by comparing the day names of the departure and of
              // now. At 23:50 the default is 00:10 the next day, the names differ, and the label
              // reads 明天(day)00:10.
              iDistributeOrderView.setOrderTime((E.equals(formatE.format(new Date())) ? "今天(" : "明天(") + E + ")" + HM);
            iDistributeOrderView.hideCost();
            // The seat prompt and hidden rows are set once, so a count chosen later stays shown.
            iDistributeOrderView.hidePassengerView();
            //设置默认乘客人数
            iDistributeOrderView.setPassengerNumber(4);
            // Keeps the field in step with the picker, so publishing without touching the count
            // sends "4".
            setNumber(4);
            isDefault = false;
        }
    }

    @Override
    public void setDefault(boolean isDefault) {
        this.isDefault = isDefault;
    }

    @Override
    public void getFrom(String from) {
        // Only the placeholder text triggers the fallback to the cached current location; an
        // address already shown is left alone.
        if (from.equals("选择出发地")) {
        String a = ACache.get().getAsString("AMapLocation.getAoiName");
        String b =ACache.get().getAsString("AMapLocation.getPoint");
        Rlog.d("---------a------>"+a);
        Rlog.d("---------b------>"+b);
        // With no cached AOI name nothing changes, and from and startCoordinate keep their old
        // values. The point b is copied even when it is null.
        if (!MyTextUtil.isNullOrEmpty(a)) {
            iDistributeOrderView.setStartAddressText(a);
                startCoordinate = b;
                setFrom(a);
            }
        }
    }

    @Override
    public void setCarType(int cayType) {
        type = cayType;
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
    public void createOrder(Context mContext, String tag, final int CayType) {
        // Both checks read the shared account; role 3 together with state 3 is the only path that
        // publishes.
        if (UserAccount.getInstance().getUser().getRole()==3) {
            if (UserAccount.getInstance().getUser().getState()==3) {
                OrderDao orderDao = new OrderDaoImpl();
                // Argument order must match publishTravel. The ninth value is the literal "1", and
                // the car type goes as its decimal string, so 3 becomes "3". Fields that were
                // never set are sent as null.
                orderDao.publishTravel(tag, time, number, from, target, price, remark, role, String.valueOf(1), startCoordinate, targetCoordinate,String.valueOf(CayType), new CallBack<Order>() {
                    @Override
                    public void onSuccess(Order order) {
                        // After a successful publish, tracing is started unless it already exists.
                        // Then the form closes, unless the user has already left it.
                        if (!TraceUtils.TraceIsExistence()) {
                            TraceUtils.initTrace();
                        }
                        if (iDistributeOrderView != null) {
                            iDistributeOrderView.preActivity();
                        }
                    }
                });
            }else {
                ToastUtils.showShort("您的车辆未通过认证，请认证车辆");
                // The intent field is reused here, replacing any map-select intent left from
                // onClick.
                intent = new Intent();
                intent.setClass(mContext, informationActivity.class);
                mContext.startActivity(intent);
            }
        }else {
            ToastUtils.showShort("您是乘客，如需发布司机行程，请认证车辆。");
            intent = new Intent();
            intent.setClass(mContext, informationActivity.class);
            mContext.startActivity(intent);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            // With RESULT_OK, data is used directly, so the returning page must supply an Intent.
            Bundle b = data.getExtras(); //data为B中回传的Intent
            if (b != null) {
                String result = b.getString("ResultAddress");//地址描述
                // Point is shared by both branches; a missing coordinate extra leaves the chosen
                // start or end coordinate null.
                Point = b.getString("ResultAddressPoint");//没有就为空
                // The request codes come from the implemented interface; any other code is
                // ignored.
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
                        break;
                }
            }
        }
    }

    @Override
    public void setTip(String tip) {

    }

    @Override
    public void setTime(String time) {
        this.time = time;
    }

    @Override
    public void setNumber(int number) {
        // Stored as text, so 4 becomes "4", because publishTravel takes strings.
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
        // The float goes through String.valueOf, so 25 becomes "25.0".
        this.price = String.valueOf(price);
    }

    @Override
    public void setRemark(String remark) {
        this.remark = remark;
    }

    @Override
    public void setPinzuo(boolean isPinzuo) {
        // true maps to "1" and false to "2".
        this.pinzuo = String.valueOf(isPinzuo ? 1 : 2);
    }
}
