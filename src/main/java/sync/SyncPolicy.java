/*
 * Contract for a sync strategy: it adjusts a sync configuration and runs one request.
 */
package sync;

import config.SyncConfig;

public interface SyncPolicy {
    SyncConfig adjust(SyncConfig config);

    SyncResult sync(final SyncRequest request);
}
