package com.rendara.analytics;

import android.Manifest;
import android.app.Activity;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.rendara.analytics.interfaces.AnalyticsLogger;
import com.rendara.analytics.interfaces.PermissionCallback;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Handles permission requests and their statuses for the application,
 * including runtime permissions and special permissions such as package usage
 * stats and querying all packages.
 * <p>
 * Responsibilities:
 * - Manage the state and workflow of requesting multiple permissions.
 * - Differentiate between normal runtime permissions and special ones.
 * - Invoke callbacks when permissions are granted or when only special permissions remain denied.
 * <p>
 * Notes:
 * - Special permissions (e.g., USAGE_STATS, QUERY_ALL_PACKAGES) require
 *   dedicated user interaction or navigation to system settings.
 */
public class PermissionHandler {
    private static final String TAG = "PermissionHandler";
    public static final int RUNTIME_PERMISSIONS_REQUEST_CODE = 101;
    public static final int PACKAGE_USAGE_STATS_REQUEST_CODE = 102;
    public static final int QUERY_ALL_PACKAGES_REQUEST_CODE = 103;
    /**
     * Permissions checked through dedicated paths instead of checkSelfPermission alone.
     */
    private final List<String> specialPermissionsList = Arrays.asList(
            android.Manifest.permission.PACKAGE_USAGE_STATS,
            android.Manifest.permission.QUERY_ALL_PACKAGES
    );
    private final PermissionCallback permissionCallback;
    private final AnalyticsLogger analyticsLogger;
    private final Context context;
    /**
     * Null until requestAllPermissions or setDeniedPermissionsList runs. onRequestPermissionResult
     * removes entries from it, so it must be a mutable list.
     */
    private List<String> deniedPermissionsList;

    /**
     * The context must be an Activity, since every step that shows a dialog or settings screen
     * casts it. The host Activity must forward its permission and activity results to this
     * handler.
     */
    public PermissionHandler(Context context, PermissionCallback permissionCallback, AnalyticsLogger analyticsLogger) {
        this.context = context;
        this.permissionCallback = permissionCallback;
        this.analyticsLogger = analyticsLogger;
    }

    /**
     * Checks whether the app has been granted the QUERY_ALL_PACKAGES permission.
     * This permission is required to access information about all installed packages,
     * typically relevant for Android 11 (API level 30) and above.
     * On older Android versions, it returns false.
     *
     * @param context The context from which to retrieve package-related information.
     * @return true if running on API level 30 or above and the QUERY_ALL_PACKAGES permission is granted;
     *         false otherwise.
     */
    public static boolean hasQueryAllPackagesPermission(Context context) {
        // Below API 30 this is always false, so QUERY_ALL_PACKAGES counts as denied there. The
        // special chain then ends with onPermissionsGranted on those devices.
        return AnalyticsHelper.getSdkInt() >= Build.VERSION_CODES.R
                && ContextCompat.checkSelfPermission(context, Manifest.permission.QUERY_ALL_PACKAGES) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Checks if the app has been granted the PACKAGE_USAGE_STATS permission.
     * This permission is needed to read application usage statistics.
     *
     * @param context The context from which to retrieve app ops services.
     * @return true if the PACKAGE_USAGE_STATS permission is granted for the current app;
     *         false otherwise.
     */
    public static boolean hasUsageStatsPermission(Context context) {
        AppOpsManager appOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        int mode = appOps.checkOpNoThrow(
                AppOpsManager.OPSTR_GET_USAGE_STATS,
                android.os.Process.myUid(),
                context.getPackageName()
        );

        // Only MODE_ALLOWED counts; MODE_DEFAULT and MODE_IGNORED are treated as not granted.
        return mode == AppOpsManager.MODE_ALLOWED;
    }

    /**
     * Determines if all currently denied permissions are considered special.
     * Special permissions require separate handling, such as navigating to system settings.
     *
     * @return true if every permission in {@code deniedPermissionsList} is also in {@code specialPermissionsList};
     *         false otherwise.
     */
    private boolean isAllDeniedPermissionsAreSpecialPermissions() {
        Set<String> specialPermissionsSet = new HashSet<>(specialPermissionsList);
        // containsAll is true for an empty list, so callers check isEmpty first.
        return specialPermissionsSet.containsAll(deniedPermissionsList);
    }

    /**
     * Initiates the request for all provided permissions. It updates the internal list of denied permissions.
     * If there are no denied permissions, triggers the onPermissionsGranted callback.
     * Handles special permissions separately.
     *
     * @param permissionList A list of permissions to request, retrieved from the AndroidManifest.xml.
     */
    private void requestAllPermissions(List<String> permissionList) {
        deniedPermissionsList = getDeniedPermissions(permissionList);

        if (deniedPermissionsList.isEmpty()) {
            permissionCallback.onPermissionsGranted();
            return;
        }

        // When only special permissions remain, the chain starts at usage access and then moves on
        // to QUERY_ALL_PACKAGES.
        if (isAllDeniedPermissionsAreSpecialPermissions()) {
            requestNextPermission(PermissionHandler.PACKAGE_USAGE_STATS_REQUEST_CODE);
            return;
        }

        // In the mixed case the array also carries any denied special permissions. If only those
        // remain after the results, onRequestPermissionResult raises specialPermissionAlert.
        ActivityCompat.requestPermissions((Activity) context,
                deniedPermissionsList.toArray(new String[0]),
                PermissionHandler.RUNTIME_PERMISSIONS_REQUEST_CODE);
    }

    /**
     * Handles the request for special permissions. Decides which special permission request should be made next
     * based on the request code.
     * Processes the request code to call the appropriate permission request methods.
     *
     * @param requestCode The request code corresponding to a specific special permission.
     */
    private void requestNextPermission(int requestCode) {
        switch (requestCode) {
            case PACKAGE_USAGE_STATS_REQUEST_CODE:
                requestUsageStatsPermission();
                break;
            case QUERY_ALL_PACKAGES_REQUEST_CODE:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    requestQueryAllPackagesPermission();
                } else {
                    permissionCallback.onPermissionsGranted();
                }
                break;
            default:
                // Any other request code ends the chain as granted.
                permissionCallback.onPermissionsGranted();
        }
    }

    /**
     * Iterates through a list of permissions and filters out those that are denied.
     * Utilizes the isPermissionDenied method to determine the status of each permission.
     *
     * @param permissions A list of permissions to check.
     * @return A new list containing the denied permissions.
     */
    public List<String> getDeniedPermissions(List<String> permissions) {
        List<String> deniedPermissions = new ArrayList<>();
        for (String permission : permissions) {
            if (isPermissionDenied(permission)) {
                deniedPermissions.add(permission);
            }
        }
        return deniedPermissions;
    }

    /**
     * Extracts the list of permissions as defined in the AndroidManifest.xml file
     * for the current package.
     *
     * @return A list of strings where each string is the name of a permission
     * requested by the application as listed in the AndroidManifest.xml,
     * or an empty list if the manifest does not specify any permissions.
     */
    public List<String> getPermissionList() {
        PackageInfo packageInfo;
        String[] permissionsArray;

        try {
            packageInfo = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), PackageManager.GET_PERMISSIONS
            );
            permissionsArray = packageInfo.requestedPermissions;
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG, "getPermissionList: packageName not found, may need to correct the packageName.", e);
            return Collections.emptyList();
        }

        if (permissionsArray == null) {
            return Collections.emptyList();
        }

        // Copied into an ArrayList so the result is mutable; the empty-list returns are not.
        return new ArrayList<>(Arrays.asList(permissionsArray));
    }

    /**
     * Automatically triggers the request for all permissions listed in the AndroidManifest.xml.
     * Initiates the permission request process.
     */
    public void initPermissions() {
        requestAllPermissions(getPermissionList());
    }

    /**
     * Determines if a given permission is denied. Differentiates between regular and special permissions.
     * For special permissions, it uses the dedicated special permission checks.
     * For regular permissions, it checks the current status against the system's permission status.
     *
     * @param permission The permission to check.
     * @return True if the permission is denied, false otherwise.
     */
    boolean isPermissionDenied(String permission) {
        if (specialPermissionsList.contains(permission)) {
            return isSpecialPermissionDenied(permission);
        } else {
            // A regular permission counts as denied only on PERMISSION_DENIED.
            return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_DENIED;
        }
    }

    /**
     * Checks if a special permission is denied. This method uses specific logic
     * for different types of special permissions.
     *
     * @param permission The special permission to check.
     * @return True if the special permission is denied, false otherwise.
     */
    public boolean isSpecialPermissionDenied(String permission) {
        switch (permission) {
            case Manifest.permission.PACKAGE_USAGE_STATS:
                return !hasUsageStatsPermission(context);
            case Manifest.permission.QUERY_ALL_PACKAGES:
                return !hasQueryAllPackagesPermission(context);
            default:
                return false;
        }
    }

    /**
     * Called by the host Activity when the usage access settings screen returns with code 102. If
     * access is still not granted, nothing is called back and the chain stops. Once granted,
     * QUERY_ALL_PACKAGES is requested on API 30 and above, or the chain ends as granted below it.
     * For code 103 the callback fires only if the permission is now granted.
     */
    public void onActivityResult(int requestCode) {
        if (requestCode == PACKAGE_USAGE_STATS_REQUEST_CODE) {
            if (hasUsageStatsPermission(context)) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    requestQueryAllPackagesPermission();
                } else {
                    permissionCallback.onPermissionsGranted();
                }
            }
        } else if (requestCode == QUERY_ALL_PACKAGES_REQUEST_CODE) {
            if (hasQueryAllPackagesPermission(context)) {
                permissionCallback.onPermissionsGranted();
            }
        }
    }

    /**
     * Handles the result of a permission request. It updates the permission status and
     * decides what action to take next based on the results.
     *
     * @param permissions  The list of permissions requested.
     * @param grantResults The grant results for the corresponding permissions.
     */
    public void onRequestPermissionResult(String[] permissions, int[] grantResults) {
        // grantResults is parallel to permissions. An interrupted request delivers empty arrays,
        // which leaves the denied list unchanged.
        for (int i = 0; i < permissions.length; i++) {
            if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                deniedPermissionsList.remove(permissions[i]);
            }
        }

        if (deniedPermissionsList.isEmpty()) {
            permissionCallback.onPermissionsGranted();
            return;
        }

        // Only special permissions are left, so the caller decides via specialPermissionAlert.
        // Otherwise a regular permission stayed denied, and the flow ends with only a log entry.
        if (isAllDeniedPermissionsAreSpecialPermissions()) {
            permissionCallback.specialPermissionAlert();
        } else {
            analyticsLogger.log(Log.WARN, TAG, "onRequestPermissionResult: Permission Denied");
        }
    }

    /**
     * Requests permission to query all packages. Specific to devices running Android R and above.
     * On older versions, it reports the permissions as granted.
     */
    void requestQueryAllPackagesPermission() {
        if (AnalyticsHelper.getSdkInt() >= Build.VERSION_CODES.R) {
            if (!hasQueryAllPackagesPermission(context)) {
                ActivityCompat.requestPermissions((Activity) context,
                        new String[]{Manifest.permission.QUERY_ALL_PACKAGES},
                        PermissionHandler.QUERY_ALL_PACKAGES_REQUEST_CODE);
            } else {
                permissionCallback.onPermissionsGranted();
            }
        } else {
            permissionCallback.onPermissionsGranted();
        }
    }

    /**
     * Usage access is granted only in system settings, so the settings screen is launched and the
     * result arrives in onActivityResult with code 102. If access is already granted, the chain
     * moves on to QUERY_ALL_PACKAGES.
     */
    void requestUsageStatsPermission() {
        if (!hasUsageStatsPermission(context)) {
            Intent intent = new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS);
            ((Activity) context).startActivityForResult(intent, PACKAGE_USAGE_STATS_REQUEST_CODE);
        } else {
            requestNextPermission(QUERY_ALL_PACKAGES_REQUEST_CODE);
        }
    }

    /**
     * The list must be mutable, since onRequestPermissionResult removes entries from it.
     */
    public void setDeniedPermissionsList(List<String> deniedPermissionsList) {
        this.deniedPermissionsList = deniedPermissionsList;
    }
}
