/*
 * Tracks phone call state from PHONE_STATE broadcasts and drives custom call screens and a
 * short-outgoing-call warning. onReceive maps each EXTRA_STATE to a CallState held in a
 * process-wide static, and starts the call timer on OFFHOOK. It then passes the old and new states
 * to onCallStateChanged. That method raises the incoming, in-call or outgoing views, or ends the
 * call through handleCallEnded, which reads the timer. The incoming and outgoing views are started
 * from delayed runnables that keep checking the live TelephonyManager state.
 */
package com.rendara.dcm6.lockdown.telephony;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.widget.Toast;

import com.rendara.android.toasts.ToastHelper;
import com.rendara.smartpod.AppConfig;
import com.rendara.smartpod.AppSharedPreferences;
import com.rendara.smartpod.FileLogger;
import com.rendara.smartpod.R;

import callscreen.CallInfo;
import callscreen.CallInfoStore;
import callscreen.InCallScreenManager;
import callscreen.WhitelistManager;

import intents.CallIntentFactory;

/**
 * Processes call state changed events, raising the appropriate call back methods.
 */
public class PhoneCallReceiver extends BroadcastReceiver
{
    /**
     * Milliseconds of elapsedRealtime when the current call went off hook. It is static, so it
     * survives between receiver instances; until the first OFFHOOK it is 0.
     */
    private static long callStartTime;

    private static boolean shortOutgoingCall;

    private static final AppSharedPreferences callPolicy = new AppSharedPreferences();

    /**
     * The possible call states.
     */
    private enum CallState
    {
        /**
         * An incoming call is being received.
         */
        Ringing,
        /**
         * An outgoing call is being dialled.
         */
        OutgoingCall,
        /**
         * A call is in progress.
         */
        CallInProgress,
        /**
         * There is no call activity.
         */
        Idle;

        /**
         * Starts as Idle and lives for the process, so each broadcast is judged against the state
         * left by the previous one.
         */
        private static CallState currentState = Idle;

        /**
         * Get the saved current call state.
         * This could be more precise than what the OS returns via EXTRA_STATE.
         */
        static CallState getCurrentState()
        {
            return currentState;
        }

        static void setCurrentState(CallState state)
        {
            currentState = state;
        }
    }

    /**
     * Works out whether the call that has just ended was a short outgoing call,
     * warning the user when it was.
     */
    private void handleCallEnded(Context context, CallState oldState)
    {
        long endTime = SystemClock.elapsedRealtime();
        // The long division truncates before rounding, so 2999 ms gives 2 seconds, not 3.
        long lastCallDuration = Math.round((endTime - callStartTime) / 1000);
        lastCallDuration = Math.max(lastCallDuration, 0);

        FileLogger.printLog(Log.DEBUG, "PhoneCallReceiver", "onCallEnded()" +
                            " oldState: " + oldState +
                            ", startTime: " + callStartTime +
                            ", endTime: " + endTime +
                            ", lastCallDuration: " + lastCallDuration);

        // Only a call that ended while still OutgoingCall can count. The threshold is inclusive:
        // with a threshold of 5, a 5-second call is short.
        shortOutgoingCall = callPolicy.isDetectShortCallEnabled(context) &&
                            oldState == CallState.OutgoingCall &&
                            lastCallDuration <= callPolicy.getDetectShortCallThreshold(context);

        // The toast is shown only when the custom call screen is off and the flavour check passes.
        if (shortOutgoingCall &&
            !InCallScreenManager.isInCallScreenEnabled(context) &&
            AppConfig.isSmartPodPlusFlavour(context))
        {
            ToastHelper.showToastRes(context, R.string.call_short_call_warning, Toast.LENGTH_LONG);
        }
    }

    /**
     * Reacts to a change of call state, raising the custom call screens where they are enabled.
     */
    private void onCallStateChanged(Context context, Intent intent, CallState oldState, CallState newState)
    {
        FileLogger.printLog(Log.DEBUG, "PhoneCallReceiver", "oldState: " + oldState + ", newState: " + newState);

        //If the custom call screen is enabled, Display the call in screens in response to call state changes.
        if(InCallScreenManager.isInCallScreenEnabled(context))
        {
            // A repeated RINGING broadcast raises the view again only when it carries the incoming
            // number, so a number-less repeat does not stack a second screen.
            if (newState == CallState.Ringing && (oldState != CallState.Ringing
                    || intent.getStringExtra(TelephonyManager.EXTRA_INCOMING_NUMBER) != null))
            {
                showIncomingCallView(context, intent);
            }
            else if ((newState == CallState.Idle) && (oldState != CallState.Idle))
            {
                // The short-call check runs before the idle broadcast, so shortOutgoingCall is
                // already updated when listeners react.
                handleCallEnded(context, oldState);

                // Send a broadcast that the call state has changed to Idle.
                FileLogger.logInfo(context, "PhoneCallReceiver", "Broadcasting call state changed to idle");
                context.sendBroadcast(CallIntentFactory.createCallIdleIntent());
            }
            else if (oldState != CallState.CallInProgress && newState == CallState.CallInProgress)
            {
                // onReceive sets CallInProgress only after Ringing, so this branch means an
                // incoming call was answered.
                context.startActivity(CallIntentFactory.createInCallIntent());
            }
            else if (oldState != CallState.OutgoingCall && newState == CallState.OutgoingCall)
            {
                // Name and number come from CallInfoStore rather than the intent; they must have
                // been stored before dialling.
                showOutgoingCallView(context, CallInfoStore.getOutgoingNumber(), CallInfoStore.getOutgoingName());
            }
        }
        // check short call even when in call screen is not enabled
        else if (AppConfig.isSmartPodPlusFlavour(context))
        {
            // Without the custom screen, only the end of a call is handled here.
            if (newState == CallState.Idle && oldState != CallState.Idle)
            {
                handleCallEnded(context, oldState);
            }
        }
    }

    /**
     * Display the outgoing call view, waiting for the call to get registered
     * before the view is raised.
     */
    private void showOutgoingCallView(Context context, String outgoingNumber, String outgoingName)
    {
        // calling for an outgoing call
        final Handler handler = new Handler();

        // The application context is captured for the delayed runnable, which runs after this
        // receive call has returned.
        final Context appContext = context.getApplicationContext();
        final Runnable runnable = new Runnable()
        {
            @Override
            public void run()
            {
                TelephonyManager tm = (TelephonyManager) appContext.getSystemService(Context.TELEPHONY_SERVICE);

                //check if we are off hook
                if (tm.getCallState() == TelephonyManager.CALL_STATE_OFFHOOK)
                {
                    FileLogger.printLog(Log.DEBUG, "PhoneCallReceiver", "onOutgoingCall(); Starting custom outgoing call view");

                    // start the activity
                    appContext.getApplicationContext().startActivity(
                        CallIntentFactory.createOutgoingCallIntent(outgoingName, outgoingNumber));
                }
                else
                {
                    FileLogger.printLog(Log.DEBUG, "PhoneCallReceiver", "onOutgoingCall(); Phone stopped being off hook, removing any remaining callbacks. Current call state: " + tm.getCallState());
                    // Removes every still-pending post of this runnable, so no later tick starts
                    // the view after the call stopped.
                    handler.removeCallbacks(this);
                }
            }
        };

        final int waitTime = 1500;

        // count = ceil(1500 / 200) + 1 = 9. Starting at i = 1 gives 8 posts at 200, 400, … 1600
        // ms, and each tick that sees off hook starts the activity again.
        int count = (int) Math.ceil((double) waitTime / 200) + 1;
        for (int i = 1; i < count; i++)
        {
            handler.postDelayed(runnable, 200 * i);
        }
    }

    /**
     * Display the incoming call view.
     */
    private void showIncomingCallView(final Context context, Intent intent)
    {
        String incomingNumber = intent.getStringExtra(TelephonyManager.EXTRA_INCOMING_NUMBER);
        // The number may be null here; the whitelist lookup decides whether a known name is shown.
        CallInfo info = WhitelistManager.getInstance().findCallInfo(incomingNumber);

        String number = incomingNumber != null ? incomingNumber : context.getString(R.string.call_unknown_number);
        // Falls back to the platform's unknown-name string when the whitelist has no entry.
        final String displayName = info != null ? info.getName() : context.getString(android.R.string.unknownName);
        final String displayNumber = number;

        // The Handler posts to the looper of the thread that created it, here the thread running
        // onReceive.
        final Handler handler = new Handler();
        final Runnable runnable = new Runnable()
        {
            @Override
            public void run()
            {
                TelephonyManager tm = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);

                //check that the phone is ringing
                if (tm.getCallState() == TelephonyManager.CALL_STATE_RINGING)
                {
                    FileLogger.printLog(Log.DEBUG, "PhoneCallReceiver", "Starting custom incoming call view");
                    context.startActivity(CallIntentFactory.createIncomingCallIntent(displayName, displayNumber));
                }
                else
                {
                    FileLogger.printLog(Log.DEBUG, "PhoneCallReceiver", "Phone stopped ringing, removing any remaining callbacks.");
                    handler.removeCallbacks(this);
                }
            }
        };

        final int waitTime = 1500;
        int count = (int)Math.ceil((double)waitTime / 200) + 1;
        // Unlike the outgoing case, i starts at 0. That gives 9 posts at 0, 200, … 1600 ms, so the
        // first check runs at once.
        for (int i = 0; i < count; i++)
        {
            handler.postDelayed(runnable, 200 * i);
        }
    }

    @Override
    public void onReceive(Context context, Intent intent)
    {
        String action = intent.getAction();
        FileLogger.printLog(Log.DEBUG, "PhoneCallReceiver", "action: " + action);

        // Any other action is ignored and the saved state is left alone.
        if (!action.equals("android.intent.action.PHONE_STATE"))
        {
            return;
        }

        String state = intent.getStringExtra(TelephonyManager.EXTRA_STATE);
        FileLogger.printLog(Log.DEBUG, "PhoneCallReceiver", "state: " + state);

        // Read before the update below, so onCallStateChanged can compare old and new.
        CallState prevState = CallState.getCurrentState();

        // A missing state leaves the saved state untouched and raises nothing.
        if (state == null)
        {
            Log.w("PhoneCallReceiver", "Telephony state is null");
            return;
        }
        else if (state.equals(TelephonyManager.EXTRA_STATE_RINGING))
        {
            CallState.setCurrentState(CallState.Ringing);
        }
        else if (state.equals(TelephonyManager.EXTRA_STATE_OFFHOOK))
        {
            // OFFHOOK after Ringing means an incoming call was answered; the timer starts at the
            // answer.
            if (CallState.getCurrentState() == CallState.Ringing)
            {
                CallState.setCurrentState(CallState.CallInProgress);
                callStartTime = SystemClock.elapsedRealtime();
            }
            else if (CallState.getCurrentState() == CallState.CallInProgress)
            {
                // Already in a call; the state stays as it is.
            }
            else
            {
                // Any other OFFHOOK, from Idle or a repeated OFFHOOK while OutgoingCall, is
                // treated as outgoing and restarts the timer.
                CallState.setCurrentState(CallState.OutgoingCall);
                callStartTime = SystemClock.elapsedRealtime();
            }
        }
        else if (state.equals(TelephonyManager.EXTRA_STATE_IDLE))
        {
            FileLogger.printLog(Log.DEBUG, "PhoneCallReceiver", "Call ended");
            // The timer is not reset here; handleCallEnded reads it after this state change.
            CallState.setCurrentState(CallState.Idle);
        }
        else
        {
            FileLogger.logError(context, "PhoneCallReceiver",
                "onReceive(); unknown state: " + state);
            // An unrecognised state is logged and not dispatched, so the saved state stays as it
            // was.
            return;
        }

        // Repeated identical states still reach onCallStateChanged, whose branches mostly require
        // a change of state.
        onCallStateChanged(context, intent, prevState, CallState.getCurrentState());
    }
}
