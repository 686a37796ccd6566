/*
 * Declares the banner, user guide and advert endpoints; each method hands the server's answer to
 * the given CallBack instead of returning it.
 */
package com.norveza.pinche.dao;

import com.norveza.pinche.utils.http.CallBack;

public interface BannerDao {
    final String GET_BANNER = "https://api.carpool.example/users/getBanners";

    final String GET_USER_GUIDE = "https://api.carpool.example/user/guide";

    final String URL_AD = "https://api.carpool.example/users/getAdvert";

    void getBanner(CallBack callBack);

    void getGetUserGuide(CallBack callBack);

    void getAdvert(CallBack callBack);
}
