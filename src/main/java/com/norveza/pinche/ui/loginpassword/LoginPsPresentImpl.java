/*
 * Drives password login. handleIntent stores an optional target class, action and extras from the
 * launching intent. Login calls the user DAO; on success it saves the user, then asks the view
 * either to return home or to open the target with the stored action and extras. attachView
 * redirects at once when a user is already stored. attachView must run before Login, because every
 * callback goes through iLoginView.
 */
package com.norveza.pinche.ui.loginpassword;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;

import com.norveza.pinche.base.IView;
import com.norveza.pinche.beans.User;
import com.norveza.pinche.dao.UserDaoImpl;
import com.norveza.pinche.utils.ToastUtils;
import com.norveza.pinche.utils.UserAccount;
import com.norveza.pinche.utils.http.CallBack;

public class LoginPsPresentImpl implements LoginPsPresent
{

    ILoginPsView iLoginView;

    CountDownTimer countDownTimer;

    private String action;

    /**
     * Target screen after login. While it is null, a successful login goes through
     * LoginSuccessThenFinishAndReturnToOriginActivity instead.
     */
    Class aClass = null;

    /**
     * Holds every extra of the launching intent, including PARAM_CLASS and PARAM_ACTION
     * themselves, so the forwarded intent carries them too.
     */
    private Bundle bundle;

    @Override
    public void attachView(IView iView)
    {
        iLoginView = (ILoginPsView) iView;
        // With a user already stored, the view is sent on immediately and the form is never used.
        if (UserAccount.getInstance().getUser() != null)
        {
            iLoginView.LoginSuccessThenFinishAndReturnToOriginActivity();
        }
    }

    @Override
    public void detachView()
    {
        if (countDownTimer != null)
        {
            countDownTimer.cancel();
        }
        iLoginView = null;
    }

    @Override
    public void onClick(View v, Context context)
    {

    }

    @Override
    public void Login(String phone, String password)
    {
        iLoginView.showStartLoadingStatus();
        new UserDaoImpl().loginPsWord(phone, password, new CallBack<User>()
        {
            @Override
            public void onSuccess(User result)
            {
                iLoginView.hidestopLoadingStatus();
                // The user is stored before the view is told to navigate, because the view reads
                // UserAccount to choose the next screen.
                UserAccount.getInstance().saveOrUpdateUser(result);

                Intent intent = new Intent();
                if (action != null && !action.isEmpty())
                {
                    intent.setAction(action);
                }
                if (bundle != null && bundle.size() > 0)
                {
                    intent.putExtras(bundle);
                }

                if (aClass == null)
                {
                    iLoginView.LoginSuccessThenFinishAndReturnToOriginActivity();
                }
                else
                {
                    iLoginView.LoginSuccessThenGotoTargetActivity(intent, aClass);
                }

            }

            @Override
            public void onFailure(String message)
            {
                ToastUtils.showShort(message);
                iLoginView.hidestopLoadingStatus();
                super.onFailure(message);
            }
        });
    }

    @Override
    public void handleIntent(Intent intent)
    {
        // Each key overwrites its field only when present, so a later intent without these keys
        // keeps the earlier values.
        if (intent.hasExtra("PARAM_CLASS"))
            aClass = (Class) intent.getSerializableExtra("PARAM_CLASS");

        if (intent.hasExtra("PARAM_ACTION"))
        {
            action = intent.getStringExtra("PARAM_ACTION");
        }

        if (intent.getExtras() != null && intent.getExtras().size() > 0)
        {
            bundle = intent.getExtras();
        }
    }
}
