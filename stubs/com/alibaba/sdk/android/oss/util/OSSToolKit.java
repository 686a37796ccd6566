/*
 * Stand-in for the Aliyun OSS SDK's OSSToolKit (com.alibaba.sdk.android.oss.util), which no registry here serves:
 * only what the app calls.
 */
package com.alibaba.sdk.android.oss.util;

import android.util.Base64;

import java.nio.charset.Charset;
import java.security.GeneralSecurityException;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class OSSToolKit {

    /**
     * The Authorization value for content signed with the access key's secret: "OSS id:HMAC-SHA1 in Base64".
     */
    public static String generateToken(String accessKeyId, String accessKeySecret, String content) {
        Charset utf8 = Charset.forName("UTF-8");
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(accessKeySecret.getBytes(utf8), "HmacSHA1"));
            return "OSS " + accessKeyId + ":" + Base64.encodeToString(mac.doFinal(content.getBytes(utf8)), Base64.NO_WRAP);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }
}
