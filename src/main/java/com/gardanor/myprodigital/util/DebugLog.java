/*
 * Wraps android.util.Log so debug, info and error messages are written only when AppManager
 * reports debug mode. The one-argument forms use the fixed tag "APPLOG".
 */
package com.gardanor.myprodigital.util;

import android.util.Log;

import com.gardanor.myprodigital.manager.AppManager;

public class DebugLog {

    private static final String TAG = "APPLOG";

    public static void d(String message) {
        d(TAG, message);
    }

    public static void i(String message) {
        i(TAG, message);
    }

    public static void e(String message) {
        e(TAG, message);
    }


    public static void d(String tag, String message) {
        // The debug flag is checked on every call rather than cached here.
        if (AppManager.getInstance().isDebug()) {
            Log.d(tag, message);
        }
    }

    public static void i(String tag, String message) {
        if (AppManager.getInstance().isDebug()) {
            Log.i(tag, message);
        }
    }

    public static void e(String tag, String message) {
        if (AppManager.getInstance().isDebug()) {
            Log.e(tag, message);
        }
    }
}
