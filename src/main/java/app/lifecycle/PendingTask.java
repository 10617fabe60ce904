/*
 * Deferred delegate call; its level decides which pause or destroy removes it.
 */
package app.lifecycle;

interface PendingTask
{
    public abstract void apply(LifecycleDelegate delegate);

    public abstract int getLevel();
}
