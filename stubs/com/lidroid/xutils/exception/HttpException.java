/*
 * Stand-in for xUtils 2's HttpException (com.lidroid.xutils.exception), which no registry here serves: only what
 * the app calls. Why a request failed: a network error (cause) or an HTTP status that is no success.
 */
package com.lidroid.xutils.exception;

public class HttpException extends Exception {

    public HttpException(String message, Throwable cause) {
        super(message, cause);
    }
}
