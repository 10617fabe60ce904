package com.rendara.analytics.interfaces;

/**
 * Interface to handle permission-related events.
 */
public interface PermissionCallback {
    /**
     * Called when specific permissions are denied.
     *
     * @param gotoSettings   boolean indicating if the user should go to settings
     * @param deniedPermissions permissions denied by the user
     */
    void onPermissionsDenied(boolean gotoSettings, String deniedPermissions);

    /**
     * Called when all requested permissions are granted.
     */
    void onPermissionsGranted();

    /**
     * Called when special permission actions are required.
     */
    void specialPermissionAlert();
}
