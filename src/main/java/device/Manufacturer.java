package device;

import java.util.Locale;

/**
 * Device makers that need their own handling. Any other maker is UNKNOWN.
 */
public enum Manufacturer {
    SAMSUNG,
    UNKNOWN;

    /**
     * Matches Build.MANUFACTURER case-insensitively; null or an unlisted name gives UNKNOWN.
     */
    public static Manufacturer fromName(String name) {
        if (name != null) {
            for (Manufacturer manufacturer : values()) {
                if (manufacturer.name().equals(name.trim().toUpperCase(Locale.ROOT))) {
                    return manufacturer;
                }
            }
        }
        return UNKNOWN;
    }
}
