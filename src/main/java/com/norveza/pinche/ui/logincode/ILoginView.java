/*
 * Callbacks a login presenter drives on its screen: the get-code button's countdown and its reset,
 * the loading indicator, and the two routes taken after login.
 */
package com.norveza.pinche.ui.logincode;

import android.content.Intent;

import com.norveza.pinche.base.IView;

public interface ILoginView extends IView {
    void setCodeViewCountDownTime(int restTime);

    void setCodeViewNoarmlView();

    void LoginSuccessThenGotoTargetActivity(Intent intent, Class aClass);

    void LoginSuccessThenFinishAndReturnToOriginActivity();

    void showStartLoadingStatus();

    void hidestopLoadingStatus();
}
