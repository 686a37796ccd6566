/*
 * Callbacks the password-login presenter uses to show or hide loading and to leave the screen once
 * login succeeds.
 */
package com.norveza.pinche.ui.loginpassword;

import android.content.Intent;

import com.norveza.pinche.base.IView;

public interface ILoginPsView extends IView
{

    void LoginSuccessThenFinishAndReturnToOriginActivity();

    void LoginSuccessThenGotoTargetActivity(Intent intent, Class aClass);

    void hidestopLoadingStatus();

    void showStartLoadingStatus();
}
