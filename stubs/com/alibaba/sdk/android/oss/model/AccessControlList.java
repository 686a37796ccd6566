/*
 * Stand-in for the Aliyun OSS SDK's AccessControlList (com.alibaba.sdk.android.oss.model), which no registry here
 * serves: only what the app calls.
 */
package com.alibaba.sdk.android.oss.model;

public enum AccessControlList {
    PRIVATE
}
