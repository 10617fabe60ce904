/*
 * Carries out device and app-management actions for the Cordova JavaScript side: each call to
 * execute is matched by action name and answered through its callback context. The upgrade flow
 * switches the shared app view to the upgrade screen, registers broadcast receivers and starts the
 * upgrade activity. The receivers switch the view back and remove themselves when the upgrade
 * finishes or the lockdown package is added. Both receiver fields are guarded by one lock, so
 * registering twice adds nothing and unregistering an absent receiver does nothing.
 * Staging-settings and map-key reads run on the Cordova thread pool and answer from there.
 */
package com.rendara.dcm6.lockdown;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;

import app.device.PowerHelper;
import app.variant.AppVariant;
import app.variant.GpsBrightnessManager;

import com.rendara.smartpod.AppConfig;
import com.rendara.smartpod.BasePlugin;
import com.rendara.smartpod.DeviceUtilities;
import com.rendara.smartpod.FileLogger;
import com.rendara.smartpod.HmacSigner;
import com.rendara.smartpod.AppView;

import device.util.DeviceManagementIntents;

import java.io.FileNotFoundException;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.PluginResult;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import intents.CallIntentFactory;
import packages.AppPackageChecker;
import support.LockdownExitHandler;
import support.StagingSettingsReader;

public class LockdownPlugin extends BasePlugin {

    public final static String TAG = LockdownPlugin.class.getSimpleName();

    /**
     * Guards both receiver fields. Registration happens from execute and unregistration from the
     * receivers' onReceive, so each check-and-set must be atomic.
     */
    private final Object lock = new Object();
    /**
     * Null means not registered. Each field is set and cleared only while holding the lock.
     */
    private BroadcastReceiver upgradeReceiver = null;
    private BroadcastReceiver packageReceiver = null;

    /**
     * Resolves a string resource id, such as a variant's label or description, through the hosting
     * activity.
     */
    private String getResString(int resId) {
        return cordova.getActivity().getString(resId);
    }

    /**
     * Returns true for every recognised action, even when the outcome is reported through
     * callbackContext.error. Arguments are read from data by position.
     */
    @Override
    public boolean execute(String action, final JSONArray data, final CallbackContext callbackContext)
            throws JSONException {

        FileLogger.printLog(Log.INFO, TAG, "action: " + action + "");

        if ("exitLockdown".equalsIgnoreCase(action)) {
            new LockdownExitHandler().exitLockdown(cordova.getActivity());
            callbackContext.success();
            return true;
        }

        if ("wakeUpDevice".equalsIgnoreCase(action)) {
            new PowerHelper().wakeUpDevice(cordova.getActivity());
            callbackContext.success();
            return true;
        }

        // Unlike the other actions, this name is compared case-sensitively, so "UpgradeApp" falls
        // through to false.
        if ("upgradeApp".equals(action)) {
            FileLogger.printLog(Log.DEBUG, TAG, "Starting App Upgrade Activity...");

            final String basePath = data.getString(0);  // Path to folder containing upgrade files
            final String appIdKey = data.getString(1);  // App ID key (i.e. which app to upgrade)

            AppVariant appVariant = AppVariant.fromKey(appIdKey);

            if (appVariant.equals(AppVariant.UNKNOWN_APP)) {
                Log.e(TAG, "Unknown app id: " + appIdKey);
                callbackContext.error("Unknown app. appId: " + appIdKey);
            } else {
                // basePath is joined to the file name by plain concatenation, so it must end with
                // a separator: "/data/up/" plus "x.zip" gives "/data/up/x.zip".
                final String zipFile = basePath + appVariant.getFileName(); // Path to the upgrade file
                FileLogger.printLog(Log.DEBUG, TAG, zipFile);
                // The view is switched first so the receivers can check for UpgradeAppView before
                // restoring MainView.
                AppView.setCurrentView(AppView.UpgradeAppView);

                // build the intent to start the upgrade activity
                Intent upgradeApp = CallIntentFactory.upgradeAppIntent(AppConfig.isSmartPodPlusApp(cordova.getActivity()), zipFile, appVariant.getFileName(),
                        getResString(appVariant.getLabelRes()), getResString(appVariant.getDescriptionRes()), appVariant.isDefault());
                // Receivers are registered before the activity starts, so they are in place before
                // the upgrade can broadcast its completion.
                registerUpgradeReceiver();

                // Only a lockdown-app upgrade also listens for added packages, because its
                // completion is recognised by the lockdown package being added.
                if (appVariant == AppVariant.LOCKDOWN_APP) {
                    registerPackageReceiver();
                }

                cordova.getActivity().startActivity(upgradeApp);
                callbackContext.success();
            }
            return true;
        }

        // Replies with one JSON object that maps the main, lockdown and PDF viewer keys to their
        // installed version codes.
        if ("getLockdownAppsVersionCodes".equalsIgnoreCase(action)) {
            // allocate a map to pass back to JS, for the current apps' versions
            JSONObject versionCodes = new JSONObject();

            // gather the versions of our main apps, and pass them back to the calling JS
            versionCodes.put(AppVariant.MAIN_APP.getKey(), AppPackageChecker.getMainAppVersionCode(cordova.getActivity()));
            versionCodes.put(AppVariant.LOCKDOWN_APP.getKey(), AppPackageChecker.getLockdownAppVersionCode(cordova.getActivity()));
            versionCodes.put(AppVariant.PDFVIEWER_APP.getKey(),
                    AppPackageChecker.getVersionCode(cordova.getActivity(), AppVariant.PDFVIEWER_APP.getPackageName()));
            callbackContext.success(versionCodes);
            return true;
        }

        if ("setAutoDimSettings".equalsIgnoreCase(action)) {
            final boolean autoDimEnabled = data.getBoolean(0);
            final int brightLevel = data.getInt(1);
            final int dimLevel = data.getInt(2);
            // The JS arguments arrive as enabled, bright, dim, but setSettings takes the dim level
            // before the bright level, so they are reordered here.
            GpsBrightnessManager.getInstance(cordova.getActivity()).setSettings(autoDimEnabled, dimLevel, brightLevel);
            callbackContext.success();
            return true;
        }

        if ("setWiFiSettings".equalsIgnoreCase(action)) {
            // getJSONObject sits outside the try, so a missing or non-object first argument throws
            // JSONException out of execute.
            JSONObject wifiSettings = data.getJSONObject(0);
            try {
                // getString throws if passwordKey is absent. The catch below logs this, and no
                // broadcast is sent.
                String passwordKey = wifiSettings.getString("passwordKey");

                // The SSID comes from the device id (id 1234 gives "DT-1234") and is also sent as
                // the username.
                String ssid = "DT-" + DeviceUtilities.getDeviceId(getAppContext());
                String password = "";
                // A null or empty key leaves the password empty. Otherwise the password is the
                // first 32 characters of what hmacSha256Base64Key returns for the SSID and key,
                // and a shorter result throws into the catch.
                if (passwordKey != null && !passwordKey.isEmpty()) {
                    password = HmacSigner.hmacSha256Base64Key(ssid, passwordKey).substring(0, 32);
                }
                // Only the length is logged, which keeps the generated password out of the log
                // file.
                FileLogger.printLog(Log.INFO, TAG, "Password generated, length " + Integer.toString(password.length()));

                // The incoming settings object is extended with the computed credentials, then
                // converted to a bundle for the device-management broadcast.
                wifiSettings.put("username", ssid);
                wifiSettings.put("password", password);

                Intent intent = DeviceManagementIntents.setWifiSettingsIntent(convertToBundle(wifiSettings));

                sendBroadcast(intent);

            } catch (Exception e) {
                Log.e(TAG, "Failed to set WiFi settings because of:" + e);
            }
            // NO_RESULT is sent whether or not the broadcast went out, so JS receives neither
            // success nor error for this action.
            callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.NO_RESULT));
            return true;
        }

        if ("forceReboot".equalsIgnoreCase(action)) {
            Context context = getAppContext();
            String reason = data.getString(0);
            // A reboot needs the SmartPOD+ app check to pass and device management to be
            // installed. Each failed check gives its own error, and the reason from data[0]
            // travels in the broadcast.
            if (AppConfig.isSmartPodPlusApp(context)) {
                if (AppConfig.isDeviceManagementInstalled(context)) {
                    context.sendBroadcast(DeviceManagementIntents.rebootIntent(context, reason));
                    callbackContext.success();
                } else {
                    callbackContext.error("Device management is not installed - unable to force reboot");
                }
            } else {
                callbackContext.error("Device is not locked down - unable to force reboot.");
            }
            return true;
        }

        if ("getStagingSettings".equalsIgnoreCase(action)) {
            // This action checks isSmartPodPlusFlavour, not isSmartPodPlusApp as forceReboot does.
            if (AppConfig.isSmartPodPlusFlavour(getAppContext())) {
                // The file read runs on the Cordova thread pool, not on the thread that called
                // execute, and the callback is answered from that worker thread.
                Runnable getStagingSettings = new Runnable() {
                    public void run() {
                        // this runs on a background thread.
                        JSONObject stagingSettings = null;
                        // A missing file or malformed JSON is logged and leaves stagingSettings
                        // null, which becomes the error reply.
                        try {
                            stagingSettings = new StagingSettingsReader().readStagingSettings();
                        } catch (FileNotFoundException | JSONException e) {
                            FileLogger.logErrorWithThrowable(getAppContext(), TAG, "Failed to get stagingSettings.", e);
                        }
                        if (stagingSettings != null) {
                            callbackContext.success(stagingSettings);
                        } else {
                            callbackContext.error("Unable to get staging settings.");
                        }
                    }
                };
                cordova.getThreadPool().execute(getStagingSettings);
            } else {
                callbackContext.error("Device is not locked down nor SmartPOD+ - unable to get staging settings.");
            }
            return true;
        }

        if ("getMapKeys".equalsIgnoreCase(action)) {
            if (AppConfig.isSmartPodPlusFlavour(getAppContext())) {
                Runnable getStagingSettings = new Runnable() {
                    public void run() {
                        // this runs on a background thread.
                        String mapKeys = new StagingSettingsReader().readMapKeys();
                        // A null result from readMapKeys is reported with the same error text as
                        // the staging-settings action.
                        if (mapKeys != null) {
                            callbackContext.success(mapKeys);
                        } else {
                            callbackContext.error("Unable to get staging settings.");
                        }
                    }
                };
                cordova.getThreadPool().execute(getStagingSettings);
            } else {
                callbackContext.error("Device is not locked down nor SmartPOD+ - unable to get staging settings.");
            }
            return true;
        }

        // An unmatched action returns false, which tells Cordova the action is not handled.
        return false;
    }

    /**
     * Registers a broadcast receiver object that is notified when an upgrade is
     * completed.
     */
    private void registerUpgradeReceiver() {
        synchronized (lock) {
            // Registering again while a receiver is held does nothing, so repeated upgradeApp
            // calls add no duplicate receivers.
            if (upgradeReceiver == null) {
                upgradeReceiver = new UpgradeFinishedReceiver();
                final IntentFilter intentFilter = new IntentFilter();
                intentFilter.addAction("com.rendara.dcm6.install.action.UPGRADE_APP_FINISHED");
                registerReceiver(upgradeReceiver, intentFilter);
            }
        }
    }

    /**
     * Registers a broadcast receiver object that is notified when a package is
     * added. This will trigger a screen change after upgrade of the DCM6Lockdown app.
     */
    private void registerPackageReceiver() {
        synchronized (lock) {
            if (packageReceiver == null) {
                packageReceiver = new PackageAddedReceiver();
                final IntentFilter intentFilter = new IntentFilter();
                intentFilter.addAction(Intent.ACTION_PACKAGE_ADDED);
                // Package-added broadcasts carry a package: data URI, so without this scheme the
                // filter would match none of them.
                intentFilter.addDataScheme("package");
                registerReceiver(packageReceiver, intentFilter);
            }
        }
    }

    /**
     * Broadcast receiver for when an app upgrade finishes.
     */
    private class UpgradeFinishedReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("com.rendara.dcm6.install.action.UPGRADE_APP_FINISHED".equals(intent.getAction())) {
                // The view is restored only if it is still the upgrade screen, so a view the user
                // has moved to since is left alone.
                if (AppView.getCurrentView() == AppView.UpgradeAppView) {
                    AppView.setCurrentView(AppView.MainView);
                }
                // Both receivers are removed. The package receiver may never have been registered,
                // and the null check in its unregister method covers that case.
                unregisterUpgrade(LockdownPlugin.this);
                unregisterPackage(LockdownPlugin.this);
            }
        }
    }

    /**
     * Broadcast receiver for when the lockdown app is installed.
     * Bring up the main View.
     */
    private class PackageAddedReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {

            if (Intent.ACTION_PACKAGE_ADDED.equals(intent.getAction())) {

                // are we here because the DCM6Lockdown app was installed?
                final int uid = intent.getIntExtra(Intent.EXTRA_UID, 0);
                for (String packageName : getAppContext().getPackageManager().getPackagesForUid(uid)) {
                    // Additions of any other package are ignored and leave both receivers
                    // registered, so later broadcasts are still checked.
                    if (packageName.equals("com.rendara.dcm6.lockdown")) {
                        FileLogger.logInfo(getAppContext(), TAG, "PackageInstalledReceiver DCM6Lockdown app added.");
                        if (AppView.getCurrentView() == AppView.UpgradeAppView) {
                            AppView.setCurrentView(AppView.MainView);
                        }

                        // Receivers are removed before the main view is launched, and the return
                        // stops the loop at the first match.
                        unregisterUpgrade(LockdownPlugin.this);
                        unregisterPackage(LockdownPlugin.this);

                        // bring up the main view
                        getAppContext().startActivity(CallIntentFactory.mainViewIntent());
                        return;
                    }
                }
            }
        }
    }

    /**
     * Unregisters the broadcast receiver object that is notified when an upgrade is completed.
     * If one is not registered, then this method will do nothing.
     */
    private void unregisterUpgradeReceiver() {
        // The field is cleared inside the lock, so a later registerUpgradeReceiver creates a fresh
        // receiver.
        synchronized (lock) {
            if (upgradeReceiver != null) {
                unregisterReceiver(upgradeReceiver);
                upgradeReceiver = null;
            }
        }
    }

    /**
     * Unregisters the broadcast receiver object that is notified when a package is added.
     * If one is not registered, then this method will do nothing.
     */
    private void unregisterPackageReceiver() {
        // As with the upgrade receiver, clearing the field lets a later lockdown upgrade register
        // a new one.
        synchronized (lock) {
            if (packageReceiver != null) {
                unregisterReceiver(packageReceiver);
                packageReceiver = null;
            }
        }
    }

    /**
     * Static, package-visible entry points that take the plugin explicitly; the inner receivers
     * pass LockdownPlugin.this.
     */
    static void unregisterUpgrade(LockdownPlugin lockdownPlugin) {
        lockdownPlugin.unregisterUpgradeReceiver();
    }

    static void unregisterPackage(LockdownPlugin lockdownPlugin) {
        lockdownPlugin.unregisterPackageReceiver();
    }

}
