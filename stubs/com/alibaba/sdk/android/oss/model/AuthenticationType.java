/*
 * Stand-in for the Aliyun OSS SDK's AuthenticationType (com.alibaba.sdk.android.oss.model), which no registry here
 * serves: only what the app calls. ORIGIN_AKSK: requests are signed by the app's TokenGenerator.
 */
package com.alibaba.sdk.android.oss.model;

public enum AuthenticationType {
    ORIGIN_AKSK
}
