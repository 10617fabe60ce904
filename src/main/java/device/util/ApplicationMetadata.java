/*
 * Reads values for the running app from its own package records through PackageManager. Both
 * metadata getters go through getMetaData, which fetches the manifest meta-data bundle for the
 * app's own package name. They return the caller's default when that bundle is null, and pass a
 * failed lookup up as NameNotFoundException. getAppPackageName instead swallows that failure and
 * returns "Unknown", and isDebuggable reads a flag bit with no package lookup.
 */
package device.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

public abstract class ApplicationMetadata {

    public static String getMetadataString(Context context, String key, String defaultValue) throws PackageManager.NameNotFoundException {
        // A null bundle means the manifest declares no meta-data entries, so the default below is
        // returned.
        Bundle metaData = getMetaData(context);
        if (metaData != null) {
            return metaData.getString(key, defaultValue);
        }

        return defaultValue;
    }

    public static boolean getMetadataBoolean(Context context, String key, boolean defaultValue) throws PackageManager.NameNotFoundException {
        Bundle metaData = getMetaData(context);
        if (metaData != null) {
            return  metaData.getBoolean(key, defaultValue);
        }

        return defaultValue;
    }

    public static Bundle getMetaData(Context context) throws PackageManager.NameNotFoundException {
        PackageManager pm = context.getPackageManager();
        String packageName = context.getPackageName();
        // The GET_META_DATA flag is needed here; without it the metaData field of the returned
        // ApplicationInfo is not filled in.
        return pm.getApplicationInfo(packageName, PackageManager.GET_META_DATA).metaData;
    }

    public static String getAppPackageName(Context context) {
        // Returned unchanged if the package lookup below throws.
        String applicationPackage = "Unknown";
        PackageManager pm = context.getPackageManager();
        try {
            PackageInfo packageInfo = pm.getPackageInfo(context.getPackageName(), 0);
            applicationPackage=packageInfo.applicationInfo.packageName;
        } catch (PackageManager.NameNotFoundException e) {
            //Intentionally blank
        }

        return applicationPackage;
    }

    public static boolean isDebuggable(Context context) {
        // Tests the single debuggable bit in the flags mask; any nonzero result of the AND means
        // the bit is set.
        return ( 0 != ( context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE ) );
    }

}
