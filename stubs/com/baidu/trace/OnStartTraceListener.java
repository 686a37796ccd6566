/*
 * Stand-in for the Baidu trace SDK's OnStartTraceListener (com.baidu.trace), which no registry here serves: only
 * what the app calls. onTraceCallback gets 0 when the trace has started.
 */
package com.baidu.trace;

public interface OnStartTraceListener {

    void onTraceCallback(int code, String message);

    void onTracePushCallback(byte type, String message);
}
