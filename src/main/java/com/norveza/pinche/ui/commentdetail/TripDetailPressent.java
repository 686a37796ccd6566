/*
 * Presenter for the trip detail screen; data fills the attached view from one order.
 */
package com.norveza.pinche.ui.commentdetail;

import com.norveza.pinche.base.BasePresent;
import com.norveza.pinche.beans.OrderVo;

public interface TripDetailPressent extends BasePresent {
    void data(OrderVo orderVo);
}
