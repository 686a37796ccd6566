/*
 * Stand-in for the Baidu trace SDK's OnEntityListener (com.baidu.trace), which no registry here serves: only what
 * the app calls. The entity list comes as the trace server's raw JSON.
 */
package com.baidu.trace;

public interface OnEntityListener {

    void onRequestFailedCallback(String message);

    void onQueryEntityListCallback(String entities);
}
