/*
 * Bridges a DrivingStyleSummaryController and in-app local broadcasts. The constructor routes
 * DrivingStyleSummaryData messages from the ConnectionHandler to the summary source, registers
 * this object for ACK and CLEAR_DOWN_DATA broadcasts, and subscribes to the source's callbacks.
 * Summaries are rebroadcast as DRIVING_SUMMARY with a flag telling continuous data apart; an ACK
 * broadcast is passed to the source only after a driving summary went out. A clear-down request
 * sends clear-down data and starts a 10 s timer; it ends with ON_CLEARED_DOWN_DATA, where
 * has_failed is false on onAck and true on timeout or IOException. Shared state is guarded by
 * lock, and destroy undoes the constructor's wiring.
 */
package app.connection;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import com.rendara.smartpod.DrivingStylePlugin;
import com.rendara.smartpod.FileLogger;
import dsc.controller.DrivingStyleSummaryController;
import dsc.controller.MessageType;

import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

/**
 * This controller handles sending engine running and driving style summary data to the clients.
 */
public class DrivingStyleController extends BroadcastReceiver implements DrivingStyleSummaryController.DrivingStyleListener {

    /**
     * Guards clearingDown, summarySent and noAckTimer across the broadcast thread, the timer
     * thread and the source's callbacks.
     */
    private final Object lock = new Object();
    private final Context appContext;
    private final ConnectionHandler dataController;
    private final DrivingStyleSummaryController summaryDataSource;

    /**
     * True from the start of a clear-down until its ack, its timeout, a send failure or destroy.
     */
    private boolean clearingDown = false;
    /**
     * Set when a driving summary is broadcast and cleared once the next ACK has been forwarded;
     * continuous summaries leave it unchanged.
     */
    private boolean summarySent = false;
    private Timer noAckTimer = null;

    public DrivingStyleController(Context context,
                                  ConnectionHandler dataController,
                                  DrivingStyleSummaryController summaryDataSource) {
        // Only the summary source is checked explicitly; a null context or dataController fails
        // with a NullPointerException on the lines below.
        if (summaryDataSource == null) {
            throw new IllegalArgumentException("DSCDrivingStyleSummaryDataController is null");
        }

        this.appContext = context.getApplicationContext();
        this.dataController = dataController;
        this.summaryDataSource = summaryDataSource;

        this.dataController.addMessageListener(MessageType.DrivingStyleSummaryData, summaryDataSource);
        this.registerReceiver();
        this.summaryDataSource.addListener(this);

    }

    /**
     * Continuous summaries need both the listening flag and the continuous-data flag.
     */
    private boolean canSendEngineRunningSummary() {
        return canSendSummary() && DrivingStylePlugin.continuousDataEnabled.get();
    }

    private boolean canSendSummary() {
        return DrivingStylePlugin.listening.get();
    }

    private void startClearDown() {
        synchronized (this.lock) {
            if (!clearingDown) {
                FileLogger.logInfo(this.appContext, "DrivingStyleHandler", "onSendClearDownData();");
                try {
                    // The flag and timer are set before sending; on IOException both are rolled
                    // back and failure is reported at once with has_failed true.
                    clearingDown = true;
                    startNoAckTimer();
                    summaryDataSource.sendClearDownData();
                } catch (IOException e) {
                    FileLogger.logException(this.appContext, "DrivingStyleHandler", e);
                    stopNoAckTimer();
                    clearingDown = false;
                    broadcastClearedDownData(appContext, true);
                }
            } else {
                // A second request during a clear-down is logged and ignored; it does not restart
                // the timer.
                FileLogger.logWarning(this.appContext, "DrivingStyleHandler", "onSendClearDownData(); Already clearing down data.");
            }
        }
    }

    private void registerReceiver() {
        FileLogger.logInfo(appContext, "DrivingStyleHandler", "registerAsListener()");

        IntentFilter filter = new IntentFilter();
        filter.addAction("com.rendara.smartpod.bluetooth.drivingstyle.action.ACK");
        filter.addAction("com.rendara.smartpod.bluetooth.drivingstyle.action.CLEAR_DOWN_DATA");
        LocalBroadcastManager.getInstance(appContext).registerReceiver(this, filter);
    }

    /**
     * Posts the ACK broadcast that onReceive handles; any component holding a context can call it.
     */
    public static void sendAck(Context context) {
        Intent intentAck = new Intent("com.rendara.smartpod.bluetooth.drivingstyle.action.ACK");
        LocalBroadcastManager.getInstance(context).sendBroadcast(intentAck);
    }

    public static void requestClearDown(Context context) {
        Intent intentClearDown = new Intent("com.rendara.smartpod.bluetooth.drivingstyle.action.CLEAR_DOWN_DATA");
        LocalBroadcastManager.getInstance(context).sendBroadcast(intentClearDown);
    }

    private static void broadcastClearedDownData(Context context, boolean hasFailed) {
        Intent intentClearDown = new Intent("com.rendara.smartpod.bluetooth.drivingstyle.action.ON_CLEARED_DOWN_DATA");
        intentClearDown.putExtra("has_failed", hasFailed);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intentClearDown);
    }

    /**
     * At most one timer exists; the task fires once after 10000 ms, that is 10 s.
     */
    private void startNoAckTimer() {
        synchronized (this.lock) {
            if (noAckTimer == null) {
                noAckTimer = new Timer("DrivingStyleHandler-NoAckTimeout");
                noAckTimer.schedule(new NoAckTimeoutTask(), 10000L);
            }

        }
    }

    private void stopNoAckTimer() {
        synchronized (this.lock) {
            if (noAckTimer != null) {
                // A cancelled Timer cannot schedule again, so the field is nulled and the next
                // start creates a new Timer.
                noAckTimer.cancel();
                noAckTimer.purge();
                noAckTimer = null;
            }

        }
    }

    private void unregisterReceiver() {
        FileLogger.logInfo(appContext, "DrivingStyleHandler", "unregisterAsListener()");
        LocalBroadcastManager.getInstance(appContext).unregisterReceiver(this);
    }

    @Override
    public void onDrivingSummary(String[] data) {
        // When listening is off, the summary is dropped and summarySent is left unchanged.
        if (canSendSummary()) {
            FileLogger.logInfo(appContext, "DrivingStyleHandler", "onDrivingStyleSummary()");

            synchronized (lock) {
                summarySent = true;
                Intent intent = new Intent();
                intent.setAction("com.rendara.smartpod.bluetooth.drivingstyle.action.DRIVING_SUMMARY");
                intent.putExtra("driving_style_data", data);
                // False here and true in onContinuousSummary lets receivers of the shared
                // DRIVING_SUMMARY action tell the two kinds apart.
                intent.putExtra("is_engine_running_data", false);
                LocalBroadcastManager.getInstance(appContext).sendBroadcast(intent);
            }
        }
    }

    @Override
    public void onContinuousSummary(String[] data) {
        if (canSendEngineRunningSummary()) {
            synchronized (this.lock) {
                Intent intent = new Intent();
                intent.setAction("com.rendara.smartpod.bluetooth.drivingstyle.action.DRIVING_SUMMARY");
                intent.putExtra("driving_style_data", data);
                intent.putExtra("is_engine_running_data", true);
                LocalBroadcastManager.getInstance(appContext).sendBroadcast(intent);
            }
        }
    }

    @Override
    public void onAck() {
        FileLogger.logInfo(appContext, "DrivingStyleHandler", "onAck()");
        synchronized (lock) {
            if (clearingDown) {
                stopNoAckTimer();
                clearingDown = false;
                broadcastClearedDownData(appContext, false);
            }
        }
    }

    /**
     * Clearing the flag under the lock makes a timeout task that is already waiting for the lock
     * do nothing. No ON_CLEARED_DOWN_DATA is broadcast on destroy.
     */
    public void destroy() {
        FileLogger.logInfo(appContext, "DrivingStyleHandler", "onDestroy()");
        synchronized (this.lock) {
            clearingDown = false;
            stopNoAckTimer();
            summaryDataSource.clearListeners();
            dataController.removeMessageListener(MessageType.DrivingStyleSummaryData, summaryDataSource);
            unregisterReceiver();
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        FileLogger.logInfo(appContext, "DrivingStyleHandler", "onReceive(); action: " + action);


        // An ACK is forwarded only once per broadcast driving summary; the finally block clears
        // summarySent even when sendAck throws.
        if ("com.rendara.smartpod.bluetooth.drivingstyle.action.ACK".equals(action)) {
            synchronized (this.lock) {
                if (this.summarySent) {
                    try {
                        summaryDataSource.sendAck();
                    } catch (IOException ex) {
                        FileLogger.logException(appContext, "DrivingStyleHandler", ex);
                    } finally {
                        this.summarySent = false;
                    }
                }
            }
        } else if ("com.rendara.smartpod.bluetooth.drivingstyle.action.CLEAR_DOWN_DATA".equals(action)) {
            startClearDown();
        }
    }

    /**
     * Runs once on the timer thread 10 s after a clear-down starts. Because it rechecks
     * clearingDown under the lock, an ack or destroy that came first turns it into a no-op.
     * Stopping the timer from inside its own task is allowed, and the monitor is re-entrant for
     * the nested stopNoAckTimer.
     */
    class NoAckTimeoutTask extends TimerTask {
        @Override
        public void run() {
            synchronized (DrivingStyleController.this.lock) {
                if (DrivingStyleController.this.clearingDown) {
                    FileLogger.logWarning(appContext, "DrivingStyleHandler", "No ack timeout triggered, let app no we've got no response.");
                    DrivingStyleController.this.stopNoAckTimer();
                    DrivingStyleController.this.clearingDown = false;
                    DrivingStyleController.broadcastClearedDownData(appContext, true);
                }
            }
        }
    }
}
