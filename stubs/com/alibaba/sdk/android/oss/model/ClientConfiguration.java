/*
 * Stand-in for the Aliyun OSS SDK's ClientConfiguration (com.alibaba.sdk.android.oss.model), which no registry
 * here serves: only what the app calls. Times in milliseconds.
 */
package com.alibaba.sdk.android.oss.model;

import java.util.concurrent.TimeUnit;

import okhttp3.ConnectionPool;
import okhttp3.OkHttpClient;

public class ClientConfiguration {

    private final OkHttpClient.Builder builder = new OkHttpClient.Builder();

    public void setConnectTimeout(int connectTimeout) {
        builder.connectTimeout(connectTimeout, TimeUnit.MILLISECONDS);
    }

    public void setSocketTimeout(int socketTimeout) {
        builder.readTimeout(socketTimeout, TimeUnit.MILLISECONDS).writeTimeout(socketTimeout, TimeUnit.MILLISECONDS);
    }

    public void setMaxConnections(int maxConnections) {
        builder.connectionPool(new ConnectionPool(maxConnections, 5, TimeUnit.MINUTES));
    }

    /**
     * The HTTP client that the service uploads with, made to these settings.
     */
    public OkHttpClient newClient() {
        return builder.build();
    }
}
