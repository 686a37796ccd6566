/*
 * Shows one carpool trip on a map together with its owner's details, and lets the user act on it.
 * onCreate reads a Travel and an action string from the launching Intent, fills the detail views,
 * then sets labels and buttons by role. In the driver role the main button picks the order. In the
 * passenger role an optional link sends an invite that pairs the passenger's own trip with the
 * shown one. initMap parses the trip's two coordinate strings and starts an asynchronous
 * driving-route query, whose answer arrives in onDriveRouteSearched and is drawn as an overlay.
 * Create, resume, pause, save and destroy are forwarded to the MapView.
 */
package com.norveza.pinche.ui.ordermap;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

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
import com.nostra13.universalimageloader.core.ImageLoader;
import com.norveza.pinche.R;
import com.norveza.pinche.base.BaseActivity;
import com.norveza.pinche.beans.Travel;
import com.norveza.pinche.dao.OrderDao;
import com.norveza.pinche.dao.OrderDaoImpl;
import com.norveza.pinche.ui.main.MainActivity;
import com.norveza.pinche.utils.DateUtils;
import com.norveza.pinche.utils.MyDricingRouteOverlay;
import com.norveza.pinche.utils.MyTextSizeColorUtils;
import com.norveza.pinche.utils.MyTextUtil;
import com.norveza.pinche.utils.ToastUtils;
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

import org.json.JSONObject;

/**
 * Serves as its own route-search listener and click handler; only the driving-route callback does
 * any work.
 */
public class OrderMapActivity extends BaseActivity implements RouteSearch.OnRouteSearchListener,View.OnClickListener {

    @Bind(R.id.iv_back)
    ImageButton iv_back;

    @Bind(R.id.order_map_view)
    MapView mapView;

    @Bind(R.id.order_map_title)
    TextView title;

    @Bind(R.id.order_map_button)
    Button map_button;

    @Bind(R.id.cancel_stroke_myTrip)
    TextView cancelStrokeMyTrip;

    /**
     * Because this field is named View, expressions such as View.GONE in this class resolve
     * through the field rather than the class, but they still read the same static constants.
     */
    @Bind(R.id.View)
    View View;

    @Bind(R.id.map_time)
    TextView mapTime;

    @Bind(R.id.user_name)
    TextView userName;

    @Bind(R.id.travel_number)
    TextView travelNumber;

    @Bind(R.id.from_address)
    TextView fromAddress;

    @Bind(R.id.target_address)
    TextView targetAddress;

    @Bind(R.id.address_tag)
    TextView addressTag;

    @Bind(R.id.order_time)
    TextView orderTime;

    @Bind(R.id.car_type)
    TextView carType;

    @Bind(R.id.remark)
    TextView remark;

    @Bind(R.id.cv_head)
    CircleImageView cvHead;

    @Bind(R.id.oi_iv_sex)
    ImageView oiIvSex;

    /**
     * Taken from the MapView once in initMap, then reused by the route callback to clear the map
     * and draw overlays.
     */
    private AMap aMap;

    private RouteSearch routeSearch;
    /**
     * Set only when a successful result contains at least one path.
     */
    private DriveRouteResult driveRouteResult;

    private LatLonPoint fromPoint = null;// 起点
    private LatLonPoint targetPoint = null;// 终点

    private Travel travel;
    private Intent intent;  //携带数据跳转
    private Bundle bundle;
    /**
     * Set only in the passenger role, where it is sent as the shown trip's number in the invite
     * request.
     */
    private String travelNo;

    private String intentAction;
    /**
     * Filled only when the launcher passed a trip under MyTravel. The invite link is made visible
     * only in that case, so the invite handler can read this field.
     */
    private Travel PassengerTravel;

    /**
     * Endpoint that the invite request is posted to from the confirmation dialog.
     */
    String GET_OREDERS_TRAVEL_INVITE = "http://carpool.example/order/travelInvite";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The bound view fields are used right after this call, so they must already be bound by
        // then. The MapView also needs its onCreate before any other call.
        super.onCreate(savedInstanceState);
        mapView.onCreate(savedInstanceState);

        cancelStrokeMyTrip.setOnClickListener(this);

        // The action is read before driverData, which branches on it. A missing extras bundle or
        // trip ends the activity before any view is filled or the map is set up.
        bundle = getIntent().getExtras();
        intentAction = getIntent().getAction();
        if(bundle == null){
            ToastUtils.showShort("信息错误，请联系客服！");
            finish();
            return;
        }
        travel = (Travel) bundle.getSerializable("travel");
        if(MyTextUtil.isNullOrEmpty(travel)){
            ToastUtils.showShort("信息错误，请联系客服！");
            finish();
            return;
        }else{
            driverData();
        }
        // Driver role: the screen shows a passenger's trip, keeps the pick button and hides the
        // invite link. Passenger role: it shows a driver's trip and hides the pick button. Any
        // other action keeps the layout's defaults.
        if(intentAction.equals("ACTION_DRIVER")){
            title.setText("乘客行程");
            map_button.setText("确认同行");
            cancelStrokeMyTrip.setVisibility(View.GONE);
        }else if(intentAction.equals("ACTION_PASSENGER")){
            title.setText("司机行程");
            if(!MyTextUtil.isNullOrEmpty(bundle.getSerializable("MyTravel"))){
                PassengerTravel =(Travel) bundle.getSerializable("MyTravel");
                cancelStrokeMyTrip.setVisibility(View.VISIBLE);
            }else{
                cancelStrokeMyTrip.setVisibility(View.GONE);
            }
            map_button.setVisibility(View.GONE);
            travelNo = travel.getTravelNo();
            map_button.setVisibility(View.GONE);
        }
        // Checked after the role settings, so its title and hidden button override what either
        // role set.
        if(bundle.getInt("myTravelMap")==1){   //这个bundle.getInt,如果没有数据，那么取的就是0
            map_button.setVisibility(View.GONE);
            title.setText("我的行程");
        }
        initMap();
    }

    /**
     * Copies the trip owner's details and the trip's fields into the views. The seat line depends
     * on the role: the number of passengers travelling in the driver role, the remaining seats in
     * the passenger role. The avatar and sex icon change only when those values are non-null, and
     * any sex value other than the male string gets the female icon.
     */
    private void driverData() {
        if(travel.getHeadPic() != null)
            ImageLoader.getInstance().displayImage("http://carpool-images.example/" + travel.getHeadPic(), cvHead);
        if(travel.getSex() != null){
            if(travel.getSex().equals("男")){
                oiIvSex.setImageDrawable(getResources().getDrawable(R.drawable.icon_male_big));
            }else{
                oiIvSex.setImageDrawable(getResources().getDrawable(R.drawable.icon_female_big));
            }
        }
        if(intentAction.equals("ACTION_DRIVER")){
            travelNumber.setText(new MyTextSizeColorUtils().setCenterTextBlue(17, 20, 17, Color.parseColor("#ff9933"),"乘客",String.valueOf(travel.getNumber()),"人出行"));
            carType.setText(travel.getPinzuoString());
            carType.setTextColor(Color.parseColor("#FFFFFF"));
            carType.setBackgroundDrawable(getResources().getDrawable(R.drawable.order_item_pinzuo));
        }else if(intentAction.equals("ACTION_PASSENGER")){
            travelNumber.setText(new MyTextSizeColorUtils().setCenterTextBlue(17, 20, 17, Color.parseColor("#ff9933"),"剩余",String.valueOf(travel.getRemainder()),"个座位"));
            carType.setText(travel.getCarTypeString());
        }
        userName.setText(travel.getName());
        // Views for an empty remark and, below, an empty city are hidden rather than left blank.
        if(MyTextUtil.isNullOrEmpty(travel.getRemark()))
            remark.setVisibility(View.GONE);
        else
            remark.setText("备注：" + travel.getRemark());
        // The trip time is stored as a numeric string and parsed to a long. The created timestamp
        // and the current time are both divided by 1000, so they reach translateDate in whole
        // seconds; for example 90,500 ms becomes 90.
        mapTime.setText(DateUtils.translateDate(Long.valueOf(travel.getTime())));
        orderTime.setText(DateUtils.translateDate(travel.getCreated()/1000L, System.currentTimeMillis()/1000L));
        fromAddress.setText(travel.getStart());
        targetAddress.setText(travel.getTarget());
        if(MyTextUtil.isNullOrEmpty(travel.getCity()))
            addressTag.setVisibility(View.GONE);
        else
            addressTag.setText(travel.getCity());

    }

    /**
     * 初始化AMap对象
     */
    private void initMap() {
        // The map object is fetched only once, while a new RouteSearch is built on every call.
        if (aMap == null) {
            aMap = mapView.getMap();
        }
        routeSearch = new RouteSearch(this);
        // The listener must be set before the query starts, because the result is delivered only
        // through it.
        routeSearch.setRouteSearchListener(this);
        startSearchResult();
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_order_map;
    }

    @Override
    protected void onResume() {
        mapView.onResume();

        iv_back.setOnClickListener(this);
        map_button.setOnClickListener(this);
        super.onResume();
    }



    /**
     * 开始搜索路径规划方案
     */
    private void startSearchResult( ) {
        // The loading state is cleared in onDriveRouteSearched, or here when a coordinate is
        // missing.
        startLoadingStatus("路线规划中...", true);
        // A missing or empty coordinate on either end stops here with the loading state cleared
        // and a failure toast, so no query is sent.
        if(travel.getStartCoordinate() == null || travel.getStartCoordinate().isEmpty()){
            stopLoadingStatus();
            ToastUtils.showShort("路径规划失败...");
            return;
        }
        if(travel.getTargetCoordinate() == null || travel.getTargetCoordinate().isEmpty()){
            stopLoadingStatus();
            ToastUtils.showShort("路径规划失败...");
            return;
        }

        // Each coordinate is a "latitude,longitude" string; for example "30.5,114.3" gives
        // latitude 30.5 and longitude 114.3.
        String[] fromPointStr = travel.getStartCoordinate().split(",");
        double fromPonitLatlatitude = Double.parseDouble(fromPointStr[0]);
        double fromPonitLongitude  = Double.parseDouble(fromPointStr[1]);
        fromPoint = new LatLonPoint(fromPonitLatlatitude, fromPonitLongitude);

        String[] targerPointStr = travel.getTargetCoordinate().split(",");
        double tagetPonitLatlatitude = Double.parseDouble(targerPointStr[0]);
        double tagetPonitLongitude  = Double.parseDouble(targerPointStr[1]);
        targetPoint = new LatLonPoint(tagetPonitLatlatitude, tagetPonitLongitude);

        searchRouteResult();
    }

    /**
     * 开始搜索路径规划方案
     */
    public void searchRouteResult() {
        //组装路径规划的起终点
        if (fromPoint != null && targetPoint != null) {
            // Requests a single shortest driving route between the two parsed points.
            RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(
                    fromPoint, targetPoint);
            RouteSearch.DriveRouteQuery driveRouteQuery = null;
            driveRouteQuery = new RouteSearch.DriveRouteQuery(fromAndTo, RouteSearch.DRIVING_SINGLE_SHORTEST, null,
                    null, "");// 起终点、驾车模式，不设途经点、避让区域和避让道路
            // Returns at once; the answer comes later through onDriveRouteSearched, which also
            // clears the loading state.
            routeSearch.calculateDriveRouteAsyn(driveRouteQuery);// 异步路径规划驾车模式查询

        }
    }


    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // The map saves its state into the same bundle before the superclass saves its own.
        mapView.onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);

    }

    @Override
    protected void onDestroy() {
        // The MapView is released before the activity's own teardown runs.
        mapView.onDestroy();
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.iv_back:
                finish();
                break;
            case R.id.order_map_button:
                if(travel == null){
                    ToastUtils.showShort("数据异常，请返回上一级页面重新操作。");
                    return;
                }
                // 抢单成功后携带行程跳转到MainActivity
                OrderDao orderDao = new OrderDaoImpl();
                // Sends the shown trip's number with a fixed value of 3. On success, the reused
                // extras bundle (with the trip put back) and the same action go to MainActivity,
                // and this screen closes.
                orderDao.pickOrder(travel.getTravelNo(), String.valueOf(3),new CallBack<Object>(){
                    @Override
                    public void onSuccess(Object obj) {
                        ToastUtils.showShort("抢单成功");
                        intent = new Intent();
                        intent.setAction(intentAction);
                        bundle.putSerializable("travel",travel);
                        intent.putExtras(bundle);
                        intent.setClass(OrderMapActivity.this, MainActivity.class);
                        startActivity(intent);
                        finish();
                    }
                });

                break;
            case R.id.cancel_stroke_myTrip:
                // Asks for confirmation first; the invite request is sent only from the OK
                // handler.
                InfoDialog dialog = new InfoDialog(OrderMapActivity.this,
                        "您邀请司机同行", new DialogClickListener(){

                    @Override
                    public void onOKClick(DialogInterface dialog, Object obj) {
                        startLoadingStatus("正在发送邀请...");

                        dialog.dismiss();

                        // The request carries the current user's phone, the shown trip's number
                        // and the passenger's own trip number.
                        Map<String, String> params = new HashMap<>();
                        params.put("phone", UserAccount.getInstance().getUser().getPhone());
                        params.put("travelNo", travelNo);
                        params.put("passengerNo", PassengerTravel.getTravelNo());
                        new ReturnValueNull().post(null, GET_OREDERS_TRAVEL_INVITE, params, new ReturnValueNull.ReturnCall() {
                            @Override
                            public void onSuccess(JSONObject jsonObject) {
                                // Both outcomes clear the loading state started when OK was
                                // pressed.
                                stopLoadingStatus();
                                WalletTixDialog tixWallet = new WalletTixDialog(OrderMapActivity.this,"邀请已发送成功","您邀请司机 "+travel.getName()+" 与您同行，邀请信息已发送到司机请您耐心等待司机与您联系");
                                tixWallet.show();
                            }

                            @Override
                            public void onFailure(String msg) {
                                stopLoadingStatus();
                                ToastUtils.showShort(msg);
                            }
                        });

                    }

                    @Override
                    public void onCancelClick(DialogInterface dialog) {
                        dialog.dismiss();
                    }

                });
                dialog.show();
                break;
        }
    }

    @Override
    public void onDriveRouteSearched(DriveRouteResult result, int rCode) {
        // Cleared first so the loading state ends for every result code.
        stopLoadingStatus();

        Rlog.d("tag", rCode);
        // Only a success code with at least one path draws a route, and only the first path is
        // used.
        if (rCode == AMapException.CODE_AMAP_SUCCESS) {
            if (result != null && result.getPaths() != null
                    && result.getPaths().size() > 0) {
                driveRouteResult = result;
                final DrivePath drivePath = driveRouteResult.getPaths()
                        .get(0);
                // Removes every existing overlay, so a repeated result does not stack routes on
                // the map.
                aMap.clear();// 清理地图上的所有覆盖物
                MyDricingRouteOverlay drivingRouteOverlay = new MyDricingRouteOverlay(
                        this, 0,
                        aMap, drivePath,
                        driveRouteResult.getStartPos(),
                        driveRouteResult.getTargetPos());
                drivingRouteOverlay.removeFromMap();
                //不显示节点图标，显示途经点图标
                drivingRouteOverlay.setNodeIconVisibility(false);
                drivingRouteOverlay.setThroughPointIconVisibility(true);

                drivingRouteOverlay.addToMap();
                // Moves the camera so the whole drawn route fits on screen.
                drivingRouteOverlay.zoomToSpan();
            } else {
                ToastUtils.showShort("路线规划失败");
            }
        } else if (rCode == 27) {
            ToastUtils.showShort("搜索失败,请检查网络连接！");
        } else if (rCode == 32) {
            ToastUtils.showShort("key验证无效！");
        } else {
            ToastUtils.showShort("未知错误，请稍后重试!错误码为"+rCode);
        }
    }

    /**
     * The bus, walk and ride callbacks are empty because only driving queries are sent.
     */
    @Override
    public void onBusRouteSearched(BusRouteResult busRouteResult, int i) {

    }

    @Override
    public void onWalkRouteSearched(WalkRouteResult walkRouteResult, int i) {

    }

    @Override
    public void onRideRouteSearched(RideRouteResult rideRouteResult, int i) {

    }
}
