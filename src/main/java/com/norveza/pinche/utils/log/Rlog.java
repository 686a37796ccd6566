/*
 * Writes debug and error lines to the Android log under one tag, each prefixed with the simple
 * class name, method, file and line of the code that called the public method. json pretty-prints
 * text that starts with a brace or bracket, and falls back to the raw text when it doesn't parse.
 * t also shows the text as a toast. The levels, indent and fallback texts come from Constant.
 */
package com.norveza.pinche.utils.log;

import android.util.Log;

import com.norveza.pinche.utils.ToastUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Log lines tagged with the calling class and method; t() shows its text as a toast.
 */
public class Rlog implements Constant {

    private static final String TAG = "Rlog";

    public static void d() {
        print(D, DEFAULT_MESSAGE);
    }

    public static void d(Object message) {
        print(D, message == null ? NULL_TIPS : message.toString());
    }

    public static void d(String tag, Object message) {
        print(D, tag + ": " + message);
    }

    public static void e(String message) {
        print(E, message);
    }

    public static void e(String tag, String message) {
        print(E, tag + ": " + message);
    }

    public static void json(String json) {
        String text = json;
        try {
            if (json != null && json.trim().startsWith("{")) {
                text = new JSONObject(json).toString(JSON_INDENT);
            } else if (json != null && json.trim().startsWith("[")) {
                text = new JSONArray(json).toString(JSON_INDENT);
            }
        } catch (JSONException e) {
            text = json;
        }
        print(JSON, text == null ? NULL_TIPS : text);
    }

    public static void t(String message) {
        print(TOAST, message);
        ToastUtils.showShort(message);
    }

    private static void print(int type, String message) {
        // Index 2 skips print and the public method that called it, such as d(), and lands on
        // their caller; this holds only while every call reaches print through exactly one method.
        StackTraceElement caller = new Throwable().getStackTrace()[2];
        String line = caller.getClassName().substring(caller.getClassName().lastIndexOf('.') + 1)
                + "." + caller.getMethodName() + "(" + caller.getFileName() + ":" + caller.getLineNumber() + ") "
                + message;
        if (type == E) {
            Log.e(TAG, line);
        } else {
            Log.d(TAG, line);
        }
    }
}
