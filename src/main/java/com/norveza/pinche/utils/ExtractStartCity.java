/*
 * Pure string helper with no state; mStart must not be null, because its length is read before
 * anything else.
 */
package com.norveza.pinche.utils;

/**
 * 提取起点中第一个空格前的城市名称，超过两个字符时只取前两个字符；
 * 不含空格时返回 null
 */
public class ExtractStartCity {

    public static String ExtractCity(String mStart) {
        String city = null;
        if (mStart.length() != 0) {
            for (int i = 0; i < mStart.length(); i++) {
                if (mStart.contains(" ")) {
                    // For "北京市 朝阳区" the first token "北京市" has three characters, so "北京" is
                    // returned, while "上海 浦东" returns "上海" whole. A leading space makes the first
                    // token empty, so "" comes back rather than null. An empty mStart skips the
                    // loop and returns null.
                    if (mStart.split(" ")[0].length() > 2) {
                        city = mStart.split(" ")[0].substring(0, 2);
                    } else {
                        city = mStart.split(" ")[0];
                    }
                    break;
                }
            }
        }

        return city;
    }
}
