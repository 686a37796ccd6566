/*
 * Reads the current user from UserAccount and stored messages through LitePal's DataSupport, and
 * pushes them into IUserCenterInFoView. Attaching fills the profile at once, and onActivityResult
 * refills it after an edit.
 */
package com.norveza.pinche.ui.userinfo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.norveza.pinche.base.IView;
import com.norveza.pinche.beans.Message;
import com.norveza.pinche.beans.User;
import com.norveza.pinche.utils.UserAccount;

import java.util.List;

import org.litepal.crud.DataSupport;

public class UserInfoPresentImpl implements UserInfoPresent {
    IUserCenterInFoView userCenterInFoView;
    User user;
    private Intent intent;
    /**
     * Recomputed from zero on every DataNumber call, so repeated resumes do not add up.
     */
    int messageNumber;


    @Override
    public void attachView(IView iView) {
        userCenterInFoView = (IUserCenterInFoView) iView;
        setUserInfoView();
    }


    @Override
    public void detachView() {
        userCenterInFoView = null;
    }

    @Override
    public void onClick(View v, Context context) {
    }

    @Override
    public void DataNumber() {
        // findAll loads every stored Message row; the loop counts those whose isRead is false.
        List<Message> list =  DataSupport.findAll(Message.class);

        messageNumber = 0;
        // With no rows the badge is left untouched. With rows it is shown even when the count is
        // 0; for example, three read messages show 0.
        if (list != null && list.size() != 0) {
            for (int i = 0; i < list.size(); i++) {
                if (!list.get(i).isRead()) {
                    messageNumber++;
                }
            }
            userCenterInFoView.messageNumber(String.valueOf(messageNumber));
            userCenterInFoView.showMessageNumber();
        }
    }

    /**
     * 设置个人信息
     */
    @Override
    public void setUserInfoView() {
        user = UserAccount.getInstance().getUser();
        // With no user, the views keep whatever text they had.
        if (user != null) {
            //设置姓名,电话,头像

            userCenterInFoView.setName(user.getName());
            userCenterInFoView.setPhone(user.getPhone());
            userCenterInFoView.setUserHeadPic(user.getHeadPic());
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK && requestCode == IUserCenterInFoView.REQEST_CODE_UPDATEUSERINFO) {
            //已经修改了用户信息,要把资料显示到界面上
            setUserInfoView();
        }
    }


}
