/*
 * Adapts the LogSink interface onto FileLogger, always writing through the application context.
 * verbose, warn and error always write. debug writes at info level, like verbose, but only when
 * debugEnabled is true.
 */
package app.connection;

import android.content.Context;

import app.util.LogSink;
import com.rendara.smartpod.FileLogger;

public class ContextLogger implements LogSink {

    private final Context appContext;
    /**
     * Boxed flag; a null value would throw a NullPointerException when isEnabled unboxes it.
     */
    private final Boolean debugEnabled;

    public ContextLogger(Context context, Boolean debugEnabled) {
        // The application context is stored, so the logger does not keep a shorter-lived context
        // alive.
        this.appContext = context.getApplicationContext();
        this.debugEnabled = debugEnabled;
    }

    @Override
    public boolean isEnabled() {
        return debugEnabled;
    }

    @Override
    public void verbose(String tag, String message) {
        FileLogger.logInfo(this.appContext, tag, message);
    }

    @Override
    public void warn(String tag, String message) {
        FileLogger.logWarning(this.appContext, tag, message);
    }

    @Override
    public void debug(String tag, String message) {
        boolean enabled = isEnabled();
        if (enabled) {
            FileLogger.logInfo(this.appContext, tag, message);
        }
    }

    @Override
    public void error(String tag, Exception ex) {
        FileLogger.logException(this.appContext, tag, ex);
    }

}
