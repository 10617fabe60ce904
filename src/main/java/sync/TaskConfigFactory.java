/*
 * Package-private factory that fixes a context and two executors once. create then makes
 * TaskConfig instances that share them and differ only by tag.
 */
package sync;

import android.content.Context;

import exec.TaskExecutor;

class TaskConfigFactory {
  private final Context context;
  private final TaskExecutor ioExecutor;
  private final TaskExecutor uiExecutor;

  TaskConfigFactory(Context context, TaskExecutor ioExecutor, TaskExecutor uiExecutor) {
    this.context = context;
    this.ioExecutor = ioExecutor;
    this.uiExecutor = uiExecutor;
  }

  TaskConfig create(String tag) {
    return TaskConfig.create(context, ioExecutor, uiExecutor, tag);
  }
}
