package callscreen;

import android.content.Context;

import com.rendara.smartpod.AppSharedPreferences;

/**
 * The in-call screen mode, kept in the app's shared preferences: "enabled" shows the custom
 * incoming, outgoing and in-call screens; "overlay" does the same and also lays the call screen
 * over the native one for calls placed from the app (the caller is then kept in CallInfoStore
 * for the outgoing screen); anything else (the default "") shows none.
 */
public class InCallScreenManager {
    public static final String MODE_ENABLED = "enabled";
    public static final String MODE_OVERLAY = "overlay";

    private static final AppSharedPreferences prefs = new AppSharedPreferences();

    private final String mode;

    private InCallScreenManager(String mode) {
        this.mode = mode;
    }

    public static InCallScreenManager setMode(Context context, String mode) {
        prefs.setInCallScreenMode(context, mode);
        return new InCallScreenManager(prefs.getInCallScreenMode(context));
    }

    public static boolean isInCallScreenEnabled(Context context) {
        String mode = prefs.getInCallScreenMode(context);
        return MODE_ENABLED.equalsIgnoreCase(mode) || MODE_OVERLAY.equalsIgnoreCase(mode);
    }

    public static boolean isCallScreenOverlayEnabled(Context context) {
        return MODE_OVERLAY.equalsIgnoreCase(prefs.getInCallScreenMode(context));
    }

    @Override
    public String toString() {
        return mode;
    }
}
