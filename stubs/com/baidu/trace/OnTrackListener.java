/*
 * Stand-in for the Baidu trace SDK's OnTrackListener (com.baidu.trace), which no registry here serves: only what
 * the app calls. The history comes as the trace server's raw JSON.
 */
package com.baidu.trace;

public interface OnTrackListener {

    void onRequestFailedCallback(String message);

    void onQueryHistoryTrackCallback(String history);
}
