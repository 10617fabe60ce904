package packages;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import app.variant.AppVariant;

/**
 * Looks up other installed apps through the PackageManager. A package that is not installed (or
 * not visible to this app) gives false, null or -1.
 */
public final class AppPackageChecker {

    private AppPackageChecker() {
    }

    private static PackageInfo getPackageInfo(Context context, String packageName) {
        try {
            return context.getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static boolean isPackageInstalled(Context context, String packageName) {
        return getPackageInfo(context, packageName) != null;
    }

    /**
     * The version name of the package, or null when it is not installed.
     */
    public static String getPackageVersion(Context context, String packageName) {
        PackageInfo info = getPackageInfo(context, packageName);
        return info == null ? null : info.versionName;
    }

    /**
     * The version code of the package, or -1 when it is not installed.
     */
    public static int getVersionCode(Context context, String packageName) {
        PackageInfo info = getPackageInfo(context, packageName);
        return info == null ? -1 : (int) info.getLongVersionCode();
    }

    public static int getMainAppVersionCode(Context context) {
        return getVersionCode(context, AppVariant.MAIN_APP.getPackageName());
    }

    public static int getLockdownAppVersionCode(Context context) {
        return getVersionCode(context, AppVariant.LOCKDOWN_APP.getPackageName());
    }
}
