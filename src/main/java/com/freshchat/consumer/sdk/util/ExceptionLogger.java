/*
 * Logs an exception's message and stack trace at error level under one fixed tag.
 */
package com.freshchat.consumer.sdk.util;

import android.util.Log;

public class ExceptionLogger {

    public static final String TAG = "FRESHCHAT";

    public static void log(Exception e) {
        Log.e(TAG, "Exception: " + e.getMessage(), e);
    }
}
