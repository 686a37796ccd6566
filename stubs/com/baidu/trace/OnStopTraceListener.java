/*
 * Stand-in for the Baidu trace SDK's OnStopTraceListener (com.baidu.trace), which no registry here serves: only
 * what the app calls.
 */
package com.baidu.trace;

public interface OnStopTraceListener {

    void onStopTraceSuccess();

    void onStopTraceFailed(int code, String message);
}
