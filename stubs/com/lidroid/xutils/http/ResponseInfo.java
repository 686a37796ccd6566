/*
 * Stand-in for xUtils 2's ResponseInfo (com.lidroid.xutils.http), which no registry here serves: only what the
 * app calls.
 */
package com.lidroid.xutils.http;

public class ResponseInfo<T> {

    public final T result;

    public ResponseInfo(T result) {
        this.result = result;
    }
}
