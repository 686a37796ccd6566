/*
 * Stand-in for the Aliyun OSS SDK's TokenGenerator (com.alibaba.sdk.android.oss.model), which no registry here
 * serves: only what the app calls. It signs each request; the answer goes in its Authorization header.
 */
package com.alibaba.sdk.android.oss.model;

public interface TokenGenerator {

    String generateToken(String httpMethod, String md5, String type, String date, String ossHeaders,
                         String resource);
}
