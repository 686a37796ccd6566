/*
 * Stand-in for xUtils 2's HttpCache (com.lidroid.xutils.http), which no registry here serves: only what the app
 * calls. The stand-in sends only POSTs, whose answers are never cached, so there is nothing to clear.
 */
package com.lidroid.xutils.http;

public class HttpCache {

    public void clear() {
    }
}
