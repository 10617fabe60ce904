/*
 * Changes the device-wide locale from a string such as "fr_FR". parseLocale splits the string on
 * underscores into language, country and variant. setSystemLocale then reaches the system activity
 * manager by reflection and reads its current Configuration. It returns early when the locale
 * already matches or is not among Locale.getAvailableLocales; otherwise it writes the locale and
 * layout direction and pushes the configuration back through updateConfiguration. Any exception
 * thrown inside the try block is logged and reported as false.
 */
package device.util;

import android.content.res.Configuration;
import android.util.Log;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Locale;

public abstract class LocaleUtils {

    private static final String TAG = "d";

    private static Locale getCurrentLocale(Configuration configuration) {
        // The first entry of the configuration's locale list is treated as the current locale.
        return configuration.getLocales().get(0);
    }

    // Parses "language[_country[_variant]]", defaulting to en_GB
    public static Locale parseLocale(String localeString) {
        if (localeString == null || localeString.isEmpty())
            localeString = "en_GB";
        String country = "";
        String variant = "";
        // Example: "de_CH_x" gives language "de" and rest "CH_x", then country "CH" and variant
        // "x"; plain "de" has no underscore and keeps an empty country and variant.
        int pos = localeString.indexOf('_');
        if (pos >= 0) {
            String language = localeString.substring(0, pos);
            String rest = localeString.substring(pos + 1);
            pos = rest.indexOf('_');
            if (pos >= 0) {
                country = rest.substring(0, pos);
                variant = rest.substring(pos + 1);
            } else {
                country = rest;
            }
            // localeString is reused to hold just the language for the constructor below.
            localeString = language;
        }
        return new Locale(localeString, country, variant);
    }

    private static boolean isAvailableLocale(Locale locale) {
        Locale[] locales = Locale.getAvailableLocales();
        boolean found = false;
        int i;
        for (i = 0; i < locales.length; i++) {
            // Compares the toString forms ignoring case, so a difference only in letter case still
            // counts as a match.
            if (locales[i].toString().equalsIgnoreCase(locale.toString())) {
                found = true;
                break;
            }
        }
        return found;
    }

    public static boolean setSystemLocaleFromString(String localeString) {
        Locale l = parseLocale(localeString);
        return setSystemLocale(l);
    }

    // Applies the locale system-wide through ActivityManagerNative via reflection
    public static boolean setSystemLocale(Locale locale) {
        Class clz0;
        boolean result = false;
        try {
            Log.i(TAG, "setSystemLocale(" + locale.toString() + ")");
            clz0 = Class.forName("android.app.ActivityManagerNative");
            Method m = clz0.getMethod("getDefault", null);
            m.setAccessible(true);
            // getDefault is static, so the receiver argument passed to invoke is ignored.
            Object activityManager = m.invoke(clz0, null);

            // The runtime class of the returned object is used so that its own getConfiguration
            // and updateConfiguration methods are found.
            Class<?> clz = Class.forName(activityManager.getClass().getName());
            m = clz.getMethod("getConfiguration", null);
            m.setAccessible(true);
            Configuration config = (Configuration) m.invoke(activityManager, null);

            // A locale that is already current counts as success and skips the update.
            if (getCurrentLocale(config).equals(locale)) {
                Log.i(TAG, "setSystemLocale(" + locale.toString() + ") Same as current doing nothing");
                return true;
            }

            if (!isAvailableLocale(locale)) {
                Log.i(TAG, "setSystemLocale(" + locale.toString() + ") Invalid locale doing nothing");
                // result is still false at this point.
                return result;
            }

            Field f = config.getClass().getField("userSetLocale");
            f.setBoolean(config, true);

            config.locale = locale;
            // The layout direction is derived from the locale, so a right-to-left language also
            // flips the layout.
            config.setLayoutDirection(locale);
            m = clz.getMethod("updateConfiguration", new Class[]{Configuration.class});
            m.setAccessible(true);
            // Sends the edited configuration back through the same activity manager object it was
            // read from.
            m.invoke(activityManager, new Object[]{config});
            return true;
        } catch (Exception exception) {
            // Any failure in the reflective lookups or calls, including an exception thrown inside
            // updateConfiguration, ends up here and gives false.
            Log.w(TAG, "setSystemLocale(" + locale.toString() + ") Failed due to: ", exception);
            return false;
        }
    }

}
