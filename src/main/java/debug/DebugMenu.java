package debug;

import android.app.Activity;
import android.app.AlertDialog;

import com.rendara.smartpod.DeviceUtilities;
import com.rendara.smartpod.LoginState;
import com.rendara.smartpod.R;

/**
 * The debug menu MainActivity opens on a long back press in debuggable builds: a dialog with the
 * device and build details that the log email also carries.
 */
public class DebugMenu {

    public void show(Activity activity) {
        String details = "DeviceId: " + DeviceUtilities.getDeviceId(activity) + "\n"
                + "Device Model: " + DeviceUtilities.getDeviceDescription() + "\n"
                + "Application version: " + DeviceUtilities.getAppVersionCode(activity) + " - " + DeviceUtilities.getAppVersionName(activity) + "\n"
                + "Login state: " + LoginState.getState();
        new AlertDialog.Builder(activity)
                .setTitle(R.string.debug_menu_title)
                .setMessage(details)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }
}
