/*
 * Presenter behind both code-login screens. attachView either forwards at once when UserAccount
 * already holds a user, or creates the dao and a 60-second code countdown. handleIntent then
 * records where to go after login. getCode starts the countdown and asks the dao for a code; Login
 * sends phone and code and, on success, stores the user and picks one of the view's two navigation
 * routes. Callbacks check iLoginView for null because detachView may clear it before a request
 * returns.
 */
package com.norveza.pinche.ui.logincode;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;

import com.norveza.pinche.base.IView;
import com.norveza.pinche.beans.User;
import com.norveza.pinche.dao.UserDao;
import com.norveza.pinche.dao.UserDaoImpl;
import com.norveza.pinche.utils.ToastUtils;
import com.norveza.pinche.utils.UserAccount;
import com.norveza.pinche.utils.http.CallBack;

public class LoginPresentImpl implements LoginPresent {
    ILoginView iLoginView;
    UserDao userDao;
    /**
     * Target screen read from the PARAM_CLASS extra; null means the return-to-origin route is
     * used.
     */
    Class aClass=null;
    /**
     * 登录成功的Intent带的action 可以为空
     */
    private String action;
    /**
     * 登录成功的Intent带的Extra 可以为null值
     */
    private Bundle bundle;
    CountDownTimer countDownTimer ;

    @Override
    public void attachView(IView iView) {
        iLoginView = (ILoginView) iView;
        if (UserAccount.getInstance().getUser()!=null){
           iLoginView.LoginSuccessThenFinishAndReturnToOriginActivity();
        }else {
            userDao=new UserDaoImpl();
            // Counts down 60000 ms in 1000 ms steps. The int cast applies before the division, so
            // 42500 ms left shows 42.
            countDownTimer=new CountDownTimer(60000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {

                    if (iLoginView!=null) {
                        iLoginView.setCodeViewCountDownTime((int) millisUntilFinished / 1000);
                    }
                }

                @Override
                public void onFinish() {
                    if (iLoginView!=null) {
                        iLoginView.setCodeViewNoarmlView();
                    }
                }
            };
        }
    }

    @Override
    public void detachView() {
        // No timer exists when a stored user was forwarded at once.
        if (countDownTimer!=null) {
            countDownTimer.cancel();
        }
        // Cleared after cancelling, so callbacks still in flight see null and skip their view
        // updates.
        iLoginView = null;

    }





    @Override
    public void onClick(View v, Context context) {

    }

    @Override
    public void Login(String phone, String code) {
        // Needs a prior attachView that took the no-user branch, since userDao and countDownTimer
        // are created only there.
        iLoginView.showStartLoadingStatus();
        userDao.login(phone, code, new CallBack<User>(){
            @Override
            public void onSuccess(User result) {
                    // After the screen closed, the user is still stored, and nothing is shown.
                    if (iLoginView==null) {
                        UserAccount.getInstance().saveOrUpdateUser(result);
                        return;
                    }
                    iLoginView.hidestopLoadingStatus();
                    // Cancelling stops the ticks; calling onFinish directly restores the code
                    // button's text and clickability right away.
                    countDownTimer.cancel();
                    countDownTimer.onFinish();
                    UserAccount.getInstance().saveOrUpdateUser(result);
                    Intent intent=new Intent();
                    // An empty action string is treated the same as no action.
                    if (action!=null&&!action.isEmpty()){
                        intent.setAction(action);
                    }
                    if (bundle!=null&&bundle.size()>0){
                        intent.putExtras(bundle);
                    }
                    // The action and extras only travel on the target-class route; the other route
                    // ignores the intent.
                    if (aClass==null) {
                        iLoginView.LoginSuccessThenFinishAndReturnToOriginActivity();
                    }else {
                        iLoginView.LoginSuccessThenGotoTargetActivity(intent,aClass);
                }
            }
            @Override
            public void onFailure(String message) {
                ToastUtils.showShort(message);
                if (iLoginView!=null) {
                    iLoginView.hidestopLoadingStatus();
                }
                super.onFailure(message);
            }
        });
    }

    @Override
    public void getCode(String value) {
            // The countdown starts before the request, so the button is disabled at once; a failed
            // request cancels it and restores the button.
            countDownTimer.start();
            userDao.getCode(value, new CallBack<String>() {
                @Override
                public void onSuccess(String result) {
                    ToastUtils.showShort("验证码已发送，请注意查收");
                }

                @Override
                public void onFailure(String message) {
                    super.onFailure(message);
                    countDownTimer.cancel();
                    if (iLoginView!=null) {
                        iLoginView.setCodeViewNoarmlView();
                    }
                }
            }) ;
    }

    @Override
    public void handleIntent(Intent intent) {
        // bundle keeps every extra, PARAM_CLASS and PARAM_ACTION included, so those entries are
        // passed on to the target screen too.
        if (intent.hasExtra("PARAM_CLASS")){
            aClass= (Class)intent.getSerializableExtra("PARAM_CLASS");
        }
        if (intent.hasExtra("PARAM_ACTION")){
            action=intent.getStringExtra("PARAM_ACTION");
        }
        if (intent.getExtras()!=null&&intent.getExtras().size()>0){
           bundle= intent.getExtras();
        }
    }
}
