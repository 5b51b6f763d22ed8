/*
 * Writes debug-level log lines under one tag, and only once AppConfig.init has set debug to true.
 */
package com.s.core.common;

import android.util.Log;

/**
 * 日志，仅在调试模式下输出
 */
public final class Logger {

    private static final String TAG = "SCore";

    public static void debug(String msg) {
        if (AppConfig.getInstance().isDebug()) {
            Log.d(TAG, msg);
        }
    }
}
