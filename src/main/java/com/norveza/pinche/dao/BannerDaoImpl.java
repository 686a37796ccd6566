/*
 * Passes the interface's URLs to RequestManager: the banner and guide calls are plain GETs, and
 * the advert call POSTs one fixed parameter.
 */
package com.norveza.pinche.dao;

import com.norveza.pinche.utils.http.CallBack;
import com.norveza.pinche.utils.http.RequestManager;

import java.util.HashMap;
import java.util.Map;

public class BannerDaoImpl implements BannerDao{
    Map<String,String> map  ;

    @Override
    public void getBanner(CallBack callBack) {
        RequestManager.get(null,GET_BANNER,callBack);
    }

    @Override
    public void getGetUserGuide(CallBack callBack) {
        RequestManager.get(null,GET_USER_GUIDE,callBack);
    }

    @Override
    public void getAdvert(CallBack callBack) {
        // Each call creates a new map holding only role set to the literal 2.
        map =new HashMap<>();
        map.put("role","2");

        RequestManager.post(null,URL_AD,map,callBack);
    }
}
