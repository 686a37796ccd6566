/*
 * Sets or changes the user's six-character pay password. The mode depends on whether the cached
 * user already has a pay password. Without one, the old-password field is hidden and confirm posts
 * the phone and the new password to settingURL. With one, confirm also sends the old password and
 * posts to modifyURL. On a successful reply the new password is written to the cached user and the
 * screen closes, which lets the card list send the next add-card tap to AddCardFirstActivity.
 */
package com.norveza.pinche.ui.wallet.tixian;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.norveza.pinche.R;
import com.norveza.pinche.base.BaseActivity;
import com.norveza.pinche.utils.ToastUtils;
import com.norveza.pinche.utils.UserAccount;
import com.norveza.pinche.utils.http.ReturnValueNull;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class PasswordAdministration extends BaseActivity implements View.OnClickListener {
    /**
     * 支付密码是6位数字
     */
    private ImageView iv_back;
    private EditText et_password;
    private EditText et_new_password_once;
    private EditText et_new_password_agin;
    private Button button;
    /**
     * Holds the cached user's pay password, read in findViews. Null selects setting mode in
     * onClick, and any value selects change mode.
     */
    private String zhiFuPassword;
    /**
     * The password sent in the request. In change mode it holds the old password.
     */
    private String password;
    private String newPassword;

    //设置密码的URL  手机号  和 密码
    String settingURL = "https://wallet-api.example/user/addPayword";
    //修改密码的URL 手机号  密码 新密码
    String modifyURL = "https://wallet-api.example/user/payPasswordReset";
    /**
     * The form body for the current request, rebuilt on each submit.
     */
    Map<String ,String > map;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_password_administration;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // findViews runs on every resume, so the mode follows the cached user's pay password each
        // time the screen comes back.
        findViews();

    }

    public void findViews() {
        iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_back.setOnClickListener(this);
        button = (Button) findViewById(R.id.bt_confirm);
        button.setOnClickListener(this);
        et_password = (EditText) findViewById(R.id.et_password);
        et_new_password_once = (EditText) findViewById(R.id.et_new_password_layout_et_once);
        et_new_password_agin = (EditText) findViewById(R.id.et_new_password_layout_et_agin);

       if(UserAccount.getInstance().getUser()!=null){
           zhiFuPassword = UserAccount.getInstance().getUser().getPayPassword();
       }
        // Hiding the old-password field leaves setting mode with only the two new-password fields.
        if(zhiFuPassword==null){
            et_password.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.iv_back:
                finish();
                break;
            case R.id.bt_confirm:
                // Branching on the same field that hid the old-password input keeps the form and
                // the request in step.
                if(zhiFuPassword==null){
                    settingPasswore();
                }else{
                    modifyPasswore();
                }
                break;
        }
    }

    private void settingPasswore() {
        // The checks run in order and stop at the first failure: the first entry is empty, the
        // second entry is empty, the entries differ, then either length is not 6. Text equal to
        // the field's hint counts as empty. For example, 12345 typed twice passes the match check
        // and is then rejected on length.
        if((et_new_password_once.getText()==null)||(et_new_password_once.getText().toString().trim().equals(
                et_new_password_once.getHint().toString().trim()))){
            ToastUtils.showShort("请输入6位数字密码");
            return;
        }else if((et_new_password_agin.getText()==null)||(et_new_password_agin.getText().toString().trim().equals(
                et_new_password_agin.getHint().toString().trim()))){
            ToastUtils.showShort("请再次输入6位数字密码");
            return;
        }else if(!(et_new_password_once.getText().toString().trim().equals(et_new_password_agin.getText().toString().trim()))){
            ToastUtils.showShort("两次输入密码不一致，请重新输入");
            return;
        }else if(!(et_new_password_once.getText().toString().trim().length()==6)||
                !(et_new_password_agin.getText().toString().trim().length()==6)){
            ToastUtils.showShort("密码长度限制为6位数字，请重新输入");
            return;
        }

        password=et_new_password_once.getText().toString().trim();
        // The loading status stays up until one of the callbacks stops it.
        startLoadingStatus("正在提交，请稍后...");
        map= new HashMap<String ,String >();
        // Both requests read the phone number from the cached user.
        map.put("phone", UserAccount.getInstance().getUser().getPhone());
        map.put("password", password);
        new ReturnValueNull().post(null, settingURL, map, new ReturnValueNull.ReturnCall() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                stopLoadingStatus();
                ToastUtils.showShort("设置密码成功");
                // Writing the new password to the cached user switches this screen to change mode
                // on its next resume. It also lets BankCardListActivity skip the password step on
                // the next add-card tap.
                UserAccount.getInstance().getUser().setPayPassword(password);
                finish();
            }

            @Override
            public void onFailure(String msg) {
                stopLoadingStatus();
                ToastUtils.showShort("设置密码失败："+msg);
            }
        });
    }

    private void modifyPasswore() {
        // Change mode first requires the old password. It then runs the same four new-password
        // checks as setting mode, with messages that say new password.
        if((et_password.getText()==null)||(et_password.getText().toString().trim().equals(
                et_password.getHint().toString().trim()))){
            ToastUtils.showShort("请输入6位原始密码");
            return;
        }
        password=et_password.getText().toString();
        if((et_new_password_once.getText()==null)||(et_new_password_once.getText().toString().trim().equals(
                et_new_password_once.getHint().toString().trim()))){
            ToastUtils.showShort("请输入6位数字新密码");
            return;
        }else if((et_new_password_agin.getText()==null)||(et_new_password_agin.getText().toString().trim().equals(
                et_new_password_agin.getHint().toString().trim()))){
            ToastUtils.showShort("请再次输入6位数字新密码");
            return;
        }else if(!(et_new_password_once.getText().toString().trim().equals(et_new_password_agin.getText().toString().trim()))){
            ToastUtils.showShort("两次输入密码不一致，请重新输入");
            return;
        }else if(!(et_new_password_once.getText().toString().trim().length()==6)||
                !(et_new_password_agin.getText().toString().trim().length()==6)){
            ToastUtils.showShort("密码长度限制为6位数字，请重新输入");
            return;
        }

        newPassword=et_new_password_once.getText().toString().trim();
        startLoadingStatus("正在提交，请稍后...");
        map= new HashMap<String ,String >();
        map.put("phone", UserAccount.getInstance().getUser().getPhone());
        // The old password goes under password and the new one under newPassword.
        map.put("password", password);
        map.put("newPassword", newPassword);
        new ReturnValueNull().post(null, modifyURL, map, new ReturnValueNull.ReturnCall() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                stopLoadingStatus();
                ToastUtils.showShort("修改密码成功");
                // The cached user now holds the password the server just accepted, so this screen
                // stays in change mode on its next resume.
                UserAccount.getInstance().getUser().setPayPassword(newPassword);
                finish();
            }

            @Override
            public void onFailure(String s) {
                stopLoadingStatus();
                // The failure message is shown as received, without the prefix used in setting
                // mode.
                ToastUtils.showShort(s);
            }
        });
    }
}
