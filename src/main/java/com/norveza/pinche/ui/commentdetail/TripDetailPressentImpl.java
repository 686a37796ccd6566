/*
 * Fills the trip detail screen from an OrderVo. attachView stores the view, data writes the
 * counterpart, route, money and car type into it, and onClick closes the screen on back. data must
 * run between attachView and detachView, since every write goes through the stored view.
 */
package com.norveza.pinche.ui.commentdetail;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

import com.norveza.pinche.R;
import com.norveza.pinche.base.IView;
import com.norveza.pinche.beans.OrderVo;
import com.norveza.pinche.utils.MyTextSizeColorUtils;
import com.norveza.pinche.utils.MyTextUtil;
import com.norveza.pinche.utils.UserAccount;
import com.norveza.pinche.utils.log.Rlog;

public class TripDetailPressentImpl implements TripDetailPressent {
    ITripDetailView iTripView;

    @Override
    public void attachView(IView iView) {
        iTripView = (ITripDetailView) iView;
    }

    @Override
    public void detachView() {
        iTripView = null;
    }

    @Override
    public void onClick(View v, Context context) {
        switch (v.getId()) {
            case R.id.iv_back:
                iTripView.preActivity();
                break;
        }
    }

    @Override
    public void data(OrderVo orderVo) {
        // Only the user is null-checked. Order, travel and the driver phone are read without
        // checks, so data needs all three to be present.
        if (orderVo.getUser() != null) {
            Rlog.d("----getUser.getName--" + orderVo.getUser().getName());
            Rlog.d("----getUser.getNumber--" + orderVo.getUser().getNumber());
            Rlog.d("----getUser.getBrands--" + orderVo.getUser().getBrands());
            Rlog.d("----getUser.getColor--" + orderVo.getUser().getColor());
        }
        Rlog.d("----getOrder.getMoney--" + orderVo.getOrder().getMoney());
        Rlog.d("----getTravel.getCarTypeString--" + orderVo.getTravel().getCarTypeString());
        // When the order's driver phone matches the logged-in user's phone, the viewer is the
        // driver. The order's user is then labelled as the passenger, with age, occupation and
        // company. Otherwise the user is labelled as the driver, with plate, car model and colour.
        // With no user, the whole block is hidden either way.
        if (orderVo.getOrder().getDriverPhone().equals(UserAccount.getInstance().getUser().getPhone())) {
            if (orderVo.getUser() != null) {
                iTripView.setName("乘客：" + orderVo.getUser().getName());
                iTripView.setNumber("年龄：" + orderVo.getUser().getAge());
                iTripView.setBrands("职业：" + orderVo.getUser().getBusiness());
                iTripView.setColor("公司：" + orderVo.getUser().getCompany());
            } else {
                iTripView.HideSetName();
            }
        } else {
            if (orderVo.getUser() != null) {
                iTripView.setName("司机：" + orderVo.getUser().getName());
                iTripView.setNumber("车牌：" + orderVo.getUser().getNumber());
                iTripView.setBrands("车型：" + orderVo.getUser().getBrands());
                iTripView.setColor("颜色：" + orderVo.getUser().getColor());
            } else {
                iTripView.HideSetName();
            }
        }
        // The route's start goes into the name-and-number slot, and its target goes into the
        // colour-and-car slot.
        iTripView.setDriverNameAndNumber(orderVo.getTravel().getStart());
        iTripView.setDriverColorAndCartype(orderVo.getTravel().getTarget());

        // When MyTextUtil.isNullOrEmpty reports no money, the money text is hidden. Otherwise the
        // amount is styled in the colour #ff9933, with the yuan suffix appended.
        if (MyTextUtil.isNullOrEmpty(orderVo.getOrder().getMoney())) {
            iTripView.HideMoney();
        } else {
            iTripView.setPayOederMoney("" + new MyTextSizeColorUtils().setCenterTextBlue(20, 30, 20, Color.parseColor("#ff9933"), "", orderVo.getOrder().getMoney(), "元"));
        }
        iTripView.setCarType(orderVo.getTravel().getCarTypeString());
    }
}
