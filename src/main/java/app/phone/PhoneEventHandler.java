/*
 * Implements each PhoneListener callback by writing one info line to the file log, naming the
 * event and, for incoming calls, the calling number; it changes no state and passes nothing on.
 */
package app.phone;

import android.content.Context;

import com.rendara.smartpod.FileLogger;

import phone.PhoneListener;

/**
 * Writes the DSC unit's phone events to the log.
 */
public class PhoneEventHandler implements PhoneListener {

    private final Context appContext;

    public PhoneEventHandler(Context context) {
        // Keeps the application context rather than the one passed in, so holding it for the
        // listener's lifetime does not keep a shorter-lived context such as an Activity alive.
        this.appContext = context.getApplicationContext();
    }

    @Override
    public void onIncomingCall(String callingNumber) {
        FileLogger.logInfo(appContext, "PhoneEventHandler", "onIncomingCall(); number: " + callingNumber);
    }

    @Override
    public void onConnected() {
        FileLogger.logInfo(appContext, "PhoneEventHandler", "onConnected()");
    }

    @Override
    public void onDialing() {
        FileLogger.logInfo(appContext, "PhoneEventHandler", "onDialing()");
    }

    @Override
    public void onTerminated() {
        FileLogger.logInfo(appContext, "PhoneEventHandler", "onTerminated()");
    }

    @Override
    public void onIncomingCallMoving(String callingNumber) {
        FileLogger.logInfo(appContext, "PhoneEventHandler", "onIncomingCallMoving(); number: " + callingNumber);
    }
}
