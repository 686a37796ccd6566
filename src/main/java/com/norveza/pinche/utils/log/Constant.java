/*
 * Constants for the log package: levels 1–6, output kinds 7–9, a JSON indent of 4, default
 * messages, and the platform line separator.
 */
package com.norveza.pinche.utils.log;

public interface Constant {
    // LOG
    int V = 1;
    int D = 2;
    int I = 3;
    int W = 4;
    int E = 5;
    int A = 6;
    // JSON
    int JSON_INDENT = 4;
    // JSON, XML, TOAST
    int JSON=7;
    int XML = 8;
    int TOAST = 9;
    //STRING
    String DEFAULT_MESSAGE = "execute";
    String NULL_TIPS = "Log with null object";
    String LINE_SEPARATOR = System.getProperty("line.separator");
}
