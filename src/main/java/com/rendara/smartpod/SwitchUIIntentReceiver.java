/*
 * Handles a broadcast that switches the UI. It stores the intent's ionicMode flag and an
 * isUiSwitched marker in two private shared-preference files, then asks the main activity to
 * warm-restart so the new values take effect.
 */
package com.rendara.smartpod;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

public class SwitchUIIntentReceiver extends BroadcastReceiver {

    private final static String logTag = "SwitchUIIntentReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        // Write the ionic mode flag to shared preferences
        String ionicMode = intent.getStringExtra("ionicMode");
        // parseBoolean yields true only for "true" in any letter case; a missing extra (null) or
        // any other text stores false.
        boolean isIonicMode = Boolean.parseBoolean(ionicMode);

        FileLogger.logInfo(context, logTag, "Received intent to switch UI. Ionic mode: " + isIonicMode);

        SharedPreferences ionicModePreferences = context.getSharedPreferences(
                "IONIC_MODE",
                Context.MODE_PRIVATE);

        ionicModePreferences
                .edit()
                .putBoolean("ionicmode", isIonicMode)
                .apply();
        FileLogger.logInfo(context, logTag, "Ionic mode preference updated: " + isIonicMode);


        // Also indicate that the UI has been switched
        context
                .getSharedPreferences("IS_UI_SWITCHED", Context.MODE_PRIVATE)
                .edit()
                .putBoolean("isUiSwitched", true)
                .apply();
        FileLogger.logInfo(context, logTag, "UI switched preference updated: " + true);

        // Trigger a warm restart to apply the changes
        FileLogger.logInfo(context, logTag, "Triggering warm restart to apply UI changes.");
        // apply() updates the in-memory preferences before it returns and writes to disk in the
        // background, so a reader in this process sees both new values right away.
        DeviceUtilitiesPlugin.instance.warmRestartMainActivity();
    }
}
