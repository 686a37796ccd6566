/*
 * Shows a rating summary screen. onCreate creates a CommentPressentImpI and attaches this
 * activity, and the presenter at once fills in the percentage texts, ride count, score and stars.
 * Clicks on the driver tab, passenger tab and back button go to the presenter, which calls back
 * into the view methods below to hide or show the detail layout or to finish. onDestroy detaches
 * the presenter so it drops its reference to the activity.
 */
package com.norveza.pinche.ui.comment;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.Bind;

import com.norveza.pinche.R;
import com.norveza.pinche.base.BaseActivity;

public class CommentActivity extends BaseActivity implements ICommentView, View.OnClickListener {

    @Bind(R.id.comment_credit)
    TextView comment_credit;
    @Bind(R.id.comment_time_arrival)
    TextView time_arrival;
    @Bind(R.id.comment_Vehicle_cleanliness)
    TextView Vehicle_cleanliness;
    @Bind(R.id.comment_frequency)
    TextView comment_frequency;
    @Bind(R.id.comment_fraction)
    TextView comment_fraction;
    @Bind(R.id.RadioButton_driver)
    RadioButton driver;//主驾评价
    @Bind(R.id.RadioButton_passenger)
    RadioButton passenger;//乘客评价
    @Bind(R.id.iv_star_1)
    ImageView star_1;
    @Bind(R.id.iv_star_2)
    ImageView star_2;
    @Bind(R.id.iv_star_3)
    ImageView star_3;
    @Bind(R.id.iv_star_4)
    ImageView star_4;
    @Bind(R.id.iv_star_5)
    ImageView star_5;
    @Bind(R.id.comment_linearLayout)
    LinearLayout comment_linearLayout;
    @Bind(R.id.iv_back)
    ImageButton iv_back;//返回

    /**
     * Created in onCreate and told to drop its view in onDestroy; every click goes through it.
     */
    CommentPresent present;//业务逻辑类

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // attachView writes into the bound fields straight away, so the views must already be
        // bound when this line runs.
        present = new CommentPressentImpI();
        present.attachView(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Listeners are set on every resume; setting the same listener again just replaces it.
        driver.setOnClickListener(this);
        passenger.setOnClickListener(this);
        iv_back.setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        present.detachView();
    }

    @Override
    public void onClick(View v) {
        // Passes this activity as the Context that the presenter's onClick signature requires.
        present.onClick(v,this);
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_comment;
    }

    @Override
    public void preActivity() {
        finish();
    }

    @Override
    public void setCredit(String credit) {
        comment_credit.setText(credit);
    }

    @Override
    public void settimeArrival(String arrival) {
        time_arrival.setText(arrival);
    }

    @Override
    public void setVehicleCleanliness(String Cleanliness) {
        Vehicle_cleanliness.setText(Cleanliness);
    }

    @Override
    public void setCommentFrequency(String frequency) {
        comment_frequency.setText(frequency);
    }

    @Override
    public void setRatingBar(int number) {
        // Cases fall through, so a number fills that star and every lower one. For example, 3
        // fills star_3, then star_2, then star_1, and stops at the break. Stars above the number
        // keep their current image, and any value outside 1 to 5, such as 0, changes nothing.
        switch (number) {
            case 5:
                star_5.setImageDrawable(getResources().getDrawable(R.drawable.icon_star_full));
            case 4:
                star_4.setImageDrawable(getResources().getDrawable(R.drawable.icon_star_full));
            case 3:
                star_3.setImageDrawable(getResources().getDrawable(R.drawable.icon_star_full));
            case 2:
                star_2.setImageDrawable(getResources().getDrawable(R.drawable.icon_star_full));
            case 1:
                star_1.setImageDrawable(getResources().getDrawable(R.drawable.icon_star_full));
                break;
        }
    }

    @Override
    public void setCommentFraction(String fraction) {
        comment_fraction.setText(fraction);
    }

    @Override
    public void setLayoutHide() {
        // GONE also frees the layout's space, unlike INVISIBLE.
        comment_linearLayout.setVisibility(View.GONE);
    }

    @Override
    public void setLayoutShow() {
        comment_linearLayout.setVisibility(View.VISIBLE);
    }
}
