/*
 * Stand-in for the ad SDK's logger: e and d write through android.util.Log while logging is on.
 */
package com.app.util;

import android.util.Log;

public class Logger {

    private static final String TAG = "Tellalin";
    private static boolean shouldLog;

    public static void setShouldLog(boolean shouldLog) {
        Logger.shouldLog = shouldLog;
    }

    public static boolean getShouldLog() {
        return shouldLog;
    }

    public static void e(String message) {
        if (shouldLog) {
            Log.e(TAG, message);
        }
    }

    public static void d(String message) {
        if (shouldLog) {
            Log.d(TAG, message);
        }
    }
}
