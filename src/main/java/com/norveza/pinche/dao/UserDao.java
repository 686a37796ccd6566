/*
 * Declares the login, verification-code, profile, driver-upgrade and password-login endpoints, one
 * request method each, with answers arriving through the CallBack.
 */
package com.norveza.pinche.dao;

import com.norveza.pinche.utils.http.CallBack;

public interface UserDao {
    /**
     * Used by login, which sends a phone and an SMS code.
     */
    final String LOGIN ="https://api.carpool.example/user/userLoginOrRegister";
    final String GET_CODE = "https://api.carpool.example/user/registerCode";
    final String UPDATE_USER ="https://api.carpool.example/user/updateUserInfo";
    final String UPGRADDE = "https://api.carpool.example/user/upgradeDriver";
    /**
     * Used by loginPsWord, which sends a phone and a password instead of a code.
     */
    final String LOGINPSWORD = "https://api.carpool.example/user/login";

    void login(String phone, String code, CallBack callBack);

    void updateUserInfo(String phone, String name, String sex, String age, String sign, String business,  String company,String  head_pic, CallBack callBack);

    /**
     * 获取验证码
     * @param phone
     * @param callBack
     */
    void getCode(String phone, CallBack callBack);

    /**
     * All nine values are sent as given; the implementation checks none of them.
     */
    void upgradeDriver(String phone, String brands, String color, String id_pic, String driving_license, String ply_license, String number, String idCard, String carType, CallBack callBack);

    void loginPsWord(String phone, String password, CallBack callBack);
}
