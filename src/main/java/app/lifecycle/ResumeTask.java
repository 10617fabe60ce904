/*
 * Deferred onResume call; level 5 is above create, so pause drops it but keeps a queued create.
 */
package app.lifecycle;

final class ResumeTask implements PendingTask {

    final LifecycleManager host;

    ResumeTask(LifecycleManager host) {
        this.host = host;
    }

    @Override
    public final void apply(LifecycleDelegate delegate) {
        LifecycleManager.delegateOf(host).onResume();
    }

    @Override
    public final int getLevel() {
        return 5;
    }
}
