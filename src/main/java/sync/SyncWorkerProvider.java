/*
 * Builds a SyncWorker from two providers, pulling a context and a task-config factory from them on
 * each get call.
 */
package sync;

import android.content.Context;

import factory.InstanceFactory;
import provider.InstanceProvider;

public final class SyncWorkerProvider implements InstanceFactory {
  private final InstanceProvider contextProvider;
  private final InstanceProvider taskConfigFactoryProvider;

  public SyncWorkerProvider(InstanceProvider contextProvider, InstanceProvider taskConfigFactoryProvider) {
    this.contextProvider = contextProvider;
    this.taskConfigFactoryProvider = taskConfigFactoryProvider;
  }

  @Override
  public SyncWorker get() {
    // The second provider's value is cast to TaskConfigFactory inside newInstance, so any other
    // type fails with ClassCastException when get is called, not at construction.
    return newInstance((Context) contextProvider.get(), taskConfigFactoryProvider.get());
  }

  public static SyncWorkerProvider create(InstanceProvider contextProvider, InstanceProvider taskConfigFactoryProvider) {
    return new SyncWorkerProvider(contextProvider, taskConfigFactoryProvider);
  }

  public static SyncWorker newInstance(Context context, Object taskConfigFactory) {
    return new SyncWorker(context, (TaskConfigFactory) taskConfigFactory);
  }
}
