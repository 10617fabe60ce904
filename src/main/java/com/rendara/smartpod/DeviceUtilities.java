/*
 * Collects device and app facts for the rest of the app: version codes and names, build strings,
 * serial numbers, a phone number, a MAC address, and a device id chosen from several fallbacks.
 * Identifier lookups use platform calls, a hidden system-property getter reached by reflection,
 * and JSON or text files on external storage. Most failures are logged through FileLogger and
 * returned as "", 0 or null instead of being thrown. The acquire and release methods share a
 * single static screen-dim wake lock. The class also renders JSON stroke traces into a Base64 PNG
 * and forwards logging calls to FileLogger.
 */
package com.rendara.smartpod;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Build;
import android.os.Environment;
import android.os.PowerManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Base64;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.lang.reflect.Method;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.List;
import java.util.Scanner;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import device.Manufacturer;

import device.util.ApplicationMetadata;

public abstract class DeviceUtilities {
    public static boolean enabled = false;
    /**
     * The one wake lock owned by acquireOnShiftWakeLock and releaseOnShiftWakeLock; it is null
     * when no lock has been created or the last one was released.
     */
    private static PowerManager.WakeLock wakeLock;

    @SuppressLint({"InvalidWakeLockTag"})
    @SuppressWarnings("deprecation")
    static void acquireOnShiftWakeLock(Context context) {
        // Only the flavour matched by AppConfig.isSmartPodPlusFlavour gets the lock. Any earlier
        // lock is released first, so a second call replaces the lock rather than adding another.
        // The lock is acquired with no timeout and stays held until releaseOnShiftWakeLock runs.
        // Exceptions are logged and swallowed.
        try {
            boolean copilot = AppConfig.isSmartPodPlusFlavour(context);
            if (copilot) {
                releaseOnShiftWakeLock();
                PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
                wakeLock = powerManager.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, "DeviceUtilities On Shift");
                wakeLock.acquire();
            }
        } catch (Exception exception) {
            FileLogger.logWarningWithThrowable(context, "DeviceUtilities", "acquireOnShiftScreenDimWakeLock()", exception);
        }
    }

    static void releaseOnShiftWakeLock() {
        // isHeld is checked because releasing a lock that is not held throws. Clearing the field
        // makes the next acquire create a new lock.
        if (wakeLock != null) {
            if (wakeLock.isHeld()) {
                wakeLock.release();
            }

            wakeLock = null;
        }
    }

    private static String bitmapToBase64(Bitmap bitmap) {
        // PNG is lossless, so the quality argument of 100 has no effect. Base64.DEFAULT inserts
        // line breaks into the returned string.
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, byteArrayOutputStream);
        return Base64.encodeToString(byteArrayOutputStream.toByteArray(), Base64.DEFAULT);
    }

    /**
     * Each element of trace is an object whose "x" and "y" arrays hold parallel integer
     * coordinates for one stroke. The first point of a stroke is drawn as a dot, and each later
     * point is joined by a line to the point before it. plotPoint resets for every stroke, so
     * separate strokes are never connected. Example: x [1,5,9] and y [2,6,2] give a dot at (1,2),
     * then lines (5,6)-(1,2) and (9,2)-(5,6). A "y" array shorter than "x" throws JSONException.
     */
    private static void drawTrace(JSONArray trace, Canvas canvas) throws JSONException {
        Paint paint = new Paint();
        paint.setARGB(255, 0, 0, 0);
        paint.setStrokeWidth(2.0f);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setAntiAlias(true);
        JSONObject trip;
        JSONArray xs, ys;
        boolean plotPoint;
        int x, y, lastX = 0, lastY = 0;
        for (int ti = 0; ti < trace.length(); ti++) {
            trip = (JSONObject) trace.get(ti);
            xs = trip.getJSONArray("x");
            ys = trip.getJSONArray("y");
            plotPoint = true;
            for (int pi = 0; pi < xs.length(); pi++) {
                x = xs.getInt(pi);
                y = ys.getInt(pi);
                if (plotPoint) {
                    canvas.drawPoint(x, y, paint);
                    plotPoint = false;
                } else {
                    canvas.drawLine(x, y, lastX, lastY, paint);
                }
                lastX = x;
                lastY = y;
            }
        }
    }

    public static Integer getSdkVersion() {
        return Build.VERSION.SDK_INT;
    }

    public static String getAppIdentifier(Context context) {
        return ApplicationMetadata.getAppPackageName(context);
    }

    public static int getAppVersionCode(Context context) {
        PackageManager packageManager = context.getPackageManager();
        try {
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            return packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException exception) {
            return 0;
        }
    }

    /**
     * Same lookup for any package name; 0 means the name was not found, or that its version code
     * really is 0.
     */
    public static int getPackageVersionCode(Context context, String packageName) {
        PackageManager packageManager = context.getPackageManager();
        try {
            PackageInfo packageInfo = packageManager.getPackageInfo(packageName, 0);
            return packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException exception) {
            return 0;
        }
    }

    public static String getAppVersionName(Context context) {
        PackageManager packageManager = context.getPackageManager();
        try {
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            return packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException exception) {
            return "";
        }
    }

    @android.annotation.SuppressLint({"HardwareIds", "MissingPermission"})
    private static String getBuildSerial(Context context) {
        // Build.getSerial needs a privileged phone-state permission; without it the
        // SecurityException is logged and "" is returned.
        try {
            return Build.getSerial();
        } catch (SecurityException exception) {
            FileLogger.logWarning(context, "DeviceUtilities", "getBuildSerial()");
            return "";
        }
    }

    /**
     * Reads a JSON settings file from the public Documents directory and always returns an object.
     * If "enableAMS" is a JSON boolean true, the parsed object is returned unchanged. Any other
     * parsed content is returned with "reasonForNoAMS" set to "setupInvalid". A read or parse
     * error gives an object holding only that reason, and a missing file gives "fileMissing".
     * Callers can test for reasonForNoAMS instead of catching errors.
     */
    public static JSONObject getCopilotAmsConfigs(Context context) {
        File jsonFile = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS), "copilot_ams.json");
        if (jsonFile.exists()) {
            FileLogger.logWarning(context, "DeviceUtilities", "getCopilotAmsConfigs(); CoPilot AMS Config file found.");
            try (BufferedReader reader = new BufferedReader(new FileReader(jsonFile))) {
                StringBuilder jsonString = new StringBuilder();
                String line;
                while ((line = reader.readLine()) != null) {
                    jsonString.append(line).append("\n");
                }

                FileLogger.logWarning(context, "DeviceUtilities", "getCopilotAmsConfigs(); CoPilot AMS Configs: " + jsonString);
                JSONObject jsonObject = new JSONObject(jsonString.toString());

                // The instanceof check rejects the string "true", which getBoolean alone would
                // coerce to true, so only a literal JSON true passes.
                if (jsonObject.has("enableAMS") && jsonObject.get("enableAMS") instanceof Boolean && jsonObject.getBoolean("enableAMS")) {
                    FileLogger.logInfo(context, "DeviceUtilities", "getCopilotAmsConfigs(); Valid AMS Configs: " + jsonObject);
                    return jsonObject;
                } else {
                    FileLogger.logWarning(context, "DeviceUtilities", "getCopilotAmsConfigs(); Invalid AMS Configs: Missing or incorrect 'enableAMS' value or invalid contents.");
                    jsonObject.put("reasonForNoAMS", "setupInvalid");
                    return jsonObject;
                }
            } catch (JSONException | IOException e) {
                FileLogger.logWarning(context, "DeviceUtilities", "getCopilotAmsConfigs()" + e.getMessage());
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("reasonForNoAMS", "setupInvalid");
                } catch (JSONException es) {
                    FileLogger.logWarning(context, "DeviceUtilities", "getCopilotAmsConfigs()" + es.getMessage());
                }
                return jsonObject;
            }
        } else {
            FileLogger.logWarning(context, "DeviceUtilities",
                    "getCopilotAmsConfigs(); CoPilot AMS Config file not found.");
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("reasonForNoAMS", "fileMissing");
            } catch (JSONException e) {
                FileLogger.logWarning(context, "DeviceUtilities", "getCopilotAmsConfigs()" + e.getMessage());
            }
            return jsonObject;
        }
    }

    public static String getBuildFingerprint() {
        return Build.FINGERPRINT;
    }

    public static String getDeviceId(Context context) {
        // Returns the first usable identifier, tried in this order: IMEI, secure Android id,
        // generated instance id, wlan0 MAC, then "UNKNOWN". getSecureId returns null only when
        // ANDROID_ID is null or something throws, so the later sources are reached only then. If
        // getSecureId returns "UNKNOWN" or "", that value ends the chain.
        String imeiString = getDeviceImei(context);
        if (!imeiString.equals("")) {
            return imeiString;
        }
        String secureIdString = getSecureId(context);
        if (secureIdString != null) {
            return secureIdString;
        }
        secureIdString = getInstanceId(context);
        if (secureIdString != null) {
            return secureIdString;
        }
        String macString = getMacAddress("wlan0");
        if (!macString.equals("")) {
            return macString;
        }
        return "UNKNOWN";
    }

    public static String getDeviceImei(Context context) {
        String imei;

        try {
            // From Android 10 the IMEI is read from the "IMEI" key of the identifiers file; older
            // versions ask TelephonyManager, which throws SecurityException without permission. A
            // null from either path becomes "".
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                imei = getIdentifierFromFile(context, "IMEI");
            } else {
                @SuppressLint("HardwareIds") TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                imei = telephonyManager.getImei();
            }
        } catch (SecurityException exception) {
            FileLogger.logWarning(context, "DeviceUtilities", "getDeviceIMEI()");
            imei = null;
        }

        if (imei == null) {
            return "";
        } else {
            return imei;
        }
    }

    public static String getManufacturer() {
        return Build.MANUFACTURER;
    }

    public static String getModel() {
        return Build.MODEL;
    }

    public static String getDeviceDescription() {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        String androidVersion = Build.VERSION.RELEASE;
        String androidIncremental = Build.VERSION.INCREMENTAL;
        // Drops the manufacturer when the model already starts with it (case-sensitive). Example:
        // manufacturer "ABC", model "ABC-10", release "12", incremental "7" gives "ABC-10 12 7";
        // with model "X1" the result is "ABC X1 12 7".
        if (model.startsWith(manufacturer)) {
            return model + " " + androidVersion + " " + androidIncremental;
        } else {
            return manufacturer + " " + model + " " + androidVersion + " " + androidIncremental;
        }
    }

    public static String getSerialNumber(Context context) {
        String serial;

        // The named manufacturer case reads only ril.serialnumber, with no fallback. Every other
        // device starts with Build.getSerial, but from Android 10 that value is replaced by the
        // identifiers file's "SERIAL" key even when it was non-empty. A null or empty result then
        // falls back to ro.serialno, and "" is the last default.
        switch (Manufacturer.fromName(Build.MANUFACTURER)) {
            case SAMSUNG:
                serial = getSystemProperty("ril.serialnumber");
                break;
            default:
                serial = getBuildSerial(context);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    serial = getIdentifierFromFile(context, "SERIAL");
                }
                if (serial == null || serial.equals("")) {
                    if ((serial = getSystemProperty("ro.serialno")) == null) {
                        serial = "";
                    }
                }
                break;
        }

        return serial;
    }

    public static void logWithTags(Context context, String[] tags, String subject, String body, String attachment) {
        FileLogger.sendEmail(context, tags, subject, body, attachment);
    }

    public static void logWithTagsCsv(Context context, String csvTags, String subject, String body, String attachment) {
        // Splits on commas without trimming, so "a, b" yields "a" and " b"; an empty string yields
        // one empty tag.
        String[] tags = csvTags.split(",");
        FileLogger.sendEmail(context, tags, subject, body, attachment);
    }

    public static void startLogging(Context context) {
        FileLogger.clearLogs(context);
    }

    public static void stopLogging(Context context) {
        FileLogger.copyLogsToSdCard(context);
    }

    /**
     * Returns whatever string FileLogger.uploadLogs produces for the given temporary file name and
     * directory.
     */
    public static String buildMessage(Context context, String tempFileName, String tempDirectory) {
        return FileLogger.uploadLogs(context, tempFileName, tempDirectory);
    }

    public static String getPhoneNumber(Context context) {
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // Only SecurityException is mapped to ""; the getLine1Number result is returned as it
            // is and may be null or empty.
            return telephonyManager.getLine1Number();
        } catch (SecurityException exception) {
            FileLogger.logWarningWithThrowable(context, "DeviceUtilities", "getPhoneNumber()", exception);
            return "";
        }
    }

    public static String renderTraceToBase64(JSONArray trace, int width, int height) throws JSONException {
        // RGB_565 has no alpha channel. The bitmap is erased to white before drawing, so the black
        // strokes land on a white background. Points outside width by height are clipped, and a
        // malformed trace throws JSONException to the caller.
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bitmap);
        bitmap.eraseColor(Color.WHITE);
        drawTrace(trace, canvas);
        return bitmapToBase64(bitmap);
    }

    public static String getSecureId(Context context) {
        try {
            // Returns ANDROID_ID. For the app matched by isSmartPodPlusApp, each call also creates
            // a folder in public Documents and, if it is writable, overwrites an XML file there
            // with the id. In that branch an empty id returns "UNKNOWN" before anything is
            // written; outside it, "" is returned unchanged. Any exception is logged and returns
            // null, including a null id in that branch, and the null lets getDeviceId move on.
            String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            boolean navi = AppConfig.isSmartPodPlusApp(context);
            if (navi) {
                File naviPadPlusDirectory = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS), "com.rendara.smartpod");
                if (!naviPadPlusDirectory.exists()) {
                    naviPadPlusDirectory.mkdirs();
                }
                if (androidId.equals("")) {
                    return "UNKNOWN";
                }
                File uniqueDeviceIdXmlFile = new File(naviPadPlusDirectory, "UniqueDeviceIdXMLString.xml");
                if (naviPadPlusDirectory.canWrite()) {
                    String fileContent = String.format("<uniqueDeviceId>%s</uniqueDeviceId>", androidId);
                    FileOutputStream fileOutputStream = new FileOutputStream(uniqueDeviceIdXmlFile);
                    fileOutputStream.write(fileContent.getBytes());
                    fileOutputStream.close();
                    FileLogger.logInfo(context, "DeviceUtilities", "getSecureID() " + androidId + "written in file " + uniqueDeviceIdXmlFile);
                }
            }
            return androidId;
        } catch (Exception exception) {
            FileLogger.logWarningWithThrowable(context, "DeviceUtilities", "getSecureID()", exception);
            return null;
        }
    }

    private static String getIdentifierFromFile(Context context, String identifierKey) {
        // Reads a JSON file at a fixed path under the external storage root and returns the string
        // stored under identifierKey, such as "IMEI" or "SERIAL". A missing file returns null
        // silently. Read errors, bad JSON or a missing key are logged and also give null.
        File file = new File(Environment.getExternalStorageDirectory(), "com.rendara.zebraidentifiersgenerator/identifiers.json");
        try {
            if (file.exists()) {
                FileReader fileReader = new FileReader(file);
                BufferedReader bufferedReader = new BufferedReader(fileReader);
                StringBuilder stringBuilder = new StringBuilder();
                String line = bufferedReader.readLine();
                while (line != null) {
                    stringBuilder.append(line).append("\n");
                    line = bufferedReader.readLine();
                }
                bufferedReader.close();
                String myResponse = stringBuilder.toString();
                JSONObject jsonObject = new JSONObject(myResponse);
                return (String) jsonObject.get(identifierKey);
            }
        } catch (JSONException | IOException e) {
            FileLogger.logWarning(context, "DeviceUtilities", "getImeiOrSerialAboveAndroid10()" + e.getMessage());
        }
        return null;
    }

    //auto generated instance id
    @TargetApi(29)
    private static String getInstanceId(Context context) {
        try {
            // Works only on Android 10 and later; older versions get null. The first call creates
            // InstanceId.txt in the app's external files directory and writes a dash-free random
            // UUID cut to its last 20 characters. Later calls read back the first line, so the id
            // stays stable while the file exists.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) return null;


            File instanceIdFile = new File(context.getExternalFilesDir(null), "InstanceId.txt");

            if (!instanceIdFile.exists() && !instanceIdFile.isDirectory()) {
                instanceIdFile.createNewFile();

                String instanceId = UUID.randomUUID().toString().replace("-", "");
                if (instanceId.equals("")) {
                    return "UNKNOWN";
                }
                // A dash-free UUID has 32 hex characters, so this keeps indexes 12 to 31.
                if (instanceId.length() > 20) {
                    instanceId = instanceId.substring(instanceId.length() - 20);
                }

                FileOutputStream outputStream = new FileOutputStream(instanceIdFile);
                outputStream.write(instanceId.getBytes());
                outputStream.close();
            }

            try (Scanner scanner = new Scanner(instanceIdFile)) {
                return scanner.nextLine();
            }
        } catch (Exception exception) {
            FileLogger.logWarningWithThrowable(context, "DeviceUtilities", "getInstanceId()", exception);
            return null;
        }
    }

    public static String getMacAddress(String interfaceName) {
        try {
            List<NetworkInterface> interfaces = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface networkInterface : interfaces) {
                // With a name, only the interface matching it case-insensitively is used; with
                // null, the first interface that has a hardware address wins. Interfaces with no
                // address or an empty one are skipped. Any exception yields "".
                if (interfaceName != null) {
                    if (!networkInterface.getName().equalsIgnoreCase(interfaceName)) {
                        continue;
                    }
                }
                byte[] macBytes = networkInterface.getHardwareAddress();
                if (macBytes == null) {
                    continue;
                }
                StringBuilder result = new StringBuilder();
                for (int rangeIndex = 0; rangeIndex <= macBytes.length - 1; rangeIndex++) {
                    // Each byte becomes two uppercase hex digits and a colon, and negative bytes
                    // print unsigned. For example, {0x00, 0x1A, -1} gives "00:1A:FF:", and the
                    // trailing colon is then removed.
                    result.append(String.format("%02X:", macBytes[rangeIndex]));
                }
                if (result.length() > 0) {
                    result.deleteCharAt(result.length() - 1);
                    return result.toString();
                }
            }
        } catch (Exception e) {
            return "";
        }

        return "";
    }

    public static String getSystemProperty(String id) {
        String serial = "";
        try {
            // Reaches the hidden android.os.SystemProperties.get(String) through reflection; the
            // class passed as receiver is ignored because the method is static. Any failure leaves
            // the default "".
            Class<?> c = Class.forName("android.os.SystemProperties");
            Method get = c.getMethod("get", String.class);
            serial = (String) get.invoke(c, id);
        } catch (Exception ignored) {
        }

        return serial;
    }
}
