/*
 * Shows one carpool order on a map, either to the driver (intent action ACTION_DRIVER) or to the
 * passenger (ACTION_PASSENGER), using an OrderVo passed in the intent extras. onCreate sets the
 * texts and visibility of the two action buttons from the order's state and type, fills the person
 * and trip views, then parses the trip coordinates and asks AMap for a driving route, which
 * onDriveRouteSearched draws. When the driver taps the main button, the screen requests one
 * location fix, and onLocationChanged posts a boarding or delivery report according to the state.
 * In the passenger view, the trace history of the order user's phone is polled every 30 seconds
 * and its end point becomes the route's new start. Push messages delivered through EventBus update
 * the state and the buttons while the screen is resumed.
 */
package com.norveza.pinche.ui.ordermap;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RideRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkRouteResult;
import com.baidu.trace.LBSTraceClient;
import com.baidu.trace.LocationMode;
import com.baidu.trace.OnTrackListener;
import com.baidu.trace.Trace;
import com.igexin.sdk.PushManager;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.norveza.pinche.R;
import com.norveza.pinche.application.App;
import com.norveza.pinche.base.BaseActivity;
import com.norveza.pinche.beans.BaiDuHistory;
import com.norveza.pinche.beans.OrderVo;
import com.norveza.pinche.dao.OrderDaoImpl;
import com.norveza.pinche.event.PushMessageEvent;
import com.norveza.pinche.ui.pay.LinePayActivity;
import com.norveza.pinche.ui.pay.PayActivity;
import com.norveza.pinche.utils.DateUtils;
import com.norveza.pinche.utils.GoToMapDialog;
import com.norveza.pinche.utils.GsonBeanFactory;
import com.norveza.pinche.utils.MyDricingRouteOverlay;
import com.norveza.pinche.utils.MyTextUtil;
import com.norveza.pinche.utils.ToastUtils;
import com.norveza.pinche.utils.TraceUtils;
import com.norveza.pinche.utils.UserAccount;
import com.norveza.pinche.utils.http.CallBack;
import com.norveza.pinche.utils.http.ReturnValueNull;
import com.norveza.pinche.utils.log.Rlog;
import com.norveza.pinche.views.CircleImageView;
import com.norveza.pinche.views.WalletTixDialog;
import com.norveza.pinche.widgets.DialogClickListener;
import com.norveza.pinche.widgets.InfoDialog;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * The activity is its own route, click and location listener, so the route search, the back
 * button, both action buttons, the cancel link and the location client all call back into this
 * instance.
 */
public class OrderMapDetailActivity extends BaseActivity implements
        RouteSearch.OnRouteSearchListener, View.OnClickListener, AMapLocationListener {
    @Bind(R.id.iv_back)
    ImageButton iv_back;
    @Bind(R.id.order_map_view)
    MapView mapView;
    @Bind(R.id.order_map_title)
    TextView title;
    @Bind(R.id.Price)
    TextView Price;
    @Bind(R.id.order_map_button)
    Button map_button;
    /**
     * Second action button, used for offline payment in the passenger view. Every driver state set
     * in onCreate hides it.
     */
    @Bind(R.id.order_map_line_pay)
    Button map_button_lin_pay;
    /*----------------乘客基本信息-----------------*/
    @Bind(R.id.map_passenger_cv_head)
    CircleImageView passenger_cv_head;
    @Bind(R.id.map_passenger_tv_user_name)
    TextView passenger_user_name;
    @Bind(R.id.map_passenger_time)
    TextView passenger_time;
    @Bind(R.id.map_passenger_carpooling)
    TextView passenger_carpooling;
    @Bind(R.id.map_passenger_tv_from_address)
    TextView passenger_from_address;
    @Bind(R.id.cayNumber)
    TextView cayNumber;
    @Bind(R.id.cayTypeolor)
    TextView cayTypeolor;
    @Bind(R.id.map_passenger_tv_target_address)
    TextView passenger_target_address;
    @Bind(R.id.map_passenger_tv_address_tag)
    TextView passenger_address_tag;
    @Bind(R.id.cancel_stroke_order)
    TextView cancelStrole;
    @Bind(R.id.oi_passenger_iv_sex)
    ImageView oi_passenger_iv_sex;
    @Bind(R.id.goToMap)
    RelativeLayout goToMap;
    /*----------------乘客基本信息-----------------*/
    private AMap aMap;
    Intent intent;
    /**
     * Holds the launch extras after onCreate. onClick and setPassengerPay replace it with a fresh
     * outgoing bundle, and findLocationOnHistory re-reads the extras into it, so only read it
     * right after one of those assignments.
     */
    private Bundle bundle;
    /**
     * getLocation creates a new client on every tap; onDestroy releases the last one.
     */
    private AMapLocationClient locationClient = null;
    private AMapLocationClientOption locationOption = null;
    //上车
    String DRIVERGETPASSENGER = "http://api.carpool.example/order/driverGetPassenger";
    //送达
    String ORDER_DRIVER_ARRIVEORDER = "http://api.carpool.example/order/driverArriveOrder";
    /*----------------------路线规划---------------------*/
    private RouteSearch routeSearch;
    /**
     * Start point of the route query. It comes first from the trip's start coordinate, and later
     * from the latest tracked position found by the history query.
     */
    private LatLonPoint fromPoint = null;
    /**
     * End point of the route query, set only from the trip's target coordinate in
     * startSearchResult.
     */
    private LatLonPoint targetPoint = null;
    private DriveRouteResult driveRouteResult;
    /**
     * Passed to the route overlay: 0 for the first trip route, 1 once the route begins at a
     * tracked position.
     */
    private int Plan = 0;
    /*----------------------路线规划---------------------*/
    private LBSTraceClient client = null;
    private int traceType = 2;
    private static Trace trace = null;

    /**
     * Null until findLocationOnHistory assigns it. DriverTrace calls that method before
     * setOnTrackListener, so the client receives the new listener.
     */
    private OnTrackListener trackListener = null;
    private static Context mContext = null;
    // 百度鹰眼轨迹服务 ID
    public static long serviceId = 0L;
    /**
     * Coordinates of the last fix from onLocationChanged. setDriverUp sends them only for type 3
     * orders.
     */
    private double longitude, latitude;
    /**
     * The 30-second history query loop of findLocationOnHistory; onDestroy removes it.
     */
    private final Handler handler = new Handler();
    /**
     * The polling task currently scheduled. It is kept so that a later call, or onDestroy, can
     * remove it from handler.
     */
    private Runnable runnable;
    /**
     * Request parameters, rebuilt on each setDriverUp call.
     */
    Map<String, String> map;
    /**
     * Chosen in GoToPhone and read later by the dialog's OK callback, which runs after the method
     * has returned.
     */
    String callPhone;
    /**
     * 3 when the screen is opened by a driver, 4 when opened by a passenger.
     */
    int role;
    OrderVo orderVo;
    /**
     * Every branch that depends on the role compares this string. With any other action, both
     * state switches in onCreate are skipped and the layout's default buttons stay.
     */
    String intentAction;
    /**
     * Set only in the passenger view; used to reload the order after a delivered push.
     */
    private String orderNo;

    /**
     * Requests a single high-accuracy fix that includes an address. The result arrives in
     * onLocationChanged, which sends the boarding or delivery request. Each tap creates a new
     * client in place of the previous one, which it destroys.
     */
    public void getLocation() {
        Rlog.d("tag", "开始定位");
        // Releasing the earlier client keeps it from delivering another result on top of the new
        // request.
        if (locationClient != null) locationClient.onDestroy();
        locationClient = new AMapLocationClient(this.getApplicationContext());
        locationOption = new AMapLocationClientOption();
        locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        locationClient.setLocationListener(this);
        locationOption.setNeedAddress(true);
        // Network positioning may answer before GPS does. With once-location set, the client stops
        // after delivering one result.
        locationOption.setGpsFirst(false);
        locationOption.setOnceLocation(true);
        locationClient.setLocationOption(locationOption);
        locationClient.startLocation();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // mapView is used right after super.onCreate, so the layout and the bound fields must
        // already exist at this point.
        super.onCreate(savedInstanceState);
        // Initializes the push client with the application context rather than this activity.
        PushManager.getInstance().initialize(this.getApplicationContext());
        // The map widget needs onCreate with the saved state before initMap calls getMap.
        mapView.onCreate(savedInstanceState);
        // The cancel link gets its listener once here; the other buttons are wired in onResume.
        cancelStrole.setOnClickListener(this);
        bundle = getIntent().getExtras();
        intentAction = getIntent().getAction();
        // Without extras there is no order to show, so the activity ends before touching orderVo.
        if (bundle == null) {
            ToastUtils.showShort("信息错误，请联系客服！");
            finish();
            return;
        }
        orderVo = (OrderVo) bundle.getSerializable("OrderVo");
        if (MyTextUtil.isNullOrEmpty(orderVo)) {
            ToastUtils.showShort("信息错误，请联系客服！");
            finish();
            return;
        }
        // Driver view. Judging by the button texts, state 1 waits for boarding, 2 means on board,
        // 3 delivered and 4 cancelled. Any other state keeps the layout's defaults.
        if (intentAction.equals("ACTION_DRIVER")) {
            title.setText("乘客订单");
            switch (orderVo.getOrder().getState()) {
                case 1:
                    map_button.setText("确认上车");
                    map_button_lin_pay.setVisibility(View.GONE);
                    break;
                case 2:
                    // Type 3 orders report delivery too: the driver's own trace starts unless it
                    // is already running, and the button stays active to report delivery. Other
                    // types stop at boarded, with a greyed, unclickable button.
                    if(orderVo.getOrder().getType()==3){
                        if(TraceUtils.TraceIsExistence()){
                            Rlog.d("---------轨迹运行中");
                        }else {
                            TraceUtils.initTrace();
                        }
                        map_button.setText("点击送达");
                        map_button_lin_pay.setVisibility(View.GONE);
                        map_button.setClickable(true);
                    }else {
                        map_button.setText("乘客已上车");
                        map_button.setClickable(false);
                        map_button.setBackgroundColor(getResources().getColor(R.color.item_is_clicked));
                        map_button_lin_pay.setVisibility(View.GONE);
                    }
                    break;
                // Delivered and cancelled orders hide the navigation row and disable the main
                // button.
                case 3:
                    goToMap.setVisibility(View.GONE);
                    map_button.setText("已送达");
                    map_button_lin_pay.setVisibility(View.GONE);
                    map_button_lin_pay.setVisibility(View.GONE);
                    map_button.setBackgroundColor(getResources().getColor(R.color.item_is_clicked));
                    map_button.setClickable(false);
                    break;
                case 4:
                    goToMap.setVisibility(View.GONE);
                    map_button.setText("已取消");
                    map_button.setBackgroundColor(getResources().getColor(R.color.item_is_clicked));
                    map_button_lin_pay.setVisibility(View.GONE);
                    map_button.setClickable(false);

                    break;
            }
            role = 3;
        } else if (intentAction.equals("ACTION_PASSENGER")) {
            // Passenger view. The navigation row is hidden in every state.
            title.setText("我的订单");
            goToMap.setVisibility(View.GONE);
            switch (orderVo.getOrder().getState()) {
                // Waiting for pickup: the passenger gets no action button, and the cancel link
                // stays as laid out.
                case 1:
                    map_button.setVisibility(View.GONE);
                    map_button_lin_pay.setVisibility(View.GONE);
                    break;
                // On board: the passenger can pay online or mark the order as paid offline, and
                // polling of the order user's trace starts.
                case 2:
                    DriverTrace(orderVo.getUser().getPhone());
                    map_button.setVisibility(View.VISIBLE);
                    map_button_lin_pay.setVisibility(View.VISIBLE);
                    cancelStrole.setVisibility(View.GONE);
                    map_button.setText("在线支付");
                    map_button_lin_pay.setText("线下已支付");
                    break;
                // Delivered type 3 orders still offer both payment buttons. Other types show a
                // greyed "completed" button.
                case 3:
                    DriverTrace(orderVo.getUser().getPhone());
                    if(orderVo.getOrder().getType()==3){
                        map_button.setVisibility(View.VISIBLE);
                        map_button_lin_pay.setVisibility(View.VISIBLE);
                        map_button.setText("在线支付");
                        cancelStrole.setVisibility(View.GONE);
                        map_button.setClickable(true);
                        map_button_lin_pay.setClickable(true);
                        map_button_lin_pay.setText("线下已支付");
                    }else {
                        map_button.setVisibility(View.VISIBLE);
                        map_button.setText("已完成");
                        cancelStrole.setVisibility(View.GONE);
                        map_button_lin_pay.setVisibility(View.GONE);
                        map_button.setClickable(false);
                        map_button.setBackgroundColor(getResources().getColor(R.color.item_is_clicked));
                    }
                    break;
                case 4:
                    map_button.setVisibility(View.VISIBLE);
                    map_button.setText("已取消");
                    cancelStrole.setVisibility(View.GONE);
                    map_button_lin_pay.setVisibility(View.GONE);
                    break;
            }
            // Kept so the delivered push can reload this order by number.
            orderNo = orderVo.getOrder().getOrderNo();
            role = 4;
        }
        // Both calls need a non-null orderVo, so they run only after the checks above. initMap
        // also starts the first route search.
        passengerData();
        initMap();
    }

    /**
     * Fills the person and trip views from orderVo. The car plate and brand and colour are shown
     * only to the passenger. A sex other than 男 gets the female icon, and a null sex keeps the
     * layout's image. A null city hides the address tag.
     */
    private void passengerData() {
        if (orderVo.getUser().getHeadPic() != null) {
            // The head picture is a relative path appended to the image host; a null path leaves
            // the layout's placeholder.
            ImageLoader.getInstance().displayImage("http://images.carpool.example/" + orderVo.getUser().getHeadPic(),
                    passenger_cv_head);
        }
        if (orderVo.getUser().getSex() != null) {
            if (orderVo.getUser().getSex().equals("男")) {
                oi_passenger_iv_sex.setImageDrawable(getResources().getDrawable(R.drawable.icon_male_big));
            } else {
                oi_passenger_iv_sex.setImageDrawable(getResources().getDrawable(R.drawable.icon_female_big));
            }
        }
        if (intentAction.equals("ACTION_DRIVER")) {
            cayNumber.setVisibility(View.GONE);
            cayTypeolor.setVisibility(View.GONE);
        } else if (intentAction.equals("ACTION_PASSENGER")) {
            cayNumber.setVisibility(View.VISIBLE);
            cayTypeolor.setVisibility(View.VISIBLE);
            cayNumber.setText(orderVo.getUser().getNumber());
            cayTypeolor.setText(orderVo.getUser().getBrands() + " " + orderVo.getUser().getColor());
        }

        passenger_user_name.setText(orderVo.getUser().getName());
        Price.setText(orderVo.getOrder().getPrice());
        passenger_from_address.setText(orderVo.getTravel().getStart());
        passenger_target_address.setText(orderVo.getTravel().getTarget());
        passenger_time.setText(DateUtils.translateDate(Long.valueOf(orderVo.getOrder().getCreated())));
        passenger_carpooling.setText(orderVo.getTravel().getPinzuoString());
        if (orderVo.getTravel().getCity() != null) {
            passenger_address_tag.setText(orderVo.getTravel().getCity());
        } else {
            passenger_address_tag.setVisibility(View.GONE);
        }
    }

    /**
     * Keeps the first AMap instance. Route results come back to this activity in
     * onDriveRouteSearched.
     */
    private void initMap() {
        if (aMap == null) {
            aMap = mapView.getMap();
        }
        routeSearch = new RouteSearch(this);
        routeSearch.setRouteSearchListener(this);
        startSearchResult();
    }


    @Override
    protected int getLayoutResource() {
        return R.layout.activity_order_detail_map;
    }

    @Override
    protected void onResume() {
        mapView.onResume();
        EventBus.getDefault().register(this);
        iv_back.setOnClickListener(this);
        map_button.setOnClickListener(this);
        map_button_lin_pay.setOnClickListener(this);
        super.onResume();
    }


    /**
     * Coordinates are stored as "latitude,longitude" strings. For example, "30.5,114.3" gives a
     * LatLonPoint with latitude 30.5 and longitude 114.3. If either coordinate string is null or
     * empty, the loading state ends and a failure toast appears without any search.
     */
    private void startSearchResult() {
        // The loading state started here ends in onDriveRouteSearched, or in the two else branches
        // below.
        startLoadingStatus("路线规划中...", true);
        if (orderVo.getTravel().getStartCoordinate() != null && !orderVo.getTravel().getStartCoordinate().isEmpty()) {
            if (orderVo.getTravel().getTargetCoordinate() != null
                    && !orderVo.getTravel().getTargetCoordinate().isEmpty()) {
                String[] start = orderVo.getTravel().getStartCoordinate().split(",");
                double startLatitude = Double.parseDouble(start[0]);
                double startLongitude = Double.parseDouble(start[1]);
                fromPoint = new LatLonPoint(startLatitude,
                        startLongitude);
                String[] target = orderVo.getTravel().getTargetCoordinate().split(",");
                double targetLatitude = Double.parseDouble(target[0]);
                double targetLongitude = Double.parseDouble(target[1]);
                targetPoint = new LatLonPoint(targetLatitude,
                        targetLongitude);
                searchRouteResult();
            } else {
                stopLoadingStatus();
                ToastUtils.showShort("路径规划失败...");
            }
        } else {
            stopLoadingStatus();
            ToastUtils.showShort("路径规划失败...");
        }
    }


    /**
     * 开始搜索路径规划方案
     */
    public void searchRouteResult() {

        // Nothing is queried when either point is missing. This happens, for example, when the
        // trip had no target coordinate and a history result later sets fromPoint.
        if (fromPoint != null && targetPoint != null) {
            RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(
                    fromPoint, targetPoint);
            // 第一个参数表示路径规划的起点和终点，第二个参数表示驾车模式，第三个参数表示途经点，第四个参数表示避让区域，第五个参数表示避让道路
            RouteSearch.DriveRouteQuery query = new RouteSearch.DriveRouteQuery(fromAndTo,
                    RouteSearch.DRIVING_SINGLE_SHORTEST, null,
                    null, "");
            // The query runs asynchronously, and its result arrives in onDriveRouteSearched on
            // this listener.
            routeSearch.calculateDriveRouteAsyn(query);// 异步路径规划驾车模式查询
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
        // Paired with the register call in onResume, so push events reach the screen only while it
        // is resumed.
        EventBus.getDefault().unregister(this);
    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // The map widget saves its own state into the same bundle that onCreate hands back to it.
        mapView.onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        // Releases the map widget's resources.
        mapView.onDestroy();
        EventBus.getDefault().unregister(this);
        // Ends the history queries and the location client.
        handler.removeCallbacks(runnable);
        if (locationClient != null) locationClient.onDestroy();
        super.onDestroy();
    }


    /**
     * Called through the view binder's debounced listener. The driver calls the order's phone, and
     * the passenger calls the driver's phone. OK opens the dialer with the number filled in
     * instead of placing the call.
     */
    @OnClick(R.id.imageButtonPhone)
    void GoToPhone() {
        if (MyTextUtil.isNullOrEmpty(orderVo.getOrder().getDriverPhone())) {
            ToastUtils.showShort("数据异常，暂时不能拨打电话...");
        } else {
            if (intentAction.equals("ACTION_DRIVER")) {
                callPhone = orderVo.getOrder().getPhone();
            } else if (intentAction.equals("ACTION_PASSENGER")) {
                callPhone = orderVo.getOrder().getDriverPhone();
            }
            // callPhone is a field so that the anonymous listener reads the number chosen just
            // above.
            new InfoDialog(this, callPhone, new DialogClickListener() {
                @Override
                public void onOKClick(DialogInterface dialog, Object number) {
                    Uri telUri = Uri.parse("tel:" + callPhone);
                    Intent intent = new Intent(Intent.ACTION_DIAL, telUri);
                    startActivity(intent);
                }

                @Override
                public void onCancelClick(DialogInterface dialog) {
                    dialog.dismiss();
                }
            }).show();
        }
    }

    /**
     * Handles the back button, the cancel link and both action buttons. The phone and map views
     * are routed by the view binder to their own methods.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            // After confirmation, the order is cancelled using the signed-in user's phone and
            // role. The screen closes only in the success callback.
            case R.id.cancel_stroke_order: {
                if (orderVo == null) {
                    ToastUtils.showShort("数据异常，请返回上一级页面重新操作。");
                } else if (orderVo.getOrder().getOrderNo() == null) {
                    ToastUtils.showShort("数据异常，请返回上一级页面重新操作。");
                } else {
                    new InfoDialog(this, "您确定取消该乘客订单", new DialogClickListener() {
                        @Override
                        public void onOKClick(DialogInterface dialog, Object number) {
                            new OrderDaoImpl().cancelOrder(orderVo.getOrder().getOrderNo(),
                                    UserAccount.getInstance().getUser().getPhone(),
                                    UserAccount.getInstance().getUser().getRole(), new CallBack<String>() {
                                        @Override
                                        public void onSuccess(String result) {
                                            ToastUtils.showShort("乘客取消成功");
                                            finish();
                                        }
                                    });
                        }

                        @Override
                        public void onCancelClick(DialogInterface dialog) {
                            dialog.dismiss();
                        }
                    }).show();
                }
            }
            break;
            // Driver: request a location fix, which onLocationChanged turns into a report to the
            // server. Passenger: open online payment.
            case R.id.order_map_button:
                if (intentAction.equals("ACTION_DRIVER")) {
                    getLocation();
                } else if (intentAction.equals("ACTION_PASSENGER")) {
                    setPassengerPay();

                }
                break;
            // Offline payment passes the order under the key "OrderVo", while setPassengerPay uses
            // the key "order".
            case R.id.order_map_line_pay: {
                intent = new Intent();
                bundle = new Bundle();
                intent.setClass(this, LinePayActivity.class);
                bundle.putSerializable("OrderVo", orderVo);
                intent.putExtras(bundle);
                startActivity(intent);
                break;
            }
        }
    }

    /**
     * Picks the pickup point while the order waits (state 1) or the destination once the passenger
     * is on board (state 2), then opens GoToMapDialog with its name and coordinates. Other states
     * leave the name empty and both coordinates at 0.0.
     */
    @OnClick(R.id.imageMap)
    void map() {
        String placeName = "";
        double Latitudes = 0.00;
        double Longitudes = 0.00;
        switch (orderVo.getOrder().getState()) {
            case 1:
                placeName = orderVo.getTravel().getStart();
                // Index 0 of the split coordinate string is the latitude and index 1 the
                // longitude, as in startSearchResult.
                Latitudes = Double.valueOf(orderVo.getTravel().getStartCoordinate().split(",")[0]);
                Longitudes = Double.valueOf(orderVo.getTravel().getStartCoordinate().split(",")[1]);
                break;
            case 2:
                placeName = orderVo.getTravel().getTarget();
                Latitudes = Double.valueOf(orderVo.getTravel().getTargetCoordinate().split(",")[0]);
                Longitudes = Double.valueOf(orderVo.getTravel().getTargetCoordinate().split(",")[1]);
                break;
        }
        if (MyTextUtil.isNullOrEmpty(placeName) && MyTextUtil.isNullOrEmpty(latitude) && MyTextUtil.isNullOrEmpty(longitude)) {
            ToastUtils.showShort("数据发生异常，请稍后再试...");
        } else {
            new GoToMapDialog(this, placeName, Latitudes, Longitudes).show();
        }
    }

    /**
     * Sends the order to PayActivity under the key "order".
     */
    private void setPassengerPay() {
        intent = new Intent();
        bundle = new Bundle();
        intent.setClass(this, PayActivity.class);
        bundle.putSerializable("order", orderVo);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * Posts the boarding or delivery report to URL with the user's phone and the order number.
     * Only type 3 orders send the last fix; other types send empty strings. On success the screen
     * closes. A delivery report stops the trace, and a boarding report on a type 3 order starts
     * it.
     */
    private void setDriverUp(final String URL) {
        if (orderVo == null) {
            ToastUtils.showShort("数据异常，请返回上一级页面重新操作。");
        } else if (orderVo.getOrder().getOrderNo() == null) {
            ToastUtils.showShort("数据异常，请返回上一级页面重新操作。");
        } else {
            // The loading state ends in both callbacks below.
            startLoadingStatus("正在请求，请稍后...");
            map = new HashMap<>();
            Rlog.d("longitude---->" + longitude);
            Rlog.d("latitude---->" + latitude);
            map.put("phone", UserAccount.getInstance().getUser().getPhone());
            map.put("orderNo", orderVo.getOrder().getOrderNo());
            if(orderVo.getOrder().getType()==3){
                map.put("longitude", String.valueOf(longitude));
                map.put("latitude", String.valueOf(latitude));
            }else {
                map.put("longitude", "");
                map.put("latitude", "");
            }

            new ReturnValueNull().post(null, URL, map, new ReturnValueNull.ReturnCall() {
                @Override
                public void onSuccess(JSONObject jsonObject) {
                    stopLoadingStatus();
                    // The success message and the trace action are chosen by comparing URL with
                    // the delivery address string.
                    if (URL.equals(ORDER_DRIVER_ARRIVEORDER)) {
                        ToastUtils.showShort("乘客已送达");
                        TraceUtils.stopTrace();
                    } else {
                        if(orderVo.getOrder().getType()==3){
                            TraceUtils.initTrace();
                        }
                        ToastUtils.showShort("乘客已上车");
                    }
                    finish();
                }

                @Override
                public void onFailure(String msg) {
                    ToastUtils.showShort(msg);
                    stopLoadingStatus();
                }
            });
        }
    }


    /**
     * Draws the first returned path. Every overlay is cleared, an overlay is built with Plan and
     * the start and target positions, node markers are hidden, and the camera zooms to fit the
     * path. Codes 27 and 32 get their own toasts (network, key check); any other failure shows the
     * raw code.
     */
    @Override
    public void onDriveRouteSearched(DriveRouteResult result, int rCode) {
        stopLoadingStatus();
        Rlog.d("tag", rCode);
        if (rCode == AMapException.CODE_AMAP_SUCCESS) {
            if (result != null && result.getPaths() != null
                    && result.getPaths().size() > 0) {
                driveRouteResult = result;
                DrivePath drivePath = driveRouteResult.getPaths()
                        .get(0);
                // Clearing first means each history refresh replaces the drawn route instead of
                // stacking another one on top.
                aMap.clear();// 清理地图上的所有覆盖物
                MyDricingRouteOverlay drivingRouteOverlay = new MyDricingRouteOverlay(
                        this, Plan, aMap, drivePath,
                        driveRouteResult.getStartPos(),
                        driveRouteResult.getTargetPos());
                drivingRouteOverlay.removeFromMap();
                drivingRouteOverlay.setNodeIconVisibility(false);//设置节点marker是否显示
                drivingRouteOverlay.setThroughPointIconVisibility(true);//设置途经点marker是否显示
                drivingRouteOverlay.addToMap();
                drivingRouteOverlay.zoomToSpan();
            } else {
                ToastUtils.showShort("路线规划失败");
            }
        } else if (rCode == 27) {
            ToastUtils.showShort("搜索失败,请检查网络连接！");
        } else if (rCode == 32) {
            ToastUtils.showShort("key验证无效！");
        } else {
            ToastUtils.showShort("未知错误，请稍后重试!" +
                    "错误码为" + rCode);
        }
    }

    /**
     * Only driving routes are requested, so this callback and the two below have nothing to
     * handle.
     */
    @Override
    public void onBusRouteSearched(BusRouteResult busRouteResult, int code) {

    }

    @Override
    public void onWalkRouteSearched(WalkRouteResult walkRouteResult, int code) {

    }

    @Override
    public void onRideRouteSearched(RideRouteResult rideRouteResult, int code) {

    }


    /**
     * 处理推送消息
     * role     司机：3，乘客：4
     */

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void EventBus(PushMessageEvent message) {
        // Runs on the main thread, so views are changed directly. Type 1 carries an order state
        // change, and type 5 marks the payment as complete. Other types, and type 1 messages
        // without an order, are ignored.
        if (!MyTextUtil.isNullOrEmpty(message)) {
            switch (message.getType()) {
                case 1:
                    if (message.getOrder() != null) {
                        Rlog.d("message.getOrder().getState():" + message.getOrder().getState());
                        switch (message.getOrder().getState()) {
                            // The order is now on board. For a type 3 order the driver's button
                            // switches to reporting delivery; the passenger gets both payment
                            // buttons.
                            case 2: {
                                if (intentAction.equals("ACTION_DRIVER")) {
                                    // The next tap reports delivery (onLocationChanged reads the state).
                                    orderVo.getOrder().setState(2);
                                    if(orderVo.getOrder().getType()==3){
                                        map_button.setText("点击送达");
                                        map_button_lin_pay.setVisibility(View.GONE);
                                        map_button.setClickable(true);
                                    }else {
                                        map_button.setText("乘客已上车");
                                        map_button.setClickable(false);
                                        map_button.setBackgroundColor(getResources().getColor(R.color.item_is_clicked));
                                        map_button_lin_pay.setVisibility(View.GONE);
                                    }
                                    role = 3;
                                } else if (intentAction.equals("ACTION_PASSENGER")) {
                                    DriverTrace(orderVo.getUser().getPhone());
                                     goToMap.setVisibility(View.GONE);
                                    map_button.setVisibility(View.VISIBLE);
                                    map_button.setText("在线支付");
                                    cancelStrole.setVisibility(View.GONE);
                                    map_button.setClickable(true);
                                    map_button_lin_pay.setClickable(true);
                                    map_button_lin_pay.setVisibility(View.VISIBLE);
                                }

                            }
                            break;
                            // Delivered. For the passenger, the order is reloaded in the
                            // background by number. Until that returns, DriverTrace below still
                            // reads the earlier orderVo.
                            case 3: {
                                goToMap.setVisibility(View.GONE);
                                if (intentAction.equals("ACTION_DRIVER")) {
                                    map_button.setText("已送达");
                                    map_button_lin_pay.setVisibility(View.GONE);
                                    map_button.setClickable(false);
                                    map_button.setBackgroundColor(getResources().getColor(R.color.item_is_clicked));
                                    role = 3;
                                } else if (intentAction.equals("ACTION_PASSENGER")) {
                                    map_button.setVisibility(View.VISIBLE);
                                    map_button.setText("在线支付");
                                    new OrderDaoImpl().getGetOrderDetail(orderNo, new CallBack<OrderVo>() {
                                        @Override
                                        public void onSuccess(OrderVo result) {
                                            orderVo = result;

                                        }
                                    });
                                    map_button.setClickable(true);
                                    map_button_lin_pay.setClickable(true);
                                    map_button_lin_pay.setVisibility(View.VISIBLE);
                                    DriverTrace(orderVo.getUser().getPhone());
                                }

                                break;
                            }
                            // Cancelled: the same greyed button appears in either view.
                            case 4:
                                goToMap.setVisibility(View.GONE);
                                map_button.setText("已取消");
                                map_button_lin_pay.setVisibility(View.GONE);
                                map_button.setClickable(false);
                                map_button.setBackgroundColor(getResources().getColor(R.color.item_is_clicked));
                                break;
                            // Order state 5 shows the message in a dialog and closes the screen.
                            case 5:
                                new WalletTixDialog(this, "提示", message.getMsg()).show();
                                finish();
                                break;
                        }
                    }
                    break;
                // Payment finished: the main button shows 支付完成, offline payment is hidden and the
                // main button is disabled.
                case 5:
                    new WalletTixDialog(this, "提示", message.getMsg()).show();
                    map_button.setText("支付完成");
                    map_button_lin_pay.setVisibility(View.GONE);
                    map_button.setClickable(false);
                    break;
            }
        }
    }

    /**
     * Receives the single fix requested by getLocation. In state 1 it reports boarding for any
     * order type; in state 2 it reports delivery only for type 3. Other states, such as 3 after a
     * delivered push, send nothing.
     */
    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        if (aMapLocation != null) {
            Rlog.d("乘客上车--------定位成功");
            // Stored before setDriverUp, which reads these fields into the request.
            longitude = aMapLocation.getLongitude();
            latitude = aMapLocation.getLatitude();
            switch (orderVo.getOrder().getState()) {
                case 1:
                    setDriverUp(DRIVERGETPASSENGER);
                    break;
                case 2:
                   if(orderVo.getOrder().getType()==3) {
                       setDriverUp(ORDER_DRIVER_ARRIVEORDER);
                   }

                    break;
            }
        } else {
            ToastUtils.showShort("网络异常，请稍后再试...");
        }
    }

    /**
     * Sets up a trace client and a Trace for entityName. The history polling for that entity
     * starts first, so the listener it creates exists before setOnTrackListener. Each call builds
     * a new client and replaces the previous polling loop.
     */
    private void DriverTrace(String entityName) {
        mContext = App.getContext();
        client = new LBSTraceClient(mContext);
        // 设置定位模式
        client.setLocationMode(LocationMode.High_Accuracy);
        findLocationOnHistory(entityName);
        trace = new Trace(mContext, serviceId, entityName, traceType);
        client.setOnTrackListener(trackListener);
    }

    /**
     * Builds the listener that turns a history result into a new route start, then schedules a
     * query every 30 seconds. The first query runs 30 seconds after this call, not immediately.
     */
    private void findLocationOnHistory(final String entityName) {
        Rlog.d("---------轨迹中的entityName==" + entityName);
        bundle = getIntent().getExtras();
        // Replaces the screen's listener; every repeated query below passes this same field.
        trackListener = new OnTrackListener() {
            @Override
            public void onRequestFailedCallback(String historyTrack) {
                Rlog.d("轨迹查询失败-----》" + historyTrack);
            }

            @Override
            public void onQueryHistoryTrackCallback(String historyTrack) {
                Rlog.d("历史轨迹查询成功-----》" + historyTrack.toString());
                // Only a response that parses, has status 0 and has an end point moves the route
                // start; failed requests are only logged.
                BaiDuHistory historyTrackData = GsonBeanFactory.getBean(historyTrack, BaiDuHistory.class);
                if (historyTrackData != null && historyTrackData.getStatus() == 0 &&
                        historyTrackData.getEnd_point() != null) {


                    //bd09 to gcj02
                    double x = historyTrackData.getEnd_point().getLongitude() - 0.0065;
                    // x and y are the end point's longitude and latitude after the fixed shift.
                    // Their polar radius z and angle theta are then corrected by the small terms.
                    double y = historyTrackData.getEnd_point().getLatitude() - 0.006;
                    double z = StrictMath.sqrt(x * x + y * y) - 0.00002 * StrictMath.sin(y * 52.35987755982988);
                    double theta = StrictMath.atan2(y, x) - 0.000003 * StrictMath.cos(x * 52.35987755982988);


                    // LatLonPoint takes latitude first, so z·sin(theta) is the latitude and
                    // z·cos(theta) is the longitude.
                    fromPoint = new LatLonPoint(z * StrictMath.sin(theta), z * StrictMath.cos(theta));
                    // Marks the route as starting from a tracked position and requests it again;
                    // the target point is unchanged.
                    Plan = 1;
                    searchRouteResult();

                }


            }
        };

        /**每30秒查询一次历史轨迹**/
        // Replaces the loop of an earlier call instead of adding another.
        handler.removeCallbacks(runnable);
        runnable = new Runnable() {
            @Override
            public void run() {
                // Each run queries the last 12 hours in whole seconds, from now − 43200 to now,
                // with denoising, vacuating and map matching. For example, at now = 1,000,000 s
                // the window is 956,800 to 1,000,000. Every run creates its own client and passes
                // the listener stored in the field.
                new LBSTraceClient(App.getContext()).queryHistoryTrack(serviceId, entityName, 1, 1, "need_denoise=1,need_vacuate=1,need_mapmatch=1", (int) (System.currentTimeMillis() / 1000 - 12 * 60 * 60), (int) (System.currentTimeMillis() / 1000), 1000, 1, trackListener);
                // Rescheduling at the end of each run keeps the loop going until a later call or
                // onDestroy removes it.
                handler.postDelayed(this, 30000);
            }
        };
        // The first query is posted after 30000 ms, with the same delay as the repeats.
        handler.postDelayed(runnable, 30000);
    }
}
