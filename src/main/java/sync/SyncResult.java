/*
 * Outcome of one sync: a status plus a timestamp, built through static factories.
 */
package sync;

public abstract class SyncResult {
    public enum Status {
        OK,
        TRANSIENT_ERROR,
        FATAL_ERROR
    }

    public static SyncResult ok(long timestamp) {
        return new SyncResultValue(Status.OK, timestamp);
    }

    /**
     * Both error factories store -1 as the timestamp, so read getTimestamp only after checking for
     * OK.
     */
    public static SyncResult transientError() {
        return new SyncResultValue(Status.TRANSIENT_ERROR, -1);
    }

    public static SyncResult fatalError() {
        return new SyncResultValue(Status.FATAL_ERROR, -1);
    }

    public abstract Status getStatus();

    public abstract long getTimestamp();
}
