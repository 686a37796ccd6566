/*
 * Presenter contract for the trip list; getData, onRefresh and onLoadMore each take the page
 * number to fetch.
 */
package com.norveza.pinche.ui.trip;

import com.norveza.pinche.base.BasePresent;

public interface TripPresent  extends BasePresent  {
    /**
     * 获取历史行程数据
     * @param mPage 操作页数
     */
     void getData(int mPage);

    /**
     * 加载更多方法
     */
    void onLoadMore(int page);

    /**
     * 刷新方法
     */
    void onRefresh(int page);
}
