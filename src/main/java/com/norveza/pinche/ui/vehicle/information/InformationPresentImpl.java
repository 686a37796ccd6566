/*
 * Shows the signed-in user's vehicle details. attachView reads the user from UserAccount, pushes
 * each text field, the car type and the image URLs into the view, then locks the view when the
 * state is 3. detachView drops the view, so onClick must not run after it. onClick handles only
 * the back button, and the three picture handlers return null.
 */
package com.norveza.pinche.ui.vehicle.information;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.norveza.pinche.R;
import com.norveza.pinche.base.IView;
import com.norveza.pinche.beans.User;
import com.norveza.pinche.utils.UserAccount;

public class InformationPresentImpl implements InformationPresent {

    IInformationView informationView;
    Intent intent;
    User user;

    @Override
    public void attachView(IView iView) {
        // The user is read once at attach, so later account changes show only after attachView
        // runs again.
        user = UserAccount.getInstance().getUser();
        informationView = (IInformationView) iView;
        informationView.setVehicleNumber(user.getNumber());
        informationView.setVehicleBrand(user.getBrands());
        informationView.setVehicleColor(user.getColor());
        informationView.setVehicleState(user.getStateString());
        informationView.setIdCardNumber(user.getIdCard());
        informationView.setCarType(user.getCarType());

        // An empty name skips the picture so the view keeps its default. These getters must not
        // return null.
        if (!user.getDrivingLicense().isEmpty()) {
            informationView.setDrivingLicencePic("http://images.example/"+user.getDrivingLicense());
        }

        if (!user.getIdPic().isEmpty()) {
            informationView.setIDCardPic("http://images.example/"+user.getIdPic());
        }

        if (!user.getPlyLicense().isEmpty()) {
            informationView.setPLYLicencePic("http://images.example/"+user.getPlyLicense());
        }

        // 3 is the only state that locks the view.
        if (user.getState()==3) {
            informationView.setForbiddenClickState();
        }
    }

    @Override
    public void detachView() {
        informationView = null;
    }

    @Override
    public void onClick(View v, Context context) {
        // Any id other than iv_back is ignored.
        switch (v.getId()) {
            case R.id.iv_back:
                informationView.preActivity();
                break;

        }
    }

    @Override
    public Dialog onDrivingPicViewClick() {
        return null;
    }

    @Override
    public Dialog onPLYPicViewClick() {
        return null;
    }

    @Override
    public Dialog onIDPicViewClick() {
        return null;
    }
}
