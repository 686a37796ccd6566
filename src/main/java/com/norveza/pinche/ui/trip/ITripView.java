/*
 * View side of the trip list screen, called by its presenter to close the page, show orders, store
 * the next page and stop the spinners.
 */
package com.norveza.pinche.ui.trip;

import com.norveza.pinche.base.IView;
import com.norveza.pinche.beans.OrderVo;

import java.util.List;

public interface ITripView  extends IView {
    /**
     * 关闭当前页面
     */
   void preActivity();

    /**
     * 设置listView的adapter
     * @param list
     */
   void setAdapter(List<OrderVo> list);

    void prePage(int mPage);

    void stopRefresh();
    void stopLoadMore();
    void showLoadingStatus();

    void hideLoadingStatus();
}
