/*
 * Stand-in for the Aliyun OSS SDK's OSSService (com.alibaba.sdk.android.oss), which no registry here serves: only
 * what the app calls. Its settings apply to the files it hands out afterwards; the endpoint is
 * http://<bucket>.<host id>, or the server that the system property pinche.server names.
 */
package com.alibaba.sdk.android.oss;

import android.content.Context;

import com.alibaba.sdk.android.oss.model.AccessControlList;
import com.alibaba.sdk.android.oss.model.AuthenticationType;
import com.alibaba.sdk.android.oss.model.ClientConfiguration;
import com.alibaba.sdk.android.oss.model.TokenGenerator;
import com.alibaba.sdk.android.oss.storage.OSSBucket;
import com.alibaba.sdk.android.oss.storage.OSSFile;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;

public class OSSService {

    private String hostId;
    private AccessControlList acl = AccessControlList.PRIVATE;
    private TokenGenerator tokenGenerator;
    private long timeOffset;
    private OkHttpClient client = new ClientConfiguration().newClient();

    /**
     * Uploads need no context here.
     */
    public void setApplicationContext(Context context) {
    }

    public void setGlobalDefaultHostId(String hostId) {
        this.hostId = hostId;
    }

    public void setGlobalDefaultACL(AccessControlList acl) {
        this.acl = acl;
    }

    /**
     * Only ORIGIN_AKSK exists: requests are signed by the token generator.
     */
    public void setAuthenticationType(AuthenticationType type) {
    }

    public void setGlobalDefaultTokenGenerator(TokenGenerator tokenGenerator) {
        this.tokenGenerator = tokenGenerator;
    }

    /**
     * The server's time, which dates the signed requests.
     */
    public void setCustomStandardTimeWithEpochSec(long epochSec) {
        timeOffset = epochSec * 1000 - System.currentTimeMillis();
    }

    public void setClientConfiguration(ClientConfiguration conf) {
        client = conf.newClient();
    }

    public OSSBucket getOssBucket(String bucketName) {
        return new OSSBucket(bucketName);
    }

    public OSSFile getOssFile(OSSBucket bucket, String objectKey) {
        String server = System.getProperty("pinche.server");
        HttpUrl endpoint = HttpUrl.parse(server != null ? server : "http://" + bucket.getName() + "." + hostId);
        String url = endpoint.newBuilder().encodedPath("/").addPathSegment(objectKey).build().toString();
        return new OSSFile(client, url, "/" + bucket.getName() + "/" + objectKey, objectKey, tokenGenerator, acl,
                timeOffset);
    }
}
