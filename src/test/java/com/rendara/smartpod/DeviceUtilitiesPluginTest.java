/*
 * Runs the DeviceUtilities plugin's actions end to end under Robolectric. Each test builds an
 * AppRunner and runs an action with a JSON argument string, then checks both the result and the
 * side effects seen through Android shadows: started intents, broadcasts, toasts, settings, wake
 * locks and sent SMS. Actions that wait for another activity go through exec, which returns a
 * callback id. The test feeds that activity's result back with receiveResult and then resolves the
 * id with await. Log state is shared with DeviceUtilitiesRulesTest, whose resetLog runs before
 * each test, and the process-wide DeviceUtilities.enabled flag is cleared after each test.
 */
package com.rendara.smartpod;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.hardware.Camera;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.PowerManager;
import android.os.UserHandle;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.os.storage.StorageManager;
import android.util.Base64;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.rendara.android.camera.CameraActivity;
import com.rendara.android.camera.MLDocumentScanner;

import org.apache.cordova.PluginResult;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.StorageVolumeBuilder;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

/** The DeviceUtilities plugin's jobs, each through the bridge from the app's start. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = DeviceUtilitiesPluginTest.JpegCamera.class)
public class DeviceUtilitiesPluginTest {

    @Before
    public void setUp() throws Exception {
        // Without this, writeToLog could append to a stream opened in an earlier test's data
        // directory, and the zip read back here would then miss the line.
        DeviceUtilitiesRulesTest.resetLog();
    }

    @After
    public void tearDown() {
        // Left true after screenAndUiFollowThePage, input blocking would carry over into whichever
        // test runs next.
        DeviceUtilities.enabled = false; // process-wide, set by the moving-at-speed settings
    }

    /** Robolectric's camera hands the app an empty picture; this one hands a real 400x300 JPEG. */
    @Implements(Camera.class)
    public static class JpegCamera extends ShadowCamera {
        @Implementation
        protected void takePicture(Camera.ShutterCallback s, Camera.PictureCallback raw, Camera.PictureCallback jpeg) {
            // Only the JPEG callback is invoked, directly inside takePicture and with null for the
            // camera; the shutter and raw callbacks are never called.
            jpeg.onPictureTaken(jpeg(400, 300), null);
        }
    }

    /**
     * Builds a solid blue bitmap and compresses it as JPEG at quality 90. The scanner test calls
     * this twice with 60x80 and compares lengths, so it relies on the same size giving the same
     * bytes.
     */
    static byte[] jpeg(int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        return out.toByteArray();
    }

    /** Turns this run into the SmartPOD+ (locked-down) flavour, with the device-management app installed. */
    static void managedDevice(Application app) {
        // Writes the flavour into the app's own meta-data through the shadow's mutable package
        // info. The tests that use this call it before building the AppRunner, so the app starts
        // as that flavour.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData.putString("app.flavour", "SmartPODPlus");
        // Version code 1 is enough for the package to be present; the settings test then finds
        // broadcasts carrying this package's action names.
        shadowOf(app.getPackageManager()).installPackage(packageInfo("com.rendara.devicemanagement", 1));
    }

    /**
     * Builds an enabled package with a long version code that the shadow package manager can
     * install. getApplicationVersion is expected to report that code as text, for example 42
     * becomes "42".
     */
    static android.content.pm.PackageInfo packageInfo(String name, long version) {
        android.content.pm.PackageInfo info = new android.content.pm.PackageInfo();
        info.packageName = name;
        info.setLongVersionCode(version);
        info.applicationInfo = new android.content.pm.ApplicationInfo();
        info.applicationInfo.packageName = name;
        info.applicationInfo.enabled = true;
        return info;
    }

    /**
     * Returns the first started intent whose explicit component is the given class, skipping
     * implicit ones such as choosers. It throws AssertionError when none matches, so a test fails
     * at the lookup rather than later on a null.
     */
    static Intent started(AppRunner app, Class<?> cls) {
        for (Intent i : app.startedIntents()) {
            if (i.getComponent() != null && i.getComponent().getClassName().equals(cls.getName())) {
                return i;
            }
        }
        throw new AssertionError("not started: " + cls.getName());
    }

    @Test
    public void deviceInfoIsReadFromTheDevice() throws Exception {
        AppRunner app = new AppRunner();
        // The currency code is the only argument; an unknown code is expected to give an empty
        // message.
        assertEquals("£", app.call("DeviceUtilities", "getCurrencySymbol", "[\"GBP\"]").message);
        AppRunner.Result unknown = app.call("DeviceUtilities", "getCurrencySymbol", "[\"XX\"]");
        assertEquals("", unknown.message);

        JSONObject info = new JSONObject(app.call("DeviceUtilities", "getDeviceInformation", "[]").message);
        assertEquals(Build.FINGERPRINT, info.getString("fingerprint"));
        // deviceIMEI is compared with the plugin's own getDeviceId, so this holds whatever id
        // source the device has. reasonForNoAMS is expected to be fileMissing on a fresh test
        // install.
        assertEquals(DeviceUtilities.getDeviceId(app.activity), info.getString("deviceIMEI"));
        assertEquals("com.rendara.smartpod", info.getString("applicationName"));
        assertEquals("fileMissing", info.getJSONObject("copilotAmsConfigs").getString("reasonForNoAMS"));

        // The package is installed after the app has started, so getApplicationVersion must look
        // the version up at call time.
        shadowOf(app.activity.getPackageManager()).installPackage(packageInfo("com.other.app", 42));
        assertEquals("42", app.call("DeviceUtilities", "getApplicationVersion", "[\"com.other.app\"]").message);
        // en-US is Robolectric's default locale, so this checks that the locale is formatted with
        // a hyphen.
        assertEquals("en-US", app.call("DeviceUtilities", "getLocale", "[]").message);
        JSONObject keys = new JSONObject(app.call("DeviceUtilities", "getGoogleMapsApiKeyAndSecret", "[]").message);
        assertEquals("maps-api-key-placeholder", keys.getString("API_KEY"));

        // Success means a security issue (emulator, root, Frida, Magisk) was found on this device.
        JSONObject sec = SecurityUtils.getSecurityStatus(app.activity);
        // The expected value comes from SecurityUtils on the same activity. The test therefore
        // checks only that isDeviceRooted succeeds exactly when any of the four flags is set, not
        // what this environment reports.
        boolean issue = sec.getBoolean("isEmulator") || sec.getBoolean("isRooted")
                || sec.getBoolean("isFridaDetected") || sec.getBoolean("isMagiskDetected");
        assertEquals(issue, app.call("DeviceUtilities", "isDeviceRooted", "[]").success);

        // Play services 23.0 or later is needed for the document scanner.
        assertFalse(app.call("DeviceUtilities", "isPlayServicesPackageInstalled", "[]").success);
        // With no package installed the check fails; after installing it with version code
        // 240000000, the same call succeeds.
        shadowOf(app.activity.getPackageManager()).installPackage(packageInfo("com.google.android.gms", 240000000));
        assertTrue(app.call("DeviceUtilities", "isPlayServicesPackageInstalled", "[]").success);
    }

    @Test
    public void logIsMailedAsZipAndUploaded() throws Exception {
        AppRunner app = new AppRunner();
        // Registers the provider under the authority used by the mailed Uri, so the content
        // resolver below can open Log.zip.
        Robolectric.setupContentProvider(LogFileProvider.class, "com.rendara.smartpod.gmailattach.provider");
        // The arguments are tag, text and level; level 2 is expected to be written as an E entry,
        // which the check on ",E,Driver, " below confirms.
        app.call("DeviceUtilities", "writeToLog", "[\"Driver\",\"parcel 7 delivered\",2]");

        // The chooser is the first started intent. It wraps the SEND intent, whose stream extra
        // points at Log.zip through the provider.
        assertTrue(app.call("DeviceUtilities", "sendLogViaEmail", "[\"it@example.com\",\"AB12\",\"W1\",\"hi\"]").success);
        Intent chooser = app.startedIntents().get(0);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content://com.rendara.smartpod.gmailattach.provider/Log.zip", uri.toString());
        // The logger writes on its own thread, so awaitLine reopens the zip until the line has
        // arrived.
        String log = DeviceUtilitiesRulesTest.awaitLine(() -> app.activity.getContentResolver().openInputStream(uri), "parcel 7 delivered");
        assertTrue(log, log.contains(",E,Driver, "));

        // copyLogsToSDCard on a phone (Android 13+): the user picks a folder, then the zip is copied there.
        StorageManager storage = app.activity.getSystemService(StorageManager.class);
        File external = Environment.getExternalStorageDirectory();
        // A mounted primary volume rooted at external storage is registered; the tree Uri given
        // below names a folder on the volume with id primary.
        shadowOf(storage).addStorageVolume(new StorageVolumeBuilder("primary", external, "Internal",
                UserHandle.getUserHandleForUid(0), Environment.MEDIA_MOUNTED).setIsPrimary(true).build());
        // exec returns the callback id at once; the action answers only after the folder picker's
        // result comes back.
        String copyId = app.exec("DeviceUtilities", "copyLogsToSDCard", "[]");
        Intent picker = app.startedIntents().get(0);
        assertEquals(Intent.ACTION_OPEN_DOCUMENT_TREE, picker.getAction());
        // The tree Uri's document id primary:Documents/logs corresponds to this folder under
        // external storage, and the copied zip is expected to land in it.
        File chosen = new File(external, "Documents/logs");
        chosen.mkdirs();
        shadowOf(app.activity).receiveResult(picker, Activity.RESULT_OK, new Intent()
                .setData(Uri.parse("content://com.android.externalstorage.documents/tree/primary%3ADocuments%2Flogs")));
        // filestorageuri holds the Base64 of the picked tree Uri's path, which decodes to
        // /tree/primary:Documents/logs.
        String folder = new JSONObject(app.await(copyId, 5000).message).getString("filestorageuri");
        assertEquals("/tree/primary:Documents/logs", new String(Base64.decode(folder, 0)));
        DeviceUtilitiesRulesTest.awaitLine(() -> new java.io.FileInputStream(chosen.listFiles()[0]), "parcel 7 delivered");
        // The copy is the only file in the folder, and its name must be logs- followed by digits
        // and .zip.
        assertTrue(chosen.list()[0], chosen.list()[0].matches("logs-\\d+\\.zip"));

        // try-with-resources stops the HTTP server even when an assertion inside fails.
        try (standin.StandInServer server = standin.StandInServer.start()) {
            // The arguments are the upload URL and a Base64 credential, which the plugin is
            // expected to send unchanged after Basic in the Authorization header.
            String args = "[\"" + server.url("/logs") + "\",\"dXNlcjpwdw==\"]";
            String id = app.exec("DeviceUtilities", "sendLogViaWebService", args);
            AppRunner.Result r = app.await(id, 10000);
            // With the server's default answer the callback ends with OK status, and the uploaded
            // body is a zip whose decrypted lines include the logged text.
            assertEquals(PluginResult.Status.OK.ordinal(), r.status);
            standin.StandInServer.Request upload = server.await("/logs", 1, 5000).get(0);
            assertEquals("Basic dXNlcjpwdw==", upload.header("Authorization"));
            assertTrue(DeviceUtilitiesRulesTest.lines(new java.io.ByteArrayInputStream(upload.body)).contains("parcel 7 delivered"));

            // Once /logs answers 500, the same call must fail with a message that names the status
            // code.
            server.answer("/logs", 500);
            r = app.await(app.exec("DeviceUtilities", "sendLogViaWebService", args), 10000);
            assertFalse(r.success);
            assertTrue(r.message, r.message.contains("500"));
        }
    }

    @Test
    public void screenAndUiFollowThePage() throws Exception {
        // managedDevice runs before AppRunner so the app starts already set to the managed flavour
        // with the management package present.
        managedDevice(RuntimeEnvironment.getApplication());
        AppRunner app = new AppRunner();
        Activity activity = app.activity;
        app.call("DeviceUtilities", "lockToPortrait", "[]");
        // SENSOR_PORTRAIT lets the sensor choose between both portrait directions while keeping
        // landscape out.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT, activity.getRequestedOrientation());

        app.call("DeviceUtilities", "showToast", "[\"Mind the step\",0,1]");
        // idle() runs the UI work the plugin posts, so the toast exists before it is read. Its
        // text is taken from the custom view's toastMessage view, and the third argument 1 is
        // expected to give LENGTH_LONG.
        app.idle();
        assertEquals(Toast.LENGTH_LONG, ShadowToast.getLatestToast().getDuration());
        TextView toastText = ShadowToast.getLatestToast().getView().findViewById(R.id.toastMessage);
        assertEquals("Mind the step", toastText.getText().toString());

        app.call("DeviceUtilities", "showLoadingMessage", "[\"Syncing\",0,true]");
        app.idle();
        TextView progress = activity.findViewById(R.id.progressMessage);
        assertEquals("Syncing", progress.getText().toString());
        // Visibility is checked on the parent of progressMessage, the container the plugin shows
        // and hides; hiding is expected to give GONE, not INVISIBLE.
        assertEquals(View.VISIBLE, ((View) progress.getParent()).getVisibility());
        app.call("DeviceUtilities", "hideLoadingMessage", "[]");
        app.idle();
        assertEquals(View.GONE, ((View) progress.getParent()).getVisibility());

        // Moving at speed: input blocking is enabled and the overlay gets 50 % of 255 = alpha 0x7f over black.
        app.call("DeviceUtilities", "setDriverInteractionOnMovingAtSpeedSettings", "[true,50,\"FF0000\"]");
        app.idle();
        assertTrue(DeviceUtilities.enabled);
        // The overlay is the parent of spinnerMessage. Its background must be a ColorDrawable, or
        // the cast fails, and the FF0000 argument does not appear in that colour.
        View overlay = (View) activity.findViewById(R.id.spinnerMessage).getParent();
        assertEquals(0x7f000000, ((android.graphics.drawable.ColorDrawable) overlay.getBackground()).getColor());

        app.call("DeviceUtilities", "keepScreenEnabledOnShift", "[true]");
        // The latest wake lock is the one taken by the true call; the false call must release that
        // same lock for isHeld to turn false.
        PowerManager.WakeLock lock = ShadowPowerManager.getLatestWakeLock();
        assertTrue(lock.isHeld());
        app.call("DeviceUtilities", "keepScreenEnabledOnShift", "[false]");
        assertFalse(lock.isHeld());

        // The JSON object argument is forwarded as the string extra data to the
        // BackgroundFloatingView component.
        app.call("DeviceUtilities", "startBackgroundFloatingService", "[{\"siteName\":\"Depot 4\"}]");
        Intent bubble = started(app, BackgroundFloatingView.class);
        assertEquals("Depot 4", new JSONObject(bubble.getStringExtra("data")).getString("siteName"));

        // switchUI is run with exec because it replaces the activity. After idle the old activity
        // may be destroyed, recreating or finishing, so any of the three is accepted, and the
        // IONIC_MODE preference must be saved as true.
        app.exec("DeviceUtilities", "switchUI", "[true,true]");
        app.idle();
        assertTrue(activity.isDestroyed() || activity.isChangingConfigurations() || activity.isFinishing());
        assertTrue(activity.getSharedPreferences("IONIC_MODE", 0).getBoolean("ionicmode", false));
    }

    @Test
    public void settingsTelephonyAndCapture() throws Exception {
        Application application = RuntimeEnvironment.getApplication();
        managedDevice(application);
        AppRunner app = new AppRunner();

        // The orientation "Landscape" gives fixed SCREEN_ORIENTATION_LANDSCAPE, not the sensor
        // variant that lockToCurrentOrientation uses.
        app.call("DeviceUtilities", "setSystemSettings",
                "[{\"orientation\":\"Landscape\",\"screenTimeoutInMinutes\":5,\"enableWiFi\":true}]");
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, app.activity.getRequestedOrientation());
        // The settings reach the management app as a broadcast whose bundle extra carries the same
        // keys as the argument.
        Intent settings = lastBroadcast(application, "com.rendara.devicemanagement.action.SET_SYSTEM_SETTINGS");
        Bundle bundle = settings.getBundleExtra("com.rendara.devicemanagement.install.extra.settings");
        assertEquals(5, bundle.getInt("screenTimeoutInMinutes"));
        assertTrue(bundle.getBoolean("enableWiFi"));
        // ...and applied here too.
        assertEquals(300000, Settings.System.getInt(application.getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT));
        assertTrue(((WifiManager) application.getSystemService(Application.WIFI_SERVICE)).isWifiEnabled());

        app.call("DeviceUtilities", "setWiFiSettings", "[{\"passwordKey\":\"k3y\",\"ssid\":\"Depot\"}]");
        Bundle wifi = lastBroadcast(application, "com.rendara.devicemanagement.action.SET_WIFI_SETTINGS")
                .getBundleExtra("com.rendara.devicemanagement.install.extra.settings");
        // The Wi-Fi username is DT- followed by the device id. The password is the first 32
        // characters of HmacSigner.hmacSha256Base64Key applied to that username and the
        // passwordKey.
        String user = "DT-" + DeviceUtilities.getDeviceId(application);
        assertEquals(user, wifi.getString("username"));
        assertEquals(HmacSigner.hmacSha256Base64Key(user, "k3y").substring(0, 32), wifi.getString("password"));

        app.call("DeviceUtilities", "checkAPNSettings", "[]");
        // Here only the broadcast itself is checked; lastBroadcast throws if none with this action
        // was sent.
        lastBroadcast(application, "com.rendara.devicemanagement.action.CHECK_APN_SETTINGS");

        app.call("DeviceUtilities", "setMediaVolume", "[60]");
        AudioManager audio = (AudioManager) application.getSystemService(Application.AUDIO_SERVICE);
        int max = audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        // 60 is a percentage of the music stream's maximum, truncated both ways. With a maximum of
        // 7, (int)(7 x 0.6) = 4 is set and getMediaVolume reports 4 x 100 / 7 = 57, which is why
        // the expected text is computed rather than fixed at 60.
        assertEquals((int) (max * 0.6f), audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        assertEquals(String.valueOf((int) (max * 0.6f) * 100 / max),
                app.call("DeviceUtilities", "getMediaVolume", "[]").message);

        assertTrue(app.call("DeviceUtilities", "sendSMSToVirtualNumber", "[\"+447700900123\",\"s3cret\"]").success);
        // The SMS goes through the default SmsManager. Its body is JSON whose Hash must equal
        // HmacSigner over its own Imei and the given secret.
        ShadowSmsManager.TextSmsParams sms = shadowOf(android.telephony.SmsManager.getDefault()).getLastSentTextMessageParams();
        assertEquals("+447700900123", sms.getDestinationAddress());
        JSONObject body = new JSONObject(sms.getText());
        assertEquals(HmacSigner.hmacSha256Base64Key(body.getString("Imei"), "s3cret"), body.getString("Hash"));

        // One stroke from (2,3) to (20,9) on a 40 by 30 canvas comes back as Base64 image bytes of
        // exactly that size.
        String png = app.call("DeviceUtilities", "getImageFromSignatureStrokes", "[[{\"x\":[2,20],\"y\":[3,9]}],40,30]").message;
        Bitmap image = BitmapFactory.decodeStream(new java.io.ByteArrayInputStream(Base64.decode(png, 0)));
        assertEquals(40, image.getWidth());
        assertEquals(30, image.getHeight());

        // takePhoto: CameraActivity takes the picture, scales it into 100x100 and answers with its file.
        String photoId = app.exec("DeviceUtilities", "takePhoto", "[70,100,100]");
        Intent camIntent = started(app, CameraActivity.class);
        // The camera activity is built from the started intent, so it sees the extras the plugin
        // set. Clicking capture is expected to end with RESULT_OK through the JpegCamera shadow.
        CameraActivity camera = Robolectric.buildActivity(CameraActivity.class, camIntent).setup().get();
        camera.findViewById(R.id.btn_capture).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(camera).getResultCode());
        // The camera's result is passed back to the app's activity by hand, pairing it with the
        // intent that started the camera.
        shadowOf(app.activity).receiveResult(camIntent, Activity.RESULT_OK, shadowOf(camera).getResultIntent());
        byte[] photo = Base64.decode(new JSONObject(app.await(photoId, 5000).message).getString("photoData"), 0);
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        // inJustDecodeBounds reads only the stored width and height, without decoding the pixels.
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(photo, 0, photo.length, bounds);
        assertEquals(100, bounds.outWidth);
        assertEquals(75, bounds.outHeight);

        // startDocumentScanner: MLDocumentScanner starts the scanner, whose page comes back as photoData.
        String scanId = app.exec("DeviceUtilities", "startDocumentScanner", "[]");
        Intent scanIntent = started(app, MLDocumentScanner.class);
        MLDocumentScanner scanner = Robolectric.buildActivity(MLDocumentScanner.class, scanIntent).setup().get();
        // idle lets the scanner activity launch its IntentSender request, which must carry request
        // code 1001.
        app.idle();
        assertEquals(1001, shadowOf(scanner).getLastIntentSenderRequest().requestCode);
        File page = new File(Environment.getExternalStorageDirectory(), "page1.jpg");
        try (FileOutputStream out = new FileOutputStream(page)) {
            out.write(jpeg(60, 80));
        }
        // A 60x80 JPEG written to external storage is returned as the data Uri of request 1001,
        // standing in for the scanner's page.
        shadowOf(scanner).callOnActivityResult(1001, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(page)));
        shadowOf(app.activity).receiveResult(scanIntent, shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());
        byte[] scanned = Base64.decode(new JSONObject(app.await(scanId, 5000).message).getString("photoData"), 0);
        // The page bytes come back at their original length, and the page file no longer exists
        // afterwards.
        assertEquals(jpeg(60, 80).length, scanned.length);
        assertFalse(page.exists());
    }

    static Intent lastBroadcast(Application application, String action) {
        List<Intent> sent = shadowOf(application).getBroadcastIntents();
        // Scans from newest to oldest so the latest broadcast with the action wins when a test
        // sends one action more than once; throws if none matches.
        for (int i = sent.size() - 1; i >= 0; i--) {
            if (action.equals(sent.get(i).getAction())) {
                return sent.get(i);
            }
        }
        throw new AssertionError("no broadcast " + action);
    }

    @Test
    public void receiversAndProviderAnswerAndroid() throws Exception {
        AppRunner app = new AppRunner();
        Application application = RuntimeEnvironment.getApplication();
        // The broadcast is limited to this package. The identifiers it carries are then returned
        // by getDeviceImei and getSerialNumber, and the IMEI also appears as deviceID in
        // getDeviceInformation.
        application.sendBroadcast(new Intent("com.rendara.smartpod.action.DEVICE_IDENTIFIERS")
                .setPackage(application.getPackageName())
                .putExtra("imei", "356938035643809").putExtra("serialNumber", "R58M123"));
        app.idle();
        assertEquals("356938035643809", DeviceUtilities.getDeviceImei(application));
        assertEquals("R58M123", DeviceUtilities.getSerialNumber(application));
        JSONObject info = new JSONObject(app.call("DeviceUtilities", "getDeviceInformation", "[]").message);
        assertEquals("356938035643809", info.getString("deviceID"));

        Activity before = app.activity;
        application.sendBroadcast(new Intent("com.rendara.smartpod.action.SWITCH_UI")
                .setPackage(application.getPackageName()).putExtra("ionicMode", "true"));
        app.idle();
        assertTrue(application.getSharedPreferences("IS_UI_SWITCHED", 0).getBoolean("isUiSwitched", false));
        assertTrue(before.isDestroyed() || before.isChangingConfigurations() || before.isFinishing());
        assertEquals("true", app.call("DeviceUtilities", "getIonicMode", "[]").message);

        Robolectric.setupContentProvider(LogFileProvider.class, "com.rendara.smartpod.gmailattach.provider");
        FileLogger.logInfo(application, "Provider", "zip me");
        // Any path under the authority, here anything, is expected to serve the log zip.
        String log = DeviceUtilitiesRulesTest.awaitLine(() -> application.getContentResolver()
                .openInputStream(Uri.parse("content://com.rendara.smartpod.gmailattach.provider/anything")), "zip me");
        assertNotNull(log);
    }
}
