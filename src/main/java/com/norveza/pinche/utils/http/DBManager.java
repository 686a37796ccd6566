/*
 * Keeps, through ACache, the last data text each url answered, under a key of "url_" and the url's
 * hash code in hex.
 */
package com.norveza.pinche.utils.http;

import com.norveza.pinche.utils.ACache;

/**
 * Keeps the last data that each url answered.
 */
public class DBManager {

    private static String key(String url) {
        return "url_" + Integer.toHexString(url.hashCode());
    }

    public void saveData(String url, String data) {
        ACache.get().put(key(url), data);
    }

    public String getData(String url) {
        return ACache.get().getAsString(key(url));
    }
}
