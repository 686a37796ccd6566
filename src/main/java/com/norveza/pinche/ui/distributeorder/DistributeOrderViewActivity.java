/*
 * Screen for publishing a ride order as either a driver or a passenger, chosen from the intent
 * action. The role-specific work goes to a DriverPresentImpl or PassengerPresentImpl presenter.
 * onCreate picks the presenter and hands it the car type from the extras; onResume wires the click
 * listeners and attaches this activity as the presenter's view, and onDestroy detaches it. Values
 * chosen in the price, seat-count and time dialogs and the carpool checkbox are shown here and
 * copied into the presenter. The IDistributeOrderView methods only update widgets for whoever
 * holds the attached view.
 */
package com.norveza.pinche.ui.distributeorder;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.norveza.pinche.R;
import com.norveza.pinche.base.BaseActivity;
import com.norveza.pinche.ui.address.SelectAddressActivity;
import com.norveza.pinche.ui.logincode.LoginActivity;
import com.norveza.pinche.utils.MyTextUtil;
import com.norveza.pinche.utils.ToastUtils;
import com.norveza.pinche.utils.UserAccount;
import com.norveza.pinche.utils.log.Rlog;
import com.norveza.pinche.widgets.CustomerTimePickerDialog;
import com.norveza.pinche.widgets.DialogClickListener;
import com.norveza.pinche.widgets.NumberPickerDialog;
import com.norveza.pinche.widgets.PriceDialog;

/**
 * Acts as the presenter's view and as the single click listener for every tappable widget; onClick
 * tells them apart by view id.
 */
public class DistributeOrderViewActivity extends BaseActivity implements IDistributeOrderView, View.OnClickListener {

    /**
     * Intent actions that choose the role; an intent with any other action leaves
     * distributeOrderPresent null.
     */
    public static final String ACTION_DRIVER = "ACTION_DRIVER";
    public static final String ACTION_PASSENGER = "ACTION_PASSENGER";

	@Bind(R.id.iv_back)
    ImageButton ivBack;
    @Bind(R.id.ado_tv_start_time)
    TextView startTime;
    @Bind(R.id.ado_tv_start_address)
    TextView startAddress;
    @Bind(R.id.ado_tv_end_address)
    TextView endAddress;

    @Bind(R.id.Cost)
    TextView Cost;
    @Bind(R.id.time)
    TextView time;
    @Bind(R.id.distance)
    TextView distance;

    @Bind(R.id.cost_linearLayout)
    LinearLayout cost_linearLayout;


    @Bind(R.id.ado_tv_passenger_number)
    TextView passengerNumber;
    @Bind(R.id.ado_bt_distribute)
    Button distribute;
    @Bind(R.id.ado_tv_fee)
    TextView fee;
    @Bind(R.id.ado_distribute_Prompt_information)
    TextView Prompt_information;
    @Bind(R.id.ado_ll_is_pin)
    LinearLayout ll_is_pin;
    @Bind(R.id.ado_ll_is_pin_tip)
    TextView tv_is_pin_tip;
    @Bind(R.id.ado_cb_is_pin)
    CheckBox cb_is_pin;
    @Bind(R.id.ado_ll_remark)
    LinearLayout ll_remark;
    @Bind(R.id.ado_ll_tip)
    LinearLayout ll_tip;

    @Bind(R.id.Reminder)
    LinearLayout Reminder;
    /**
     * Reminder
     */
    @Bind(R.id.Reminder_text2)
    TextView Reminder_text2;
    @Bind(R.id.ado_et_tip)
    EditText tip;
    /**
     * 备注
     */
    @Bind(R.id.ado_et_remark)
    EditText remark;
    /**
     * The price and seat dialogs are built once in onCreate and reused; the time dialog is rebuilt
     * on every showTimePickerDialog call.
     */
    NumberPickerDialog numberPickerDialog;
    PriceDialog priceDialog;
    CustomerTimePickerDialog customerTimePickerDialog;
    DistributeOrderPresent distributeOrderPresent;
    /**
     * Holds the launch extras after onCreate; gotoMapSelectPage later replaces it with a fresh
     * Bundle.
     */
    Bundle bundle;
    /**
     * Car type from the "CayType" extra, left at 0 when the intent has no extras; it is passed
     * again to createOrder on submit.
     */
    int carType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Each role gets its own presenter, prompt string and reminder text; both reminders ask
        // the user to settle the fare with the other party.
        if (ACTION_DRIVER.equals(getIntent().getAction())) {
            distributeOrderPresent = new DriverPresentImpl();
            Prompt_information.setText(R.string.distribute_oreder_driver_Prompt_information);
            Reminder_text2.setText("拼车/顺风车实际乘坐费用请与乘客自行协商，建议出行费用不超过同路线公共大巴价格的1.1倍");
            Rlog.d(ACTION_DRIVER);
        } else if (ACTION_PASSENGER.equals(getIntent().getAction())) {
            Rlog.d(ACTION_PASSENGER);
            distributeOrderPresent = new PassengerPresentImpl();
            Reminder_text2.setText("拼车/顺风车实际乘坐费用请与司机自行协商，建议出行费用不超过同路线公共大巴价格的1.1倍");
            Prompt_information.setText(R.string.distribute_oreder_passenger_Prompt_information);
        }
        // The car type is given to the presenter, and the Reminder panel is made visible only for
        // car types 1 and 2; any other value leaves the layout's own visibility.
        bundle = getIntent().getExtras();
        if (bundle != null) {
            carType = bundle.getInt("CayType");
            if (!MyTextUtil.isNullOrEmpty(carType)) {
                distributeOrderPresent.setCarType(carType);
                if (carType == 1) {
                    Reminder.setVisibility(View.VISIBLE);
                } else if (carType == 2) {
                    Reminder.setVisibility(View.VISIBLE);
                }
            }
        }
        if (distributeOrderPresent != null) {
            // setDefault(true) is sent only when one of the two roles created a presenter.
            distributeOrderPresent.setDefault(true);
        }
        initNumberPickerDialog();
        initPriceDialog();
    }

    private void initPriceDialog() {
        priceDialog = new PriceDialog(this, new DialogClickListener() {
            @Override
            public void onOKClick(DialogInterface dialog, Object number) {
                // The picked value is displayed first, then stored. For example, 25.0f shows as
                // "25.0元/人" and the presenter gets 25.0.
                setFee((Float) number);
                distributeOrderPresent.setPrice((Float) number);
            }

            @Override
            public void onCancelClick(DialogInterface dialog) {
            }
        });
    }

    private void initNumberPickerDialog() {
        numberPickerDialog = new NumberPickerDialog(this, new DialogClickListener() {
            @Override
            public void onOKClick(DialogInterface dialog, Object number) {
                // Same pattern as the price dialog: the dialog returns an Integer, which is shown
                // as the seat count and stored in the presenter.
                setPassengerNumber((Integer) number);
                distributeOrderPresent.setNumber((Integer) number);
            }

            @Override
            public void onCancelClick(DialogInterface dialog) {

            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so the listeners are set again and attachView is called again each
        // time the screen returns to the front.
        ivBack.setOnClickListener(this);
        startTime.setOnClickListener(this);
        passengerNumber.setOnClickListener(this);
        startAddress.setOnClickListener(this);
        endAddress.setOnClickListener(this);
        distribute.setOnClickListener(this);
        if (distributeOrderPresent != null) {
            distributeOrderPresent.attachView(this);
        }
        // Sends the checkbox's current state, so the presenter matches it even if the user never
        // toggles it; later toggles go through the listener below.
        distributeOrderPresent.setPinzuo(cb_is_pin.isChecked());
        // Hands the presenter whatever start address text is currently on screen.
        distributeOrderPresent.getFrom(startAddress.getText().toString());
        fee.setOnClickListener(this);
        cb_is_pin.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                distributeOrderPresent.setPinzuo(isChecked);
            }
        });
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detach happens only here, while attach happens on every onResume.
        if (distributeOrderPresent != null) {
            distributeOrderPresent.detachView();
        } else {
            Rlog.d("distributeOrderPresent 是空");
        }
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_distribute_order;
    }

    @Override
    public void setOrderTime(String time) {
        startTime.setText(time);
    }

    @Override
    public void setPassengerNumber(int number) {
        // The text comes from the total_member format string with the count filled in.
        passengerNumber.setText(String.format(getString(R.string.total_member), number));

    }

    @Override
    public void setStartAddressText(String startAddressText) {
        startAddress.setText(startAddressText);
    }

    @Override
    public void setEndAddressText(String endAddressText) {
        endAddress.setText(endAddressText);
    }

    @Override
    public void setFee(float feee) {
        fee.setText(String.format("%s元/人", String.valueOf(feee)));

    }

    @Override
    public void setButtonText(String buttonText) {
        distribute.setText(buttonText);
    }

    @Override
    public void hidePassengerView() {
        // Replaces the passenger-count text with a prompt for available seats and removes both the
        // carpool row and the tip row.
        passengerNumber.setText("请选择可提供座位数");
        ll_is_pin.setVisibility(View.GONE);
    	ll_tip.setVisibility(View.GONE);
    }

    @Override
    public void hidePassengerPinzuo() {
        ll_is_pin.setVisibility(View.GONE);
    }

    @Override
    public void gotoMapSelectPage(Intent intent, int requestCode) {
        // The target screen is fixed here, so callers supply only the intent extras. The request
        // code comes back through onActivityResult, which forwards it to the presenter.
        intent.setClass(this, SelectAddressActivity.class);
        bundle = new Bundle();
        bundle.putInt("MapAddressTag", requestCode);
        startActivityForResult(intent, requestCode);
    }

    @Override
    public void showTimePickerDialog() {
        // The label joins date, hour and minute as plain text, while the presenter receives
        // getFormatDate's form of the same choice.
        customerTimePickerDialog = new CustomerTimePickerDialog(this, new DialogClickListener() {
            @Override
            public void onOKClick(DialogInterface dialog, Object number) {
                CustomerTimePickerDialog.SelectedDate selectedDate = (CustomerTimePickerDialog.SelectedDate) number;
                setOrderTime(selectedDate.getDate() + " " + selectedDate.getHour() + ":"
                        + selectedDate.getMinute());
                Rlog.d(selectedDate.getFormatDate());
                distributeOrderPresent.setTime(selectedDate.getFormatDate());
            }

            @Override
            public void onCancelClick(DialogInterface dialog) {

            }
        });
        customerTimePickerDialog.show();
    }

    @Override
    public void dismissTimePickerDialog() {

    }

    @Override
    public void showPassengerNumberPickerDialog() {
        if (numberPickerDialog != null) {
            numberPickerDialog.show();
        }
    }

    @Override
    public void dismissPassengerNumberPickerDialog() {
        // Dismisses only a dialog that is showing, so calling this while it is closed does
        // nothing.
        if (numberPickerDialog != null && numberPickerDialog.isShowing()) {
            numberPickerDialog.dismiss();
        }
    }

    @Override
    public void hidePick() {
        fee.setVisibility(View.GONE);
    }

    @Override
    public void showPriceDialog() {
        if (priceDialog != null) {
            priceDialog.show();
        }
    }

    @Override
    public void preActivity() {
        finish();
    }

    @Override
    public void onClick(View v) {
    	// Submitting needs a logged-in user. Otherwise a toast asks the user to log in,
    	// LoginActivity opens, and the click goes no further, not even to the presenter.
    	if(v.getId() == distribute.getId()){
    		if(!UserAccount.getInstance().isLogin()){
    			ToastUtils.showShort("为了方便对方联系到您，请先登录");
    			startActivity(LoginActivity.class);
    			return;
    		}
    		// The remark is copied into the presenter before createOrder, so the order carries the
    		// latest text.
    		distributeOrderPresent.setRemark(remark.getText().toString());
    		 distributeOrderPresent.createOrder(this,this.getName() , carType);
    	}
       // Every click that reaches this point is also passed to the presenter's onClick, including
       // a submit by a logged-in user.
       distributeOrderPresent.onClick(v,this);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results such as those from the address picker started in gotoMapSelectPage are left to
        // the presenter to read.
        distributeOrderPresent.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void setCost(String cost) {
        Cost.setText(cost);
    }

    @Override
    public void setTime(String Time) {
        time.setText(Time);
    }

    @Override
    public void setDistance(String Distance) {
        distance.setText(Distance);
    }

    @Override
    public void showCost() {
        cost_linearLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideCost() {
        cost_linearLayout.setVisibility(View.GONE);
    }

    /**
     * Activity.onTouchEvent only receives touches that no view consumed, such as taps on empty
     * space. When a view has focus, the soft keyboard is hidden, and the result reports whether
     * the hide request was accepted rather than running default handling.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean result;
        if (getCurrentFocus() != null) {
            InputMethodManager mInputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            result = mInputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        } else {
            result = super.onTouchEvent(event);
        }

        return result;
    }


}
