/*
 * Callbacks from the home-screen presenter. It switches the driver or passenger mode through
 * action and setCreateButtonText, and shows or hides loading. It also opens the user centre or
 * order list, and pushes the fetched trips and orders.
 */
package com.norveza.pinche.ui.main;

import android.content.Intent;

import com.norveza.pinche.base.IView;
import com.norveza.pinche.beans.OrderVo;
import com.norveza.pinche.beans.Travel;

import java.util.List;

public interface IMainView extends IView
{
    /**
     * 设置开关按钮状态切换状态显示
     *
     * @param intentAction
     */

    void action(String intentAction);

    void setCreateButtonText(String text);

    /**
     * 设置用户头像url
     *
     * @param headPic
     */
    void setUserHeadPic(String headPic);

    /**
     * 显示加载状态
     */
    void showLoadingStatus();

    /**
     * 跳到个人中心
     */
    void gotoUserCenterActivity();

    /**
     * 跳到已/未安排订单界面
     *
     * @param intent
     */
    void gotoDistributeOrderActivity(Intent intent);

    /**
     * 隐藏加载状态
     */
    void hideLoadingStatus();

    /**
     * 设置首页行程的数据(行程和订单)
     *
     * @param orders
     */
    void setOrder(List<OrderVo> orders);

    /**
     * Called right after setOrder, with the travels list parsed from the same response.
     */
    void setTravel(List<Travel> myTravel);
}
