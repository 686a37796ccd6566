/*
 * Presenter contract for password login: it reads routing extras from an intent, then submits
 * credentials.
 */
package com.norveza.pinche.ui.loginpassword;

import android.content.Intent;

import com.norveza.pinche.base.BasePresent;

public interface LoginPsPresent extends BasePresent
{
    void Login(String username, String pass);

    void handleIntent(Intent intent);
}
