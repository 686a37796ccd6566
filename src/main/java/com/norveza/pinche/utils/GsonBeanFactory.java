/*
 * Turns JSON text into BaseBean subclasses with fastjson, either one object or an array. Any
 * exception thrown while parsing is logged and swallowed, so callers get null instead of an
 * exception and must check for it.
 */
package com.norveza.pinche.utils;

import com.alibaba.fastjson.JSON;
import com.norveza.pinche.base.BaseBean;
import com.norveza.pinche.utils.log.Rlog;

import java.util.List;

public class GsonBeanFactory {
    public static <T extends BaseBean> T getBean(String contentStr, Class<T> clz) {
        T bean = null;
        try {
            bean = JSON.parseObject(contentStr, clz);
        } catch (Exception e) {
            Rlog.d("GsonBeanFactory e = " + e.toString());
        }
        // Still null here when parsing threw.
        return bean;
    }

    public static <T extends BaseBean> List<T> getBeanList(String contentStr, Class<T> clz) {
        List<T> bean = null;
        try {
            Rlog.d(contentStr);
            // The raw text is logged before parsing, so it appears in the log even when parsing
            // then fails.
            bean = JSON.parseArray(contentStr, clz);
        } catch (Exception e) {
            Rlog.d("GsonBeanFactory e = " + e.toString());
        }
        return bean;
    }
}
