package com.norveza.pinche.utils.http;

import com.norveza.pinche.utils.ToastUtils;
import com.norveza.pinche.utils.log.Rlog;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Answer of a RequestManager call, on the main thread: the reply's data parsed into T, or the failure text.
 */
public abstract class CallBack<T> {

    /**
     * T as the subclass names it; Object when it names none.
     */
    Type getType() {
        Type superclass = getClass().getGenericSuperclass();
        if (superclass instanceof ParameterizedType) {
            return ((ParameterizedType) superclass).getActualTypeArguments()[0];
        }
        return Object.class;
    }

    public abstract void onSuccess(T result);

    /**
     * Shows the failure text; a caller that overrides this and calls super has it shown too.
     */
    public void onFailure(String message) {
        Rlog.d("onFailure: " + message);
        ToastUtils.showShort(message);
    }
}
