/*
 * Thin static wrappers over android.util.Log at debug, info, warn and error level; tag and message
 * are passed through unchanged.
 */
package com.welvinex.app.fda.assistant.jpush;

import android.util.Log;

/**
 * The push code's log, at four levels.
 */
public class JiguangLogger {
    public static void debug(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void info(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void warn(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void error(String tag, String msg) {
        Log.e(tag, msg);
    }
}
