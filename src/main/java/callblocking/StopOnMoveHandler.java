/*
 * When told the vehicle is moving, ends the call in progress through the telecom service and logs
 * whether endCall succeeded. When the permission is missing, the failure is logged instead of
 * thrown.
 */
package callblocking;

import android.content.Context;
import android.telecom.TelecomManager;

import com.rendara.smartpod.FileLogger;

/**
 * Ends the call in progress when the vehicle starts moving (the endCallsWhenMoving setting).
 */
public class StopOnMoveHandler {
    private static final String TAG = "StopOnMoveHandler";

    public void onMoving(Context context) {
        TelecomManager telecomManager = (TelecomManager) context.getSystemService(Context.TELECOM_SERVICE);
        try {
            // With no call in progress, nothing is ended or logged.
            if (telecomManager != null && telecomManager.isInCall()) {
                boolean ended = telecomManager.endCall();
                FileLogger.logInfo(context, TAG, "onMoving(); call ended: " + ended);
            }
        } catch (SecurityException e) {
            FileLogger.logError(context, TAG, "onMoving(); can't end the call: " + e.getMessage());
        }
    }
}
