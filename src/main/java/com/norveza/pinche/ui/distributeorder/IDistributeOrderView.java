/*
 * Callbacks the distribute-order presenters make on the form screen: filling texts, opening
 * pickers and the map page, hiding rows, and showing the fare estimate.
 */
package com.norveza.pinche.ui.distributeorder;

import android.content.Intent;

import com.norveza.pinche.base.IView;

public interface IDistributeOrderView extends IView {

    void setOrderTime(String time);

    void setStartAddressText(String address);

    void setEndAddressText(String address);

    void setFee(float fee);

    void setPassengerNumber(int passengerNumber);

    void showTimePickerDialog();

    void dismissTimePickerDialog();

    /**
     * The request code given here comes back to the presenter's onActivityResult, where it tells a
     * start address from an end address.
     */
    void gotoMapSelectPage(Intent intent, int REQUEST);

    void showPriceDialog();

    void showPassengerNumberPickerDialog();

    void dismissPassengerNumberPickerDialog();

    void preActivity();

    void hidePassengerView();
    void hidePassengerPinzuo();

        void hidePick();

    void setButtonText(String text);

    void showCost();// 显示费用估算

    void hideCost();// 隐藏费用估算

    void setCost(String cost);// 设置费用估算

    void setDistance(String distance);// 设置大致距离
    void setTime(String time);//设置预计时间
}
