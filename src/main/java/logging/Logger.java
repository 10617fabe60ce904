package logging;

/**
 * Log sink of the printer and receipt code; priorities are android.util.Log's (DEBUG, INFO, WARN,
 * ERROR).
 */
public interface Logger
{
    void log(int priority, String tag, String message);
}
