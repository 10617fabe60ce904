package calls;

import android.annotation.SuppressLint;
import android.content.Context;
import android.media.AudioManager;
import android.os.Build;
import android.telecom.TelecomManager;
import android.util.Log;

import com.rendara.smartpod.AppConfig;
import com.rendara.smartpod.FileLogger;
import com.rendara.smartpod.bluetooth.ConnectionHandlerService;

/**
 * Acts on the call in progress: speakerphone, answering and ending it.
 */
public class CallManager {
    private static final String TAG = "CallManager";
    private static final CallManager instance = new CallManager();

    public static CallManager getInstance() {
        return instance;
    }

    public void setSpeakerphone(Context context, boolean enable) {
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        audioManager.setSpeakerphoneOn(enable);
    }

    /** Needs the ANSWER_PHONE_CALLS permission; without it the call keeps ringing. */
    @SuppressLint("MissingPermission")
    public void answerCall(Context context) {
        TelecomManager telecomManager = (TelecomManager) context.getSystemService(Context.TELECOM_SERVICE);
        try {
            telecomManager.acceptRingingCall();
        } catch (SecurityException e) {
            FileLogger.printLog(Log.WARN, TAG, "answerCall(); not permitted: " + e.getMessage());
        }
    }

    /**
     * Ends the call: through the in-cab unit on the screen-lock app (which also dials through it),
     * otherwise through the telecom service (Android 9 and later, ANSWER_PHONE_CALLS).
     */
    @SuppressLint("MissingPermission")
    public void endCall(Context context) {
        if (AppConfig.isScreenLockApp(context)) {
            ConnectionHandlerService.hangUp(context);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            TelecomManager telecomManager = (TelecomManager) context.getSystemService(Context.TELECOM_SERVICE);
            try {
                telecomManager.endCall();
            } catch (SecurityException e) {
                FileLogger.printLog(Log.WARN, TAG, "endCall(); not permitted: " + e.getMessage());
            }
        }
    }
}
