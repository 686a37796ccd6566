/*
 * Password login screen. It checks the phone and password fields, hands them to
 * LoginPsPresentImpl, and shows a loading message while the request runs. On every resume it
 * reattaches the presenter and passes it the launching intent, so a stored user is redirected at
 * once. After login it opens MainActivity when the stored user has a name, otherwise
 * UpdateUserinfoActivity, and finishes itself either way. The code-login and password links just
 * close the screen.
 */
package com.norveza.pinche.ui.loginpassword;

import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.norveza.pinche.R;
import com.norveza.pinche.base.BaseActivity;
import com.norveza.pinche.ui.agreement.AgreementActivity;
import com.norveza.pinche.ui.main.MainActivity;
import com.norveza.pinche.ui.userinfo.updateuserinfo.UpdateUserinfoActivity;
import com.norveza.pinche.utils.ToastUtils;
import com.norveza.pinche.utils.UserAccount;
import com.norveza.pinche.utils.log.Rlog;
import com.norveza.pinche.views.CancelableEditTextView;

public class MainLoginPsWordActivity extends BaseActivity implements ILoginPsView
{

    /**
     * Created in onCreate. onResume calls it right away, so it must exist before the first resume.
     */
    LoginPsPresent loginPsPresent;

    @Bind(R.id.la_cet_password)
    CancelableEditTextView password;

    @Bind(R.id.la_cet_phone)
    CancelableEditTextView phone;

    @Bind(R.id.la_bt_login)
    Button login;

    @Bind(R.id.textView_sev)
    TextView textView_sev;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);


        // The toast tells first-time users to log in with a verification code and to set a
        // password afterwards.
        ToastUtils.showShort("初次请使用验证码登陆，登陆成功后可设置密码。");

        loginPsPresent = new LoginPsPresentImpl();
        login.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Empty text, or text equal to the hint, counts as not entered.
                if (phone.getText() != null && phone.getText().length() > 0 && !phone.getText().equals(phone.getHint()))
                {
                    // Same rule as for the phone field; here both text and hint are turned into
                    // strings before comparing.
                    if (password.getText() != null && password.getText().length() > 0 && !password.getText().toString().equals(password.getHint().toString()))
                    {
                        // Both fields passed the checks. The presenter shows the loading status
                        // and later routes the result back through the view.
                        loginPsPresent.Login(phone.getText().toString(), password.getText().toString());
                    }
                    else
                    {
                        ToastUtils.showShort("请输入密码");
                    }
                }
                else
                {
                    ToastUtils.showShort("请输入手机号");
                }
            }
        });
    }


    @Override
    protected void onResume()
    {
        super.onResume();
        textView_sev.setText("《软件许可及服务协议》");
        // attachView runs first and may already finish the screen if a user is stored.
        // handleIntent then records the target class, action and extras for the next login.
        loginPsPresent.attachView(this);
        loginPsPresent.handleIntent(getIntent());
    }

    @Override
    protected int getLayoutResource()
    {
        return R.layout.activity_main_loginpassword;
    }



    @OnClick(R.id.textView_sev)
    void sev()
    {
        startActivity(new Intent(this,AgreementActivity.class));
    }

    @Override
    public void LoginSuccessThenGotoTargetActivity(Intent intent, Class aClass)
    {

    }

    @Override
    public void LoginSuccessThenFinishAndReturnToOriginActivity()
    {
        //回到主界面
        Intent intent = new Intent();
        // Example: a stored user with a non-empty name goes to MainActivity. A user with a null or
        // empty name goes to UpdateUserinfoActivity to fill in details, and so does the case with
        // no stored user.
        if (UserAccount.getInstance().getUser() != null)
        {
            if (UserAccount.getInstance().getUser().getName() != null && !UserAccount.getInstance().getUser().getName().isEmpty())
            {
                Rlog.d("tag", UserAccount.getInstance().getUser().getName());
                intent.setClass(MainLoginPsWordActivity.this, MainActivity.class);
            }
            else
            {
                intent.setClass(MainLoginPsWordActivity.this, UpdateUserinfoActivity.class);
            }
        }
        else
        {
            intent.setClass(MainLoginPsWordActivity.this, UpdateUserinfoActivity.class);
        }
        startActivity(intent);
        // Finishing takes the login screen off the stack, so Back does not return to it.
        finish();
    }

    @OnClick(R.id.la_tv_get_code)
    void gotoCode()
    {
        // Switching to code login works by closing this screen, which reveals the screen beneath
        // it.
        finish();
    }

    @OnClick(R.id.goToPassword)
    void gotoPsWord()
    {
        finish();
    }

    @Override
    public void showStartLoadingStatus()
    {
        startLoadingStatus("正在登录，请稍后...");
    }

    @Override
    public void hidestopLoadingStatus()
    {
        stopLoadingStatus();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // While any view holds focus, the touch hides the soft keyboard and returns whether it was
        // hidden; the event is not passed to the superclass.
        boolean mResult = false;
        if (getCurrentFocus() != null) { // 点击Actionbar，getCurrentFocus()为null
            InputMethodManager mInputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            mResult = mInputMethodManager.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(), 0);
        } else {
            mResult = super.onTouchEvent(event);
        }
        return mResult;
    }
}
