package com.rendara.smartpod;

import android.content.Context;
import android.content.Intent;

/**
 * Helper class to start and stop the <code>RestQueueService</code> service.
 */
public abstract class RestQueueLauncher {

    /**
     * Starts the <code>RestQueueService</code> service with the given retry
     * delay pattern, or updates the pattern if the service is already running.
     *
     * @param context The application context
     * @param retryDelayPattern A retry delay pattern
     * @param UIDRaw Passed to the service as the <i>baseURL</i> extra
     */
    public static void startRestQueue(Context context, int[] retryDelayPattern, String UIDRaw) {
        // If the service is already running, only the retry pattern is updated and UIDRaw is
        // ignored.
        if (!RestQueueService.running) {
            Intent intent = new Intent(context, RestQueueService.class);
            intent.putExtra("retryDelayPattern", retryDelayPattern);
            intent.putExtra("baseURL", UIDRaw);
            context.startService(intent);
        } else {
            RestQueueService.setRetryDelayPattern(retryDelayPattern);
        }
    }

    /**
     * Stops the <code>RestQueueService</code> service if it is running.
     *
     * @param context The application context
     */
    public static void stopRestQueue(Context context) {
        // Does nothing when the service is not running.
        if (RestQueueService.running) {
            Intent intent = new Intent(context, RestQueueService.class);
            context.stopService(intent);
        }
    }
}
