/*
 * Connects JavaScript calls to Android Bluetooth and a background connection service. execute
 * routes each action by name and keeps one open discovery callback and one open connect callback,
 * and later native events are streamed through them. Scan results arrive through a receiver
 * registered on the application context for found-device, discovery-finished and adapter-state
 * broadcasts. Connection and driver events come from ConnectionHandlerService through a receiver
 * on LocalBroadcastManager. Driver feedback events are filtered by settings sent earlier through
 * sendToastConfigToNative, then shown as a toast and played as two sounds in sequence at a clamped
 * volume.
 */
package com.rendara.smartpod;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothClass;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.util.Log;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import com.rendara.android.toasts.ToastHelper;
import com.rendara.smartpod.bluetooth.ConnectionHandlerService;
import com.rendara.smartpod.bluetooth.DSCDevice;

import java.io.IOException;
import java.util.Objects;

import dsc.controller.DriverCardType;
import org.apache.cordova.CallbackContext;
import org.apache.cordova.PluginResult;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

// Cordova plugin entry point.
// Manages Bluetooth discovery, DSC connection lifecycle, native event dispatching and driver feedback audio.
public class DSCConnectionPlugin extends BasePlugin implements ResultCallback {
    /**
     * Created on the first execute call and handed this plugin as its ResultCallback; onResult is
     * the only place that changes connected.
     */
    private MovingAtSpeedReceiver connectionManager = null;

    /**
     * Read by the feedback runnable, which skips the toast and sounds only when this is true and
     * real-time feedback is enabled.
     */
    private boolean connected = false;

    /**
     * Holds at most one pending discovery call. Found devices are streamed through it until
     * dispatchDiscoveryFinishedEvent sends the final result and sets it back to null.
     */
    private CallbackContext discoveryCallback = null;
    /**
     * Receives Connected, Reconnecting, Reconnected and driver data events with keepCallback true.
     * It is cleared on disconnect, on a failed connection and on an incorrect password.
     */
    private CallbackContext connectCallback = null;

    /**
     * Fetched lazily in execute. While it stays null, each call retries the lookup and fails with
     * an error.
     */
    private BluetoothAdapter bluetoothAdapter = null;

    /**
     * Prefix put before the mapped event id to build the toast text for events of type W; set by
     * sendToastConfigToNative.
     */
    private String warningSoundDirectory = "";
    private String reservedString1 = "";
    /**
     * Prefix put before the mapped event id to build the toast text for events of type R.
     */
    private String recordedSoundDirectory = "";
    private String reservedString2 = "";
    /**
     * Raw JSON text as received; its parsed form is soundIdMap.
     */
    private String configJson = "";
    private int modeSetting = 1;
    private boolean realTimeFeedbackEnabled = false;
    /**
     * Maps an event code, as text after the modulo 1000 reduction, to the id shown in the toast.
     * Codes missing from the map fall back to the code itself.
     */
    private JSONObject soundIdMap = null;
    /**
     * Lower bound in percent for playback volume. Together with maxVolume it clamps the current
     * music volume; the defaults 0 and 100 leave it unchanged.
     */
    private int minVolume = 0;
    /**
     * Upper bound in percent. Local variables with the same name in the audio helpers shadow this
     * field and hold the system stream's step count instead.
     */
    private int maxVolume = 100;
    /**
     * Folder holding warning.wav, recorded.wav and one file per event code, for example 16.wav.
     */
    private String soundBaseDirectory = "";
    /**
     * Feedback plays only when both this and recordedSoundsEnabled are true.
     */
    private boolean warningSoundsEnabled = false;
    private boolean recordedSoundsEnabled = false;
    private String reservedString3 = "";
    /**
     * Set on the UI thread just before playback to the first sound of the pair, either warning.wav
     * or recorded.wav.
     */
    private String currentSoundPath = "";
    /**
     * Holds one boolean per supported event code. isFeedbackEnabled reads it, and a missing key
     * counts as disabled.
     */
    private JSONObject feedbackSettings = null;

    /**
     * Non-null exactly while registered on the application context, so the register and unregister
     * helpers never register it twice or remove it twice.
     */
    private BroadcastReceiver bluetoothStateReceiver = null;
    /**
     * Non-null exactly while registered on LocalBroadcastManager; isBroadcasterReceiverRegistered
     * reports this.
     */
    private BroadcastReceiver connectionEventReceiver = null;

    /**
     * Returns false for a missing adapter, for an unknown action and for
     * unregisterBroadcasterReceiver when nothing is registered. Every other branch returns true.
     */
    @Override
    public boolean execute(String action, JSONArray args, final CallbackContext callbackContext) throws JSONException {
        Context applicationContext = getAppContext();
        FileLogger.logInfo(applicationContext, "DSCConnectionPlugin", "action: " + action);
        AppCompatActivity mainActivity = cordova.getActivity();

        // Created once, so the helper exists before any action runs and lasts for the plugin's
        // lifetime.
        if (connectionManager == null) {
            connectionManager = new MovingAtSpeedReceiver(mainActivity, this);
        }

        if (bluetoothAdapter == null) {
            bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();

            // Without an adapter the error is sent and no action is processed.
            if (bluetoothAdapter == null) {
                callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.ERROR, "Bluetooth unavailable"));
                return false;
            }
        }

        // A newer discovery request closes the older JavaScript call with NO_RESULT and
        // keepCallback false, so only the newest caller receives devices.
        if (action.equals("discoverBluetoothDevices")) {
            if (discoveryCallback == null) {
                discoveryCallback = callbackContext;
            } else {
                PluginResult discoveryResult = new PluginResult(PluginResult.Status.NO_RESULT);
                discoveryResult.setKeepCallback(false);
                discoveryCallback.sendPluginResult(discoveryResult);

                discoveryCallback = callbackContext;
            }

            // This may finish discovery straight away, and null discoveryCallback, when enabling
            // or starting the scan fails; the null check below depends on that.
            enableBluetoothAndDiscover();

            // NO_RESULT with keepCallback true keeps the call open for the Discovered device
            // results that follow.
            if (discoveryCallback != null) {
                PluginResult pluginResult = new PluginResult(PluginResult.Status.NO_RESULT);
                pluginResult.setKeepCallback(true);
                discoveryCallback.sendPluginResult(pluginResult);
            }

            return true;
        } else if (action.equals("stopDiscovery")) {
            // stopDiscoveryInternal sends Discovery finished to any pending discovery callback.
            // This caller only receives NO_RESULT.
            stopDiscoveryInternal();

            callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.NO_RESULT));

            return true;
        } else if (action.equals("stopDiscoveryAndConnections")) {
            stopDiscoveryInternal();
            // Discovery stops first, then the connection service.
            stopConnectionServiceInternal();

            callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.NO_RESULT));

            return true;
        } else if (action.equals("connectToDevice")) {
            // The event receiver is registered before the service is started, so broadcasts the
            // service sends right away are not missed.
            registerConnectionEventReceiver();
            // Stopping the scan here also ends any pending discovery callback with Discovery
            // finished.
            stopDiscoveryInternal();

            // Same replacement rule as discovery: the previous connect caller is closed and the
            // new one takes its place.
            if (connectCallback == null) {
                connectCallback = callbackContext;
            } else {
                PluginResult connectResult = new PluginResult(PluginResult.Status.NO_RESULT);
                connectResult.setKeepCallback(false);
                connectCallback.sendPluginResult(connectResult);

                connectCallback = callbackContext;
            }

            // Kept open so the stream of connection and driver events can reach JavaScript.
            PluginResult connectResult = new PluginResult(PluginResult.Status.NO_RESULT);
            connectResult.setKeepCallback(true);
            connectCallback.sendPluginResult(connectResult);

            // Arguments are positional: name, address, password, reconnecting flag, connection
            // mode. A missing or mistyped one throws JSONException out of execute after the
            // callback was already kept open.
            String deviceName = args.getString(0);
            String deviceAddress = args.getString(1);
            String devicePassword = args.getString(2);
            Boolean reconnecting = args.getBoolean(3);
            String dscConnectionMode = args.getString(4);

            // Results of this request come back only as local broadcasts, which DscEventReceiver
            // handles.
            Intent intent = new Intent(applicationContext, ConnectionHandlerService.class);
            intent.setAction("com.rendara.smartpod.bluetooth.action.connectToDevice");
            intent.putExtra("name", deviceName);
            intent.putExtra("address", deviceAddress);
            intent.putExtra("password", devicePassword);
            intent.putExtra("reconnecting", reconnecting);
            intent.putExtra("dscConnectionMode", dscConnectionMode);

            applicationContext.startService(intent);

            return true;
        } else if (action.equals("disconnect")) {
            // Only the service is stopped here. The connect callback and event receiver stay in
            // place until a disconnected event arrives.
            stopConnectionServiceInternal();

            PluginResult pluginResult = new PluginResult(PluginResult.Status.NO_RESULT);
            pluginResult.setKeepCallback(true);
            callbackContext.sendPluginResult(pluginResult);

            return true;
        } else if (action.equals("canEnableBluetooth")) {
            // True when Bluetooth is already on. Otherwise the adapter is switched on directly,
            // and a SecurityException from missing permission gives false.
            boolean canEnableBluetooth;

            if (bluetoothAdapter.isEnabled()) {
                canEnableBluetooth = true;
            } else {
                try {
                    // enable() reports whether switching on has started, not that the adapter is
                    // already on.
                    canEnableBluetooth = bluetoothAdapter.enable();
                } catch (SecurityException e) {
                    canEnableBluetooth = false;

                    FileLogger.logErrorWithThrowable(getAppContext(), "DSCConnectionPlugin", "canEnableBluetooth(); Error happened when trying to enable bluetooth.", e);
                }
            }

            // Sent as the text true or false, not as a JSON boolean.
            callbackContext.success(String.valueOf(canEnableBluetooth));

            return true;
        } else if (action.equals("sendToastConfigToNative")) {
            // Eleven positional arguments are assigned in order, so a bad argument throws part-way
            // and leaves the earlier fields already replaced. No result is sent to the callback.
            warningSoundDirectory = args.getString(0);
            recordedSoundDirectory = args.getString(1);
            configJson = args.getString(2);
            // Invalid JSON text throws here, after both directory fields were already updated.
            soundIdMap = new JSONObject(configJson);

            modeSetting = args.getInt(3);

            realTimeFeedbackEnabled = args.getBoolean(4);

            // Volume bounds in percent, compared with the stream volume converted to percent in
            // getVolumePercent.
            minVolume = args.getInt(5);
            maxVolume = args.getInt(6);

            soundBaseDirectory = args.getString(7);

            warningSoundsEnabled = args.getBoolean(8);
            recordedSoundsEnabled = args.getBoolean(9);

            feedbackSettings = args.getJSONObject(10);

            return true;
        } else if (action.equals("isBroadcasterReceiverRegistered")) {
            // Sent as the text true or false.
            callbackContext.success(String.valueOf(connectionEventReceiver != null));

            return true;
        } else if (action.equals("unregisterBroadcasterReceiver")) {
            // When no receiver is registered, control falls through to return false.
            if (connectionEventReceiver != null) {
                unregisterConnectionEventReceiver();

                PluginResult pluginResult = new PluginResult(PluginResult.Status.OK);
                pluginResult.setKeepCallback(true);
                callbackContext.sendPluginResult(pluginResult);

                return true;
            }
        }

        return false;
    }

    // Enables Bluetooth if needed (directly on SmartPod Plus, otherwise via a system request), then starts discovery.
    private void enableBluetoothAndDiscover() {
        // Registered first so that the STATE_ON broadcast following enable() is caught; the
        // receiver then calls this method again to start the scan.
        registerBluetoothStateReceiver();

        Context applicationContext = getAppContext();

        if (!bluetoothAdapter.isEnabled()) {
            // On this flavour the adapter is switched on directly. Discovery then starts from the
            // receiver's STATE_ON branch, not from here.
            if (AppConfig.isSmartPodPlusFlavour(applicationContext)) {
                try {
                    boolean canEnableBluetooth = bluetoothAdapter.enable();
                    // false means the request to switch on was refused, so discovery is reported
                    // finished straight away.
                    if (!canEnableBluetooth) {
                        unregisterBluetoothStateReceiver();

                        dispatchDiscoveryFinishedEvent();

                        FileLogger.logError(applicationContext, "DSCConnectionPlugin", "enableBluetoothIfRequiredAndStartDiscovery(); Error happened when trying to enable bluetooth.");
                    } else {
                        FileLogger.logInfo(applicationContext, "DSCConnectionPlugin", "enableBluetoothIfRequiredAndStartDiscovery(); enabling bluetooth.");
                    }
                } catch (SecurityException e) {
                    dispatchDiscoveryFinishedEvent();

                    FileLogger.logError(getAppContext(), "DSCConnectionPlugin", "enableBluetoothIfRequiredAndStartDiscovery(); " + "Error happened when trying to enable bluetooth." + e.getMessage());
                }
            } else {
                // Other flavours ask the user through the system dialog. The receiver is dropped,
                // and onActivityResult calls this method again if the user agrees.
                unregisterBluetoothStateReceiver();

                Intent enableBluetooth = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                // Request code 1 is the value onActivityResult checks.
                cordova.startActivityForResult(this, enableBluetooth, 1);
            }
        } else {
            try {
                // A running scan is cancelled so that this call restarts discovery from the
                // beginning.
                if (bluetoothAdapter.isDiscovering()) {
                    bluetoothAdapter.cancelDiscovery();
                }

                // startDiscovery is asynchronous. Devices arrive as ACTION_FOUND broadcasts, and
                // the end arrives as ACTION_DISCOVERY_FINISHED.
                boolean started = bluetoothAdapter.startDiscovery();
                if (!started) {
                    // Discovery could not be started: unregister and report discovery finished.
                    unregisterBluetoothStateReceiver();

                    dispatchDiscoveryFinishedEvent();
                } else {
                    FileLogger.logInfo(getAppContext(), "DSCConnectionPlugin", "Started discovering...");
                }
            } catch (SecurityException e) {
                // dispatchDiscoveryFinishedEvent also unregisters the receiver, so a missing
                // permission ends the scan completely.
                dispatchDiscoveryFinishedEvent();

                FileLogger.logError(getAppContext(), "DSCConnectionPlugin", "enableBluetoothIfRequiredAndStartDiscovery(); " + "Error happened when trying to enable bluetooth." + e.getMessage());
            }
        }
    }

    // Starts discovery after the user grants the Bluetooth enable request.
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Matches the request code used when asking the user to turn Bluetooth on.
        if (requestCode == 1) {
            if (resultCode == Activity.RESULT_OK) {
                // The adapter is on now, so this call goes straight to starting discovery.
                enableBluetoothAndDiscover();
            } else {
                // A refused request ends the pending discovery call with an error.
                PluginResult pluginResult = new PluginResult(PluginResult.Status.ERROR, "Bluetooth unavailable");

                discoveryCallback.sendPluginResult(pluginResult);
            }
        }
    }

    // Tracks Bluetooth discovery and adapter state changes.
    class BluetoothStateReceiver extends BroadcastReceiver {
        /**
         * Runs on the main thread for each broadcast matching the filter built in
         * registerBluetoothStateReceiver.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            FileLogger.printLog(Log.DEBUG, "DSCConnectionPlugin", "onReceive(); action: " + action);

            if (BluetoothDevice.ACTION_FOUND.equals(action)) {
                BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);

                if (device != null) {
                    BluetoothClass bluetoothClass = device.getBluetoothClass();

                    if (bluetoothClass != null) {
                        int deviceClass = bluetoothClass.getDeviceClass();

                        // Only hands-free devices and devices of the uncategorized class are
                        // reported. getDeviceClass returns major and minor bits together, so both
                        // constants are compared as exact values.
                        if (deviceClass == BluetoothClass.Device.AUDIO_VIDEO_HANDSFREE || deviceClass == BluetoothClass.Device.Major.UNCATEGORIZED) {
                            String name = device.getName();

                            // Devices without a resolved name are not reported.
                            if (name != null) {
                                JSONObject result = new JSONObject();

                                try {
                                    result.put("command", "Discovered device");
                                    result.put("name", name);
                                    result.put("address", device.getAddress());
                                    // RSSI defaults to Short.MIN_VALUE, which is -32768, when the
                                    // broadcast carries none.
                                    result.put("signalStrength", intent.getShortExtra(BluetoothDevice.EXTRA_RSSI, Short.MIN_VALUE));

                                    // keepCallback true lets many devices be streamed to the same
                                    // callback.
                                    sendResult(discoveryCallback, result, true);
                                } catch (JSONException e) {
                                    FileLogger.logException(context, "DSCConnectionPlugin", e);
                                }
                            }
                        }
                    }
                }
            } else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(action)) {
                // Ends the discovery call and unregisters this receiver.
                dispatchDiscoveryFinishedEvent();
            } else if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(action)) {
                int bluetoothAdapterState = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, -1);

                // Only the flavour that switches Bluetooth on directly restarts discovery here;
                // other flavours resume through onActivityResult.
                if (bluetoothAdapterState == BluetoothAdapter.STATE_ON) {
                    if (AppConfig.isSmartPodPlusFlavour(context)) {
                        FileLogger.logInfo(context, "DSCConnectionPlugin", "BluetoothReceiver; Bluetooth state changed to ON. Try to discover devices...");

                        enableBluetoothAndDiscover();
                    }
                } else if (bluetoothAdapterState == BluetoothAdapter.STATE_OFF) {
                    FileLogger.logInfo(context, "DSCConnectionPlugin", "BluetoothReceiver; Bluetooth state changed to OFF while discovering, stop discovering...");

                    // Turning Bluetooth off ends the pending discovery with Discovery finished.
                    stopDiscoveryInternal();
                }
            }
        }
    }

    // Receives DSC connection and driver event broadcasts from ConnectionHandlerService.
    class DscEventReceiver extends BroadcastReceiver {
        /**
         * Each action becomes a message on connectCallback. Most keep the call open, while
         * connection failure, incorrect password and disconnect close and clear it.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            FileLogger.logInfo(context, "DSCConnectionPlugin", "onReceive(); action: " + action);

            if ("com.rendara.smartpod.bluetooth.action.ON_CONNECTION_DSC_CAPABILITY_CHECKS".equals(action)) {
                // passed_checks defaults to false, so a broadcast without it is treated as failed
                // checks.
                boolean passedChecks = intent.getBooleanExtra("passed_checks", false);
                DSCDevice device = intent.getParcelableExtra("dsc_device");

                FileLogger.logInfo(context, "DSCConnectionPlugin", action + " " + device + ", passedChecks: " + passedChecks);

                try {
                    JSONObject result = new JSONObject();

                    if (passedChecks) {
                        result.put("command", "Connected");
                        result.put("device", device.toJson());

                        PluginResult connectedResult = new PluginResult(PluginResult.Status.OK, result);
                        connectedResult.setKeepCallback(true);

                        // connectCallback may already be null after a failure or disconnect; the
                        // event is then dropped.
                        if (connectCallback != null) {
                            connectCallback.sendPluginResult(connectedResult);
                        }
                    } else {
                        result.put("error", "failedCapabilityChecks");
                        result.put("device", device.toJson());

                        PluginResult errorResult = new PluginResult(PluginResult.Status.ERROR, result);
                        errorResult.setKeepCallback(true);

                        if (connectCallback != null) {
                            connectCallback.sendPluginResult(errorResult);
                        }
                    }
                } catch (JSONException e) {
                    FileLogger.logException(context, "DSCConnectionPlugin", e);
                }
            } else if ("com.rendara.smartpod.bluetooth.action.disconnected".equals(action)) {
                dispatchDisconnectedEvent();
            } else if ("com.rendara.smartpod.bluetooth.action.RECONNECTING".equals(action)) {
                JSONObject reconnectingResult = new JSONObject();
                try {
                    reconnectingResult.put("command", "Reconnecting");

                    PluginResult reconnectingCordovaResult = new PluginResult(PluginResult.Status.OK, reconnectingResult);
                    reconnectingCordovaResult.setKeepCallback(true);

                    if (connectCallback != null) {
                        connectCallback.sendPluginResult(reconnectingCordovaResult);
                    }
                } catch (JSONException e) {
                    FileLogger.logException(context, "DSCConnectionPlugin", e);
                }
            } else if ("com.rendara.smartpod.bluetooth.action.RECONNECTED".equals(action)) {
                JSONObject reconnectedResult = new JSONObject();
                try {
                    reconnectedResult.put("command", "Reconnected");

                    PluginResult reconnectedCordovaResult = new PluginResult(PluginResult.Status.OK, reconnectedResult);
                    reconnectedCordovaResult.setKeepCallback(true);

                    if (connectCallback != null) {
                        connectCallback.sendPluginResult(reconnectedCordovaResult);
                    }
                } catch (JSONException e) {
                    FileLogger.logException(context, "DSCConnectionPlugin", e);
                }
            } else if ("com.rendara.smartpod.bluetooth.action.connectionFailed".equals(action)) {
                PluginResult connectionFailedResult = new PluginResult(PluginResult.Status.ERROR, "connection failed");
                // Failure ends the JavaScript call with keepCallback false, clears the callback
                // and stops the service. The event receiver stays registered.
                connectionFailedResult.setKeepCallback(false);

                if (connectCallback != null) {
                    connectCallback.sendPluginResult(connectionFailedResult);
                }

                connectCallback = null;

                stopConnectionServiceInternal();
            } else if ("com.rendara.smartpod.bluetooth.action.connectionError".equals(action)) {
                // Connection errors are ignored here.
            } else if ("com.rendara.smartpod.bluetooth.action.incorrectPassword".equals(action)) {
                // Same ending as a connection failure, with a different error text.
                PluginResult incorrectPasswordResult = new PluginResult(PluginResult.Status.ERROR, "incorrect password");
                incorrectPasswordResult.setKeepCallback(false);

                if (connectCallback != null) {
                    connectCallback.sendPluginResult(incorrectPasswordResult);
                }

                connectCallback = null;

                stopConnectionServiceInternal();
            } else if ("com.rendara.smartpod.dsc.action.ON_DRIVER_CARD_CHANGED".equals(action)) {
                String driverCardId = intent.getStringExtra("driver_card_id");
                // The card type arrives as a Serializable extra and is cast back; its toString
                // becomes driverCardType in the JSON.
                DriverCardType driverCardType = (DriverCardType) intent.getSerializableExtra("driver_card_type");

                dispatchDriverCardEvent("onDriverCardChanged", driverCardId, driverCardType);
            } else if ("com.rendara.smartpod.dsc.action.ON_DRIVER_CARD_STATE_UNKNOWN".equals(action)) {
                String driverCardId = intent.getStringExtra("driver_card_id");
                DriverCardType driverCardType = (DriverCardType) intent.getSerializableExtra("driver_card_type");

                dispatchDriverCardEvent("onDriverCardStateUnknown", driverCardId, driverCardType);
            } else if ("com.rendara.smartpod.dsc.action.ON_VEHICLE_TRACKING_UNIT_IMEI_CHANGED".equals(action)) {
                String vehicleTrackingUnitImei = intent.getStringExtra("vehicle_tracking_unit_imei");

                dispatchImeiChangedEvent(vehicleTrackingUnitImei);
            } else if ("com.rendara.smartpod.dsc.action.ON_DIGITACHO_CARD_MODE_CHANGED".equals(action)) {
                String digiTachoCardMode = intent.getStringExtra("digitacho_card_mode");

                dispatchDigiTachoCardModeEvent(digiTachoCardMode);
            } else if ("com.rendara.smartpod.dsc.action.ON_TRAILER_ID_CHANGED".equals(action)) {
                String trailerId = intent.getStringExtra("trailer_id");

                dispatchTrailerIdEvent(trailerId);
            } else if ("com.rendara.smartpod.dsc.action.ON_DRIVER_FEEDBACK_RECEIVED".equals(action)) {
                // event_code is expected as a numeric string, because handleDriverFeedbackEvent
                // parses it as an integer.
                String eventCode = intent.getStringExtra("event_code");
                String eventType = intent.getStringExtra("event_type");

                handleDriverFeedbackEvent(eventCode, eventType);
            }
        }
    }

    // Sends a result back to the JavaScript plugin callback.
    private static void sendResult(CallbackContext callback, JSONObject result, boolean keepCallback) {
        if (callback == null) {
            return;
        }

        PluginResult pluginResult = new PluginResult(PluginResult.Status.OK, result);
        pluginResult.setKeepCallback(keepCallback);
        callback.sendPluginResult(pluginResult);
    }

    /**
     * Stores the flag that handleDriverFeedbackEvent uses to decide whether feedback plays.
     */
    @Override
    public void onResult(boolean connected) {
        if (connected != this.connected) {
            this.connected = connected;
        }
    }

    // Shows a toast and plays the feedback sounds for a driver feedback event.
    private void handleDriverFeedbackEvent(String eventCode, String eventType) {
        // Only the last three digits select the event: 2016 % 1000 gives 16, the speeding code. A
        // non-numeric code throws NumberFormatException out of the receiver.
        int parsedEventCode = Integer.parseInt(eventCode) % 1000;

        String codeText = Integer.toString(parsedEventCode);

        // Settings are checked on the receiver's thread; the toast and audio work run later on the
        // UI thread.
        if (isFeedbackEnabled(parsedEventCode)) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (warningSoundsEnabled && recordedSoundsEnabled) {
                        // Feedback is skipped only when real-time feedback is on and connected is
                        // true.
                        if (!realTimeFeedbackEnabled || !connected) {
                            String statusUpdate = "";

                            // codeText serves as both key and fallback. With the map {"16":"S1"},
                            // event 16 shows S1, while an unmapped 12 shows 12.
                            String toastId = soundIdMap.optString(codeText, codeText);
                            int logLength = 0;

                            // W selects the warning prefix and warning.wav, and R selects the
                            // recorded prefix and recorded.wav. Any other type leaves statusUpdate
                            // empty.
                            if (Objects.equals(eventType, "W")) {
                                statusUpdate = warningSoundDirectory + toastId;
                                currentSoundPath = soundBaseDirectory + "/warning.wav";
                                // Passed as the third ToastHelper argument: 1 for W and 2 for R.
                                logLength = 1;
                            } else if (Objects.equals(eventType, "R")) {
                                statusUpdate = recordedSoundDirectory + toastId;
                                currentSoundPath = soundBaseDirectory + "/recorded.wav";
                                logLength = 2;
                            }

                            // Empty means the type was neither W nor R, or the prefix and the
                            // mapped id were both empty; nothing is shown or played then.
                            if (!statusUpdate.isEmpty()) {
                                ToastHelper.showToast(getAppContext(), statusUpdate, logLength, Toast.LENGTH_LONG);

                                // The type sound plays first, then the per-code file, for example
                                // base/16.wav.
                                _playLocalSoundsAtVolume(currentSoundPath, soundBaseDirectory + "/" + codeText + ".wav");
                            }
                        }
                    }
                }
            });
        }
    }

    // Checks feedback enabled status.
    private boolean isFeedbackEnabled(int eventCode) {
        // These codes are compared after the modulo 1000 reduction in handleDriverFeedbackEvent.
        // Each one maps to one boolean key in feedbackSettings.
        final int idlingEvent = 12;
        final int overDrivingEvent = 89;
        final int coastingEvent = 101;
        final int overRevvingEvent = 113;
        final int harshBrakingEvent = 15;
        final int overSpeedingEvent = 16;

        try {
            // The final locals initialised with literals are compile-time constants, which is what
            // allows them as case labels.
            switch (eventCode) {
                case overSpeedingEvent:
                    return feedbackSettings.getBoolean("realTimeDriverFeedbackExcessiveSpeeding");

                case harshBrakingEvent:
                    return feedbackSettings.getBoolean("realTimeDriverFeedbackHarshBraking");

                case overRevvingEvent:
                    return feedbackSettings.getBoolean("realTimeDriverFeedbackOverRevving");

                case coastingEvent:
                    return feedbackSettings.getBoolean("realTimeDriverFeedbackCoasting");

                case overDrivingEvent:
                    return feedbackSettings.getBoolean("realTimeDriverFeedbackOverDriving");

                case idlingEvent:
                    return feedbackSettings.getBoolean("realTimeDriverFeedbackExcessiveIdling");

                // Any other code never produces feedback.
                default:
                    return false;
            }
        } catch (JSONException e) {
            // A missing or non-boolean key ends up here, and the event is treated as disabled.
            FileLogger.logThrowable(getAppContext(), "DSCConnectionPlugin", e);
        }

        return false;
    }

    /**
     * Starts playback once prepareAsync has finished preparing.
     */
    private static void startPlayer(MediaPlayer player, MediaPlayer mediaPlayer) {
        player.start();
    }

    /**
     * The player is released before the follow-up runs, so the next sound uses a fresh
     * MediaPlayer.
     */
    private static void onPlaybackComplete(Runnable onComplete, MediaPlayer player) {
        player.release();

        if (onComplete != null) {
            onComplete.run();
        }
    }

    /**
     * Returning true marks the error as handled, so MediaPlayer does not also call the completion
     * listener and onComplete runs only once.
     */
    private static boolean onPlaybackError(Runnable onComplete, MediaPlayer player, int what, int extra) {
        player.release();

        if (onComplete != null) {
            onComplete.run();
        }

        return true;
    }

    // Plays an audio file from a filesystem path or file:// URI.
    private void _playAudio(String audioPath, Runnable onComplete) {
        // A new player is made for each call and released on whichever path ends it: completion,
        // error or IOException.
        final MediaPlayer player = new MediaPlayer();

        try {
            String resolvedPath;

            if (audioPath.startsWith("file://")) {
                resolvedPath = audioPath.replace("file://", "");
            } else {
                resolvedPath = audioPath;
            }

            player.setDataSource(resolvedPath);
            // This is the same stream whose volume playTwoLocalSoundsSequentially sets.
            player.setAudioStreamType(AudioManager.STREAM_MUSIC);

            // Start playback after prepared
            player.setOnPreparedListener(mediaPlayer -> {
                startPlayer(player, mediaPlayer);
            });

            // Cleanup and trigger callback when finished
            player.setOnCompletionListener(mediaPlayer -> {
                onPlaybackComplete(onComplete, mediaPlayer);
            });

            // Handle errors gracefully
            player.setOnErrorListener((mediaPlayer, what, extra) -> onPlaybackError(onComplete, mediaPlayer, what, extra));

            // Preparation is asynchronous so the calling thread is not blocked; playback starts in
            // the prepared listener.
            player.prepareAsync();
        } catch (IOException e) {
            Log.e("AudioPlayer", "IOException while playing audio: " + e.getMessage());

            // The follow-up still runs after a bad path, so the second sound of a pair is tried
            // even when the first fails.
            player.release();

            if (onComplete != null) {
                onComplete.run();
            }
        }
    }

    // Plays two local sound files one after the other.
    private void playTwoLocalSoundsSequentially(String firstPath, String secondPath, int volumePercent) {
        try {
            AudioManager audioManager = (AudioManager) getActivity().getSystemService(Context.AUDIO_SERVICE);

            // Here maxVolume is the stream's step count and shadows the percent field.
            int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);

            float volumeRatio = volumePercent / 100.0f;

            // The percentage is mapped to volume steps and truncated: with 15 steps at 50 percent,
            // 15 * 0.5 = 7.5 becomes 7.
            int systemVolume = (int) (maxVolume * volumeRatio);

            // Sets the device-wide music volume without showing any UI. It is not restored after
            // playback.
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, systemVolume, 0);

            // The second sound is chained through the completion callback, so the two sounds never
            // overlap.
            _playAudio(firstPath, () -> {
                playSound(secondPath);
            });
        } catch (Exception e) {
            // Any failure here, such as a null audio service, is logged and nothing plays.
            Log.e("AudioPlayer", "Error in playTwoLocalSoundsSequentially: " + e.getMessage());
        }
    }

    /**
     * Plays one file with no follow-up.
     */
    private void playSound(String soundPath) {
        _playAudio(soundPath, null);
    }

    /**
     * Converts the current music volume to percent with integer division: 7 of 15 steps gives 700
     * / 15 = 46.
     */
    private int getVolumePercent() {
        AudioManager audioManager = (AudioManager) getActivity().getSystemService(Context.AUDIO_SERVICE);

        int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        int currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);

        return currentVolume * 100 / maxVolume;
    }

    // Plays both sounds at the current volume, clamped to the configured range.
    private void _playLocalSoundsAtVolume(String warningSoundPath, String recordedSoundPath) {
        // Clamps to the configured range: with 30..80, 20 becomes 30, 90 becomes 80 and 46 stays
        // 46.
        int currentVolume = getVolumePercent();

        if (currentVolume < minVolume) {
            currentVolume = minVolume;
        } else if (currentVolume > maxVolume) {
            currentVolume = maxVolume;
        }

        // The round trip truncates twice: 7 of 15 steps gives 46 percent, and 46 percent of 15
        // steps gives 6.
        playTwoLocalSoundsSequentially(warningSoundPath, recordedSoundPath, currentVolume);
    }

    // Dispatches disconnected event to the JavaScript plugin callback,
    // then clears the callback and unregisters the connection event receiver.
    private void dispatchDisconnectedEvent() {
        JSONObject result = new JSONObject();

        try {
            result.put("command", "Disconnected");

            PluginResult pluginResult = new PluginResult(PluginResult.Status.OK, result);
            // keepCallback false ends the JavaScript connect call.
            pluginResult.setKeepCallback(false);

            if (connectCallback != null) {
                connectCallback.sendPluginResult(pluginResult);
            }
        } catch (JSONException e) {
            FileLogger.logException(getAppContext(), "DSCConnectionPlugin", e);
        }

        // Cleared even when building the JSON fails, so later events find no callback.
        connectCallback = null;

        // With the receiver gone, a new connectToDevice must register it again, and that action
        // does so.
        unregisterConnectionEventReceiver();
    }

    /**
     * Reached from the finish broadcast, from stop requests, from start failures and from the
     * adapter turning off. The receiver is unregistered first so no further found-device events
     * arrive; with a null callback only the unregistering takes effect.
     */
    private void dispatchDiscoveryFinishedEvent() {
        unregisterBluetoothStateReceiver();

        try {
            JSONObject result = new JSONObject();
            result.put("command", "Discovery finished");

            sendResult(discoveryCallback, result, false);

            // Once cleared, stopDiscoveryInternal skips this dispatch when no scan is running.
            discoveryCallback = null;
        } catch (JSONException e) {
            FileLogger.logThrowable(getAppContext(), "DSCConnectionPlugin", e);
        }
    }

    // Dispatches driver card event.
    private void dispatchDriverCardEvent(String eventName, String driverCardNumber, DriverCardType driverCardRole) {
        // eventName becomes the command, so one method serves both the card-changed event and the
        // state-unknown event.
        try {
            JSONObject driverCardEventResult = new JSONObject();

            driverCardEventResult.put("command", eventName);
            driverCardEventResult.put("driverCardId", driverCardNumber);
            // driverCardRole is required, because toString is called on it.
            driverCardEventResult.put("driverCardType", driverCardRole.toString());

            sendResult(connectCallback, driverCardEventResult, true);
        } catch (JSONException e) {
            FileLogger.logThrowable(cordova.getActivity(), "DSCConnectionPlugin", e);
        }
    }

    // Dispatches DigiTacho card mode changed event.
    private void dispatchDigiTachoCardModeEvent(String digiTachoCardMode) {
        try {
            JSONObject eventResult = new JSONObject();

            eventResult.put("command", "onDigiTachoCardModeChanged");
            eventResult.put("digiTachoCardMode", digiTachoCardMode);

            // Sent with keepCallback true on the connect callback, like every DSC data event.
            sendResult(connectCallback, eventResult, true);
        } catch (JSONException e) {
            FileLogger.logThrowable(cordova.getActivity(), "DSCConnectionPlugin", e);
        }
    }

    // Dispatches trailer ID event.
    private void dispatchTrailerIdEvent(String trailerId) {
        try {
            JSONObject eventResult = new JSONObject();

            eventResult.put("command", "onTrailerIdReceived");
            // The JSON key is dscTrailerId, unlike the extra name trailer_id.
            eventResult.put("dscTrailerId", trailerId);

            sendResult(connectCallback, eventResult, true);
        } catch (JSONException e) {
            FileLogger.logThrowable(cordova.getActivity(), "DSCConnectionPlugin", e);
        }
    }

    // Dispatches IMEI changed event to the JavaScript plugin callback.
    private void dispatchImeiChangedEvent(String vehicleTrackingUnitImei) {
        JSONObject eventResult = new JSONObject();

        try {
            eventResult.put("command", "onVehicleTrackingUnitIMEIChanged");
            // The key is spelled vehicleTrackingUnitIMEI, all capitals at the end.
            eventResult.put("vehicleTrackingUnitIMEI", vehicleTrackingUnitImei);

            sendResult(connectCallback, eventResult, true);
        } catch (JSONException e) {
            FileLogger.logThrowable(cordova.getActivity(), "DSCConnectionPlugin", e);
        }
    }

    /**
     * The null check makes repeated calls harmless. Several paths unregister here before
     * dispatchDiscoveryFinishedEvent unregisters again.
     */
    private void unregisterBluetoothStateReceiver() {
        if (bluetoothStateReceiver != null) {
            getAppContext().unregisterReceiver(bluetoothStateReceiver);
            bluetoothStateReceiver = null;
        }
    }

    /**
     * A second discovery request reuses the existing registration instead of adding another.
     */
    private void registerBluetoothStateReceiver() {
        if (bluetoothStateReceiver == null) {
            bluetoothStateReceiver = new BluetoothStateReceiver();

            IntentFilter bluetoothIntentFilter = new IntentFilter();
            bluetoothIntentFilter.addAction(BluetoothDevice.ACTION_FOUND);
            bluetoothIntentFilter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
            bluetoothIntentFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);

            // Registered on the application context, so it stays active past activity changes
            // until unregistered.
            getAppContext().registerReceiver(bluetoothStateReceiver, bluetoothIntentFilter);
        }
    }

    /**
     * Registers once; later connect requests reuse the same receiver.
     */
    private void registerConnectionEventReceiver() {
        if (connectionEventReceiver == null) {
            connectionEventReceiver = new DscEventReceiver();

            IntentFilter connectionEventIntentFilter = new IntentFilter();
            connectionEventIntentFilter.addAction("com.rendara.smartpod.bluetooth.action.ON_CONNECTION_DSC_CAPABILITY_CHECKS");
            connectionEventIntentFilter.addAction("com.rendara.smartpod.bluetooth.action.disconnected");
            connectionEventIntentFilter.addAction("com.rendara.smartpod.bluetooth.action.RECONNECTING");
            connectionEventIntentFilter.addAction("com.rendara.smartpod.bluetooth.action.RECONNECTED");
            connectionEventIntentFilter.addAction("com.rendara.smartpod.bluetooth.action.connectionFailed");
            connectionEventIntentFilter.addAction("com.rendara.smartpod.bluetooth.action.incorrectPassword");
            connectionEventIntentFilter.addAction("com.rendara.smartpod.bluetooth.action.connectionError");
            connectionEventIntentFilter.addAction("com.rendara.smartpod.dsc.action.ON_DRIVER_CARD_CHANGED");
            connectionEventIntentFilter.addAction("com.rendara.smartpod.dsc.action.ON_DRIVER_CARD_STATE_UNKNOWN");
            connectionEventIntentFilter.addAction("com.rendara.smartpod.dsc.action.ON_VEHICLE_TRACKING_UNIT_IMEI_CHANGED");
            connectionEventIntentFilter.addAction("com.rendara.smartpod.dsc.action.ON_DIGITACHO_CARD_MODE_CHANGED");
            connectionEventIntentFilter.addAction("com.rendara.smartpod.dsc.action.ON_DRIVER_FEEDBACK_RECEIVED");
            // connectionError is included so that it reaches the receiver, where it is handled as
            // a no-op.
            connectionEventIntentFilter.addAction("com.rendara.smartpod.dsc.action.ON_TRAILER_ID_CHANGED");

            // This receiver is registered on the LocalBroadcastManager rather than on the
            // application context, so it must be removed there as well.
            LocalBroadcastManager.getInstance(getAppContext()).registerReceiver(connectionEventReceiver, connectionEventIntentFilter);
        }
    }

    private void unregisterConnectionEventReceiver() {
        if (connectionEventReceiver != null) {
            // Removed from the same LocalBroadcastManager it was registered on.
            LocalBroadcastManager.getInstance(getAppContext()).unregisterReceiver(connectionEventReceiver);
            connectionEventReceiver = null;
        }
    }

    private void stopDiscoveryInternal() {
        // Unregistering first means the finish broadcast caused by cancelDiscovery is not
        // received, so the finish is dispatched only once, below.
        unregisterBluetoothStateReceiver();

        try {
            if (bluetoothAdapter.isDiscovering()) {
                bluetoothAdapter.cancelDiscovery();

                dispatchDiscoveryFinishedEvent();
            } else if (discoveryCallback != null) {
                dispatchDiscoveryFinishedEvent();
            }
        } catch (SecurityException e) {
            FileLogger.logError(getAppContext(), "DSCConnectionPlugin", "stopDiscovery(); " + "Error happened when trying to stop discovery." + e.getMessage());
        }
    }

    private void stopConnectionServiceInternal() {
        // stopService has no effect when the service is not running, so this is also used after
        // failures.
        getAppContext().stopService(new Intent(getAppContext(), ConnectionHandlerService.class));
    }
}
