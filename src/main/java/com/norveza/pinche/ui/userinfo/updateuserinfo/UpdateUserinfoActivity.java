/*
 * Shows the stored user's profile in an editable form and sends the edited values to the server.
 * onCreate runs initView, which reads the user from UserAccount and fills the member number, head
 * picture, age, text fields and sex buttons. It also sets the click listeners for the picture and
 * the age. save turns the radio buttons back into sex text, calls UserDao.updateUserInfo and, on
 * success, stores the returned user before leaving. The hasBasicInfo flag, set in initView,
 * decides whether the screen can be left by back and the back key or only through a successful
 * save.
 */
package com.norveza.pinche.ui.userinfo.updateuserinfo;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.norveza.pinche.R;
import com.norveza.pinche.base.BaseActivity;
import com.norveza.pinche.beans.User;
import com.norveza.pinche.dao.UserDao;
import com.norveza.pinche.dao.UserDaoImpl;
import com.norveza.pinche.ui.main.MainActivity;
import com.norveza.pinche.ui.qrcode.QRCode;
import com.norveza.pinche.ui.userinfo.updateuserinfo.updateuserheadpic.UpdateHeadPicActivity;
import com.norveza.pinche.utils.ToastUtils;
import com.norveza.pinche.utils.UserAccount;
import com.norveza.pinche.utils.http.CallBack;
import com.norveza.pinche.utils.log.Rlog;
import com.norveza.pinche.views.CircleImageView;
import com.norveza.pinche.views.WalletTixDialog;
import com.norveza.pinche.widgets.AgeDialog;
import com.norveza.pinche.widgets.DialogClickListener;

public class UpdateUserinfoActivity extends BaseActivity {
    @Bind(R.id.iv_back)
    ImageButton iv_back;
    @Bind(R.id.auu_age)
    TextView age;
    @Bind(R.id.Member)
    TextView Member;
    @Bind(R.id.auu_business)
    EditText business;
    @Bind(R.id.auu_company)
    EditText company;
    @Bind(R.id.auu_nick_name)
    EditText nickName;
    @Bind(R.id.auu_rb_sex_nan)
    RadioButton nan;
    @Bind(R.id.auu_rb_sex_nv)
    RadioButton nv;
    @Bind(R.id.auu_sign)
    EditText sign;
    @Bind(R.id.auu_headpic)
    CircleImageView headPic;
    /**
     * Request code used when opening UpdateHeadPicActivity; onActivityResult checks for it to know
     * that the picture screen has returned.
     */
    public static final int REQUEST_CODE_HEAD_PIC = 1000;
    User user;
    String sexStr;
    AgeDialog ageDialog;
    /**
     * Starts true and is only ever cleared in initView, never set back to true, so once cleared it
     * stays cleared for this activity instance.
     */
    boolean hasBasicInfo=true;
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        initView();
    }

    /**
     * Can run more than once, because onActivityResult calls it again after a new head picture.
     * Each run rereads the stored user, reloads every field and replaces both listeners, so text
     * typed but not yet saved is overwritten by the stored values. The reminder dialog also shows
     * again if there is still no name.
     */
    private void initView() {
        user = UserAccount.getInstance().getUser();
        // Pad the user id with leading zeros to six digits; with no stored user it is "000000"
        String temp = user == null ? "" : String.valueOf(user.getId());
        int num = temp.length();
        Rlog.d("------------id.length()==" + num);
        // An id of more than six digits matches no case and is shown as is. For example, id 42 has
        // length 2 and becomes "000042".
        switch (num) {
            case 0:
                temp = "000000";
                break;
            case 1:
                temp = "00000" + user.getId();
                break;
            case 2:
                temp = "0000" + user.getId();
                break;
            case 3:
                temp = "000" + user.getId();
                break;
            case 4:
                temp = "00" + user.getId();
                break;
            case 5:
                temp = "0" + user.getId();
                break;
            case 6:
                temp = "" + user.getId();
                break;
        }
        // The padded number is kept as the Member text, which Member() later passes on to the QR
        // code screen.
        Member.setText(temp);
        if(user!=null){
            if(user.getName()==null||user.getName().isEmpty()){
                // A user with no name yet has to finish the form before leaving. hasBasicInfo=false hides
                // back, blocks the back key and sends save on to MainActivity instead of returning
                // a result.
                hasBasicInfo=false;
                iv_back.setVisibility(View.GONE);
                new WalletTixDialog(this, "认证提示：", "欢迎您注册八戒拼车，请您先进行基本信息认证，基本信息提交成功后您可发布您的的行程，否则会影响您正常操作。").show();
            }
        }else{
            hasBasicInfo=false;
            iv_back.setVisibility(View.GONE);
            new WalletTixDialog(this, "认证提示：", "欢迎您注册八戒拼车，请您先进行基本信息认证，基本信息提交成功后您可发布您的的行程，否则会影响您正常操作。").show();
        }

        if (user != null) {
            ImageLoader.getInstance().displayImage("http://images.example/" + user.getHeadPic(), headPic);
        }
        headPic.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Intent intent=new Intent();
                intent.setClass(UpdateUserinfoActivity.this, UpdateHeadPicActivity.class);
                startActivityForResult(intent, REQUEST_CODE_HEAD_PIC);
            }
        });
        age.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // A new AgeDialog is built on every tap. Its OK callback hands back the chosen
                // value as an Object, which is cast to String and shown; cancel leaves the age
                // text unchanged.
                ageDialog = new AgeDialog(UpdateUserinfoActivity.this, new DialogClickListener()
                {
                    @Override
                    public void onOKClick(DialogInterface dialog, Object number)
                    {
                        age.setText((String) number);
                    }

                    @Override
                    public void onCancelClick(DialogInterface dialog)
                    {

                    }
                });
                ageDialog.show();
            }
        });
        // With no stored user the form stays empty.
        if (user != null) {
            // An empty stored age leaves the age text as it was, so the layout default or a value
            // picked earlier in this session stays.
            if(!user.getAge().isEmpty()){
                age.setText(user.getAge());
            }
            business.setText(user.getBusiness());
            company.setText(user.getCompany());
            nickName.setText(user.getName());
            sign.setText(user.getSign());
            // The sex text is matched by containment and the male value is checked first. A value
            // matching neither clears both buttons.
            if (user.getSex().contains("男")) {
                nan.setChecked(true);
            } else if (user.getSex().contains("女")) {
                nv.setChecked(true);
            } else {
                nan.setChecked(false);
                nv.setChecked(false);
            }
        }
    }

    @Override
    protected int getLayoutResource()
    {
        return R.layout.activity_update_userinfo;
    }

    @OnClick(R.id.auu_save)
    void save() {
        // The radio choice is turned back into the same text the stored user holds, or an empty
        // string when neither button is checked, so initView can read it again.
        if(nan.isChecked()){
            sexStr="男";
        }else if(nv.isChecked()){
            sexStr="女";
        }else{
            sexStr="";
        }
        UserDao userDao = new UserDaoImpl();
        // This loading state is ended by stopLoadingStatus in both callbacks, whether the update
        // succeeds or fails.
        startLoadingStatus("正在提交信息...");
        // With no stored user there is no phone, and the update fails with the DAO's message.
        userDao.updateUserInfo(UserAccount.getInstance().getUser() == null ? null : UserAccount.getInstance().getUser().getPhone(),nickName.getText().toString(),
                sexStr,age.getText().toString(),
                sign.getText().toString(),business.getText().toString(),
                company.getText().toString(),user == null ? null : user.getHeadPic(), new CallBack<User>(){
                    @Override
                    public void onSuccess(User result) {
                        stopLoadingStatus();
                        ToastUtils.showShort("更新用户成功");
                        // The returned user replaces the stored one, so a later initView reads the
                        // new values from UserAccount.
                        UserAccount.getInstance().saveOrUpdateUser(result);
                        // A user who arrived without basic info goes straight on to MainActivity;
                        // otherwise RESULT_OK tells the caller that the profile changed.
                        if(!hasBasicInfo){
                            startActivity(new Intent(UpdateUserinfoActivity.this, MainActivity.class));
                            finish();
                        }else{
                            setResult(RESULT_OK);
                            finish();
                        }
                    }

                    @Override
                    public void onFailure(String message) {
                        stopLoadingStatus();
                        ToastUtils.showShort(message);
                        super.onFailure(message);
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both the result and the request code must match, so a cancelled picture change leaves
        // the form untouched.
        if(resultCode == RESULT_OK && requestCode == REQUEST_CODE_HEAD_PIC){
            initView();
        }
    }
    @OnClick(R.id.iv_back)
    public void exit(){
        finish();
    }

    @Override
    public void onBackPressed() {
        // While basic info is missing, the back key only shows a reminder toast, so a successful
        // save is the one way out.
        if(!hasBasicInfo){
            ToastUtils.showShort("请填写认证信息");
        }else{
            finish();
        }
    }
    @OnClick(R.id.Member)
    void Member(){
        Intent intent=new Intent();
        // The member number as shown, already padded by initView, is sent under the key "member"
        // to the QR code screen.
        intent.putExtra("member",Member.getText().toString());
        intent.setClass(this,QRCode.class);
        startActivity(intent);
    }
}
