/*
 * Login screen for phone plus SMS code that hands all logic to LoginPresentImpl. onCreate wires
 * the back, get-code and login buttons to the presenter. It then attaches itself, which may
 * forward at once when a user is already stored, and passes its launching Intent so the presenter
 * knows where to go after login. The presenter calls back through the ILoginView methods to run
 * the countdown, show loading and navigate. onDestroy detaches, so late callbacks stop reaching
 * the closed screen.
 */
package com.norveza.pinche.ui.logincode;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.norveza.pinche.R;
import com.norveza.pinche.base.BaseActivity;
import com.norveza.pinche.ui.main.MainActivity;
import com.norveza.pinche.views.CancelableEditTextView;

public class LoginActivity extends BaseActivity implements ILoginView {
    @Bind(R.id.la_cet_password)
    CancelableEditTextView code;
    @Bind(R.id.iv_back)
    ImageView iv_back;
    @Bind(R.id.la_cet_phone)
    CancelableEditTextView phone;
    @Bind(R.id.la_bt_login)
    Button login;
    @Bind(R.id.la_tv_get_code)
    TextView getcode;
    LoginPresent loginPresent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The listeners below dereference the bound fields, so those fields must already be set by
        // the time super.onCreate returns.
        loginPresent = new LoginPresentImpl();
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        getcode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loginPresent.getCode(phone.getText().toString());
            }
        });
        login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loginPresent.Login(phone.getText().toString(), code.getText().toString());
            }
        });
        //绑定View
        loginPresent.attachView(this);
        //处理Intent中传递过来的参数
        loginPresent.handleIntent(getIntent());
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_login;
    }

    @Override
    public void setCodeViewCountDownTime(int restTime) {
        if (getcode != null) {
            getcode.setClickable(false);//禁用
            // Shows the remaining seconds while the button is grey and unclickable; for example,
            // restTime 42 gives 获取42.
            getcode.setText(String.format("获取%d", restTime));
            getcode.setTextColor(Color.GRAY);
        }
    }

    @Override
    public void setCodeViewNoarmlView() {
        if (getcode != null) {
            getcode.setClickable(true); //重置为可用
            getcode.setText("获取验证码");
            getcode.setTextColor(getResources().getColor(R.color.textColor));
        }
    }

    /**
     * 实现这个方法的话，标示用户是从其他界面跳转过来登录的
     * @param intent
     * @param aClass
     */
    @Override
    public void LoginSuccessThenGotoTargetActivity(Intent intent, Class aClass) {
        // The presenter's intent already carries the forwarded action and extras, so only the
        // target class is set here; finishing keeps back from returning to the login form.
        intent.setClass(this, aClass);
        startActivity(intent);
        finish();
    }

    /**
     * 实现这个方法的话，标示用户是直接打开的登录界面
     */
    @Override
    public void LoginSuccessThenFinishAndReturnToOriginActivity() {
        // RESULT_OK is set for a caller that used startActivityForResult, then MainActivity is
        // opened and this screen finishes.
        setResult(RESULT_OK);
        Intent intent=new Intent(  );
        intent.setClass( this,MainActivity.class );
        startActivity( intent );
        finish();
    }

    @Override
    public void showStartLoadingStatus() {
        startLoadingStatus("正在登录，请稍后...");
    }

    @Override
    public void hidestopLoadingStatus() {
        stopLoadingStatus();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops a running code countdown, which would otherwise keep updating this closed screen.
        loginPresent.detachView();
    }
}
