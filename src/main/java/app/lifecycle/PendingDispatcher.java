/*
 * Receives the loaded delegate and stores it in the host, then runs queued tasks in order and
 * empties both the queue and the saved state.
 */
package app.lifecycle;

import java.util.Iterator;

final class PendingDispatcher implements StateListener {

    final LifecycleManager host;

    PendingDispatcher(LifecycleManager host) {
        this.host = host;
    }

    @Override
    public final void onDelegateReady(LifecycleDelegate delegate) {
        // Set first, because tasks read the host's delegate rather than the one passed to them.
        LifecycleManager.setDelegate(host, delegate);
        Iterator it = LifecycleManager.getPendingTasks(host).iterator();
        while (it.hasNext()) {
            ((PendingTask) it.next()).apply(LifecycleManager.delegateOf(host));
        }
        LifecycleManager.getPendingTasks(host).clear();
        LifecycleManager.clearSavedState(host, null);
    }
}
