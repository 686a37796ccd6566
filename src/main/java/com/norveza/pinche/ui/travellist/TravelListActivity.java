/*
 * Shows a pull-to-refresh, pageable list of travels fetched from OrderDaoImpl.getAllTravel. The
 * list is filtered by the role taken from the launching intent (3 for the driver action, 4 for the
 * passenger action), the car type and a sort type chosen in a popup. onCreate reads the extras in
 * initView and then requests page 1; every reply goes through loadData's callback, which merges
 * rows into travelList and refreshes the single adapter built in setAdapter. When the extras carry
 * a non-empty "key", a card above the list shows the user's own travel, which can be cancelled or
 * opened on the map, and tapping a row opens OrderMapActivity.
 */
package com.norveza.pinche.ui.travellist;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.norveza.pinche.R;
import com.norveza.pinche.base.BaseActivity;
import com.norveza.pinche.beans.Travel;
import com.norveza.pinche.dao.OrderDaoImpl;
import com.norveza.pinche.ui.logincode.LoginActivity;
import com.norveza.pinche.ui.ordermap.OrderMapActivity;
import com.norveza.pinche.utils.Adapter.CommonAdapter;
import com.norveza.pinche.utils.Adapter.ViewHolder;
import com.norveza.pinche.utils.DateUtils;
import com.norveza.pinche.utils.MyTextSizeColorUtils;
import com.norveza.pinche.utils.MyTextUtil;
import com.norveza.pinche.utils.RefreshListView.RefreshListView;
import com.norveza.pinche.utils.ToastUtils;
import com.norveza.pinche.utils.UserAccount;
import com.norveza.pinche.utils.http.CallBack;
import com.norveza.pinche.utils.log.Rlog;
import com.norveza.pinche.widgets.DialogClickListener;
import com.norveza.pinche.widgets.InfoDialog;
import com.norveza.pinche.widgets.SelectSortPopupWindow;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class TravelListActivity extends BaseActivity implements RefreshListView.IXListViewListener {

    @Bind(R.id.am_lv_order_list)
    RefreshListView listView;

    @Bind(R.id.ActionText)
    TextView ActionText;

    @Bind(R.id.am_tv_sort)
    TextView sort;

    //我的行程
    @Bind(R.id.myTravel)
    LinearLayout linearLayout;
    @Bind(R.id.myTrip_time)
    TextView myTrip_time;
    @Bind(R.id.myTrip_from_address)
    TextView myTrip_from_address;
    @Bind(R.id.myTrip_target_address)
    TextView myTrip_target_address;
    @Bind(R.id.myTrip_car_type)
    TextView myTrip_car_type;
    @Bind(R.id.cancelTravel)
    TextView cancelTravel;


    //上个界面传过来的action
    String intentAction;
    /**
     * Car type from the extras; it is 0 when absent, and it is sent as a string filter on every
     * load.
     */
    private int carType;
    /**
     * Sort code sent with each request; it starts at 0 until a popup entry sets it to 1, 3, 4, 5
     * or 6.
     */
    int searchType;
    private Bundle bundle;
    private TravelAdapter travelAdapter;
    SelectSortPopupWindow selectSortPopupWindow;
    private Travel myTravel;
    //全部数据
    List<Travel> travelList = new ArrayList<>();
    //加载更多数据
    List<Travel> pageTravelList = new ArrayList<>();
    /**
     * Last page that returned rows. Load-more requests go out for page + 1, and an empty reply
     * steps page back, so the next request asks for the same page again.
     */
    int page = 1;
    /**
     * Role filter sent to the server: 3 for the driver action, 4 for the passenger action, and it
     * stays 3 for any other action.
     */
    int currentRole = 3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The list is used right after super.onCreate, so the views must already be bound there;
        // the listener makes pull and load-more call onRefresh and onLoadMore.
        listView.setPullLoadEnable(true);
        listView.setPullRefreshEnable(true);
        listView.setXListViewListener(this);
        initView();
        // initView must run first so that intentAction, carType and currentRole are filled in
        // before the first request for page 1.
        loadData(searchType, page);
    }

    @OnClick(R.id.iv_back)
    void back() {
        finish();
    }

    @OnClick(R.id.am_tv_sort)
    void sort() {
        showSortDialog();
    }

    @OnClick(R.id.myTravel)
    void myTravelOnClick() {
        // Opens the map screen with the opposite action: the driver list sends passenger and the
        // passenger list sends driver, and only the passenger case also passes the travel as
        // MyTravel. myTravelMap is always 1 on this path, whereas row taps never set it.
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        intent.setClass(this, OrderMapActivity.class);
        bundle.putSerializable("travel", myTravel);
        bundle.putInt("myTravelMap", 1);
        if (intentAction.equals("ACTION_DRIVER")) {
            intent.setAction("ACTION_PASSENGER");
        } else if (intentAction.equals("ACTION_PASSENGER")) {
            bundle.putSerializable("MyTravel", myTravel);
            intent.setAction("ACTION_DRIVER");
        }
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_travel_list;
    }

    private void initView() {
        bundle = getIntent().getExtras();
        if (bundle != null) {
            intentAction = bundle.getString("IntentAction");
            carType = bundle.getInt("CarType");
            if (intentAction.equals("ACTION_DRIVER")) {
                ActionText.setText("我的行程");
                currentRole = 3;
            } else if (intentAction.equals("ACTION_PASSENGER")) {
                ActionText.setText("我的行程");
                currentRole = 4;
            }
            // A non-empty key string decides whether the own-travel card is shown; the travel
            // itself comes from the separate travel extra and fills the card through setView.
            if (!MyTextUtil.isNullOrEmpty(bundle.getString("key"))) {
                linearLayout.setVisibility(View.VISIBLE);
                myTravel = (Travel) bundle.getSerializable("travel");
                cancelTravel.setVisibility(View.VISIBLE);
                setView();
            } else {
                linearLayout.setVisibility(View.GONE);
            }
        }
        // Each entry of the sort popup is a TextView whose label both replaces the sort text and
        // picks searchType; a label that matches none of the five keeps the previous searchType.
        // The new order then restarts from page 1, which clears the accumulated list in loadData's
        // reply.
        selectSortPopupWindow = new SelectSortPopupWindow(this, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Rlog.d("刷新列表 sortDialogOnClick");
                TextView t = (TextView) v;
                hideSortDialogAndRefreshSortText(t.getText().toString());
                String currentSearchType = t.getText().toString();
                if (currentSearchType.equals("出发时间最早")) {
                    searchType = 1;
                } else if (currentSearchType.equals("男性优先")) {
                    searchType = 3;
                } else if (currentSearchType.equals("女性优先")) {
                    searchType = 4;
                } else if (currentSearchType.equals("价格最高")) {
                    searchType = 5;
                } else if (currentSearchType.equals("拼座优先")) {
                    searchType = 6;
                }
                loadData(searchType, 1);
            }
        });

    }

    private void setView() {
        // The travel time is a numeric string, parsed to a long before DateUtils formats it.
        myTrip_time.setText(DateUtils.translateDate(Long.valueOf(myTravel.getTime())));
        myTrip_from_address.setText(myTravel.getStart());
        myTrip_target_address.setText(myTravel.getTarget());
        myTrip_car_type.setText(myTravel.getCarTypeString());
    }

    @OnClick(R.id.cancelTravel)
    void cancelTravel() {
        // Cancelling asks for confirmation first; only OK sends the request for this travel
        // number.
        new InfoDialog(this, "确定取消您发布的行程", new DialogClickListener() {
            @Override
            public void onOKClick(DialogInterface dialog, Object number) {
                startLoadingStatus("正在取消，请稍后...");
                new OrderDaoImpl().cancelTravel(myTravel.getTravelNo(), new CallBack<String>() {
                    @Override
                    public void onSuccess(String result) {
                        stopLoadingStatus();
                        cancelTravel.setVisibility(View.GONE);
                        ToastUtils.showShort("取消成功");
                        linearLayout.setVisibility(View.GONE);
                        finish();
                    }

                    @Override
                    public void onFailure(String message) {
                        // The loading indicator is stopped before the shared failure handling in
                        // CallBack runs.
                        stopLoadingStatus();
                        super.onFailure(message);
                    }
                });
            }

            @Override
            public void onCancelClick(DialogInterface dialog) {
                dialog.dismiss();
            }
        }).show();
    }

    /**
     * Requests one page of travels with the current filters; localPage 1 replaces the list and any
     * other page appends to it. The parameters are turned into strings for the request, and the
     * first argument is always null here.
     */
    public void loadData(int searchTypes, final int localPage) {
        // Cleared before the request as well as in the reply, so no earlier page's rows carry into
        // this load.
        pageTravelList.clear();
        startLoadingStatus("正在加载数据...");
        new OrderDaoImpl().getAllTravel(null,
                String.valueOf(searchTypes), String.valueOf(currentRole), String.valueOf(carType),
                String.valueOf(localPage), new CallBack<List<Travel>>() {
                    @Override
                    public void onSuccess(List<Travel> result) {
                        // Only this reply's rows, also when another load went out before it.
                        pageTravelList.clear();
                        pageTravelList.addAll(result);
                        listView.stopRefresh();
                        listView.stopLoadMore();
                        stopLoadingStatus();
                        // Page 1 (the first load or a new sort) starts the list again.
                        if (localPage == 1) {
                            travelList.clear();
                        }
                        if (pageTravelList == null || pageTravelList.size() == 0) {
                            // An empty reply undoes the step forward: asking for page 3 and
                            // getting nothing sets page to 2, so the next load-more asks for 3
                            // again; an empty page 1 sets page to 0.
                            page = localPage - 1;
                        } else {
                            page = localPage;
                            travelList.addAll(pageTravelList);
                        }
                        // The list shows the whole accumulated travelList.
                        setAdapter();
                    }

                    @Override
                    public void onFailure(String message) {
                        // Both indicators stop on failure too, and page is left as it was, so
                        // after a failed request for page 3 from page 2 the next load-more asks
                        // for 3 again.
                        listView.stopRefresh();
                        listView.stopLoadMore();
                        stopLoadingStatus();
                        super.onFailure(message);
                    }
                });
    }

    private void setAdapter() {
        // The last-refresh label shows the local time of this reply in hours, minutes and seconds.
        SimpleDateFormat format = new SimpleDateFormat("HH:mm:ss", Locale.CHINA);
        listView.setRefreshTime(format.format(new Date()));
        // The adapter is built once over travelList; later replies only tell it that the list
        // changed, so the list keeps its scroll position.
        if (travelAdapter != null) {
            travelAdapter.notifyDataSetChanged();
            return;
        }
        travelAdapter = new TravelAdapter(this, travelList, R.layout.order_item) {

            @Override
            public void convert(ViewHolder helper, Object item) {
                Travel travelItem = (Travel) item;
                if (travelItem.getHeadPic() != null) {
                    // The stored picture name is appended to a fixed image host to form the URL.
                    helper.setImageByUrl(R.id.oi_cv_head,
                            "http://images.app-storage.example/" + travelItem.getHeadPic());
                }
                if (travelItem.getSex() != null) {
                    // Only the exact value 男 picks the male icon; any other non-null sex shows the
                    // female icon.
                    if (travelItem.getSex().equals("男")) {
                        helper.setImageResource(R.id.oi_iv_sex, R.drawable.icon_male_big);
                    } else {
                        helper.setImageResource(R.id.oi_iv_sex, R.drawable.icon_female_big);
                    }
                }

                helper.setText(R.id.Price, travelItem.getPrice());
                if (travelItem.getRemark() == null || travelItem.getRemark().isEmpty()) {
                    helper.setViewVisibility(R.id.oi_tv_remark, View.GONE);
                } else {
                    helper.setText(R.id.oi_tv_remark, "备注：" + travelItem.getRemark());
                }
                helper.setText(R.id.oi_tv_departure_time, DateUtils.translateDate(Long.valueOf(travelItem.getTime())));
                // Driver lists show the seat-sharing text and hide seats left and car type.
                // Passenger lists show car type with colour and the seats left, with the number
                // styled apart from the words around it, and hide the seat-sharing text.
                if (intentAction.equals("ACTION_DRIVER")) {
                    helper.setText(R.id.oi_tv_user_name, travelItem.getName());
                    helper.setViewVisibility(R.id.oi_tv_user_remainder, View.GONE);
                    helper.setText(R.id.oi_tv_user_pinzuo, travelItem.getPinzuoString());
                    helper.setViewVisibility(R.id.oi_tv_car_type, View.GONE);
                } else if (intentAction.equals("ACTION_PASSENGER")) {
                    helper.setText(R.id.oi_tv_car_type, travelItem.getCarTypeString() + " " + travelItem.getColor());
                    helper.setText(R.id.oi_tv_user_name, travelItem.getName());
                    helper.setText(R.id.oi_tv_user_remainder, new MyTextSizeColorUtils().setCenterTextBlue(15,
                            20, 15, Color.parseColor("#ff9933"),
                            "剩余", String.valueOf(travelItem.getRemainder()), "个座位"));
                    helper.setViewVisibility(R.id.oi_tv_user_pinzuo, View.GONE);
                }
                if (MyTextUtil.isNullOrEmpty(travelItem.getCity())) {
                    helper.setViewVisibility(R.id.oi_tv_address_tag, View.GONE);
                } else {
                    helper.setText(R.id.oi_tv_address_tag, travelItem.getCity());
                }
                helper.setText(R.id.oi_tv_from_address, travelItem.getStart());
                helper.setText(R.id.oi_tv_target_address, travelItem.getTarget());
                // The creation time is in milliseconds; both it and the current time are cut to
                // seconds before being passed to DateUtils.
                helper.setText(R.id.oi_tv_order_time,
                        DateUtils.translateDate(travelItem.getCreated() / 1000L,
                                System.currentTimeMillis() / 1000L));
            }
        };
        listView.setAdapter(travelAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Rows can be browsed while logged out, but opening one sends the user to
                // LoginActivity instead.
                if (!UserAccount.getInstance().isLogin()) {
                    ToastUtils.showShort("您还没有登录，请先登录");
                    startActivity(LoginActivity.class);
                } else {
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    intent.setClass(TravelListActivity.this, OrderMapActivity.class);
                    // List positions run one ahead of travelList, so the row at position 1 is
                    // travelList index 0.
                    bundle.putSerializable("travel", travelList.get(position - 1));
                    // The own travel is passed along only when one came in the extras.
                    if (!MyTextUtil.isNullOrEmpty(myTravel)) {
                        bundle.putSerializable("MyTravel", myTravel);
                    }
                    intent.putExtras(bundle);
                    // Unlike the own-travel card, a row keeps the list's own action.
                    if (intentAction.equals("ACTION_DRIVER")) {
                        intent.setAction("ACTION_DRIVER");
                    } else if (intentAction.equals("ACTION_PASSENGER")) {
                        intent.setAction("ACTION_PASSENGER");
                    }
                    startActivity(intent);
                }
            }
        });

    }

    /**
     * Leaves convert abstract for the anonymous subclass in setAdapter; getView only delegates to
     * CommonAdapter.
     */
    public abstract class TravelAdapter extends CommonAdapter {

        public TravelAdapter(Context context, List mDatas, int itemLayoutId) {
            super(context, mDatas, itemLayoutId);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            return super.getView(position, convertView, parent);
        }
    }

    public void showSortDialog() {
        sort.setTextColor(getResources().getColor(R.color.colorPrimary));
        int[] location = new int[2];
        // The popup is placed at the sort label's screen x and directly below it, at its y plus
        // its height.
        sort.getLocationOnScreen(location);
        Rlog.d(location[0] + "--" + location[1]);
        selectSortPopupWindow.showAsDropDown(sort);
        selectSortPopupWindow.showAtLocation((View) findViewById(R.id.am_tv_sort), Gravity.NO_GRAVITY
                , location[0], location[1] + sort.getHeight());
    }

    /**
     * Returns the label to its normal colour, shows the chosen text unless it is empty, then
     * closes the popup.
     */
    public void hideSortDialogAndRefreshSortText(String sortText) {
        sort.setTextColor(getResources().getColor(R.color.textColor));
        if (!TextUtils.isEmpty(sortText)) {
            sort.setText(sortText);
        }
        selectSortPopupWindow.dismiss();
    }

    @Override
    public void onRefresh() {
        // A pull reloads the list from page 1.
        loadData(searchType, 1);

    }

    @Override
    public void onLoadMore() {
        // Asks for the page after the last one that returned rows; with page at 2 this requests 3.
        loadData(searchType, page + 1);
    }
}
