/*
 * View contract for the user center. The presenter pushes name, phone, avatar and unread count
 * into it, and the activity exposes navigation to the edit, vehicle and history screens.
 */
package com.norveza.pinche.ui.userinfo;

import android.content.Intent;

import com.norveza.pinche.base.IView;

public interface IUserCenterInFoView extends IView {
    /**
     * 用于请求修改用户个人信息的返回标识
     */
    public static final int REQEST_CODE_UPDATEUSERINFO = 1000;

    /**
     * 消息数量
     * @param number number
     */
    void messageNumber (String number);

    /**
     * 前往编辑用户信息界面
     * @param intent intent
     */
    void goToEdit(Intent intent );

    /**
     * 设置用户头像
     */
    void setUserHeadPic (String userHeadPic);

    /**
     * 设置用户名
     */
    void setName (String name);

    /**
     * 设置用户手机号码
     */
    void setPhone (String phone);

    /**
     * 车辆认证
     */
     void goToVehicleCertification();

    /**
     * 关闭当前页面
     */
   void preActivity();

    /**
     * 前往订单历史界面
     */
    void gotoTravelHistory();

    /**
     * 显示消息提醒
     */
    void showMessageNumber();

    /**
     * 隐藏信息提醒
     */
    void hideMessageNumber();

}
