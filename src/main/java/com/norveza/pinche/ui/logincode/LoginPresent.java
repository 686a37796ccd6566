/*
 * Presenter contract for the code-login screens: log in with phone and code, request an SMS code,
 * and read launch parameters.
 */
package com.norveza.pinche.ui.logincode;

import android.content.Intent;

import com.norveza.pinche.base.BasePresent;

public interface LoginPresent extends BasePresent {
    /**
     * 登录
     */
    void Login(String phone, String code);
    /**
     * 获取验证码
     */
    void getCode(String phone);

    /**
     * 处理传递过来的参数
     * @param intent
     */
    void handleIntent(Intent intent);

}
