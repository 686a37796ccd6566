/*
 * Lazily created singleton holding the logged-in User in memory and in ACache under the key
 * "user". getUser reads the cache only while the in-memory copy is null, saveOrUpdateUser writes
 * both copies, and loginOut clears both.
 */
package com.norveza.pinche.utils;

import com.norveza.pinche.beans.User;
import com.norveza.pinche.utils.log.Rlog;

public class UserAccount {

    private final String ACACHE_USER_KEY = "user";

    public UserAccount() {
    }

    /**
     * 静态单例
     */
    private static UserAccount mInstance = null;

    /**
     * 获取唯一实例
     */
    public static UserAccount getInstance() {
        if (mInstance == null) {
            mInstance = new UserAccount();
        }
        return mInstance;
    }

    /**
     * 是否登录
     */
    public boolean isLogin() {
        // A cached user whose id is zero or negative counts as logged out.
        return getUser() != null && getUser().getId() > 0;
    }

    /**
     * 获取用户信息
     */
    private User user;

    public User getUser() {
        if (user == null) {
            // 尝试从缓存中获取
            user = (User) ACache.get().getAsObject(ACACHE_USER_KEY);
            Rlog.d("从磁盘中获取User数据 ：" + user);
        } else {
            Rlog.d("从内存中获取User数据 ：" + user);
        }
        return user;
    }

    public void saveOrUpdateUser(User user) {
        // 覆盖当前的登录用户
        this.user = user;
        // 保存用户信息到本地
        ACache.get().put(ACACHE_USER_KEY, user);
    }

    /**
     * 清除用户信息
     */
    public void loginOut() {
        this.user = null;
        ACache.get().remove(ACACHE_USER_KEY);
    }
}
