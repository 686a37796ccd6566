/*
 * Stand-in for the Aliyun OSS SDK's OSSBucket (com.alibaba.sdk.android.oss.storage), which no registry here
 * serves: only what the app calls.
 */
package com.alibaba.sdk.android.oss.storage;

public class OSSBucket {

    private final String name;

    public OSSBucket(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
