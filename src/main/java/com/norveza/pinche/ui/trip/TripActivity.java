/*
 * Shows a paged list of orders from the trip presenter, with pull-to-refresh and load-more.
 * TripPresentImpl fetches a page and keeps the accumulated orders. It then calls back here to stop
 * the list spinners, set or notify the adapter, and store the next page number through prePage.
 * Each row marks the user as driver or passenger and, when tapped, opens TripDetailActivity with
 * its order. The presenter is attached and asked for data in onResume and detached in onDestroy.
 */
package com.norveza.pinche.ui.trip;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import butterknife.Bind;

import com.norveza.pinche.R;
import com.norveza.pinche.base.BaseActivity;
import com.norveza.pinche.beans.OrderVo;
import com.norveza.pinche.ui.commentdetail.TripDetailActivity;
import com.norveza.pinche.utils.Adapter.CommonAdapter;
import com.norveza.pinche.utils.Adapter.ViewHolder;
import com.norveza.pinche.utils.UserAccount;
import com.norveza.pinche.utils.log.Rlog;
import com.norveza.pinche.utils.RefreshListView.RefreshListView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class TripActivity extends BaseActivity implements ITripView, View.OnClickListener, RefreshListView.IXListViewListener {

    @Bind(R.id.iv_back)
    ImageButton iv_back;

    @Bind(R.id.trip_listView)
    RefreshListView listView;


    TripListAdapter mAdapter;
    TripPresent tripPresent;
    /**
     * Kept as fields so every row reuses them; the date and time columns both format the same
     * created value.
     */
    SimpleDateFormat dateFormat = new SimpleDateFormat("MM月dd日", Locale.CHINA);
    SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm", Locale.CHINA);

    /**
     * Next page to request; it starts at 1 and is replaced by prePage after every reply.
     */
    int page = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        tripPresent = new TripPresentImpl();
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_trip;
    }

    @Override
    protected void onResume() {
        // Each resume re-attaches the presenter and requests the current page. After a load, page
        // already points past the loaded page, so resuming appends the next page instead of
        // reloading page 1.
        super.onResume();
        tripPresent.attachView(this);
        tripPresent.getData(page);
        iv_back.setOnClickListener(this);
        listView.setPullLoadEnable(true);
        listView.setPullRefreshEnable(true);
        listView.setXListViewListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        tripPresent.detachView();
    }

    @Override
    public void preActivity() {
        finish();
    }

    @Override
    public void setAdapter(List<OrderVo> list) {
        // Stamps the pull header with the time this data arrived, then closes both spinners before
        // the adapter is touched.
        listView.setRefreshTime(new SimpleDateFormat("HH:mm:ss", Locale.CHINA).format(new Date()));
        listView.stopRefresh();
        listView.stopLoadMore();
        // The adapter is built once over the accumulated list; later pages only tell it that the
        // list changed, so the list keeps its scroll position.
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
            return;
        }
        mAdapter = new TripListAdapter(this, list, R.layout.trip_listview_item) {
            @Override
            public void convert(ViewHolder helper, Object item) {
                final OrderVo orderVo = (OrderVo) item;
                // A row counts as the user's own drive when the order's driver phone equals the
                // logged-in user's phone; any other order is labeled as a passenger trip.
                if (orderVo.getOrder().getDriverPhone().equals(UserAccount.getInstance().getUser().getPhone())){
                    helper.setText(R.id.trip_listView_item_state,"我是司机");
                    helper.setTextColor(R.id.trip_listView_item_state, Color.parseColor("#2484e8"));
                }else {
                    helper.setText(R.id.trip_listView_item_state,"我是乘客");
                    helper.setTextColor(R.id.trip_listView_item_state,Color.parseColor("#ff9933"));
                }
                helper.setText(R.id.trip_listView_item_date, dateFormat.format(orderVo.getOrder().getCreated()));
                helper.setText(R.id.trip_listView_item_time, timeFormat.format(orderVo.getOrder().getCreated()));
                helper.setText(R.id.trip_listView_item_from, orderVo.getTravel().getStart());
                helper.setText(R.id.trip_listView_item_to, orderVo.getTravel().getTarget());
                // orderVo is final, so each row's listener opens its own order, passed as a
                // Serializable extra under the key orderVo.
                helper.setOnClickListener(R.id.linearLayout, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent();
                        Bundle bundle = new Bundle();
                        intent.setClass(TripActivity.this,TripDetailActivity.class);
                        bundle.putSerializable("orderVo",orderVo);
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }
                });

            }
        };
        listView.setAdapter(mAdapter);
    }

    @Override
    public void onClick(View v) {
        tripPresent.onClick(v, this);

    }

    @Override
    public void onRefresh() {
        // A refresh reloads page 1; prePage() later sets the counter to the page after it.
        tripPresent.onRefresh(1);

    }

    @Override
    public void onLoadMore() {
        // Post-increment sends the current page and then bumps the counter. Example: page 2 is
        // requested and page becomes 3, then a non-empty reply sets it to 3 again through prePage.
        tripPresent.onRefresh(page++);
    }

    @Override
    public void stopRefresh() {
        listView.stopRefresh();
    }

    @Override
    public void stopLoadMore() {
        listView.stopLoadMore();
    }

    @Override
    public void prePage(int mPage) {
        page = mPage;
        Rlog.d("page = ", page);
    }

    @Override
    public void showLoadingStatus() {
        startLoadingStatus("正在加载数据...", false);
    }

    @Override
    public void hideLoadingStatus() {
        stopLoadingStatus();
    }

    /**
     * Inner abstract adapter, so its anonymous subclass can reach TripActivity.this and the date
     * formats; getView only passes through.
     */
    public abstract class TripListAdapter extends CommonAdapter {

        public TripListAdapter(Context context, List mDatas, int itemLayoutId) {
            super(context, mDatas, itemLayoutId);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            return super.getView(position, convertView, parent);
        }
    }
}
