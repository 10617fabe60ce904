/*
 * Maps each app event to a type string and to an action name built from it, and looks events up
 * leniently by type, falling back to Unknown.
 */
package com.rendara.smartpod;

import android.util.Log;

public enum AppEvent {
    OnLogin("on_login"),
    OnLogoff("on_logoff"),
    OnResumeNotLoggedIn("on_resume_not_logged_in"),
    OnResumeLogin("on_resume_login"),
    OnNumNotificationsChanged("on_num_notifications_changed"),
    Unknown("unknown"),
    DHWVehicleSuccessMessage("VEHICLE_DIMENSION");

    private final String type;

    AppEvent(String type) {
        this.type = type;
    }

    public String getActionName() {
        // For example, OnLogin gives "com.rendara.smartpod.action.on_login".
        return "com.rendara.smartpod.action." + type;
    }

    public String getType() {
        return type;
    }

    /**
     * The first constant in declaration order whose type matches, ignoring case, is returned. So
     * "ON_LOGIN" gives OnLogin, while null or an unknown text is logged and gives Unknown.
     */
    public static AppEvent fromType(String type) {
        for (AppEvent appEvent : AppEvent.values()) {
            if (appEvent.getType().equalsIgnoreCase(type)) {
                return appEvent;
            }
        }

        Log.e("AppEvent", "getFromType(); Event type not found, type: " + type);

        return AppEvent.Unknown;
    }
}
