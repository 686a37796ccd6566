/*
 * Shows one trip's details from an OrderVo passed in the start intent under the key "orderVo".
 * onCreate only creates the presenter and reads that extra. onResume attaches the view, asks the
 * presenter to fill the texts from the order, and loads the user's head picture into driverHead.
 * The presenter calls back into the setters and hide methods here, and the back button goes
 * through the presenter to preActivity, which finishes the activity.
 */
package com.norveza.pinche.ui.commentdetail;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.norveza.pinche.R;
import com.norveza.pinche.base.BaseActivity;
import com.norveza.pinche.beans.OrderVo;
import com.norveza.pinche.utils.MyTextUtil;
import com.norveza.pinche.views.CircleImageView;

public class TripDetailActivity extends BaseActivity implements ITripDetailView, View.OnClickListener {
    @Bind(R.id.iv_back)
    ImageButton iv_back;
    @Bind(R.id.trip_detail_circleImageVeiw)
    CircleImageView driverHead;
    @Bind(R.id.trip_detail_name_and_number)
    TextView name_number;
    @Bind(R.id.trip_detail_color_and_car)
    TextView color_car;
    @Bind(R.id.trip_detail_money)
    TextView trip_detail_money;//支付金额

    @Bind(R.id.cayType)
    TextView cayType;//车型

    @Bind(R.id.Name)
    TextView Name;//司机姓名 或乘客姓名
    @Bind(R.id.number)
    TextView numbers;//车牌号 或年龄
    @Bind(R.id.brands)
    TextView brandss;//车品牌 或职业
    @Bind(R.id.color)
    TextView colors;//颜色 或公司

    @Bind(R.id.linearLayout)
    LinearLayout linearLayout;
    TripDetailPressent tripDetailPressent;
    /**
     * Stays null when the intent has no extras or no such key; onResume then fills nothing from an
     * order.
     */
    OrderVo orderVo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        tripDetailPressent = new TripDetailPressentImpl();
        Bundle b = this.getIntent().getExtras();
        // getExtras returns null when the intent carries no extras, so it is checked before the
        // order is read.
        if (b!=null)
        {
            orderVo = (OrderVo) b.getSerializable("orderVo");
        }

    }

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_trip_detail;
    }

    @Override
    protected void onResume() {
        iv_back.setOnClickListener(this);
        // Attaching here rather than in onCreate means the presenter's view is set before data
        // runs; on a repeat resume it just stores the same reference again.
        tripDetailPressent.attachView(this);
        if (orderVo != null) {
            tripDetailPressent.data(orderVo);
            // The picture loads only when the order has a user whose head-picture name is
            // non-empty; the name is appended to a fixed base address.
            if (orderVo.getUser() != null && !MyTextUtil.isNullOrEmpty(orderVo.getUser().getHeadPic()))
            {
                ImageLoader.getInstance().displayImage("http://images.example/"+orderVo.getUser().getHeadPic(), driverHead);
            }
        }
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // Detaching before super.onDestroy clears the presenter's reference to this activity.
        tripDetailPressent.detachView();
        super.onDestroy();
    }

    @Override
    public void setDriverNameAndNumber(String nameAndNumber) {
        name_number.setText(nameAndNumber);
    }

    @Override
    public void setDriverColorAndCartype(String colorAndCartype) {
        color_car.setText(colorAndCartype);
    }

    @Override
    public void setPayOederMoney(String orderMoney) {
        trip_detail_money.setText(orderMoney);
    }

    @Override
    public void setCarType(String carType) {
        cayType.setText(carType);
    }

    @Override
    public void HideSetName() {
        linearLayout.setVisibility(View.GONE);
    }

    @Override
    public void HideMoney() {
        trip_detail_money.setVisibility(View.GONE);
    }

    @Override
    public void setName(String name) {
        this.Name.setText(name);
    }

    @Override
    public void setNumber(String number) {
        this.numbers.setText(number);
    }

    @Override
    public void setBrands(String brands) {
        this.brandss.setText(brands);
    }

    @Override
    public void setColor(String color) {
        this.colors.setText(color);
    }

    @Override
    public void onClick(View v) {
        tripDetailPressent.onClick(v, this);
    }

    @Override
    public void preActivity() {
        finish();
    }
}
