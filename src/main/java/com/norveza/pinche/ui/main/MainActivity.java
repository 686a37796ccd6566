/*
 * Shows a map centred on the user's location with nearby markers, the user's ongoing trips and
 * orders, a two-way role switch and three car-type radio buttons. Most data work happens on
 * resume: onResume creates a fresh MainPresentImpl, replays the cached role and requests the
 * ongoing trip, and the presenter answers through the IMainView methods such as setOrder,
 * setTravel and action. The fields intentAction and carType hold the current role action and car
 * type; requests, marker refreshes and started screens read them. Push messages arrive through
 * EventBus while the activity is resumed, and location fixes come from an AMapLocationClient that
 * the map starts by calling activate.
 */
package com.norveza.pinche.ui.main;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Bind;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.igexin.sdk.PushManager;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.norveza.pinche.R;
import com.norveza.pinche.base.BaseActivity;
import com.norveza.pinche.beans.Cost;
import com.norveza.pinche.beans.OrderVo;
import com.norveza.pinche.beans.Travel;
import com.norveza.pinche.dao.OrderDaoImpl;
import com.norveza.pinche.dao.TradeDaoImpl;
import com.norveza.pinche.event.PushMessageEvent;
import com.norveza.pinche.ui.distributeorder.DistributeOrderViewActivity;
import com.norveza.pinche.ui.logincode.LoginActivity;
import com.norveza.pinche.ui.main.MapView.LocationTask;
import com.norveza.pinche.ui.main.MapView.MapCarUtils;
import com.norveza.pinche.ui.ordermap.OrderMapActivity;
import com.norveza.pinche.ui.ordermap.OrderMapDetailActivity;
import com.norveza.pinche.ui.travellist.TravelListActivity;
import com.norveza.pinche.ui.userinfo.UserCenterInfoActivity;
import com.norveza.pinche.utils.ACache;
import com.norveza.pinche.utils.Adapter.CommonAdapter;
import com.norveza.pinche.utils.Adapter.ViewHolder;
import com.norveza.pinche.utils.DateUtils;
import com.norveza.pinche.utils.MyTextUtil;
import com.norveza.pinche.utils.ToastUtils;
import com.norveza.pinche.utils.UserAccount;
import com.norveza.pinche.utils.http.CallBack;
import com.norveza.pinche.utils.log.Rlog;
import com.norveza.pinche.views.CircleImageView;
import com.norveza.pinche.views.SwitchButton;
import com.norveza.pinche.views.WalletTixDialog;
import com.norveza.pinche.widgets.DialogClickListener;
import com.norveza.pinche.widgets.InfoDialog;
import com.norveza.pinche.widgets.UpDateDialog;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The activity is its own presenter view, location source, marker click listener and info-window
 * adapter, so all of these callbacks share the fields below.
 */
public class MainActivity extends BaseActivity implements IMainView, LocationSource, AMapLocationListener, AMap.OnMarkerClickListener, View.OnClickListener, RadioGroup.OnCheckedChangeListener, AMap.InfoWindowAdapter {

    @Bind(R.id.am_sb_role_switcher)
    SwitchButton role_switcher;
    @Bind(R.id.am_bt_distribute_order)
    Button distribute;
    @Bind(R.id.main_travel_list)
    Button main_travel_list;
    @Bind(R.id.am_civ_user_center)
    CircleImageView circleImageView;
    @Bind(R.id.linearLayout)
    RadioGroup radioGroup;
    @Bind(R.id.CarTypeTaxi)
    RadioButton CarTypeTaxi;
    @Bind(R.id.CarTypeFreeRide)
    RadioButton CarTypeFreeRide;
    @Bind(R.id.CarTypeZhuan)
    RadioButton CarTypeZhuan;

    @Bind(R.id.map)
    MapView mapView;
    @Bind(R.id.order_listview)
    ListView orderListView;
    @Bind(R.id.travel_listview)
    ListView travelListview;

    /**
     * Taken from mapView in initView; onCreate must run initView before it installs the marker
     * listener.
     */
    private AMap mAmap;
    private LatLng mStartPosition;
    private LocationTask mLocationTask;

    /**
     * Created lazily in activate and released in deactivate; mListener is the map's callback that
     * receives each fix.
     */
    private AMapLocationClient mlocationClient;
    private OnLocationChangedListener mListener;
    private AMapLocationClientOption mLocationOption;

    MainPresent mainPresent;
    /**
     * Values 1, 2 and 3 match CarTypeTaxi, CarTypeFreeRide and CarTypeZhuan; 2 is used until a
     * cached CarType replaces it. The value is sent to the server as a string.
     */
    int carType = 2;
    /**
     * Either ACTION_DRIVER or ACTION_PASSENGER. It is set by action() and chooses labels, row
     * contents and the action of started intents.
     */
    String intentAction = "ACTION_DRIVER";
    Intent intent;
    Bundle bundle;
    Travel travel;
    /**
     * Set to 3 in the driver role and 4 in the passenger role; setTravel compares it with the role
     * of the first trip.
     */
    int identity = 3;

    OrderAdapter orderAdapter;
    TravelAdapter travelAdapter;
    /**
     * Stays true until the first failed fix, so the settings dialog in onLocationChanged appears
     * at most once per activity instance.
     */
    private boolean shezhi = true;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mapView.onCreate(savedInstanceState); // 此方法必须重写
        DisplayMetrics dm = new DisplayMetrics();// 获得手机的宽高
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int widthPixels = dm.widthPixels;//宽
        int heightPixels = dm.heightPixels;//高

        // The screen width is cached as a string under widthPixels; the height is only logged.
        ACache.get().put("widthPixels", String.valueOf(widthPixels));
        Rlog.d("-----widthPixels==" + widthPixels);
        Rlog.d("-----heightPixels==" + heightPixels);

        // Restores the car type that onCheckedChanged last cached, for example a cached 3 checks
        // CarTypeZhuan and sets carType to 3. The radio listener is only installed in onResume, so
        // checking a button here sends no request.
        if (!MyTextUtil.isNullOrEmpty(ACache.get().getAsObject("CarType"))) {
            carType = (int) ACache.get().getAsObject("CarType");
            switch (carType) {
                case 1:
                    CarTypeTaxi.setChecked(true);
                    break;
                case 2:
                    CarTypeFreeRide.setChecked(true);
                    break;
                case 3:
                    CarTypeZhuan.setChecked(true);
                    break;
                default:
                    break;
            }
        }
        // initView assigns mAmap, which the next line uses, so the order cannot be swapped.
        initView();
        mAmap.setOnMarkerClickListener(this);

        //个推初始化
        PushManager.getInstance().initialize(getApplicationContext());
    }

    @Override
    protected void onResume() {
        mapView.onResume();

        //缓存各种费用
        new TradeDaoImpl().getGetSettings(new CallBack<Cost>() {
            @Override
            public void onSuccess(Cost result) {
                ACache.get().put("Cost", result);
            }
        });

        // A new presenter is created and attached on every resume, and the previous one detached.
        // Listeners that use mainPresent always reach the newest one.
        if (mainPresent != null) mainPresent.detachView();
        mainPresent = new MainPresentImpl();
        mainPresent.attachView(this);

        // On first launch no RoleButton is cached, so true is stored and used. Later resumes
        // replay the stored choice so the presenter restores the role the user left.
        if (MyTextUtil.isNullOrEmpty(ACache.get().getAsObject("RoleButton"))) {
            ACache.get().put("RoleButton", true);
            mainPresent.switchButtonStateChanged(true, String.valueOf(carType));
        } else {
            mainPresent.switchButtonStateChanged((boolean) ACache.get().getAsObject("RoleButton"), String.valueOf(carType));
        }
        // Installed after the presenter exists, because onCheckedChanged calls mainPresent.
        radioGroup.setOnCheckedChangeListener(this);

        // The check avoids registering twice when onResume runs again, since EventBus rejects a
        // second registration of the same subscriber.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this);// 注册

        //获取我的行程
        mainPresent.getMyGoingTrip(intentAction, String.valueOf(carType));
        // Redraws nearby markers for the current role and car type; onPause stops this refresh.
        MapCarUtils.showNearbyMarkers(mAmap, intentAction, String.valueOf(carType));
        super.onResume();
    }

    /**
     * ThreadMode.POSTING delivers on the thread that posted the event, so the dialogs and view
     * updates below need the post to come from the main thread.
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void EventBus(PushMessageEvent message) {

        Rlog.d("MainActivity---推送----Type------>" + message.getType());

        if (message == null)
            return;

        // The push type selects the reaction. Most branches finish by calling onResume, which
        // rebuilds the presenter and reloads trips and markers.
        switch (message.getType()) {
            case 1:
                if (message.getOrder() != null) {
                    // For type 1 the order state decides: states 1 to 3 also refetch the ongoing
                    // trip before showing the message, while 4 and 5 only show it. Any other
                    // state, or a missing order, does nothing.
                    switch (message.getOrder().getState()) {
                        case 1:
                            mainPresent.getMyGoingTrip(intentAction, String.valueOf(carType));
                            new WalletTixDialog(this, "消息提示：", message.getMsg()).show();
                            onResume();
                            break;
                        case 2:
                            mainPresent.getMyGoingTrip(intentAction, String.valueOf(carType));
                            new WalletTixDialog(this, "消息提示：", message.getMsg()).show();
                            onResume();
                            break;
                        case 3:
                            mainPresent.getMyGoingTrip(intentAction, String.valueOf(carType));
                            new WalletTixDialog(this, "消息提示：", message.getMsg()).show();
                            onResume();
                            break;
                        case 4:
                            new WalletTixDialog(this, "消息提示", message.getMsg()).show();
                            onResume();
                            break;
                        case 5:
                            new WalletTixDialog(this, "消息提示", message.getMsg()).show();
                            onResume();
                            break;
                        default:
                            break;
                    }
                }
                break;
            // Type 3 shows a short toast and reloads everything by replaying onResume.
            case 3:
                Rlog.d("--------------------有新的行程--------------------");
                ToastUtils.showShort("有新的行程，正在刷新数据");
                onResume();
                break;
            // Type 5 shows the pushed message in a dialog and then reloads.
            case 5:
                Rlog.d("--------------------通知司机支付完成--------------------");
                new WalletTixDialog(this, "提示", message.getMsg()).show();
                onResume();
                break;

            // Type 12 asks whether to open the trip carried in the push. intentAction is read when
            // OK is clicked, so OrderMapActivity gets whatever role is current at that moment.
            case 12:
                Rlog.d("-----------乘客邀请司机----------");

                new InfoDialog(this, message.getMsg(), new DialogClickListener() {
                    @Override
                    public void onOKClick(DialogInterface dialog, Object number) {
                        Intent intent = new Intent();
                        Bundle bundle = new Bundle();
                        intent.setClass(MainActivity.this, OrderMapActivity.class);
                        bundle.putSerializable("travel", message.getTravel());
                        intent.putExtras(bundle);
                        if (intentAction.equals("ACTION_DRIVER")) {
                            intent.setAction("ACTION_DRIVER");
                        } else if (intentAction.equals("ACTION_PASSENGER")) {
                            intent.setAction("ACTION_PASSENGER");
                        }
                        startActivity(intent);
                        dialog.dismiss();
                    }

                    @Override
                    public void onCancelClick(DialogInterface dialog) {
                        dialog.dismiss();
                    }
                }).show();
                break;

            // Type 20 shows an update dialog, using a fixed default text when the push carries no
            // message. OK opens the update page through ACTION_VIEW.
            case 20:
                String msg;
                if (!MyTextUtil.isNullOrEmpty(message.getMsg())) {
                    msg = message.getMsg();
                } else {
                    msg = "版本更新内容：\n 1.修改部分BUG";
                }
                new UpDateDialog(this, msg, new DialogClickListener() {
                    @Override
                    public void onOKClick(DialogInterface dialog, Object number) {
                        Uri uri = Uri.parse("http://update.example/app");
                        Intent it = new Intent(Intent.ACTION_VIEW, uri);
                        startActivity(it);
                    }

                    @Override
                    public void onCancelClick(DialogInterface dialog) {
                        dialog.dismiss();
                    }
                }).show();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onPause() {
        EventBus.getDefault().unregister(this);
        // Both start again in onResume.
        MapCarUtils.stopRefresh();
        mapView.onPause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // The map view is destroyed before the superclass teardown, matching the order used in
        // onPause.
        mapView.onDestroy();
        super.onDestroy();
        EventBus.getDefault().unregister(this);// 反注册
        // Detaches the last presenter created in onResume.
        mainPresent.detachView();
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_new_main;
    }

    /**
     * Configures the map's location layer, camera and click listeners; it runs once, from
     * onCreate. Turning on the location layer makes the map call activate, which starts the
     * location client.
     */
    private void initView() {
        if (mAmap == null) {
            mAmap = mapView.getMap();
        }
        // The loading indicator stays up until the first callback reaches onLocationChanged.
        startLoadingStatus("正在定位，请稍后...");
        mAmap.setLocationSource(this);// 设置定位监听
        mAmap.getUiSettings().setMyLocationButtonEnabled(true);// 设置默认定位按钮是否显示
        mAmap.setMyLocationEnabled(true);// 设置为true表示显示定位层并可触发定位，false表示隐藏定位层并不可触发定位，默认是false
        mAmap.setMyLocationType(AMap.LOCATION_TYPE_MAP_FOLLOW);
        mAmap.getUiSettings().setZoomControlsEnabled(false);
        mAmap.getUiSettings().setCompassEnabled(true);//指南针
        // With this adapter set, the map asks getInfoWindow for every marker pop-up.
        mAmap.setInfoWindowAdapter(this);// 必须要写
        mLocationTask = LocationTask.getInstance(getApplicationContext());
        // 有上次缓存的坐标则移动到该位置
        if (!MyTextUtil.isNullOrEmpty(ACache.get().getAsString("AMapLocation.getPoint"))) {
            String point = ACache.get().getAsString("AMapLocation.getPoint");
            mAmap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(Double.valueOf(point.split(",")[0]), Double.valueOf(point.split(",")[1])), 15));
        } else {
            mAmap.moveCamera(CameraUpdateFactory.zoomTo(15));
        }

        //点击事件只代理 请勿用于属性初始化
        distribute.setOnClickListener(this);
        circleImageView.setOnClickListener(this);
        // Opens the trip list with the role action and car type read at click time, not at setup
        // time.
        main_travel_list.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                intent = new Intent();
                bundle = new Bundle();
                intent.setClass(MainActivity.this, TravelListActivity.class);
                bundle.putString("IntentAction", intentAction);
                bundle.putInt("CarType", carType);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });

        // Caches the chosen role so onResume can replay it, then lets the presenter apply the
        // switch with the current car type.
        role_switcher.setSwitchButtonClickListener(new SwitchButton.SwitchButtonClickListener() {
            @Override
            public void onClicked(boolean firstIsChecked) {
                ACache.get().put("RoleButton", firstIsChecked);
                mainPresent.switchButtonStateChanged(firstIsChecked, String.valueOf(carType));
            }
        });

    }

    /**
     * Takes an intent prepared by the caller and adds the car type under the key CayType; the
     * receiving screen has to read that exact spelling.
     */
    @Override
    public void gotoDistributeOrderActivity(Intent intent) {
        // 将车型传递给发布行程界面
        bundle = new Bundle();
        intent.setClass(this, DistributeOrderViewActivity.class);
        bundle.putInt("CayType", carType);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @Override
    public void gotoUserCenterActivity() {
        Intent intent = new Intent();
        // Besides being the target, the class itself is passed as a Serializable extra under
        // PARAM_CLASS.
        intent.putExtra("PARAM_CLASS", UserCenterInfoActivity.class);
        intent.setClass(this, UserCenterInfoActivity.class);
        startActivity(intent);
    }

    /**
     * Time of the last back press that showed the hint. Starting at 0 means the first press always
     * shows it.
     */
    long tempTime = 0;

    /**
     * Only a second press within 1000 ms exits. For example, presses at 5000 and 5600 exit.
     * Presses at 5000 and 6200 differ by 1200, so the hint shows again and the window restarts
     * from 6200.
     */
    @Override
    public void onBackPressed() {

        long currentTime = System.currentTimeMillis();
        if (currentTime - tempTime > 1000) {
            tempTime = currentTime;
            ToastUtils.showShort("再次点击返回键退出程序");
        } else {
            super.onBackPressed();
            finish();
        }
    }

    @Override
    public void setUserHeadPic(String userHeadPicUrl) {
        // The value passed in is a path that is appended to a fixed image host.
        ImageLoader.getInstance().displayImage("http://images.example/" + userHeadPicUrl, circleImageView);
    }

    @Override
    public void setCreateButtonText(String createButtonText) {
        distribute.setText(createButtonText);
    }

    /**
     * Applies a role change: stores the action, redraws the map for it and relabels the list
     * button. identity becomes 3 for ACTION_DRIVER and 4 for ACTION_PASSENGER. Any other action
     * keeps the previous label and identity.
     */
    @Override
    public void action(String action) {

        intentAction = action;
        // clear removes all markers and overlays from the map, so the nearby markers have to be
        // drawn again right after.
        mAmap.clear();

        MapCarUtils.showNearbyMarkers(mAmap, intentAction, String.valueOf(carType));

        if (intentAction.equals("ACTION_DRIVER")) {
            main_travel_list.setText("附近乘客");
            identity = 3;
        } else if (intentAction.equals("ACTION_PASSENGER")) {
            main_travel_list.setText("附近司机");
            identity = 4;
        }

    }


    @Override
    public void onClick(View v) {
        // Clicks on distribute and circleImageView both land here and are passed to the presenter
        // with the clicked view, which tells them apart.
        mainPresent.onClick(v, this);
    }

    @Override
    public void showLoadingStatus() {
        startLoadingStatus("正在加载数据...");
    }

    @Override
    public void hideLoadingStatus() {
        stopLoadingStatus();
    }

    /**
     * Each case unchecks the other two buttons, sets carType to 1, 2 or 3, refetches the ongoing
     * trip and redraws markers. The result is cached so onCreate can restore it on the next
     * launch. An unknown id leaves carType as it was but still caches it.
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId) {
            case R.id.CarTypeTaxi:
                CarTypeFreeRide.setChecked(false);
                CarTypeZhuan.setChecked(false);
                carType = 1;
                mainPresent.getMyGoingTrip(intentAction, String.valueOf(carType));
                MapCarUtils.showNearbyMarkers(mAmap, intentAction, String.valueOf(carType));
                break;
            case R.id.CarTypeFreeRide:
                CarTypeTaxi.setChecked(false);
                CarTypeZhuan.setChecked(false);
                carType = 2;
                mainPresent.getMyGoingTrip(intentAction, String.valueOf(carType));
                MapCarUtils.showNearbyMarkers(mAmap, intentAction, String.valueOf(carType));
                break;
            case R.id.CarTypeZhuan:
                CarTypeTaxi.setChecked(false);
                CarTypeFreeRide.setChecked(false);
                carType = 3;
                mainPresent.getMyGoingTrip(intentAction, String.valueOf(carType));
                MapCarUtils.showNearbyMarkers(mAmap, intentAction, String.valueOf(carType));
                break;
            default:
                break;
        }
        ACache.get().put("CarType", carType);
    }

    /**
     * Hides the list when orderList is null or empty. A new adapter is built on every call, and
     * each row reads intentAction when it is drawn, not when setOrder runs.
     */
    @Override
    public void setOrder(final List<OrderVo> orderList) {
        if (orderList == null || orderList.size() == 0) {
            orderListView.setVisibility(View.GONE);
        } else {
            orderListView.setVisibility(View.VISIBLE);
        }

        orderAdapter = new OrderAdapter(this, orderList, R.layout.main_order_list_item) {

            @Override
            public void convert(ViewHolder helper, Object item) {
                final OrderVo orderVo = (OrderVo) item;
                if (orderVo.getUser().getHeadPic() != null) {
                    helper.setImageByUrl(R.id.driver_order_list_circleImageVeiw, "http://images.example/" + orderVo.getUser().getHeadPic());
                }

                // Any non-null sex that is not exactly equal to the compared string gets the
                // female icon.
                if (orderVo.getUser().getSex() != null) {
                    if (orderVo.getUser().getSex().equals("男"))
                        helper.setImageResource(R.id.oi_iv_sex, R.drawable.icon_male_big);
                    else
                        helper.setImageResource(R.id.oi_iv_sex, R.drawable.icon_female_big);
                }

                // An empty or missing remark hides its view; otherwise the view is made visible
                // and the text is prefixed.
                if (MyTextUtil.isNullOrEmpty(orderVo.getTravel().getRemark())) {
                    helper.setViewVisibility(R.id.remark, View.GONE);
                } else {
                    // A recycled row may have hidden it for an order without a remark.
                    helper.setViewVisibility(R.id.remark, View.VISIBLE);
                    helper.setText(R.id.remark, "备注：" + orderVo.getTravel().getRemark());
                }

                helper.setText(R.id.driver_order_list_name, orderVo.getUser().getName());
                // The trip time is a numeric string parsed to a long for DateUtils; Long.valueOf
                // throws NumberFormatException on anything non-numeric.
                helper.setText(R.id.driver_order_list_time, DateUtils.translateDate(Long.valueOf(orderVo.getTravel().getTime())));
                helper.setText(R.id.driver_order_list_from_address, orderVo.getTravel().getStart());
                helper.setText(R.id.driver_order_list_target_address, orderVo.getTravel().getTarget());
                helper.setOnClickListener(R.id.driver_order_list_call, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The row position is read from the helper when the call button is
                        // clicked, not when the row is bound, and the dial intent reads it again
                        // on OK.
                        new InfoDialog(MainActivity.this, orderList.get(helper.getPosition()).getUser().getPhone(), new DialogClickListener() {
                            @Override
                            public void onOKClick(DialogInterface dialog, Object number) {

                                Uri telUri = Uri.parse("tel:" + orderList.get(helper.getPosition()).getUser().getPhone());
                                Intent intent = new Intent(Intent.ACTION_DIAL, telUri);
                                mContext.startActivity(intent);
                            }

                            @Override
                            public void onCancelClick(DialogInterface dialog) {
                                dialog.dismiss();
                            }
                        }).show();

                    }
                });

                // In the passenger role the row shows the driver's car brand, colour and number;
                // in the driver role those two views are hidden.
                if (intentAction.equals("ACTION_PASSENGER")) {
                    helper.setText(R.id.color_cayType, orderVo.getUser().getBrands() + " " + orderVo.getUser().getColor());
                    helper.setText(R.id.number, orderVo.getUser().getNumber());
                } else if (intentAction.equals("ACTION_DRIVER")) {
                    helper.setViewVisibility(R.id.color_cayType, View.GONE);
                    helper.setViewVisibility(R.id.number, View.GONE);
                }

                // Opens the order detail with the whole OrderVo serialized and the current role as
                // the intent action.
                helper.setOnClickListener(R.id.driver_order_list_linearLayout, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        intent = new Intent();
                        bundle = new Bundle();
                        intent.setClass(MainActivity.this, OrderMapDetailActivity.class);
                        bundle.putSerializable("OrderVo", orderVo);
                        intent.putExtras(bundle);
                        intent.setAction(intentAction);
                        startActivity(intent);
                    }
                });
            }
        };
        orderListView.setAdapter(orderAdapter);
    }

    /**
     * The list is shown only when the first trip's role equals identity. For example, in the
     * driver role identity is 3, so a list whose first trip has role 4 stays hidden. Only the
     * first element is checked.
     */
    @Override
    public void setTravel(final List<Travel> travelList) {
        if (travelList == null || travelList.size() == 0) {
            travelListview.setVisibility(View.GONE);
        } else {
            if (travelList.get(0).getRole() == identity) {
                travelListview.setVisibility(View.VISIBLE);
            } else {
                travelListview.setVisibility(View.GONE);
            }
        }

        travelAdapter = new TravelAdapter(this, travelList, R.layout.travel_list_item) {
            @Override
            public void convert(ViewHolder helper, Object item) {
                final Travel travel = (Travel) item;
                helper.setText(R.id.myTrip_time, DateUtils.translateDate(Long.valueOf(travel.getTime())));
                helper.setText(R.id.myTrip_from_address, travel.getStart());
                helper.setText(R.id.myTrip_target_address, travel.getTarget());
                helper.setText(R.id.myTrip_car_type, travel.getStateString());
                helper.setText(R.id.Price, travel.getPrice());
                // In the driver role the pinzuo field is hidden; in the passenger role it shows
                // the trip's pinzuo text.
                if (intentAction.equals("ACTION_DRIVER")) {
                    helper.setViewVisibility(R.id.myTrip_pinzuo, View.GONE);
                } else if (intentAction.equals("ACTION_PASSENGER")) {
                    helper.setText(R.id.myTrip_pinzuo, travel.getPinzuoString());
                }

                // Tapping a trip opens the trip list with key myTravel and the tapped Travel,
                // together with the current role and car type.
                helper.setOnClickListener(R.id.linearLayout, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        intent = new Intent();
                        bundle = new Bundle();
                        intent.setClass(MainActivity.this, TravelListActivity.class);
                        bundle.putString("IntentAction", intentAction);
                        bundle.putInt("CarType", carType);
                        bundle.putString("key", "myTravel");
                        bundle.putSerializable("travel", travel);
                        intent.putExtras(bundle);
                        intent.setAction(intentAction);
                        startActivity(intent);
                    }
                });

            }
        };
        travelListview.setAdapter(travelAdapter);
    }

    /**
     * Toggles the marker's info window. Returning true consumes the click, so the map skips its
     * own default marker handling.
     */
    @Override
    public boolean onMarkerClick(Marker marker) {
        Rlog.d("-----------marker-->" + marker.isInfoWindowShown());
        if (marker.isInfoWindowShown()) {
            // 隐藏infowindow
            marker.hideInfoWindow();
            Rlog.d("隐藏点击显示地图");
        } else {
            // 显示infowindow
            marker.showInfoWindow();
            Rlog.d("显示点击地图");

        }

        return true;
    }

    /**
     * Builds a new pop-up view every time a marker's window is shown. The marker's snippet holds a
     * trip id; the trip is fetched asynchronously and its start and target are written into the
     * labels once the lookup returns.
     */
    @Override
    public View getInfoWindow(Marker marker) {

        View view = getLayoutInflater().inflate(R.layout.marker_dialog, null);
        final TextView start = (TextView) view.findViewById(R.id.start);
        final TextView end = (TextView) view.findViewById(R.id.end);
        LinearLayout markerOnclik = (LinearLayout) view.findViewById(R.id.marker_dialog_onclick);
        String id = marker.getSnippet();
        // Emptied for each pop-up, so a click before this marker's lookup returns never opens the
        // trip of a marker shown earlier.
        travel = null;
        new OrderDaoImpl().getTravelDetailById(id, new CallBack<Travel>() {
            @Override
            public void onSuccess(Travel result) {
                // Saved to the activity field, so the click below uses whatever the most recent
                // lookup stored.
                travel = result;
                if (travel != null) {
                    start.setText(travel.getStart());
                    end.setText(travel.getTarget());

                }
            }

            @Override
            public void onFailure(String message) {

                super.onFailure(message);
                ToastUtils.showShort("获取车辆路线失败...");
            }
        });


        // Until a lookup succeeds, travel stays null and a tap only shows a wait message. A user
        // who is not logged in is sent to LoginActivity instead of the trip map.
        markerOnclik.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!MyTextUtil.isNullOrEmpty(travel)) {
                    if (!UserAccount.getInstance().isLogin()) {
                        ToastUtils.showShort("您还没有登录，请先登录");
                        startActivity(LoginActivity.class);
                    } else {
                        Intent intent = new Intent();
                        Bundle bundle = new Bundle();
                        intent.setClass(MainActivity.this, OrderMapActivity.class);
                        bundle.putSerializable("travel", travel);
                        intent.putExtras(bundle);
                        if (intentAction.equals("ACTION_DRIVER")) {
                            intent.setAction("ACTION_DRIVER");
                        } else if (intentAction.equals("ACTION_PASSENGER")) {
                            intent.setAction("ACTION_PASSENGER");
                        }
                        startActivity(intent);
                    }

                } else {
                    ToastUtils.showShort("正在加载数据,请稍后...");
                }
            }
        });


        return view;
    }

    /**
     * Returning null is enough here because getInfoWindow already supplies the whole window.
     */
    @Override
    public View getInfoContents(Marker marker) {


        return null;
    }

    /**
     * Every callback hides the loading indicator first. A successful fix goes straight to the map
     * listener. On failure the location object is overwritten with fixed coordinates and still
     * passed on, the camera zooms out to level 5, and a dialog offering the app's settings page
     * appears only the first time.
     */
    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        stopLoadingStatus();
        // Nothing is delivered while the layer is deactivated, because mListener is null then.
        if (mListener != null && amapLocation != null) {
            if (amapLocation != null && amapLocation.getErrorCode() == AMapLocation.LOCATION_SUCCESS) {
                mListener.onLocationChanged(amapLocation);// 显示系统小蓝点
            } else {
                amapLocation.setLatitude(29.157891);
                amapLocation.setLongitude(107.099266);

                mListener.onLocationChanged(amapLocation);// 显示系统小蓝点
                mAmap.moveCamera(CameraUpdateFactory.zoomTo(5));
                if (shezhi) {
                    shezhi = false;
                    new InfoDialog(this, "定位失败！检查您的应用定位权限.\n是否跳转设置...", new DialogClickListener() {
                        @Override
                        public void onOKClick(DialogInterface dialog, Object number) {

                            // The package URI names this app, so the settings screen opens on its
                            // own details page.
                            Uri packageURI = Uri.parse("package:com.norveza.pinche");
                            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageURI);
                            startActivity(intent);
                        }

                        @Override
                        public void onCancelClick(DialogInterface dialog) {
                            dialog.dismiss();
                        }
                    }).show();
                }
                Rlog.d("----mainActivity---定位失败," + amapLocation.getErrorCode() + ": " + amapLocation.getErrorInfo());

            }
        }
    }

    /**
     * Called by the map when the location layer turns on. The client is built once and reused
     * until deactivate clears it. After the first fix, further fixes arrive every 1000 * 60 * 10 =
     * 600000 ms.
     */
    @Override
    public void activate(OnLocationChangedListener listener) {
        mListener = listener;
        if (mlocationClient == null) {

            mlocationClient = new AMapLocationClient(this);
            mLocationOption = new AMapLocationClientOption();

            mlocationClient.setLocationListener(this);

            //设置高精度定位模式
            mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            //设置定位间隔10分钟
            mLocationOption.setInterval(1000 * 60 * 10);
            mlocationClient.setLocationOption(mLocationOption);

            mlocationClient.startLocation();// 启动定位
        }
    }

    /**
     * Stops and destroys the client and clears the field, so a later activate builds a new client.
     */
    @Override
    public void deactivate() {
        mListener = null;
        if (mlocationClient != null) {
            mlocationClient.stopLocation();
            mlocationClient.onDestroy();
        }
        mlocationClient = null;
    }

    /**
     * Abstract so each caller supplies convert for its rows; getView only delegates to
     * CommonAdapter.
     */
    public abstract class OrderAdapter extends CommonAdapter {

        public OrderAdapter(Context context, List mDatas, int itemLayoutId) {
            super(context, mDatas, itemLayoutId);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            convertView = super.getView(position, convertView, parent);

            return convertView;
        }

    }

    /**
     * Same shape as OrderAdapter, used for the trip list; getView only delegates to CommonAdapter.
     */
    public abstract class TravelAdapter extends CommonAdapter {
        public TravelAdapter(Context context, List mDatas, int itemLayoutId) {
            super(context, mDatas, itemLayoutId);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            convertView = super.getView(position, convertView, parent);

            return convertView;
        }
    }
}
