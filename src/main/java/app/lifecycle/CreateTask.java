/*
 * Deferred onCreate call holding the saved-instance bundle; level 1 is the lowest, so a destroy
 * before any delegate exists drops it.
 */
package app.lifecycle;

import android.os.Bundle;

final class CreateTask implements PendingTask {

    final LifecycleManager host;
    final Bundle bundle;

    CreateTask(LifecycleManager host, Bundle bundle) {
        this.host = host;
        this.bundle = bundle;
    }

    @Override
    public final void apply(LifecycleDelegate delegate) {
        LifecycleManager.delegateOf(host).onCreate(bundle);
    }

    @Override
    public final int getLevel() {
        return 1;
    }
}
