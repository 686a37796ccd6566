/*
 * Stand-in for the Baidu trace SDK's Trace (com.baidu.trace), which no registry here serves: only what the app
 * calls. A trace is the entity (the tracked phone) whose points the trace service records.
 */
package com.baidu.trace;

import android.content.Context;

public class Trace {

    final String entityName;

    public Trace(Context context, long serviceId, String entityName, int traceType) {
        this.entityName = entityName;
    }
}
