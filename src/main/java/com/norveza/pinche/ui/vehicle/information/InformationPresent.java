/*
 * Presenter contract for the vehicle page, with one dialog-returning handler per picture.
 */
package com.norveza.pinche.ui.vehicle.information;

import android.app.Dialog;

import com.norveza.pinche.base.BasePresent;

public interface InformationPresent extends BasePresent {

    //车辆行驶证图片
    Dialog onDrivingPicViewClick();

    //车辆保险凭证图片
    Dialog onPLYPicViewClick();

    //车主身份证图片
    Dialog onIDPicViewClick();
}
