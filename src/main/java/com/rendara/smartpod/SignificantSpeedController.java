/*
 * Turns GPS fixes into a Moving, Stopped or Unknown state that is shared across the process. Each
 * fix must first pass TrackingService.isAccurateEnough against gpsFixThreshold, and failed fixes
 * or a disabled provider set Unknown. A speed above speedThreshold moves to Moving and a speed at
 * or below it moves to Stopped, each only on a change of state. applyState records the state,
 * sends a call-blocking broadcast when enabled, closes the locked PDF viewer when moving, and
 * sends a local moving broadcast. With stopOnMove on, the StopOnMoveHandler is notified on
 * entering Moving, or when stopOnMove is switched on while already moving.
 */
package com.rendara.smartpod;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;

import callblocking.StopOnMoveHandlerFactory;

import intents.CallIntentFactory;

public class SignificantSpeedController implements LocationListener
{

    private boolean blockCalls;
    private boolean stopOnMove;
    private final int gpsFixThreshold;
    private final int priority;
    private float speedThreshold;
    private final callblocking.StopOnMoveHandler powerManager;
    private final Context appContext;

    public enum SpeedState
    {
        Moving,
        Stopped,
        Unknown;

        /**
         * Static, so every controller instance reads and writes the same state.
         */
        private static SpeedState current = Unknown;

        public static boolean isMoving()  { return current == Moving;  }
        public static boolean isStopped() { return current == Stopped; }
        public static void setCurrent(SpeedState state) { current = state; }
    }

    public SignificantSpeedController(final Context context,
                                      boolean blockCalls,
                                      boolean stopOnMove,
                                      int gpsFixThreshold,
                                      float speedThreshold,
                                      int priority)
    {
        this.appContext = context.getApplicationContext();
        this.blockCalls = blockCalls;
        this.stopOnMove = stopOnMove;
        this.gpsFixThreshold = gpsFixThreshold;
        this.speedThreshold = speedThreshold;
        this.priority = priority;
        this.powerManager = StopOnMoveHandlerFactory.create(appContext);
    }

    /**
     * Broadcasts every time it is called, even if the state is unchanged, so each inaccurate fix
     * re-sends the Unknown broadcasts.
     */
    private void applyState(SpeedState state)
    {
        SpeedState.setCurrent(state);

        // With call blocking on, both Stopped and Unknown send an unblock.
        if(blockCalls)
            sendBlockIncomingCalls(SpeedState.isMoving());

        if(SpeedState.isMoving())
        {
            // Close the locked viewer directly when we start moving
            PdfViewerController.getInstance().closeLockedViewer(appContext);
        }
        broadcastMovingState(SpeedState.isMoving());
    }

    private void sendBlockIncomingCalls(final boolean blockIncomingCalls)
    {
        FileLogger.logInfo(appContext, logSrc, "sendBlockIncomingCalls(); blockIncomingCalls: " + blockIncomingCalls);

        Intent intent = CallIntentFactory.createBlockCallsIntent(appContext, blockIncomingCalls);
        // Sets an explicit target so the broadcast reaches BlockCallsReceiver only.
        intent.setClass(appContext, callblocking.BlockCallsReceiver.class);
        appContext.sendBroadcast(intent);
    }

    private void broadcastMovingState(final boolean movingAtSpeed)
    {
        Intent intent = new Intent("com.rendara.smartpod.action.MOVING_AT_SPEED_CHANGE");
        intent.putExtra("movingAtSpeed", movingAtSpeed);
        // Delivered only to receivers in this app's process.
        LocalBroadcastManager.getInstance(appContext).sendBroadcast(intent);
    }

    /**
     * Unlike applyState, this sends no moving broadcast and does not close the viewer.
     */
    public void reset()
    {
        SpeedState.setCurrent(SpeedState.Unknown);

        if(blockCalls)
            sendBlockIncomingCalls(false);
    }

    public void updateSettings(boolean blockCalls, boolean stopOnMove, float speedThreshold)
    {
        // If call blocking is no longer required, stop blocking incoming calls.
        if (!blockCalls) {
            sendBlockIncomingCalls(false);
        }

        // If we are already moving and stop-on-move is now enabled, act on it straight away.
        if (SpeedState.isMoving() && stopOnMove && !this.stopOnMove) {
            powerManager.onMoving(appContext);
        }

        this.blockCalls = blockCalls;
        this.stopOnMove = stopOnMove;
        this.speedThreshold = speedThreshold;
    }

    @Override
    public void onLocationChanged(Location location)
    {
        if (location != null) {

            if (!TrackingService.isAccurateEnough(location, gpsFixThreshold)) {
                FileLogger.logInfo(appContext,logSrc,  "onLocationChanged(); no gps fix, setting state to Unknown");
                applyState(SpeedState.Unknown);
                return;
            }
            float speedInMetresPerSecond = location.getSpeed();

        // With a threshold of 5.0 m/s, a Stopped state and 6.2 m/s switch to Moving, and 5.0 m/s
        // then switches back to Stopped. A further 6.0 m/s while Moving changes nothing. From
        // Unknown, 3.0 m/s goes straight to Stopped.
        if (!SpeedState.isMoving() && speedInMetresPerSecond > speedThreshold) {
                FileLogger.logInfo(appContext, logSrc, "onLocationChanged(); Started moving... speedInMetresPerSecond: " + speedInMetresPerSecond);
                applyState(SpeedState.Moving);
                // Runs only on the transition into Moving, not on every fast fix.
                if (stopOnMove) {
                    powerManager.onMoving(appContext);
                }
            } else if (!SpeedState.isStopped() && speedInMetresPerSecond <= speedThreshold) {

                FileLogger.logInfo(appContext, logSrc, "onLocationChanged(); Stopped... speedInMetresPerSecond: " + speedInMetresPerSecond);
                applyState(SpeedState.Stopped);
            }
        }
    }

    @Override
    public void onStatusChanged(String s, int i, Bundle bundle) { /* Ignored */ }

    @Override
    public void onProviderEnabled(String s) { /* Ignored */ }

    @Override
    public void onProviderDisabled(String s)
    {
        FileLogger.logInfo(appContext, logSrc, "onProviderDisabled(); no gps, setting state to Unknown");
        // Reuses applyState, so with call blocking on, losing the provider also unblocks calls.
        applyState(SpeedState.Unknown);
    }

    private static final String logSrc = "TrackingServiceSignificantSpeedController";

}
