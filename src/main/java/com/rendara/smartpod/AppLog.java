package com.rendara.smartpod;

import android.content.Context;

/**
 * Short names for the process-wide FileLogger, as used by the mobile-module plugins and
 * providers, the M350S plugin and the offline-map screens. Every call goes to FileLogger, so
 * these lines land in the same encrypted rolling log.
 */
public final class AppLog {

    private AppLog() {
    }

    public static void info(Context context, String tag, String msg) {
        FileLogger.logInfo(context, tag, msg);
    }

    public static void logInfo(Context context, String tag, String msg) {
        FileLogger.logInfo(context, tag, msg);
    }

    public static void logError(Context context, String tag, String msg) {
        FileLogger.logError(context, tag, msg);
    }

    public static void error(Context context, String tag, String msg, Throwable t) {
        FileLogger.logErrorWithThrowable(context, tag, msg, t);
    }

    public static void logErrorWithCause(Context context, String tag, String msg, Throwable t) {
        FileLogger.logErrorWithThrowable(context, tag, msg, t);
    }

    public static void logException(Context context, String tag, Throwable t) {
        FileLogger.logException(context, tag, t);
    }

    /**
     * A missing permission is logged as a warning with its stack, as DeviceUtilities does.
     */
    public static void logSecurityException(Context context, String tag, String msg, SecurityException e) {
        FileLogger.logWarningWithThrowable(context, tag, msg, e);
    }

    /**
     * Logcat only, with the priorities of android.util.Log.
     */
    public static void log(int priority, String tag, String msg) {
        FileLogger.printLog(priority, tag, msg);
    }

    public static void logWithPriority(int priority, String tag, String msg) {
        FileLogger.printLog(priority, tag, msg);
    }
}
