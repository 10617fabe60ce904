/*
 * Builds broadcast intents that request device-management actions: answering a call, rebooting
 * with a reason, and applying system or Wi-Fi settings from a bundle. Every intent carries the
 * same category. The first two are passed through IntentResolver.makeExplicit so they name a
 * receiver when one is found, while the settings intents are returned implicit.
 */
package device.util;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public abstract class DeviceManagementIntents {

    public static Intent answerCallIntent(Context context) {
        Intent intent = new Intent("com.rendara.devicemanagement.action.ANSWER_CALL");
        intent.addCategory("com.rendara.device.intent.category.DEVICE_MANAGEMENT");

        return IntentResolver.makeExplicit(context, intent);
    }

    public static Intent rebootIntent(Context context, String reason) {
        Intent intent = new Intent("com.rendara.devicemanagement.action.REBOOT");
        // The reason string travels as an extra so the receiver can read it.
        intent.putExtra("com.rendara.devicemanagement.reboot.extra.reason", reason);
        intent.addCategory("com.rendara.device.intent.category.DEVICE_MANAGEMENT");

        return IntentResolver.makeExplicit(context, intent);
    }
    public static Intent setSystemSettingsIntent(Bundle bundle) {
        Intent intent = new Intent("com.rendara.devicemanagement.action.SET_SYSTEM_SETTINGS");
        intent.addCategory("com.rendara.device.intent.category.DEVICE_MANAGEMENT");
        // The system and Wi-Fi settings intents share this extra key, so only the action string
        // tells them apart.
        intent.putExtra("com.rendara.devicemanagement.install.extra.settings", bundle);
        return intent;
    }

    public static Intent setWifiSettingsIntent(Bundle bundle) {
        Intent intent = new Intent("com.rendara.devicemanagement.action.SET_WIFI_SETTINGS");
        intent.addCategory("com.rendara.device.intent.category.DEVICE_MANAGEMENT");
        intent.putExtra("com.rendara.devicemanagement.install.extra.settings", bundle);
        return intent;
    }
}
