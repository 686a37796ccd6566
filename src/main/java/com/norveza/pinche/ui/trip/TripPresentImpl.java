/*
 * Fetches one page of orders at a time from OrderDaoImpl and drives ITripView with the result.
 * list holds only the latest reply, while allList accumulates pages and is the single list handed
 * to setAdapter, so the activity's adapter sees appended pages. Refresh and load-more both route
 * through getData. Every reply checks iTripView for null, since it can arrive after detachView.
 */
package com.norveza.pinche.ui.trip;

import android.content.Context;
import android.view.View;

import com.norveza.pinche.R;
import com.norveza.pinche.base.IView;
import com.norveza.pinche.beans.OrderVo;
import com.norveza.pinche.dao.OrderDaoImpl;
import com.norveza.pinche.utils.ToastUtils;
import com.norveza.pinche.utils.http.CallBack;

import java.util.ArrayList;
import java.util.List;

public class TripPresentImpl implements TripPresent {

    ITripView iTripView;
    List<OrderVo> list = new ArrayList<>();
    /**
     * The same instance is passed to setAdapter each time, so clearing or appending here changes
     * what the existing adapter shows.
     */
    List<OrderVo> allList = new ArrayList<>();


    @Override
    public void attachView(IView iView) {
        iTripView = (ITripView) iView;
    }

    @Override
    public void detachView() {
        iTripView = null;
    }

    /**
     * 显示历史行程
     * @param mPage 显示页数
     */
    @Override
    public void getData(final int mPage) {
        iTripView.showLoadingStatus();
        // list is emptied before the request so that it holds just this reply.
        list.clear();
        OrderDaoImpl orderDao = new OrderDaoImpl();
        orderDao.getHistoryTraveles(String.valueOf(mPage), new CallBack<List<OrderVo>>() {
            @Override
            public void onSuccess(List<OrderVo> result) {
                if (iTripView != null) {
                    iTripView.hideLoadingStatus();
                    //刷新列表
                    iTripView.stopRefresh();
                    iTripView.stopLoadMore();
                    //刷新adapter
                    list.addAll(result);
                    // Empty reply: page is set back to mPage so the next load-more asks for the
                    // same page, and allList and the adapter stay as they were.
                    if (list == null || list.size() == 0) {
                        iTripView.prePage(mPage);//返回上一页数
                    } else {
                        // Example: page 2 returns 10 orders, allList grows by 10 and the next
                        // request uses page 3. Page 1 starts allList again.
                        if (mPage == 1) {
                            allList.clear();
                        }
                        allList.addAll(list);
                        iTripView.setAdapter(allList);
                        iTripView.prePage(mPage + 1);//下一页
                    }
                }

            }

            @Override
            public void onFailure(String message) {
                if (iTripView != null) {
                    iTripView.hideLoadingStatus();
                    //刷新列表
                    iTripView.stopRefresh();
                    iTripView.stopLoadMore();
                    ToastUtils.showShort(message);
                }

                super.onFailure(message);
            }
        });
    }

    @Override
    public void onRefresh(int page) {
        getData(page);
    }

    @Override
    public void onLoadMore(int page) {
        getData(page);
    }

    @Override
    public void onClick(View v, Context context) {
        // Only the back button id is handled; any other view id does nothing.
        switch (v.getId()){
            case R.id.iv_back:
                iTripView.preActivity();
                break;
        }
    }

}
