/*
 * Keeps a blocking flag in this receiver's private shared preferences and checks it when a call
 * rings. A broadcast with the block extra writes the flag. A ringing phone-state broadcast reads
 * it and, when it is set, ends the call through the telecom service. The flag outlives each
 * receiver instance, so the latest block intent decides until the next one.
 */
package callblocking;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telecom.TelecomManager;
import android.telephony.TelephonyManager;

import com.rendara.smartpod.FileLogger;

/**
 * Blocks incoming calls while the vehicle is moving. SignificantSpeedController sends it the
 * block-calls intent (extra EXTRA_BLOCK_INCOMING_CALLS) on each change of moving state; while
 * blocking is on, a ringing call is rejected and PhoneListenerPlugin is told with
 * ON_BLOCKED_INCOMING_CALL and CALL_LOG_UPDATED.
 */
public class BlockCallsReceiver extends BroadcastReceiver {
    public static final String ACTION_BLOCK_CALLS = "com.rendara.dcm6.action.BLOCK_INCOMING_CALLS";
    public static final String EXTRA_BLOCK_INCOMING_CALLS = "com.rendara.dcm6.extra.blockIncomingCalls";
    private static final String PREFS = "callblocking";
    private static final String TAG = "BlockCallsReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        // Phone-state broadcasts are tested first, so one that also carried the block extra would
        // not update the flag.
        if (TelephonyManager.ACTION_PHONE_STATE_CHANGED.equals(intent.getAction())) {
            if (TelephonyManager.EXTRA_STATE_RINGING.equals(intent.getStringExtra(TelephonyManager.EXTRA_STATE))
                    && isBlocking(context)) {
                rejectCall(context);
            }
        } else if (intent.hasExtra(EXTRA_BLOCK_INCOMING_CALLS)) {
            boolean block = intent.getBooleanExtra(EXTRA_BLOCK_INCOMING_CALLS, false);
            FileLogger.logInfo(context, TAG, "blockIncomingCalls: " + block);
            // apply() writes to disk in the background, but the in-memory preferences hold the new
            // value at once for isBlocking.
            context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putBoolean("blocking", block).apply();
        }
    }

    /**
     * This is false until a block intent has been received.
     */
    static boolean isBlocking(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getBoolean("blocking", false);
    }

    private void rejectCall(Context context) {
        TelecomManager telecomManager = (TelecomManager) context.getSystemService(Context.TELECOM_SERVICE);
        try {
            // When endCall returns false, no call was ended, and nothing is logged or broadcast.
            if (telecomManager != null && telecomManager.endCall()) {
                FileLogger.logInfo(context, TAG, "incoming call rejected while moving");
                // Both notices are limited to this app's package.
                context.sendBroadcast(new Intent("com.rendara.dcm6.action.ON_BLOCKED_INCOMING_CALL").setPackage(context.getPackageName()));
                context.sendBroadcast(new Intent("com.rendara.dcm6.action.CALL_LOG_UPDATED").setPackage(context.getPackageName()));
            }
        } catch (SecurityException e) {
            // A missing permission surfaces as SecurityException; it is logged, and the call keeps
            // ringing.
            FileLogger.logError(context, TAG, "can't reject the call: " + e.getMessage());
        }
    }
}
