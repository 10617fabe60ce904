/*
 * Logging sink taking an android.util.Log priority, a tag and a message text.
 */
package com.rendara.analytics.interfaces;

public interface AnalyticsLogger {

    void log(int priority, String tag, String msg);
}
