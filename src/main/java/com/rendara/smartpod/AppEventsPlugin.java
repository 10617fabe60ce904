package com.rendara.smartpod;

import android.content.Intent;

import org.apache.cordova.CallbackContext;
import org.json.JSONArray;
import org.json.JSONException;

/**
 * Receives app events from the web layer, rebroadcasts them locally and keeps login state and the
 * notification count.
 */
public class AppEventsPlugin extends BasePlugin {
    private static int numNotifications = 0;
    /**
     * Every read and write of numNotifications goes through this lock.
     */
    private static final Object lock = new Object();

    /**
     * Get the number of new notifications
     * @return numNotifications;
     */
    public static int getNumNotifications() {
        synchronized(lock) {
            return numNotifications;
        }
    }

    /**
     * Updates the login state if the event is a login-related event.
     * @param appEvent The event that was sent
     */
    private void handleEvent(AppEvent appEvent) {
        // Only these four login events change LoginState; other known events are just broadcast.
        if(appEvent == AppEvent.OnLogin) {
            LoginState.setLoggedIn();
        } else if(appEvent == AppEvent.OnLogoff) {
            LoginState.setLoggedOff();
        } else if(appEvent == AppEvent.OnResumeNotLoggedIn) {
            LoginState.restoreLoggedOff();
        } else if(appEvent == AppEvent.OnResumeLogin) {
            LoginState.restoreLoggedIn();
        }
    }

    /**
     * Send a new Event.
     * @param args The event type, followed by the number of notifications for a notification count change
     * @param callbackContext The context used to communicate the result back to the PBF
     * @throws JSONException If the arguments can't be read
     */
    private void sendEvent(JSONArray args, CallbackContext callbackContext) throws JSONException {
        //get event type
        if(args.length() > 0) {
            // args[0] is the event type. For OnNumNotificationsChanged, args[1] must be an int, or
            // getInt throws JSONException out of execute.
            String type = args.getString(0);

            AppEvent appEvent = AppEvent.fromType(type);
            if(appEvent == AppEvent.OnNumNotificationsChanged) {
                int newNumNotifications = args.getInt(1);

                FileLogger.logInfo(getAppContext(), "AppEventsPlugin",
                                "sendEvent(); type: " + type + ", " +
                                "numNotifications: " + newNumNotifications);

                // Stored before broadcasting, so a receiver that calls getNumNotifications sees
                // the new count.
                AppEventsPlugin.setNumNotifications(newNumNotifications);
                Intent intent = new Intent(appEvent.getActionName());
                intent.putExtra("num_notifications", newNumNotifications);
                sendLocalBroadcast(intent);
                callbackContext.success();
            } else if(appEvent != AppEvent.Unknown) {

                FileLogger.logInfo(getAppContext(), "AppEventsPlugin",
                                "sendEvent(); type: " + type);

                handleEvent(appEvent);
                Intent intent = new Intent(appEvent.getActionName());
                sendLocalBroadcast(intent);
                callbackContext.success();
            } else {
                // An unknown type gets an error callback and no broadcast.
                FileLogger.logError(getAppContext(), "AppEventsPlugin",
                                "sendEvent(); Event type not found. type: " + type);
                callbackContext.error("Event type not found. type: " + type);
            }
        } else {
            callbackContext.error("No event type passed in");
        }
    }


    /**
     * Set the current number of notifications
     * @param newNumNotifications The new number of notifications
     */
    public static void setNumNotifications(int newNumNotifications) {
        synchronized(lock) {
            numNotifications = newNumNotifications;
        }
    }

    /**
     * The function that gets invoked from the core component plugin code.
     * @param action The action that instigated this plugin call (sourced from the pbf) 
     * @param args The arguments passed to the plugin.
     * @param callbackContext The context used to communicate the result back to the PBF.    
     * @return True if the action is supported; otherwise false.
     * @throws JSONException
     */
    @Override
    public boolean execute(  String action
                           , JSONArray args
                           , CallbackContext callbackContext) throws JSONException {
        if("sendEvent".equals(action)) {
            sendEvent(args, callbackContext);
            return true;
        }
        // Other actions go to BasePlugin.
        return super.execute(action, args, callbackContext);
    }
}
