/*
 * Listens on the app-local broadcast manager for the moving-at-speed change action and forwards
 * its boolean extra to a ResultCallback. The constructor registers the receiver immediately, so
 * each instance needs a matching unregister() call.
 */
package com.rendara.smartpod;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

public class MovingAtSpeedReceiver extends BroadcastReceiver {
    private final ResultCallback listener;
    public MovingAtSpeedReceiver(Context context, ResultCallback listener) {
        this.listener = listener;
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.rendara.smartpod.action.MOVING_AT_SPEED_CHANGE");
        LocalBroadcastManager.getInstance(context).registerReceiver(this, filter);
    }

    public void unregister(Context context) {
        LocalBroadcastManager.getInstance(context).unregisterReceiver(this);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (action.equals("com.rendara.smartpod.action.MOVING_AT_SPEED_CHANGE")) {
            // A missing extra reads as false.
            boolean movingAtSpeed = intent.getBooleanExtra("movingAtSpeed", false);
            listener.onResult(movingAtSpeed);
        } else {
            // Any other action is only logged and the listener is not called.
            FileLogger.logError(context, "MovingAtSpeedLocalBroadcastReceiver", "Unknown action: " + action);
        }
    }
}
