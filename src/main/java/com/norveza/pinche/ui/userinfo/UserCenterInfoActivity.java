/*
 * User center screen that shows the logged-in user's name, phone, avatar and unread message count,
 * and links to the other account screens. UserInfoPresentImpl is created in
 * afterBaseActivityCreate and attached on every resume, where it fills the profile and counts
 * unread messages; it is detached in onDestroy. Editing the profile is started for a result, and
 * onActivityResult hands the reply to the presenter so the profile is redrawn after a successful
 * edit. Most other handlers just start a screen.
 */
package com.norveza.pinche.ui.userinfo;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.norveza.pinche.R;
import com.norveza.pinche.base.BaseActivity;
import com.norveza.pinche.ui.agreement.BannerActivity;
import com.norveza.pinche.ui.agreement.UserGuideActivity;
import com.norveza.pinche.ui.agreement.UserInfoAgreementActivity;
import com.norveza.pinche.ui.message.MessageActivity;
import com.norveza.pinche.ui.settings.SettingActivity;
import com.norveza.pinche.ui.trip.TripActivity;
import com.norveza.pinche.ui.userinfo.updateuserinfo.UpdateUserinfoActivity;
import com.norveza.pinche.ui.vehicle.information.informationActivity;
import com.norveza.pinche.ui.wallet.WalletActivity;
import com.norveza.pinche.utils.UserAccount;
import com.norveza.pinche.utils.log.Rlog;
import com.norveza.pinche.views.CircleImageView;
import com.norveza.pinche.widgets.DialogClickListener;
import com.norveza.pinche.widgets.InfoDialog;

public class UserCenterInfoActivity extends BaseActivity implements IUserCenterInFoView {

    @Bind(R.id.auci_civ_head_pic)
    CircleImageView head_pic;           //  用户头像
    @Bind(R.id.auci_tv_name)
    TextView user_center_Info_name;    //用户名称
    @Bind(R.id.auci_tv_phone)
    TextView phone;                   //用户电话
    @Bind(R.id.personal_center_message)
    TextView messageNumberTextView;  //消息数量
    /**
     * Stays null until afterBaseActivityCreate, which onResume and onActivityResult rely on having
     * run; onDestroy checks for null.
     */
    UserInfoPresent present = null;
    /**
     * Shared by several click handlers; each replaces it with a fresh Intent before use.
     */
    Intent intent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    protected void afterBaseActivityCreate(Bundle savedInstanceState) {
        present = new UserInfoPresentImpl();
    }

    /**
     * 返回消息数量
     * @param number number
     */
    @Override
    public void messageNumber(String number){
        messageNumberTextView.setText(number);
    }

    @Override
    protected void onResume() {
        // Attaching fills name, phone and avatar from UserAccount; DataNumber then updates the
        // badge, and both run before the base class's resume.
        present.attachView(this);//初始化页面
        present.DataNumber();
        super.onResume();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (present != null) {
            present.detachView();
        }
    }

    @Override
    protected boolean needRegister() {
        // True exactly when UserAccount reports no logged-in user.
        return !UserAccount.getInstance().isLogin();
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_user_center_info;
    }

    @Override
    @OnClick(R.id.iv_back)
    public void preActivity() {
        Rlog.d("preActivity onclick");
        finish();
    }

    /**
     * 返回服务协议界面
     */
    @OnClick(R.id.auci_tv_agreement)
    void agreement(){
        startActivity(new Intent(this, UserInfoAgreementActivity.class));
    }

    /**
     * 前往使用指南界面
     */
    @OnClick(R.id.auci_tv_userguide)
    void userGuide(){
        startActivity(new Intent(this, UserGuideActivity.class));
    }

    /**
     * 前往设置界面
     */
    @OnClick(R.id.auci_tv_setting)
    void goToSetting(){
        startActivity(new Intent(this, SettingActivity.class));
    }

    @OnClick(R.id.auci_tv_banner)
    void goToBanner(){
        startActivity(new Intent(this, BannerActivity.class));
    }


    @Override
    public void goToEdit(Intent intent) {
        // The caller's intent keeps its extras; only its target is changed, and the reply comes
        // back with REQEST_CODE_UPDATEUSERINFO.
        intent.setClass(UserCenterInfoActivity.this, UpdateUserinfoActivity.class);
        startActivityForResult(intent, REQEST_CODE_UPDATEUSERINFO);
    }

    @Override
    public void setUserHeadPic(String userHeadPic) {
        // The avatar value is a path appended to a fixed image host, and ImageLoader loads it into
        // head_pic without blocking.
        ImageLoader.getInstance().displayImage("http://images.example/" + userHeadPic, head_pic);
    }

    @Override
    public void setName(String name) {
        user_center_Info_name.setText(name);
    }

    @Override
    public void setPhone(String phone1) {
        phone.setText(phone1);
    }

    /**
     * 车辆认证
     */
    @OnClick(R.id.auci_tv_verf)
    @Override
    public void goToVehicleCertification(){
        // Reuses the intent field; the fresh Intent has no extras, so the vehicle screen starts
        // with nothing passed in.
        intent = new Intent();
        intent.setClass(UserCenterInfoActivity.this, informationActivity.class);
        startActivity(intent);
    }


    /**
     * 订单历史界面
     */
    @OnClick(R.id.auci_tv_history)
    @Override
    public void gotoTravelHistory(){
        // Uses a local Intent here and leaves the field untouched.
        Intent intent = new Intent(this, TripActivity.class);
        startActivity(intent);
    }

    /**
     *消息
     */
    @OnClick(R.id.auci_tv_connet_server)
    public void connectServer(){
        //消息界面
        intent = new Intent();
        intent.setClass(UserCenterInfoActivity.this, MessageActivity.class);
        startActivity(intent);
    }

    /**
     *客服电话
     */
    @OnClick(R.id.auci_bt_Contact)
    public void Contact(){
        // Shows the service number in a dialog; only the OK button acts, and cancel does nothing
        // here.
        InfoDialog infoDialog = new InfoDialog(UserCenterInfoActivity.this, "客服电话：01234567890", new DialogClickListener() {
            @Override
            public void onOKClick(DialogInterface dialog, Object object) {
                //将拨打电话的行为意图封装在intent中，
                Uri telUri = Uri.parse("tel:01234567890");
                // ACTION_DIAL opens the dialer with the number filled in and, unlike ACTION_CALL,
                // needs no call permission.
                Intent intent = new Intent(Intent.ACTION_DIAL, telUri);//只显示拨号面板
                startActivity(intent);
            }

            @Override
            public void onCancelClick(DialogInterface dialog) {

            }
        });
        infoDialog.show();
    }


    /**
     *modifyUser.点击用户资料进入编辑界面
     */
    @OnClick(R.id.user_center_Info_relativeLayout)
    public void modifyUser(){
        // Uses the same request code as goToEdit, so either entry point leads to a profile reload
        // when the editor returns RESULT_OK.
        intent = new Intent();
        intent.setClass(UserCenterInfoActivity.this, UpdateUserinfoActivity.class);
        startActivityForResult(intent, REQEST_CODE_UPDATEUSERINFO);

    }

    /**
     * 点击钱包
     */
    @OnClick(R.id.auci_tv_wallet)
    public void goToWallet(){
        startActivity(WalletActivity.class);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is forwarded; the presenter filters on the request code and RESULT_OK.
        present.onActivityResult(requestCode, resultCode, data );
    }

    @Override
    public void showMessageNumber() {
        // Shown only after DataNumber has written a count.
        messageNumberTextView.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideMessageNumber() {
        // GONE removes the badge from the layout, not just from sight.
        messageNumberTextView.setVisibility(View.GONE);
    }
}
