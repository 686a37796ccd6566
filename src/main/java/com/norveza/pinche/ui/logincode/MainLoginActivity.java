/*
 * Entry login screen using phone and SMS code, with links to password login and the service
 * agreement. onCreate wires the get-code and login buttons to a LoginPresentImpl. Attaching the
 * presenter and reading the launch Intent happen in onResume, so each return to this screen
 * re-runs the stored-user check and builds a new dao and countdown. When no PARAM_CLASS was
 * passed, a successful login ends in LoginSuccessThenFinishAndReturnToOriginActivity, which sends
 * the user to profile completion or to the main screen.
 */
package com.norveza.pinche.ui.logincode;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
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
import com.norveza.pinche.ui.loginpassword.MainLoginPsWordActivity;
import com.norveza.pinche.ui.main.MainActivity;
import com.norveza.pinche.ui.userinfo.updateuserinfo.UpdateUserinfoActivity;
import com.norveza.pinche.utils.UserAccount;
import com.norveza.pinche.utils.log.Rlog;
import com.norveza.pinche.views.CancelableEditTextView;

public class MainLoginActivity extends BaseActivity implements ILoginView {
    @Bind(R.id.la_cet_password)
    CancelableEditTextView code;
    @Bind(R.id.la_cet_phone)
    CancelableEditTextView phone;
    @Bind(R.id.la_bt_login)
    Button login;
    @Bind(R.id.la_tv_get_code)
    TextView getcode;
    @Bind(R.id.textView_sev)
    TextView textView_sev;
    LoginPresent loginPresent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loginPresent = new LoginPresentImpl();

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
    }

    public String getVersionName(Context context) {
        // Returns N/A when the package manager does not know this app's own package name.
        String version = "N/A";
        try {
            version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            //不会发生
        }
        return version;
    }

    @Override
    protected void onResume() {
        super.onResume();
        textView_sev.setText("《软件许可及服务协议》");
        //绑定View
        loginPresent.attachView(this);
        //处理Intent中传递过来的参数
        loginPresent.handleIntent(getIntent());
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_main_login;
    }


    @OnClick(R.id.goToPassword)
    void gotoPsWord() {
        // Password login opens on top of this screen without finishing it.
        startActivity(new Intent(this, MainLoginPsWordActivity.class));
    }

    @OnClick(R.id.textView_sev)
    void sev() {
        startActivity(new Intent(this, AgreementActivity.class));
    }

    @Override
    public void setCodeViewCountDownTime(int restTime) {
        if (getcode != null) {
            getcode.setClickable(false);//禁用
            // Unlike LoginActivity, only the text and clickability change here; the text color is
            // left as it is.
            getcode.setText(String.format("获取%d", restTime));
        }
    }

    @Override
    public void setCodeViewNoarmlView() {
        if (getcode != null) {
            getcode.setClickable(true); //重置为可用
            getcode.setText("获取验证码");
        }
    }

    /**
     * 实现这个方法的话，标示用户是从其他界面跳转过来登录的
     *
     * @param intent
     * @param aClass
     */
    @Override
    public void LoginSuccessThenGotoTargetActivity(Intent intent, Class aClass) {

    }

    /**
     * 实现这个方法的话，标示用户是直接打开的登录界面
     */
    @Override
    public void LoginSuccessThenFinishAndReturnToOriginActivity() {
        Intent intent = new Intent();
        // A stored user with a null or empty name goes to UpdateUserinfoActivity to fill in a
        // profile, and a set name goes to MainActivity. For example, a name of "" opens the
        // profile page. With no stored user at all, the profile page is chosen as well.
        if (UserAccount.getInstance().getUser() != null) {
            if (UserAccount.getInstance().getUser().getName() == null || UserAccount.getInstance().getUser().getName().isEmpty()) {
                intent.setClass(this, UpdateUserinfoActivity.class);
            } else {
                Rlog.d("tag", UserAccount.getInstance().getUser().getName());
                intent.setClass(this, MainActivity.class);
            }
        } else {
            intent.setClass(this, UpdateUserinfoActivity.class);
        }
        startActivity(intent);
        // Finishing removes this screen, so back does not return to the login form.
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
    public boolean onTouchEvent(MotionEvent event) {
        // Activity.onTouchEvent runs only for touches that no view consumed, so tapping empty
        // space hides the focused view's keyboard. The return value says whether the keyboard was
        // actually hidden, and the touch falls through to the default only when nothing has focus.
        if (getCurrentFocus() != null) {
            InputMethodManager mInputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            return mInputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
        return super.onTouchEvent(event);
    }
}
