package com.rendara.android.permissions;

/**
 * Told when a runtime-permission request (PermissionRequest) has its result.
 */
public interface PermissionRequestListener {
    void onPermissionsResult(PermissionRequest permissionRequest);
}
