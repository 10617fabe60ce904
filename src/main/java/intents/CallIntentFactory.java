package intents;

import android.content.Context;
import android.content.Intent;

import com.rendara.smartpod.MainActivity;
import com.rendara.smartpod.SmartPODApplication;

import callscreen.CallInfoStore;
import callscreen.CallScreenActivity;
import device.util.IntentResolver;

/**
 * Builds the call, call-screen, call-blocking, toast, upgrade and main-view intents the app sends.
 * Activity intents carry FLAG_ACTIVITY_NEW_TASK, because they are also started from receivers,
 * services and the application context.
 */
public abstract class CallIntentFactory {

    public static final String ACTION_WHITELIST = "com.rendara.smartpod.action.SET_WHITELIST";
    public static final String EXTRA_WHITELIST = "whitelist";
    public static final String EXTRA_WHITELIST_ENABLED = "whitelistEnabled";

    /** Taken by callblocking.BlockCallsReceiver. */
    public static final String ACTION_BLOCK_CALLS = "com.rendara.dcm6.action.BLOCK_INCOMING_CALLS";
    public static final String EXTRA_BLOCK_INCOMING_CALLS = "com.rendara.dcm6.extra.blockIncomingCalls";

    public static final String ACTION_CALL_IDLE = "com.rendara.smartpod.action.CALL_STATE_IDLE";

    public static final String ACTION_CUSTOM_TOAST = "com.rendara.android.toasts.action.CUSTOM_TOAST";

    /** Received by the device management app, which places the call itself. */
    public static final String ACTION_CALL = "com.rendara.devicemanagement.action.CALL";
    public static final String EXTRA_PHONE_NUMBER = "com.rendara.devicemanagement.call.extra.number";
    public static final String ACTION_CHECK_APN_SETTINGS = "com.rendara.devicemanagement.action.CHECK_APN_SETTINGS";
    private static final String CATEGORY_DEVICE_MANAGEMENT = "com.rendara.device.intent.category.DEVICE_MANAGEMENT";

    /** The upgrade activity of the installer app; it answers with UPGRADE_APP_FINISHED. */
    public static final String ACTION_UPGRADE_APP = "com.rendara.dcm6.install.action.UPGRADE_APP";

    /** The last upgrade started, so the upgrade view can be brought back from the launcher. */
    private static Intent lastUpgradeIntent;

    public static Intent createWhitelistIntent(Context context, String[] whitelist, boolean enabled) {
        Intent intent = new Intent(ACTION_WHITELIST);
        intent.setPackage(context.getPackageName());
        intent.putExtra(EXTRA_WHITELIST, whitelist);
        intent.putExtra(EXTRA_WHITELIST_ENABLED, enabled);
        return intent;
    }

    /** Broadcast asking the device management app to dial the number. */
    public static Intent createCallIntent(Context context, String phoneNumber) {
        Intent intent = new Intent(ACTION_CALL);
        intent.addCategory(CATEGORY_DEVICE_MANAGEMENT);
        intent.putExtra(EXTRA_PHONE_NUMBER, phoneNumber);
        return IntentResolver.makeExplicit(context, intent);
    }

    /** Opens the call screen again for the call kept in CallInfoStore. */
    public static Intent createCallIntent() {
        return createCallScreenIntent(CallInfoStore.getOutgoingName(), CallInfoStore.getOutgoingNumber());
    }

    public static Intent createCallScreenIntent(String name, String number) {
        return callScreenIntent(CallScreenActivity.STATE_OUTGOING, name, number);
    }

    public static Intent createOutgoingCallIntent(String name, String number) {
        return callScreenIntent(CallScreenActivity.STATE_OUTGOING, name, number);
    }

    public static Intent createIncomingCallIntent(String name, String number) {
        return callScreenIntent(CallScreenActivity.STATE_INCOMING, name, number);
    }

    /** The call screen for a call in progress; it keeps the caller it already shows. */
    public static Intent createInCallIntent() {
        return callScreenIntent(CallScreenActivity.STATE_IN_CALL, null, null);
    }

    /** Tells the call screen that the phone is idle again. */
    public static Intent createCallIdleIntent() {
        Intent intent = new Intent(ACTION_CALL_IDLE);
        intent.setPackage(SmartPODApplication.getAppContext().getPackageName());
        return intent;
    }

    private static Intent callScreenIntent(String state, String name, String number) {
        Intent intent = new Intent(SmartPODApplication.getAppContext(), CallScreenActivity.class);
        intent.putExtra(CallScreenActivity.EXTRA_STATE, state);
        if (name != null) {
            intent.putExtra(CallScreenActivity.EXTRA_NAME, name);
        }
        if (number != null) {
            intent.putExtra(CallScreenActivity.EXTRA_NUMBER, number);
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        return intent;
    }

    public static Intent createBlockCallsIntent(Context context, boolean blockIncomingCalls) {
        Intent intent = new Intent(ACTION_BLOCK_CALLS);
        intent.setPackage(context.getPackageName());
        intent.putExtra(EXTRA_BLOCK_INCOMING_CALLS, blockIncomingCalls);
        return intent;
    }

    /** The custom toast broadcast, with the extras ToastIntentService reads. */
    public static Intent createBroadcastIntent(Context context, String message, int toastMode, int length) {
        Intent intent = new Intent(ACTION_CUSTOM_TOAST);
        intent.putExtra("message", message);
        intent.putExtra("mode", toastMode);
        intent.putExtra("length", length);
        return intent;
    }

    public static Intent buildCheckApnSettingsIntent() {
        Intent intent = new Intent(ACTION_CHECK_APN_SETTINGS);
        intent.addCategory(CATEGORY_DEVICE_MANAGEMENT);
        return intent;
    }

    public static Intent upgradeAppIntent(boolean isSmartPodPlus, String zipFile, String fileName, String label,
                                          String description, boolean isDefault) {
        Intent intent = new Intent(ACTION_UPGRADE_APP);
        intent.putExtra("isSmartPodPlus", isSmartPodPlus);
        intent.putExtra("zipFile", zipFile);
        intent.putExtra("fileName", fileName);
        intent.putExtra("label", label);
        intent.putExtra("description", description);
        intent.putExtra("isDefault", isDefault);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        lastUpgradeIntent = new Intent(intent);
        return intent;
    }

    /** Brings back the upgrade started last; without one it opens the upgrade activity bare. */
    public static Intent createUpgradeAppIntent() {
        if (lastUpgradeIntent != null) {
            return new Intent(lastUpgradeIntent);
        }
        Intent intent = new Intent(ACTION_UPGRADE_APP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    public static Intent mainViewIntent() {
        Intent intent = new Intent(SmartPODApplication.getAppContext(), MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }
}
