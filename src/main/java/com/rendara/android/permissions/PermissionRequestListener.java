package com.rendara.android.permissions;

/**
 * Told when a runtime-permission request (ConnectingThread) has its result.
 */
public interface PermissionRequestListener {
    void onPermissionsResult(ConnectingThread permissionRequest);
}
