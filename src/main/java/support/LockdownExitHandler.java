package support;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.util.Log;

import com.rendara.smartpod.FileLogger;

/**
 * Leaves lockdown: takes the activity out of lock-task (kiosk) mode when it is pinned there.
 * The repository names this class but holds no trace of anything else it does.
 */
public class LockdownExitHandler {
    private static final String TAG = "LockdownExitHandler";

    public void exitLockdown(Activity activity) {
        ActivityManager activityManager = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
        if (activityManager.getLockTaskModeState() != ActivityManager.LOCK_TASK_MODE_NONE) {
            FileLogger.printLog(Log.INFO, TAG, "exitLockdown(); stopping lock task mode");
            activity.stopLockTask();
        } else {
            FileLogger.printLog(Log.INFO, TAG, "exitLockdown(); not in lock task mode");
        }
    }
}
