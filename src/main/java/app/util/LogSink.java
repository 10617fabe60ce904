/*
 * Logging target with an enabled check and tagged verbose, warn, debug and exception error calls.
 */
package app.util;

public interface LogSink {
    boolean isEnabled();
    void verbose(String tag, String message);
    void warn(String tag, String message);
    void debug(String tag, String message);
    void error(String tag, Exception exception);
}
