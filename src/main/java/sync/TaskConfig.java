/*
 * Abstract value grouping a context, IO and UI executors and a tag for one task. create builds the
 * concrete TaskConfigValue.
 */
package sync;

import android.content.Context;

import exec.TaskExecutor;

public abstract class TaskConfig {
    public static TaskConfig create(Context context,
                                    TaskExecutor ioExecutor,
                                    TaskExecutor uiExecutor, String tag) {
        return new TaskConfigValue(context, ioExecutor, uiExecutor, tag);
    }

    public abstract Context getContext();

    public abstract String getTag();

    public abstract TaskExecutor getIoExecutor();

    public abstract TaskExecutor getUiExecutor();
}
