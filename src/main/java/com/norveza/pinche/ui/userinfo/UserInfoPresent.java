/*
 * Presenter contract for the user center: fill the profile, react to edit results and count unread
 * messages.
 */
package com.norveza.pinche.ui.userinfo;

import android.content.Intent;

import com.norveza.pinche.base.BasePresent;

public interface UserInfoPresent extends BasePresent {

      void  setUserInfoView();


      void onActivityResult(int requestCode,int resultCode,Intent data);

      void DataNumber();
}
