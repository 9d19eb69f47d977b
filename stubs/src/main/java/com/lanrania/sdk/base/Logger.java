package com.lanrania.sdk.base;

import android.util.Log;

/** Stand-in for the OneStore library's logger (the library is not here): Android's log. */
public final class Logger {
    private Logger() {
    }

    public static void w(String tag, String message) {
        Log.w(tag, message);
    }

    public static void v(String tag, String message) {
        Log.v(tag, message);
    }
}
