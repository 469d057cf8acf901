package com.mogo.utils.logger;

import android.util.Log;

/** Stand-in for the logger. */
public class Logger {

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }
}
