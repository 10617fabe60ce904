/*
 * Works out which Android permissions the app still lacks, asks the user for them, and answers the
 * caller once with success or an error object. Requests arrive through execute and pass through
 * requestPermissionsInternal, where getDeniedPermissions filters them. The remaining runtime
 * permissions go to a PermissionRequest, whose outcome comes back in onPermissionsResult.
 * Permissions that need a system settings screen are launched by startSpecialPermissionRequest and
 * kept in pendingRequests under an encoded code. They resume in onActivityResult, which re-reads
 * the system state and passes it to handleActivityResultCode. On Android 11 and later, when fine
 * and background location are both missing, background location is split off and asked for in a
 * second, delayed request on the same callback.
 */
package com.rendara.android.permissions;

import android.Manifest;
import android.app.AlarmManager;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.provider.Settings;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.rendara.smartpod.BasePlugin;
import com.rendara.smartpod.FileLogger;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaArgs;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import static android.Manifest.permission.ACCESS_BACKGROUND_LOCATION;
import static android.Manifest.permission.ACCESS_FINE_LOCATION;
import static android.Manifest.permission.BLUETOOTH_ADVERTISE;
import static android.Manifest.permission.BLUETOOTH_CONNECT;
import static android.Manifest.permission.BLUETOOTH_SCAN;
import static android.Manifest.permission.FOREGROUND_SERVICE;
import static android.Manifest.permission.FOREGROUND_SERVICE_CONNECTED_DEVICE;
import static android.Manifest.permission.FOREGROUND_SERVICE_DATA_SYNC;
import static android.Manifest.permission.FOREGROUND_SERVICE_LOCATION;
import static android.Manifest.permission.FOREGROUND_SERVICE_REMOTE_MESSAGING;
import static android.Manifest.permission.MANAGE_EXTERNAL_STORAGE;
import static android.Manifest.permission.PACKAGE_USAGE_STATS;
import static android.Manifest.permission.POST_NOTIFICATIONS;
import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.READ_MEDIA_IMAGES;
import static android.Manifest.permission.SCHEDULE_EXACT_ALARM;
import static android.Manifest.permission.SYSTEM_ALERT_WINDOW;
import static android.Manifest.permission.WRITE_SETTINGS;

/**
 * Passes itself as the listener to every PermissionRequest it creates, and also receives
 * settings-screen results through onActivityResult.
 */
public class PermissionsPlugin extends BasePlugin implements PermissionRequestListener {
    /**
     * Raw map from an encoded request code (boxed Integer) to the PermissionRequest waiting on a
     * settings screen. Entries are put by startSpecialPermissionRequest and removed by
     * handleActivityResultCode.
     */
    private final HashMap pendingRequests = new HashMap();
    /**
     * Folded into each encoded code above the last digit, so each settings launch gets a new code.
     * It starts at 1, so the first launch uses a code from 11 to 14.
     */
    private int requestCounter = 1;
    /**
     * Requests from which ACCESS_BACKGROUND_LOCATION was removed before asking. An entry leaves
     * the list in takeDeferredBackground or in reportPermissionsDenied.
     */
    private final ArrayList deferredBackgroundRequests = new ArrayList();

    /**
     * Removal is attempted first. Thanks to the short-circuit, the location state is checked only
     * for a request that really was deferred. A second call for the same request therefore returns
     * false, so the follow-up request is started at most once per entry.
     */
    private synchronized boolean takeDeferredBackground(PermissionRequest request) {
        return deferredBackgroundRequests.remove(request) && isBackgroundLocationRequired();
    }

    /** Background location is requested on its own, after a short delay, on the same callback. */
    private void requestBackgroundLocationLater(final CallbackContext callbackContext) {
        // The follow-up runs on the main thread after 500 ms. Fine location is already granted at
        // that point, so requestPermissionsInternal does not split it again, and its result is
        // what finally answers callbackContext.
        final Handler myHandler = new Handler(getAppContext().getMainLooper());
        myHandler.postDelayed(new Runnable() {
                                  @Override
                                  public void run() {
                                      forwardRequestPermissions(PermissionsPlugin.this, callbackContext, new String[]{ACCESS_BACKGROUND_LOCATION});
                                  }
                              }
                , 500);
    }

    /**
     * Codes 1 to 4 select the overlay, write-settings, all-files-access and exact-alarm screens.
     * Any other code returns before storing the request or launching anything.
     */
    private void startSpecialPermissionRequest(int requestCode, PermissionRequest permissionRequest) {
        String setting = null;
        switch (requestCode) {
            case 1:
                setting = Settings.ACTION_MANAGE_OVERLAY_PERMISSION;
                break;
            case 2:
                setting = android.provider.Settings.ACTION_MANAGE_WRITE_SETTINGS;
                break;
            case 3:
                setting = Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION;
                break;
            case 4:
                setting = Settings.ACTION_REQUEST_SCHEDULE_EXACT_ALARM;
                break;
            default:
                return;
        }

        int reqId;
        synchronized (this) {
            // The kind stays in the last digit and the counter sits above it. For example, code 3
            // with counter 2 gives 3 + 20 = 23, and 23 % 10 later recovers 3. The map write and
            // the increment share one lock, so two launches cannot take the same code.
            reqId = requestCode + (requestCounter * 10);
            pendingRequests.put(reqId, permissionRequest);
            requestCounter++;
        }

        // Must be registered before launching, so that the screen's result is delivered to this
        // plugin's onActivityResult.
        super.cordova.setActivityResultCallback(this);
        getActivity().startActivityForResult(
                createSettingsIntent(setting),
                reqId);
    }


    /**
     * Filters the list down to the permissions still missing. It then answers at once or starts a
     * PermissionRequest whose result arrives in onPermissionsResult.
     */
    private void requestPermissionsInternal(CallbackContext callbackContext, String[] permissions) {
        String[] missing = getDeniedPermissions(permissions);

        // Nothing missing, including an empty input array, gives immediate success without any
        // prompt.
        if (missing.length == 0) {
            callbackContext.success();
        } else {
            boolean backgroundDeferred = false;
            // Android 11 and later do not grant background location in the same prompt as
            // foreground location. So when both are missing, background location is left out here
            // and asked for after the rest succeeds.
            if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) && Arrays.asList(missing).contains(ACCESS_FINE_LOCATION) &&
                    Arrays.asList(missing).contains(ACCESS_BACKGROUND_LOCATION)) {
                ArrayList permissionList = new ArrayList(Arrays.asList(missing));
                permissionList.remove(ACCESS_BACKGROUND_LOCATION);
                missing = (String[]) permissionList.toArray(new String[permissionList.size()]);
                backgroundDeferred = true;
            }
            PermissionRequest permissionRequest = new PermissionRequest(getActivity(), 1, missing, this);
            permissionRequest.setCallbackContext(callbackContext);
            // The request is recorded before request() is called, so the entry already exists when
            // its result is handled.
            if (backgroundDeferred) {
                synchronized (this) {
                    deferredBackgroundRequests.add(permissionRequest);
                }
            }
            permissionRequest.request();
        }
    }

    /**
     * Static entry point used by the delayed Runnables in onActivityResult to reach the private
     * result handler on a given instance.
     */
    static void forwardResult(PermissionsPlugin instance, int reqId, String permission, int result) {
        instance.handleActivityResultCode(reqId, permission, result);
    }

    /**
     * Static entry point used by the delayed Runnable in requestBackgroundLocationLater to start a
     * new request on a given instance.
     */
    static void forwardRequestPermissions(PermissionsPlugin instance, CallbackContext callbackContext, String[] permissions) {
        instance.requestPermissionsInternal(callbackContext, permissions);
    }

    /**
     * Returns true only when AppOps reports MODE_ALLOWED for usage-stats access for this app's uid
     * and package. Every other mode counts as not allowed, and a failed package lookup is logged
     * and also gives false.
     */
    private boolean canAccessUsageStats() {
        FileLogger.logInfo(getAppContext(), "PermissionsPlugin", "canAccessUsageStats()");
        try {
            PackageManager packageManager = getAppContext().getPackageManager();
            ApplicationInfo applicationInfo;
            applicationInfo = packageManager.getApplicationInfo(getAppContext().getPackageName(), 0);
            AppOpsManager appOpsManager = (AppOpsManager) getAppContext().getSystemService(Context.APP_OPS_SERVICE);
            int mode = appOpsManager.checkOpNoThrow(
                    AppOpsManager.OPSTR_GET_USAGE_STATS,
                    applicationInfo.uid, applicationInfo.packageName);
            return (mode == AppOpsManager.MODE_ALLOWED);
        } catch (PackageManager.NameNotFoundException e) {
            FileLogger.logError(getAppContext(),"PermissionsPlugin", "canAccessUsageStats() Exception: " + e.getMessage());
            return false;
        }
    }

    private boolean isActionResolvable(String action) {
        // True when some activity on this device can handle the settings action aimed at this app.
        // This is how a special permission is judged requestable.
        return !(createSettingsIntent(action).resolveActivity(getActivity().getPackageManager()) == null);
    }

    private boolean containsPermission(String[] permissions, String permission) {
        return Arrays.asList(permissions).contains(permission);
    }

    private Intent createSettingsIntent(String action) {
        Context activity = getActivity();
        String packageName = activity.getPackageName();
        // Targets this app's own entry in the settings screen through a "package:" URI built from
        // the package name.
        return new Intent(action, Uri.parse("package:" + packageName));
    }

    /**
     * Returns, in input order, the subset of permissions still to ask for, with a separate test
     * for each kind. Some kinds are listed without any grant check whenever their version
     * condition holds, so on those versions they are always passed on to a request.
     */
    private String[] getDeniedPermissions(String[] permissions) {
        Context context = getAppContext();
        ArrayList deniedList = new ArrayList();
        for (String permission : permissions) {
            switch (permission) {
                case ACCESS_BACKGROUND_LOCATION:
                    // Below Android 10, background location is not a separate permission, so it is
                    // never listed.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        if (ContextCompat.checkSelfPermission(getActivity(), permission) == PackageManager.PERMISSION_DENIED) {
                            deniedList.add(permission);
                        }
                    }
                    break;
                case READ_MEDIA_IMAGES:
                    // used from API level 33
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        // Listed without a grant check.
                        deniedList.add(permission);
                    }
                    break;
                case READ_EXTERNAL_STORAGE:
                    // USED PRIOR TO TIRAMISU
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
                        deniedList.add(permission);
                    }
                    break;
                case SYSTEM_ALERT_WINDOW:
                    // The overlay permission is tested through Settings.canDrawOverlays instead of
                    // checkSelfPermission.
                    if (!Settings.canDrawOverlays(getActivity())) {
                        deniedList.add(permission);
                    }
                    break;
                case WRITE_SETTINGS:
                    if (!Settings.System.canWrite(getActivity())) {
                        deniedList.add(permission);
                    }
                    break;
                case BLUETOOTH_CONNECT:
                case BLUETOOTH_ADVERTISE:
                case BLUETOOTH_SCAN:
                    // On Android 12 and later these are listed without a grant check; below that
                    // they are never listed.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                        deniedList.add(permission);
                    }

                    break;
                case "com.honeywell.decode.permission.DECODE":
                    // Listed on every version without a grant check.
                    deniedList.add(permission);
                    break;
                case FOREGROUND_SERVICE:
                case FOREGROUND_SERVICE_LOCATION:
                case FOREGROUND_SERVICE_REMOTE_MESSAGING:
                case FOREGROUND_SERVICE_DATA_SYNC:
                case FOREGROUND_SERVICE_CONNECTED_DEVICE:
                    // Checked only on Android 9 and later; below that, these are never listed.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                        if (ContextCompat.checkSelfPermission(getActivity(), permission) == PackageManager.PERMISSION_DENIED) {
                            deniedList.add(permission);
                        }
                    }
                    break;
                case POST_NOTIFICATIONS:
                    // do not check
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        deniedList.add(permission);
                    }
                    break;
                case SCHEDULE_EXACT_ALARM:
                    AlarmManager myAlarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
                    // Strictly greater than TIRAMISU, so the exact-alarm check runs only above API
                    // 33. On API 33 and below, this permission is never listed.
                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.TIRAMISU) {
                        if (!myAlarmManager.canScheduleExactAlarms()) {
                            deniedList.add(permission);
                        }
                    }
                    break;
                case MANAGE_EXTERNAL_STORAGE:
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                        // Listed only when the app is not yet an external storage manager and the
                        // ordinary check also reports denied. Below Android 11 it is never listed.
                        if (!Environment.isExternalStorageManager()) {
                            if (ContextCompat.checkSelfPermission(getActivity(), permission) == PackageManager.PERMISSION_DENIED) {
                                deniedList.add(permission);
                            }
                        }
                    }
                    break;
                default:
                    // Plain runtime check. If the check throws IllegalArgumentException, the name
                    // is logged as a warning and left out of the result.
                    try {
                        if (ContextCompat.checkSelfPermission(getActivity(), permission) == PackageManager.PERMISSION_DENIED) {
                            deniedList.add(permission);
                        }
                    } catch (IllegalArgumentException e) {
                        FileLogger.logWarning(context, "PermissionsPlugin", "getDeniedPermissions permission=" + permission);
                    }
            }
        }
        return (String[]) deniedList.toArray(new String[0]);
    }

    /**
     * Asks for every permission the app's manifest requests. If the package lookup fails, the
     * error is only logged and callbackContext is not answered.
     */
    private void handleInitPermissions(CallbackContext callbackContext) {
        Context context = getAppContext();

        try {
            PackageManager mPm = context.getPackageManager();
            PackageInfo mPackageInfo = mPm.getPackageInfo(context.getPackageName(), PackageManager.GET_PERMISSIONS);
            requestPermissionsInternal(callbackContext, mPackageInfo.requestedPermissions);
        } catch (PackageManager.NameNotFoundException e) {
            FileLogger.logThrowable(context, "PermissionsPlugin", e);
        }
    }

    /**
     * Ends a request with an error: it drops any deferred-background entry, then reports whether
     * asking again could help.
     */
    private void reportPermissionsDenied(PermissionRequest permissionRequest) {
        CallbackContext callbackContext = (CallbackContext) permissionRequest.getCallbackContext();
        synchronized (this) {
            deferredBackgroundRequests.remove(permissionRequest);
        }
        String[] deniedPermissions = permissionRequest.getPermissions();
        boolean canRequestPermissions = false;
        for (String permission : deniedPermissions) {
            FileLogger.logInfo(getAppContext(), "PermissionsPlugin", "onPermissionsDenied permission=" + permission);
            // The special cases assign the flag outright, while the default case can only raise it
            // to true. So a later special permission overwrites an earlier result. For example,
            // [CAMERA with rationale shown, SYSTEM_ALERT_WINDOW with no settings screen] ends as
            // false.
            switch (permission) {
                case SYSTEM_ALERT_WINDOW:
                    canRequestPermissions = isActionResolvable(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
                    break;
                case WRITE_SETTINGS:
                    canRequestPermissions = isActionResolvable(Settings.ACTION_MANAGE_WRITE_SETTINGS);
                    break;
                case MANAGE_EXTERNAL_STORAGE:
                    if (isActionResolvable(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION) &&
                            !Environment.isExternalStorageManager()) {
                        canRequestPermissions = true;
                    } else {
                        canRequestPermissions = false;
                    }
                    break;
                default:
                    if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), permission)) {
                        canRequestPermissions = true;
                    }
                    break;
            }
        }

        // The error object holds canRequestPermissions, deniedPermissions and message. If building
        // it throws, only the message string is sent.
        JSONObject errorData = new JSONObject();
        try {
            errorData.put("canRequestPermissions", canRequestPermissions);
            errorData.put("deniedPermissions", new JSONArray(Arrays.asList(deniedPermissions)));
            errorData.put("message", "Not all required permissions have been granted");
            callbackContext.error(errorData);
        } catch (JSONException e) {
            callbackContext.error("Not all required permissions have been granted");
        }
    }

    /**
     * Resumes the request stored under an encoded code after its settings screen has been
     * re-checked. It either chains to the next special screen, starts the deferred
     * background-location request, or answers the caller.
     */
    private void handleActivityResultCode(int requestCode, String permission, int result) {
        PermissionRequest permissionRequest = (PermissionRequest) pendingRequests.get(requestCode);
        synchronized (this) {
            pendingRequests.remove(requestCode);
        }

        // A code that is unknown or was already handled, such as a repeated result, is ignored.
        if (permissionRequest == null) {
            return;
        }
        CallbackContext callbackContext = (CallbackContext) permissionRequest.getCallbackContext();

        // Recovers the permission kind from the encoded code, for example 23 % 10 = 3.
        int req_id = requestCode % 10;

        if (result == PackageManager.PERMISSION_GRANTED) {
            permissionRequest.markGranted(permission);
            // After a granted special permission, the next still-wanted one is started in this
            // order: 1 leads to 2, 4 or 3, 2 leads to 4 or 3, 4 leads to 3, and 3 leads to 1. Each
            // step is taken only if the device has a screen for it. A denied result skips this
            // chaining.
            switch (req_id) {
                case 1:    // SYSTEM_ALERT_WINDOW
                    if (containsPermission(permissionRequest.getPermissions(), WRITE_SETTINGS) &&
                            isActionResolvable(Settings.ACTION_MANAGE_WRITE_SETTINGS)) {
                        startSpecialPermissionRequest(2, permissionRequest);
                        return;
                    }
                    if (containsPermission(permissionRequest.getPermissions(), SCHEDULE_EXACT_ALARM) &&
                            isActionResolvable(Settings.ACTION_REQUEST_SCHEDULE_EXACT_ALARM)) {
                        startSpecialPermissionRequest(4, permissionRequest);
                        return;
                    }
                    if (containsPermission(permissionRequest.getPermissions(), MANAGE_EXTERNAL_STORAGE) &&
                            !Environment.isExternalStorageManager() &&
                            isActionResolvable(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION)) {
                        startSpecialPermissionRequest(3, permissionRequest);
                        return;
                    }
                    break;
                case 2:    // WRITE_SETTINGS
                    if (containsPermission(permissionRequest.getPermissions(), SCHEDULE_EXACT_ALARM) &&
                            isActionResolvable(Settings.ACTION_REQUEST_SCHEDULE_EXACT_ALARM)) {
                        startSpecialPermissionRequest(4, permissionRequest);
                        return;
                    }
                    if (containsPermission(permissionRequest.getPermissions(), MANAGE_EXTERNAL_STORAGE) &&
                            !Environment.isExternalStorageManager() &&
                            isActionResolvable(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION)) {
                        startSpecialPermissionRequest(3, permissionRequest);
                        return;
                    }
                    break;
                case 3: // MANAGE_EXTERNAL_STORAGE
                    if (containsPermission(permissionRequest.getPermissions(), SYSTEM_ALERT_WINDOW) &&
                            isActionResolvable(Settings.ACTION_MANAGE_OVERLAY_PERMISSION)) {
                        startSpecialPermissionRequest(1, permissionRequest);
                        return;
                    }
                    break;
                case 4: // SCHEDULE_EXACT_ALARM
                    if (containsPermission(permissionRequest.getPermissions(), MANAGE_EXTERNAL_STORAGE) &&
                            !Environment.isExternalStorageManager() &&
                            isActionResolvable(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION)) {
                        startSpecialPermissionRequest(3, permissionRequest);
                        return;
                    }
                    break;
            }

            // Background location was deferred from this request, and fine location is granted
            // but background location is not. A separate request is
            // posted on the main looper 500 ms later. It reuses the same callbackContext, so that
            // later request answers the caller instead of this method.
            if (takeDeferredBackground(permissionRequest)) {
                requestBackgroundLocationLater(callbackContext);
                return;
            }
        }

        // Reached on a denied result, or when nothing is left to chain. It succeeds only if the
        // request reports every permission granted; otherwise it sends the error object.
        if (permissionRequest.allGranted()) {
            callbackContext.success();
        } else {
            reportPermissionsDenied(permissionRequest);
        }
    }

    /**
     * Acts only on PACKAGE_USAGE_STATS, opening the usage-access screen when access is not yet
     * allowed. Success is sent right away, before the user chooses anything, and any other name
     * simply succeeds.
     */
    private void requestExtraPermission(CordovaArgs cordovaArgs, final CallbackContext callbackContext) throws JSONException {
        String permname = cordovaArgs.getString(0);
        if (permname.equals(PACKAGE_USAGE_STATS)) {
            if (!canAccessUsageStats()) {
                getActivity().startActivity(new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS));
            }
        }

        callbackContext.success();
    }

    /**
     * Argument 0 must be a JSON array of permission name strings. A missing argument or a
     * non-string element throws JSONException out of execute.
     */
    private void requestPermissionsFromArgs(CordovaArgs cordovaArgs, CallbackContext callbackContext) throws JSONException {
        JSONArray requestedPermissions = cordovaArgs.getJSONArray(0);
        String[] permissions = new String[requestedPermissions.length()];
        for (int i = 0; i < permissions.length; i++) {
            permissions[i] = requestedPermissions.getString(i);
        }
        requestPermissionsInternal(callbackContext, permissions);
    }


    @Override
    public boolean execute(String action, CordovaArgs cordovaArgs, CallbackContext callbackContext) throws JSONException {
        switch (action) {
            case "initPermissions":
                handleInitPermissions(callbackContext);
                break;
            case "requestPermissions":
                requestPermissionsFromArgs(cordovaArgs, callbackContext);
                break;
            case "requestExtraPermission":
                requestExtraPermission(cordovaArgs, callbackContext);
                break;
            default:
                return false;
        }
        return true;
    }


    @Override
    public void onPermissionsResult(PermissionRequest permissionRequest) {
        CallbackContext callbackContext = (CallbackContext) permissionRequest.getCallbackContext();
        // A request without a callback has no one to answer, so its outcome is dropped.
        if (callbackContext == null) {
            return;
        }

        if (permissionRequest.allGranted()) {
            if (takeDeferredBackground(permissionRequest)) {
                requestBackgroundLocationLater(callbackContext);
                return;
            }
            callbackContext.success();
        } else if (containsPermission(permissionRequest.getPermissions(), SYSTEM_ALERT_WINDOW) &&
                isActionResolvable(Settings.ACTION_MANAGE_OVERLAY_PERMISSION)) {
            startSpecialPermissionRequest(1, permissionRequest);
        } else if (containsPermission(permissionRequest.getPermissions(), WRITE_SETTINGS) &&
                isActionResolvable(Settings.ACTION_MANAGE_WRITE_SETTINGS)) {
            startSpecialPermissionRequest(2, permissionRequest);
        } else if (containsPermission(permissionRequest.getPermissions(), MANAGE_EXTERNAL_STORAGE) &&
                !Environment.isExternalStorageManager() &&
                isActionResolvable(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION)) {
            startSpecialPermissionRequest(3, permissionRequest);
        } else if (containsPermission(permissionRequest.getPermissions(), SCHEDULE_EXACT_ALARM) &&
                isActionResolvable(Settings.ACTION_REQUEST_SCHEDULE_EXACT_ALARM)) {
            startSpecialPermissionRequest(4, permissionRequest);
        } else {
            reportPermissionsDenied(permissionRequest);
        }
    }

    @Override
    public void onActivityResult(final int requestCode, int permGranted, Intent data) {
        // release the activity result callback
        cordova.setActivityResultCallback(null);

        // Low digit of the encoded code, for example 14 % 10 = 4 for the exact-alarm screen.
        int req_id = requestCode % 10;

        switch (req_id) {
            case 1:    // SYSTEM_ALERT_WINDOW
                // The overlay state is read 500 ms later on the main thread, and the result is
                // then passed on through forwardResult.
                final Handler myHandler = new Handler(getAppContext().getMainLooper());
                myHandler.postDelayed(new Runnable() {
                                          @Override
                                          public void run() {
                                              int grantResult = Settings.canDrawOverlays(getActivity()) ?
                                                      PackageManager.PERMISSION_GRANTED :
                                                      PackageManager.PERMISSION_DENIED;
                                              forwardResult(PermissionsPlugin.this, requestCode, Manifest.permission.SYSTEM_ALERT_WINDOW, grantResult);
                                          }
                                      }
                        , 500);
                break;
            case 2:    // WRITE_SETTINGS
                // Write-settings access is read at once, without a delay.
                int grantResult = Settings.System.canWrite(getActivity()) ?
                        PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED;
                handleActivityResultCode(requestCode, Manifest.permission.WRITE_SETTINGS, grantResult);
                break;
            case 3:     // MANAGE_EXTERNAL_STORAGE
                final Handler anotherHandler = new Handler(getAppContext().getMainLooper());
                anotherHandler.postDelayed(new Runnable() {
                                               @Override
                                               public void run() {
                                                   // Below Android 11 nothing is forwarded, so the
                                                   // pending entry is left in the map and the caller
                                                   // gets no answer from this path.
                                                   if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                                                       int grantResult = Environment.isExternalStorageManager() ?
                                                               PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED;
                                                       forwardResult(PermissionsPlugin.this, requestCode, Manifest.permission.MANAGE_EXTERNAL_STORAGE, grantResult);
                                                   }
                                               }
                                           }
                        , 500);
                break;
            case 4:     // SCHEDULE_EXACT_ALARM
                final Handler thirdHandler = new Handler(getAppContext().getMainLooper());
                thirdHandler.postDelayed(new Runnable() {
                                             @Override
                                             public void run() {
                                                 // Below Android 13 nothing is forwarded, so the
                                                 // pending entry is left in place.
                                                 if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                                                     int grantResult = PackageManager.PERMISSION_DENIED;
                                                     AlarmManager myAlarmManager = (AlarmManager) getAppContext().getSystemService(Context.ALARM_SERVICE);
                                                     if (myAlarmManager.canScheduleExactAlarms()) {
                                                         grantResult = PackageManager.PERMISSION_GRANTED;
                                                     }
                                                     forwardResult(PermissionsPlugin.this, requestCode, Manifest.permission.SCHEDULE_EXACT_ALARM, grantResult);
                                                 }
                                             }
                                         }
                        , 500);
                break;
            // Codes whose last digit is not 1 to 4 are ignored.
            default:
                break;
        }
    }

    /**
     * True only on Android 11 and later when fine location is granted and background location is
     * still denied. This is the condition for starting the separate background-location request.
     */
    public Boolean isBackgroundLocationRequired() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R &&
                ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_BACKGROUND_LOCATION) == PackageManager.PERMISSION_DENIED &&
                ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            return true;
        } else {
            return false;
        }
    }
}
