/*
 * Builds a TaskConfigFactory from three providers. get pulls a context, an IO executor and a UI
 * executor, casts each one, and passes them to newInstance.
 */
package sync;

import android.content.Context;

import exec.TaskExecutor;
import factory.InstanceFactory;
import provider.InstanceProvider;

public final class TaskConfigFactoryProvider implements InstanceFactory {
  private final InstanceProvider contextProvider;
  private final InstanceProvider ioExecutorProvider;
  private final InstanceProvider uiExecutorProvider;

  public TaskConfigFactoryProvider(InstanceProvider contextProvider, InstanceProvider ioExecutorProvider, InstanceProvider uiExecutorProvider) {
    this.contextProvider = contextProvider;
    this.ioExecutorProvider = ioExecutorProvider;
    this.uiExecutorProvider = uiExecutorProvider;
  }

  @Override
  public TaskConfigFactory get() {
    // Each call asks every provider again and builds a new TaskConfigFactory. Whether the context
    // and executors are shared between results depends on what the providers return.
    return newInstance(
        (Context) contextProvider.get(), (TaskExecutor) ioExecutorProvider.get(), (TaskExecutor) uiExecutorProvider.get());
  }

  /**
   * Only wraps the constructor.
   */
  public static TaskConfigFactoryProvider create(InstanceProvider contextProvider, InstanceProvider ioExecutorProvider, InstanceProvider uiExecutorProvider) {
    return new TaskConfigFactoryProvider(contextProvider, ioExecutorProvider, uiExecutorProvider);
  }

  public static TaskConfigFactory newInstance(Context context, TaskExecutor ioExecutor, TaskExecutor uiExecutor) {
    return new TaskConfigFactory(context, ioExecutor, uiExecutor);
  }
}
