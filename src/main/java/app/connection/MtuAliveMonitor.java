/*
 * Every handled message records the time of the first data since the last reset and reschedules
 * one check task on the ConnectionHandler's scheduler. The pending check is cancelled and replaced
 * on each message. If a check runs, it increments the timeout count and reports the connection
 * number it read under the lock to controller.onConnectionException, unless that number is -1, in
 * which case it only logs. disconnect and stop both reset the number to -1 and cancel the check.
 * restart sets a new number and schedules the longer first check.
 */
package app.connection;

import android.os.SystemClock;

import com.rendara.smartpod.FileLogger;
import dsc.DscMessage;
import dsc.controller.MessageHandler;

import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * Watchdog: each message pushes the check 5 s out. After restart the first check waits 20 s. When
 * it fires, the current connection is reported as failed.
 */
public class MtuAliveMonitor implements MessageHandler {
    private final Object lock = new Object();
    private final ConnectionHandler controller;
    /**
     * -1 means no connection is being watched.
     */
    private int connectionNumber;

    /**
     * elapsedRealtime in ms of the first message since the last reset; 0 means no data yet.
     */
    private long firstDataTime = 0;
    /**
     * Counts every check that ran over the object's lifetime; it is never reset.
     */
    private long timeoutCount = 0;
    private ScheduledFuture pendingCheck;

    public MtuAliveMonitor(ConnectionHandler controller, int connectionNumber) {
        this.controller = controller;
        this.connectionNumber = connectionNumber;
    }

    @Override
    public void handleMessage(DscMessage message) {
        synchronized (this.lock) {
            if (this.firstDataTime <= 0L) {
                this.firstDataTime = SystemClock.elapsedRealtime();
            }
            this.scheduleCheck();
        }
    }


    private void resetConnection(int connectionNumber) {
        FileLogger.logInfo(controller.getContext(), "MTUSystemDataAliveListener", "reset(); connectionNumber: " + connectionNumber);
        synchronized (this.lock) {
            if (this.pendingCheck != null) {
                // Cancelling with true also interrupts a check that has already started.
                if (!this.pendingCheck.isDone()) {
                    this.pendingCheck.cancel(true);
                }

                this.pendingCheck = null;
            }

            this.connectionNumber = connectionNumber;
            this.firstDataTime = 0L;
        }
    }

    public void disconnect() {
        this.resetConnection(-1);
    }

    public void stop() {
        this.resetConnection(-1);
    }

    public void restart(int connectionNumber) {
        FileLogger.logInfo(controller.getContext(), "MTUSystemDataAliveListener", "restart(); new connectionNumber: " + connectionNumber);
        synchronized (this.lock) {
            // The lock is re-entrant, so restart holds it across the reset and the schedule and no
            // message handled in between can see the half-reset state.
            this.resetConnection(connectionNumber);
            if (connectionNumber != -1) {
                this.schedule(20000);
            }

        }
    }

    private void scheduleCheck() {
        this.schedule(5000);
    }

    /**
     * Replaces any pending check with one due in msDelay ms. For example, messages every 2 s keep
     * pushing a 5000 ms check out so it never runs, while the first gap longer than 5 s lets it
     * fire.
     */
    private void schedule(int msDelay) {

        synchronized (this.lock) {
            if (this.pendingCheck != null) {
                this.pendingCheck.cancel(true);
            }

            this.pendingCheck = this.controller.schedule(new ConnectionCheckTask(), (long) msDelay, TimeUnit.MILLISECONDS);
        }

    }

    /**
     * Runs when no data arrived in time and reports the connection as failed.
     */
    private class ConnectionCheckTask implements Runnable {

        @Override
        public void run() {

            // Stays 0.0 when no data has arrived since the last reset.
            double timeRunning = 0.0D;

            boolean canThrow;
            int currentConnection;
            // State is copied under the lock, and the controller callback below is made outside
            // it.
            synchronized (MtuAliveMonitor.this.lock) {
                ++MtuAliveMonitor.this.timeoutCount;
                currentConnection = MtuAliveMonitor.this.connectionNumber;
                canThrow = currentConnection != -1;
                if (MtuAliveMonitor.this.firstDataTime > 0L) {
                    // Example: 90000 ms since the first data gives 90000 / 60000 = 1.5 minutes.
                    timeRunning = (double) (SystemClock.elapsedRealtime() - MtuAliveMonitor.this.firstDataTime) / 60000.0D;
                }
            }

            if (canThrow) {
                FileLogger.logWarning(controller.getContext(), "MTUSystemDataAliveListener", "ConnectionCheckTimeoutCommand run()! Timeout triggered. runningTimeMins: " + timeRunning + "mins, TotalTimeoutsTriggered: " + MtuAliveMonitor.this.timeoutCount);
                MtuAliveMonitor.this.controller.onConnectionException(currentConnection);
            } else {
                FileLogger.logWarning(controller.getContext(), "MTUSystemDataAliveListener", "ConnectionCheckTimeoutCommand run()! Timeout triggered when can't throw an exception, this shouldn't happen! runningTimeMins: " + timeRunning + "mins, TotalTimeoutsTriggered: " + MtuAliveMonitor.this.timeoutCount);
            }

        }
    }
}
