/*
 * Runs a self-rescheduling polling loop on its own handler thread. Each pass does one
 * authenticated GET in poll, hands a 200 body to MessagingPlugin, then queues the next pass.
 * onStartCommand stores the token and intervals from the intent. It creates the thread, handler
 * and broadcast receiver only once, so later starts just refresh the settings, and every start
 * triggers an immediate pass. pollNow is the one entry point for immediate passes, shared by
 * onStartCommand and the receiver. onDestroy tears down the receiver, the pending pass, the thread
 * and the wake lock.
 */
package com.rendara.smartpod.messaging;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.PowerManager;

import androidx.core.content.ContextCompat;

import com.rendara.smartpod.FileLogger;
import com.rendara.smartpod.LoginState;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Polls the messaging URL that MessagingPlugin builds (polling URL plus current journey id) with
 * the authentication token, and hands each response body to MessagingPlugin.sendPollingResult.
 * It polls at the short interval while a user is logged in and at the long interval otherwise.
 * The POLL_MESSAGING broadcast (MessagingPlugin startInstantaneousPollingForMessages) polls at once.
 */
public class MessagingService extends Service {
    /**
     * Package-private action name; the receiver registered in onStartCommand listens for exactly
     * this string.
     */
    static final String ACTION_POLL_MESSAGING = "com.rendara.smartpod.action.POLL_MESSAGING";
    private static final String TAG = "MessagingService";

    private HandlerThread pollThread;
    private Handler pollHandler;
    private PowerManager.WakeLock wakeLock;
    /**
     * Written by each onStartCommand that has an intent and read by pollTask on the poll thread;
     * with the extras absent the token is null and both intervals are 0.
     */
    private String authenticationToken;
    private int shortPollingIntervalSeconds;
    private int longPollingIntervalSeconds;

    /**
     * Reschedules itself after every pass, whether or not poll succeeded, so the loop runs until
     * onDestroy removes it; the interval is chosen again each pass, so a login change takes effect
     * at the next scheduling.
     */
    private final Runnable pollTask = new Runnable() {
        @Override
        public void run() {
            poll();
            long seconds = LoginState.isLoggedIn() ? shortPollingIntervalSeconds : longPollingIntervalSeconds;
            // Math.max(1, ...) keeps a missing or zero interval from becoming a zero delay: with
            // both intervals at 0, passes still run 1000 ms apart.
            pollHandler.postDelayed(this, Math.max(1, seconds) * 1000L);
        }
    };

    private final BroadcastReceiver pollNowReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            pollNow();
        }
    };

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent leaves the token and intervals from the previous start unchanged.
        if (intent != null) {
            authenticationToken = intent.getStringExtra("authenticationToken");
            shortPollingIntervalSeconds = intent.getIntExtra("shortPollingIntervalSeconds", 0);
            longPollingIntervalSeconds = intent.getIntExtra("longPollingIntervalSeconds", 0);
            // The wakeLock == null check means repeated starts never acquire a second lock; it is
            // acquired without a timeout and released only in onDestroy.
            if (intent.getBooleanExtra("acquireWakeLock", false) && wakeLock == null) {
                PowerManager powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
                wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "SmartPOD:" + TAG);
                wakeLock.acquire();
            }
        }
        FileLogger.logInfo(this, TAG, "onStartCommand(); short: " + shortPollingIntervalSeconds + "s, long: " + longPollingIntervalSeconds + "s");

        // pollThread doubles as the flag that the thread, handler and receiver exist; onDestroy
        // relies on the same check before unregistering.
        if (pollThread == null) {
            pollThread = new HandlerThread(TAG);
            pollThread.start();
            pollHandler = new Handler(pollThread.getLooper());
            // The broadcast is sent on the global bus, so the receiver is registered on it too.
            ContextCompat.registerReceiver(this, pollNowReceiver, new IntentFilter(ACTION_POLL_MESSAGING), ContextCompat.RECEIVER_EXPORTED);
        }
        // Every start, including a redelivered one, polls at once instead of waiting a full
        // interval.
        pollNow();
        // With START_REDELIVER_INTENT the system restarts a killed service with its last intent,
        // so the token, intervals and wake lock request come back.
        return START_REDELIVER_INTENT;
    }

    /**
     * Removing before posting drops any scheduled pass, so pollTask is queued at most once;
     * without it each call would start an extra self-rescheduling chain.
     */
    private void pollNow() {
        pollHandler.removeCallbacks(pollTask);
        pollHandler.post(pollTask);
    }

    /**
     * One GET of the polling URL. Only a 200 response is passed on; failures are logged and the
     * next poll tries again.
     */
    private void poll() {
        // Rebuilt on every pass, so each request reflects MessagingPlugin's state at that moment.
        String url = MessagingPlugin.buildPollingUrl();
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(30000);
            connection.setReadTimeout(30000);
            connection.setRequestProperty("Authorization", "Basic " + authenticationToken);
            connection.setRequestProperty("Accept", "application/json");
            int code = connection.getResponseCode();
            // Any other code, for example 204 or 401, is only logged with the URL and nothing
            // reaches MessagingPlugin.
            if (code == HttpURLConnection.HTTP_OK) {
                MessagingPlugin.sendPollingResult(readBody(connection.getInputStream()));
            } else {
                FileLogger.logWarning(this, TAG, "poll(); response code " + code + " from " + url);
            }
        } catch (IOException | RuntimeException e) {
            FileLogger.logError(this, TAG, "poll(); failed: " + e.getMessage());
        } finally {
            // connection stays null when new URL or openConnection threw, so there is nothing to
            // disconnect.
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /**
     * Collects all chunks before decoding once as UTF-8, so a multi-byte character split across
     * two 4096-byte reads still decodes correctly; the stream is closed even when a read fails.
     */
    private static String readBody(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        } finally {
            in.close();
        }
    }

    @Override
    public void onDestroy() {
        // The receiver is only registered when the thread was created, and unregistering one that
        // was never registered throws, hence this guard.
        if (pollThread != null) {
            unregisterReceiver(pollNowReceiver);
            // Drops the delayed next pass first; quitSafely then lets messages already due finish
            // before the looper stops.
            pollHandler.removeCallbacks(pollTask);
            pollThread.quitSafely();
            pollThread = null;
        }
        // isHeld avoids releasing a lock that is no longer held, which would throw.
        if (wakeLock != null && wakeLock.isHeld()) {
            wakeLock.release();
        }
        wakeLock = null;
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
