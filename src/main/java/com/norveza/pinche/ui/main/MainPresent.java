package com.norveza.pinche.ui.main;

import android.widget.TextView;

import com.norveza.pinche.base.BasePresent;

public interface MainPresent extends BasePresent
{
    /**
     * 加载数据
     */
    void loadData(boolean isMore);

    /**
     * 获取当前正在进行中的行程(行程和订单)
     *
     * @param mIntentAction
     * @param cayType
     */
    void getMyGoingTrip(String mIntentAction, String cayType);

    /**
     * 按照传入的排序条件开始排序
     *
     * @param v
     */
    void sortDialogOnClick(TextView v);

    /**
     * 开关状态改变的处理
     *
     * @param b
     * @param carType
     */
    void switchButtonStateChanged(boolean b, String carType);
}
