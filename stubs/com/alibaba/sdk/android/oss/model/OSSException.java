/*
 * Stand-in for the Aliyun OSS SDK's OSSException (com.alibaba.sdk.android.oss.model), which no registry here
 * serves: only what the app calls. Why an upload failed: the OSS server's refusal or a network error.
 */
package com.alibaba.sdk.android.oss.model;

public class OSSException extends Exception {

    public OSSException(String message, Throwable cause) {
        super(message, cause);
    }
}
