/*
 * Stand-in for the Baidu trace SDK's LocationMode (com.baidu.trace), which no registry here serves: only what the
 * app calls.
 */
package com.baidu.trace;

public enum LocationMode {
    High_Accuracy
}
