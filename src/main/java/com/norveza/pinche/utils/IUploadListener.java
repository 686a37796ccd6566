/*
 * Callback for an upload: byte progress, then either failure or success for the object key.
 */
package com.norveza.pinche.utils;

import com.alibaba.sdk.android.oss.model.OSSException;

public interface IUploadListener {
    void onProgress(int currentSize, int totalSize);

    void onFailure(String key, OSSException exception);

    void onSuccess(String key);
}
