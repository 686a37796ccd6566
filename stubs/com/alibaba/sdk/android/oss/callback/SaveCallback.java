/*
 * Stand-in for the Aliyun OSS SDK's SaveCallback (com.alibaba.sdk.android.oss.callback), which no registry here
 * serves: only what the app calls. Called on the upload's own thread.
 */
package com.alibaba.sdk.android.oss.callback;

import com.alibaba.sdk.android.oss.model.OSSException;

public interface SaveCallback {

    void onProgress(String objectKey, int byteCount, int totalSize);

    void onFailure(String objectKey, OSSException ossException);

    void onSuccess(String objectKey);
}
