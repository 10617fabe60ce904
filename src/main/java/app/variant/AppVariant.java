package app.variant;

public enum AppVariant
{
    /**
     * The two integers in each constant are hard-coded label and description resource ids, so they
     * must stay in step with the app's resources. MAIN_APP and SMARTPOD_PLUS_APP share a package
     * name, so a package name alone does not identify the variant.
     */
    MAIN_APP("dcm6", "DCM6.apk", 2131755119, 2131755118, true, "com.rendara.smartpod"),
    LOCKDOWN_APP("dcm6_lockdown", "DCM6Lockdown.apk", 2131755121, 2131755120, false, "com.rendara.dcm6.lockdown"),
    PDFVIEWER_APP("mupdf", "MuPDFActivity.apk", 2131755305, 2131755304, false, "com.artifex.mupdfdemo"),
    SMARTPOD_PLUS_APP("smartpodplus", "SmartPOD_Plus.apk", 2131755382, 2131755381, true, "com.rendara.smartpod"),
    UNKNOWN_APP("dcm6_unknown", "DCM6Unknown.apk", 2131755123, 2131755122, false, "unknown");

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
     * Keys match without regard to case. A null or unmatched key returns UNKNOWN_APP rather than
     * null.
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
     * True only for MAIN_APP and SMARTPOD_PLUS_APP.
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
