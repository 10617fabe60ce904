/*
 * Tracks one batch of runtime permissions and which of them have been granted so far, and reports
 * once the result with its own request code comes back. Grants collect in a set, so getPermissions
 * and allGranted reflect every result recorded up to now. A caller can attach a callback context
 * and read it back from the request inside its listener. request has to be called first, because
 * that call is what makes this object hear any result.
 */
package com.rendara.android.permissions;

import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;

import com.rendara.smartpod.MainActivity;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import permissions.PermissionResultListener;

/**
 * One runtime-permission request. request() registers it with MainActivity.addListener and asks
 * for the permissions; when MainActivity passes on the result with the same request code, the
 * grants are recorded, the request removes itself and its listener is told.
 */
public class PermissionRequest implements PermissionResultListener {
    private final Activity activity;
    private final int requestCode;
    private final String[] permissions;
    private final PermissionRequestListener listener;
    /**
     * Grows only through markGranted and is never cleared, so a grant recorded once stays counted.
     */
    private final Set<String> granted = new HashSet<>();
    private Object callbackContext;

    public PermissionRequest(Activity activity, int requestCode, String[] permissions, PermissionRequestListener listener) {
        this.activity = activity;
        this.requestCode = requestCode;
        this.permissions = permissions;
        this.listener = listener;
    }

    public void setCallbackContext(Object callbackContext) {
        this.callbackContext = callbackContext;
    }

    public Object getCallbackContext() {
        return callbackContext;
    }

    /**
     * The permissions of this request not granted yet.
     */
    public String[] getPermissions() {
        // Keeps the requested order and drops granted entries: requesting {CAMERA, LOCATION} with
        // CAMERA granted yields {LOCATION}.
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (!granted.contains(permission)) {
                missing.add(permission);
            }
        }
        return missing.toArray(new String[0]);
    }

    public void markGranted(String permission) {
        granted.add(permission);
    }

    public boolean allGranted() {
        return getPermissions().length == 0;
    }

    public void request() {
        ((MainActivity) activity).addListener(this);
        // The permissions are asked for only after the registration above, so this object is
        // already listening when the result is passed on. The activity must be a MainActivity or
        // the cast throws ClassCastException.
        ActivityCompat.requestPermissions(activity, permissions, requestCode);
    }

    @Override
    public void onPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // A result for another request code is ignored, and this request stays registered.
        if (requestCode != this.requestCode) {
            return;
        }
        // Bounded by both arrays in case their lengths differ. An empty result grants nothing but
        // still unregisters this request and notifies the listener.
        for (int i = 0; i < permissions.length && i < grantResults.length; i++) {
            if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                markGranted(permissions[i]);
            }
        }
        ((MainActivity) activity).removeListener(this);
        // Called after removal, so the listener can start a new request without this one still
        // listening. It finds what is still missing through getPermissions.
        listener.onPermissionsResult(this);
    }
}
