/*
 * Sends addSuppressed to Throwable.addSuppressed on API level 19 and above, and otherwise to the
 * Kotlin PlatformImplementations default. The SDK level is read once by reflection from
 * android.os.Build.VERSION. A missing value, a non-Integer or a level of zero or below becomes
 * null, and null counts as new enough.
 */
package app.compat;

import kotlin.internal.PlatformImplementations;
import kotlin.jvm.internal.Intrinsics;

public abstract class ThrowableCompat extends PlatformImplementations {
    private final boolean isSdkAtLeast(int version) {
        Integer sdkInt = SdkVersion.SDK_INT;
        return sdkInt == null || sdkInt.intValue() >= version;
    }

    @Override
    public void addSuppressed(Throwable from, Throwable to) {
        Intrinsics.checkNotNullParameter(from, "cause");
        Intrinsics.checkNotNullParameter(to, "exception");
        if (isSdkAtLeast(19)) {
            from.addSuppressed(to);
        } else {
            super.addSuppressed(from, to);
        }
    }

    private static final class SdkVersion {
        public static final SdkVersion INSTANCE = new SdkVersion();
        /**
         * INSTANCE is declared first because this initializer calls a method on it; both are set
         * when SdkVersion first loads, at the first isSdkAtLeast call.
         */
        public static final Integer SDK_INT = INSTANCE.actualSdkInt();

        private SdkVersion() {
        }

        private final Integer actualSdkInt() {
            Integer sdkInt;
            try {
                // Read by reflection, so where the class or field is missing, the catch returns
                // null.
                Object sdk_INT = Class.forName("android.os.Build$VERSION").getField("SDK_INT").get((Object) null);
                if (sdk_INT instanceof Integer) {
                    sdkInt = (Integer) sdk_INT;
                } else {
                    sdkInt = null;
                }
                if (sdkInt == null || sdkInt.intValue() <= 0) {
                    return null;
                }
                return sdkInt;
            } catch (Throwable th) {
                return null;
            }
        }
    }
}
