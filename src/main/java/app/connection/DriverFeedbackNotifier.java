/*
 * Receives DFM records and republishes each record whose event code and type are both non-null as
 * an in-process local broadcast, after logging it.
 */
package app.connection;

import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import com.rendara.smartpod.FileLogger;
import dsc.controller.DfmDataProcessor;

/**
 * Listens for DFM driver feedback and broadcasts it locally.
 */
public class DriverFeedbackNotifier implements DfmDataProcessor.DfmListener {

    private final Context appContext;

    public DriverFeedbackNotifier(Context context) {
        this.appContext = context.getApplicationContext();
    }

    /**
     * The intent carries the code and type as event_code and event_type extras;
     * LocalBroadcastManager delivers it only to receivers registered in this process.
     */
    private void broadcastDriverFeedback(String eventCode, String eventType) {
        FileLogger.logInfo(appContext, "DSCDFMDataListener", "onDriverFeedback(); driver feedback received. eventCode: " + eventCode + ", eventType: " + eventType);
        Intent broadcastIntent = new Intent("com.rendara.smartpod.dsc.action.ON_DRIVER_FEEDBACK_RECEIVED");
        broadcastIntent.putExtra("event_code", eventCode);
        broadcastIntent.putExtra("event_type", eventType);

        LocalBroadcastManager.getInstance(appContext).sendBroadcast(broadcastIntent);
    }

    @Override
    public void onDfmRecord(String eventCode, String eventType) {
        // A record with a null code or a null type is dropped without any log entry.
        if (eventCode != null && eventType != null) {
            this.broadcastDriverFeedback(eventCode, eventType);
        }

    }

}
