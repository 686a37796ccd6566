/*
 * Presenter contract for composing a ride order. The view passes each form value in through a
 * setter, including addresses, time, seats, price, remark, tip, carpool flag and car type. It then
 * calls createOrder with a name and car type, and forwards activity results through
 * onActivityResult.
 */
package com.norveza.pinche.ui.distributeorder;

import android.content.Context;
import android.content.Intent;

import com.norveza.pinche.base.BasePresent;

public interface DistributeOrderPresent extends BasePresent {

    /**
     * Two separate request codes let onActivityResult tell a start-address result from an
     * end-address result.
     */
    int REQUEST_CODE_START_ADDRESS = 1000 ;
    int REQUEST_CODE_END_ADDRESS = 2000 ;

    public void setFrom(String from);

    public void setTarget(String target);

    public void setRemark(String remark);

    public void setPrice(float price);

    public void setNumber(int ride_number);

    public void setDefault(boolean isdefault);

    public void setPinzuo(boolean ispinzuo);

    public void setTime(String time);

    public void setTip(String tip);

    public void createOrder(Context context, String name , int carType);

    public void getFrom(String start_address);

    public void setCarType(int CayType);

    public void onActivityResult(int requestCode, int resultCode, Intent data);
}
