/*
 * Stand-in for xUtils 2's HttpRequest (com.lidroid.xutils.http.client), which no registry here serves: only what
 * the app calls.
 */
package com.lidroid.xutils.http.client;

public class HttpRequest {

    public enum HttpMethod {
        POST
    }
}
