/*
 * Polls the battery on its own handler thread and turns changes into events for the server.
 * onStartCommand stores the target url, token and interval, then restarts a self-rescheduling poll
 * task. While a user is logged in, each run reads the sticky battery broadcast, compares the plug
 * state with the previous reading and the level with the low threshold, and queues a JSON event.
 * The battery state fields are read and written only on the poll thread, and onDestroy stops both
 * the task and the thread.
 */
package monitoring;

import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;

import com.rendara.smartpod.DeviceUtilities;
import com.rendara.smartpod.EventCode;
import com.rendara.smartpod.EventPayloadBuilder;
import com.rendara.smartpod.FileLogger;
import com.rendara.smartpod.LoginState;
import com.rendara.smartpod.Message;
import com.rendara.smartpod.RestClient;
import com.rendara.smartpod.SignificantSpeedController;

import org.json.JSONException;
import org.json.JSONStringer;

/**
 * Started by DeviceMonitoringPlugin with the url, auth_token and loggedInPollIntervalInMS extras.
 * While a user is logged in it reads the battery every poll interval and posts a battery event
 * (Battery_Charging, Battery_Stopped_Charging, Battery_Moving_Disconnected, Battery_Low) to the url
 * through the REST queue, in the same "trackedEvent" form that TrackingService posts.
 */
public class BatteryMonitoringService extends Service {
    public static final String ACTION_START_MONITORING_BATTERY = "com.rendara.smartpod.devicemonitoring.START_MONITORING_BATTERY";
    private static final String TAG = "BatteryMonitoringService";
    /**
     * Battery_Low is posted once when the level falls to this percentage while not charging.
     */
    static final float LOW_BATTERY_PERCENT = 15f;

    private HandlerThread pollThread;
    private Handler pollHandler;
    private String url;
    private String authToken;
    private long pollIntervalMs;
    /**
     * Null until the first reading, so the first poll only records the plug state and never posts
     * a charging transition.
     */
    private Boolean wasCharging = null;
    /**
     * Set once Battery_Low is posted and cleared when the device is charging or above the
     * threshold, so one low spell gives one event.
     */
    private boolean lowReported = false;

    private final Runnable pollTask = new Runnable() {
        @Override
        public void run() {
            if (LoginState.isLoggedIn()) {
                checkBattery();
            }
            // Reschedules itself whether or not anyone is logged in; the 1000 ms floor stops a
            // zero interval, which a missing extra gives, from polling in a tight loop.
            pollHandler.postDelayed(this, Math.max(1000L, pollIntervalMs));
        }
    };

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && ACTION_START_MONITORING_BATTERY.equals(intent.getAction())) {
            url = intent.getStringExtra("url");
            authToken = intent.getStringExtra("auth_token");
            pollIntervalMs = intent.getIntExtra("loggedInPollIntervalInMS", 0);
            FileLogger.logInfo(this, TAG, "onStartCommand(); url: " + url + ", pollIntervalMs: " + pollIntervalMs);

            // The thread is created only once; a later start command reuses it and only takes the
            // new extras.
            if (pollThread == null) {
                pollThread = new HandlerThread(TAG);
                pollThread.start();
                pollHandler = new Handler(pollThread.getLooper());
            }
            // Removing the task first keeps repeated start commands from running two interleaved
            // poll loops, and the new run picks up the new interval at once.
            pollHandler.removeCallbacks(pollTask);
            pollHandler.post(pollTask);
        }
        // Asks the system to restart the service with the last intent after it is killed, so the
        // url and token are restored.
        return START_REDELIVER_INTENT;
    }

    private void checkBattery() {
        // A null receiver returns the sticky ACTION_BATTERY_CHANGED intent without registering.
        Intent battery = registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        if (battery == null) {
            return;
        }
        int level = battery.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        int scale = battery.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
        // Example: level 45 on scale 200 gives 45 * 100 / 200.0 = 22.5 percent; a missing level or
        // scale gives 0.
        float batteryPct = (level >= 0 && scale > 0) ? level * 100 / (float) scale : 0.0f;
        // Any plug source counts as charging.
        boolean charging = battery.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0) != 0;

        if (wasCharging != null && charging != wasCharging) {
            if (charging) {
                postBatteryEvent(EventCode.Battery_Charging, batteryPct);
            } else if (SignificantSpeedController.SpeedState.isMoving()) {
                postBatteryEvent(EventCode.Battery_Moving_Disconnected, batteryPct);
            } else {
                postBatteryEvent(EventCode.Battery_Stopped_Charging, batteryPct);
            }
        }
        wasCharging = charging;

        // The level >= 0 check keeps a missing level, which reads as 0 percent, from being
        // reported as low. Example: a drop from 16 to 15 percent while unplugged posts once; 14
        // and 13 post nothing more until charging or a level above 15 resets the flag.
        if (!charging && level >= 0 && batteryPct <= LOW_BATTERY_PERCENT) {
            if (!lowReported) {
                postBatteryEvent(EventCode.Battery_Low, batteryPct);
                lowReported = true;
            }
        } else {
            lowReported = false;
        }
    }

    private void postBatteryEvent(EventCode eventCode, float batteryPct) {
        try {
            EventPayloadBuilder builder = new EventPayloadBuilder()
                    .setEventCode(eventCode)
                    .setEventDateTime(System.currentTimeMillis())
                    .setDeviceId(DeviceUtilities.getDeviceId(this))
                    .setTrackerBatteryPercent(batteryPct);
            String postBody = new JSONStringer()
                    .object()
                    .key("trackedEvent")
                    .value(builder.build())
                    .endObject()
                    .toString();

            FileLogger.logInfo(this, TAG, "BatteryEvent: " + eventCode + ", contents=" + postBody);
            // The event goes through the asynchronous REST queue, so this poll thread does not
            // wait on the network.
            RestClient.enqueueAsync(getApplicationContext(), Message.HttpMethod.POST.name(), url, authToken, postBody.getBytes(), 1000, null, "");
        } catch (JSONException ex) {
            FileLogger.logThrowable(this, TAG, ex);
        }
    }

    @Override
    public void onDestroy() {
        // Removing the task before quitSafely keeps a pending poll from running; setting the
        // thread to null lets a later start build a new one.
        if (pollThread != null) {
            pollHandler.removeCallbacks(pollTask);
            pollThread.quitSafely();
            pollThread = null;
        }
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
