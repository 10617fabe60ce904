/*
 * Lists the installable app variants. Each one pairs a lookup key, an APK file name, two string
 * resources, a primary flag and an Android package name. Callers turn a stored key into a constant
 * with fromKey and then read its fields through the getters.
 */
package app.variant;

import com.rendara.smartpod.R;

public enum AppVariant
{
    /**
     * The two integers in each constant are the label and description string resources. MAIN_APP
     * and SMARTPOD_PLUS_APP share a package name, so a package name alone does not identify the
     * variant.
     */
    MAIN_APP("dcm6", "DCM6.apk", R.string.app_variant_dcm6_label, R.string.app_variant_dcm6_description, true, "com.rendara.smartpod"),
    LOCKDOWN_APP("dcm6_lockdown", "DCM6Lockdown.apk", R.string.app_variant_dcm6_lockdown_label, R.string.app_variant_dcm6_lockdown_description, false, "com.rendara.dcm6.lockdown"),
    PDFVIEWER_APP("mupdf", "MuPDFActivity.apk", R.string.app_variant_mupdf_label, R.string.app_variant_mupdf_description, false, "com.artifex.mupdfdemo"),
    SMARTPOD_PLUS_APP("smartpodplus", "SmartPOD_Plus.apk", R.string.app_variant_smartpodplus_label, R.string.app_variant_smartpodplus_description, true, "com.rendara.smartpod"),
    /**
     * Returned by fromKey when no other key matches, so fromKey never returns null.
     */
    UNKNOWN_APP("dcm6_unknown", "DCM6Unknown.apk", R.string.app_variant_dcm6_unknown_label, R.string.app_variant_dcm6_unknown_description, false, "unknown");

    private final String key;
    private final String fileName;
    private final int labelRes;
    private final int descRes;
    private final boolean primary;
    private final String packageName;

    private AppVariant(final String key, final String fileName, final int labelRes, final int descRes, final boolean primary, final String packageName) {
        this.key = key;
        this.fileName = fileName;
        this.labelRes = labelRes;
        this.descRes = descRes;
        this.primary = primary;
        this.packageName = packageName;
    }

    /**
     * Compares keys case-insensitively in declaration order, so "SmartPodPlus" yields
     * SMARTPOD_PLUS_APP. A null or unmatched key yields UNKNOWN_APP, because
     * equalsIgnoreCase(null) is false.
     */
    public static AppVariant fromKey(final String s) {
        final AppVariant[] values;
        for (int length = (values = values()).length, i = 0; i < length; ++i) {
            final AppVariant appVariant = values[i];
            if (appVariant.getKey().equalsIgnoreCase(s)) {
                return appVariant;
            }
        }
        return AppVariant.UNKNOWN_APP;
    }

    public int getDescriptionRes() {
        return this.descRes;
    }

    public int getLabelRes() {
        return this.labelRes;
    }

    /**
     * True for MAIN_APP and SMARTPOD_PLUS_APP, false for the other three constants.
     */
    public boolean isDefault() {
        return this.primary;
    }

    public String getFileName() {
        return this.fileName;
    }

    public String getKey() {
        return this.key;
    }

    public String getPackageName() {
        return this.packageName;
    }
}
