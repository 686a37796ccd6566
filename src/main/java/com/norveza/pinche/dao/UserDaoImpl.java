/*
 * Checks the phone number where a method needs it, then posts the arguments as a string map to the
 * matching UserDao URL through RequestManager. Each posting method first stores a new map in the
 * shared map field. A failed check reports through onFailure and sends nothing.
 */
package com.norveza.pinche.dao;

import com.norveza.pinche.utils.RegexUtils;
import com.norveza.pinche.utils.http.CallBack;
import com.norveza.pinche.utils.http.RequestManager;

import java.util.HashMap;
import java.util.Map;

public class UserDaoImpl implements UserDao{

    Map<String, String>map ;
    /**
     * 调用登陆的接口
     *  @param phone
     * @param code
     * @param callBack
     */
    @Override
    public void login(String phone, String code, CallBack callBack) {
        // The phone is checked first, so a bad phone is reported even when the code is also empty.
        // A null code would throw NullPointerException at isEmpty.
        if(!RegexUtils.isMobilePhoneNumber(phone)){
            callBack.onFailure("请输入正确的手机号码");
        }else if(code.isEmpty()){
            callBack.onFailure("请输入正确的验证码");
        }else{
            map = new HashMap<>();
            map.put("phone" , phone);
            map.put("code" , code);
            RequestManager.post(null , LOGIN  ,map    , callBack);
        }
    }




    @Override
    public void updateUserInfo(String phone, String name, String sex, String age, String sign, String business, String company,String head_pic, CallBack callBack) {
        // Only the phone is checked; every other profile field, empty or null, goes into the map
        // as given.
        if(!RegexUtils.isMobilePhoneNumber(phone)){
            callBack.onFailure("请输入正确的手机号码");
        }else  {
            map = new HashMap<>();
            map.put("phone" , phone);
            map.put("name" , name);
            map.put("sex" , sex);
            map.put("age" , age);
            map.put("sign" , sign);
            map.put("business" , business);
            map.put("company" , company);
            map.put("head_pic" , head_pic);
            RequestManager.post(null , UPDATE_USER  ,map    , callBack);
        }
    }

    @Override
    public void getCode(String phone, CallBack callBack) {
        if(!RegexUtils.isMobilePhoneNumber(phone)){
            callBack.onFailure("请输入正确的手机号码");
        }
        else {
            // A code is requested only for a phone that passed the check above.
            map =new HashMap<>();
            map.put("phone" , phone);
            RequestManager.post(null , GET_CODE , map , callBack);
        }
    }

    @Override
    public void upgradeDriver(String phone, String brands, String color, String id_pic, String driving_license ,String ply_license, String number, String idCard, String carType, CallBack callBack) {
        // Nothing is checked here, so any field, including a malformed phone, goes straight into
        // the request.
        map = new HashMap<>();

        map.put("phone" , phone);
        map.put("brands" , brands);
        map.put("color" , color);
        map.put("id_pic" , id_pic);
        map.put("carType" , carType);
        map.put("driving_license" , driving_license);
        map.put("ply_license" , ply_license);
        map.put("number" , number);
        map.put("idCard" , idCard);
        map.put("idCard" , idCard);
        RequestManager.post(null ,UPGRADDE , map ,callBack );

    }

    @Override
    public void loginPsWord(String phone, String password, CallBack callBack) {
        // Unlike login, neither the phone nor the password is checked before posting.
        map = new HashMap<>();
        map.put("phone" , phone);
        map.put("password" , password);
        RequestManager.post(null ,LOGINPSWORD , map ,callBack );
    }
}
