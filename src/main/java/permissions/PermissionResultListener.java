package permissions;

/**
 * Receives the runtime-permission results that MainActivity.onRequestPermissionsResult hands to
 * every listener added with MainActivity.addListener.
 */
public interface PermissionResultListener {
    void onPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
}
