/*
 * Home-screen presenter that switches between driver and passenger modes and loads the trips and
 * orders in progress for the chosen mode. switchButtonStateChanged sets the mode, updates the
 * view, calls getMyGoingTrip and saves the mode in ACache. getMyGoingTrip fetches travels and
 * orders; in driver mode it starts or stops the trace through TraceUtils, depending on whether
 * anything is in progress. attachView sets the avatar and binds the user's phone as push alias
 * once. detachView drops the view, so the asynchronous callbacks check iMainView for null.
 */
package com.norveza.pinche.ui.main;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.igexin.sdk.PushManager;
import com.norveza.pinche.R;
import com.norveza.pinche.application.App;
import com.norveza.pinche.base.IView;
import com.norveza.pinche.beans.OrderVo;
import com.norveza.pinche.beans.Travel;
import com.norveza.pinche.dao.OrderDao;
import com.norveza.pinche.dao.OrderDaoImpl;
import com.norveza.pinche.utils.ACache;
import com.norveza.pinche.utils.GsonBeanFactory;
import com.norveza.pinche.utils.ToastUtils;
import com.norveza.pinche.utils.TraceUtils;
import com.norveza.pinche.utils.UserAccount;
import com.norveza.pinche.utils.http.CallBack;
import com.norveza.pinche.utils.log.Rlog;

import java.util.ArrayList;
import java.util.List;

public class MainPresentImpl implements MainPresent
{
    IMainView iMainView;

    OrderDao orderDao;


    Intent intent;

    /**
     * Role code sent with the trip request: 3 for driver, 4 for passenger. getMyGoingTrip sets it
     * from the action string.
     */
    int netRequestRole;
    List<Travel> myTravel = new ArrayList<>();
    List<OrderVo> myOrder = new ArrayList<>();

    /**
     * Current mode, ACTION_DRIVER or ACTION_PASSENGER. It decides the trace handling in the
     * callback and the action of the order-list intent.
     */
    private String intentAction = "ACTION_DRIVER";
    private final int ROLE_DRIVER_FOR_NET_REQUEST = 3;
    private final int ROLE_PASSENGER_FOR_NET_REQUEST = 4;
    int currentRole = ROLE_DRIVER_FOR_NET_REQUEST;
    int goingTravelRole = ROLE_DRIVER_FOR_NET_REQUEST;
    Bundle  bundle;
    int page = 1;
    /**
     * Stays false after a failed bind, so the next attachView tries again. Once it is true, later
     * attaches skip binding.
     */
    boolean isBindAlias = false;

    @Override
    public void attachView(IView iView)
    {
        iMainView = (IMainView) iView;
        orderDao = new OrderDaoImpl();

        // The avatar is set only when a stored user has a picture; otherwise the view keeps what
        // it shows.
        if (UserAccount.getInstance().getUser() != null && UserAccount.getInstance().getUser().getHeadPic() != null)
        {
            iMainView.setUserHeadPic(UserAccount.getInstance().getUser().getHeadPic());
        }

        if (UserAccount.getInstance().getUser() != null && !isBindAlias)
        {
            isBindAlias = PushManager.getInstance().bindAlias(App.getContext(), UserAccount.getInstance().getUser().getPhone());
            if (isBindAlias)
            {
               Rlog.d("绑定别名成功，别名：" + UserAccount.getInstance().getUser().getPhone());
            }
            else
            {
                Rlog.d("绑定别名失败");
            }
        }
        else
        {
            Rlog.d("不绑定别名 " + (isBindAlias ? "已绑定过别名" : "user为空"));
        }
    }

    @Override
    public void detachView()
    {
        iMainView = null;
        orderDao = null;
    }

    @Override
    public void getMyGoingTrip(String mIntentAction, String cayType)
    {
        // The view must be attached at this point, since showLoadingStatus is called without a
        // null check.
        iMainView.showLoadingStatus();

        // Both lists are cleared first. The callback then replaces them with newly parsed lists
        // rather than filling these ones.
        myTravel.clear();
        myOrder.clear();
        // Any other action string leaves intentAction and netRequestRole unchanged, so the
        // previous role is sent (0 before any recognised call).
        if (mIntentAction.equals("ACTION_DRIVER"))
        {
            intentAction = mIntentAction;
            netRequestRole = ROLE_DRIVER_FOR_NET_REQUEST;
        }
        else if (mIntentAction.equals("ACTION_PASSENGER"))
        {
            intentAction = mIntentAction;
            netRequestRole = ROLE_PASSENGER_FOR_NET_REQUEST;
        }

        new OrderDaoImpl().getGoingTravel(netRequestRole, String.valueOf(cayType), new CallBack<JSONObject>()
        {
            @Override
            public void onSuccess(JSONObject result)
            {
                // The screen may be closed, and the view detached, before the answer arrives.
                if (iMainView != null) {
                    iMainView.hideLoadingStatus();
                }
                // Travels and orders come from the travels and orders arrays of one response and
                // are handed to the view together below.
                myTravel = GsonBeanFactory.getBeanList(result.getJSONArray("travels").toString(), Travel.class);
                myOrder = GsonBeanFactory.getBeanList(result.getJSONArray("orders").toString(), OrderVo.class);

                if (intentAction.equals("ACTION_DRIVER"))
                {
                    Rlog.d("---------myTravel-"+myTravel);
                    Rlog.d("---------myOrder-"+myOrder);

                    // Driver-mode trace rule: with no travels and no orders, an existing trace is
                    // stopped; with any travel, or with orders but no travels, a trace is started
                    // if none exists. Example: 0 travels and 2 orders leads to initTrace when
                    // TraceIsExistence returns false.
                    if (myTravel == null || myTravel.size() == 0)
                    {
                        if (myOrder == null || myOrder.size() == 0)
                        {
                            Rlog.d("-----------111");
                            if (TraceUtils.TraceIsExistence())
                            {
                                Rlog.d("-----------222");
                                TraceUtils.stopTrace();
                            }
                        }
                        else
                        {
                            if (!TraceUtils.TraceIsExistence())
                            {
                                Rlog.d("-----------333");
                                TraceUtils.initTrace();
                            }
                        }
                    }
                    else
                    {
                        if (!TraceUtils.TraceIsExistence())
                        {
                            Rlog.d("-----------444");
                            TraceUtils.initTrace();
                        }
                    }

                }
                if (iMainView != null) {
                    iMainView.setTravel(myTravel);
                    iMainView.setOrder(myOrder);
                }

            }

            @Override
            public void onFailure(String message)
            {
                if (iMainView != null) {
                    iMainView.hideLoadingStatus();
                }
                goingTravelRole = 0;
                ToastUtils.showShort("数据加载失败，请稍后重试...");
                super.onFailure(message);
            }
        });


    }

    @Override
    public void loadData(boolean isMore)
    {

    }


    @Override
    public void onClick(View v, Context context)
    {
        switch (v.getId())
        {
            case R.id.am_civ_user_center:
                iMainView.gotoUserCenterActivity();
                break;
            case R.id.am_bt_distribute_order:
                //已经安排 和 未安排的跳转

                intent = new Intent();
                // The order list opens in the same mode as the home screen, because it gets
                // intentAction as its intent action.
                intent.setAction(intentAction);
                iMainView.gotoDistributeOrderActivity(intent);
                break;
        }
    }

    @Override
    public void switchButtonStateChanged(boolean isChecked, String carType)
    {
        if (isChecked)
        {//发布行程
            // Each toggle resets paging to the first page and reloads trips for the new mode.
            // currentRole is updated only after the request has been issued.
            page = 1;
            this.intentAction = "ACTION_DRIVER";
            iMainView.action(intentAction);
            getMyGoingTrip(intentAction, carType);
            currentRole = ROLE_DRIVER_FOR_NET_REQUEST;
            iMainView.setCreateButtonText("发布行程");

        }
        else
        {//我要约车
            page = 1;
            this.intentAction = "ACTION_PASSENGER";
            iMainView.action(intentAction);
            getMyGoingTrip(intentAction, carType);
            currentRole = ROLE_PASSENGER_FOR_NET_REQUEST;
            iMainView.setCreateButtonText("我要约车");
        }
        // The chosen mode is saved under IntentAction in ACache after either branch, so it can be
        // read back later.
        ACache.get().put("IntentAction", intentAction);
    }

    @Override
    public void sortDialogOnClick(TextView v)
    {

    }

}
