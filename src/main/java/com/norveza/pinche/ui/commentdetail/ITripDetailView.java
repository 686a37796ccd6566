/*
 * What the trip detail presenter can do to its screen: set the route texts, money, car type and
 * four counterpart texts, hide the counterpart block or the money, and close.
 */
package com.norveza.pinche.ui.commentdetail;

import com.norveza.pinche.base.IView;

public interface ITripDetailView extends IView {
    void setDriverNameAndNumber(String nameAndNumber);

    void setDriverColorAndCartype(String colorAndCartype);

    void setPayOederMoney(String orderMoney);

    void setCarType(String carType);

    void HideSetName();

    void HideMoney();

    void setName(String name);

    void setNumber(String number);

    void setBrands(String brands);

    void setColor(String color);

    void preActivity();
}
