/*
 * Manages a single connection to a remote Bluetooth device and reports its progress to one
 * BluetoothCallback. connectDevice first tears down any earlier connect handler and output stream,
 * reports CONNECTING, and looks the device up by address. It then routes by bond state: an
 * unbonded device is paired first through a PairingManager, whose success callback re-enters
 * handleBluetoothBondState, and a bonded device gets a started BluetoothConnectHandler.
 * onConnected wraps the socket in the output stream that print writes to. Failures reach the
 * callback as onConnectionPermanentlyFailed with a short reason string, and every setState call is
 * forwarded as onConnectionStateChanged.
 */
package app.bluetooth;

import model.BluetoothClassType;
import model.ConnectionState;

import callbacks.BluetoothCallback;
import callbacks.BluetoothEventListener;
import callbacks.BluetoothPrinterListener;
import app.connection.BluetoothPairer.PairingCallback;

import logging.Logger;

import android.Manifest;
import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Log;

import androidx.annotation.NonNull;

import java.io.IOException;

public class BluetoothConnector {
    private static final String TAG = "g";
    /**
     * Null until the first setState call, so isDisconnected returns false before any connect
     * attempt.
     */
    private ConnectionState state;
    @NonNull
    private final BluetoothCallback listener;

    @NonNull
    private final Context context;

    @NonNull
    private final Logger logger;

    /**
     * Resolved once at construction and passed to every connect and discovery handler this class
     * creates.
     */
    private final BluetoothAdapter adapter;

    /**
     * Set only in the BOND_BONDED branch of handleBluetoothBondState; cleared by
     * stopConnectionThreads, or by destroyConnectHandler once the handler reports connected.
     */
    private BluetoothConnectHandler connectThread;

    /**
     * Non-null only after onConnected built a stream; closed and cleared on every new connect,
     * every new onConnected and every reported connection failure.
     */
    private BluetoothOutputStream connectedStream;

    public BluetoothConnector(
            @NonNull Context context,
            @NonNull BluetoothCallback listener,
            @NonNull Logger logger) {

        this.context = context;
        this.listener = listener;
        this.logger = logger;
        this.adapter = BluetoothHelper.getBluetoothAdapter(context);
    }

    /**
     * On Android 12 and later, missing BLUETOOTH_CONNECT is reported as onPermissionDenied and any
     * running discovery is left untouched.
     */
    public void cancelDiscovery() {
        logger.log(Log.DEBUG, TAG, "cancelDiscovery() called");
        if (BluetoothHelper.isAndroid12OrNewer()) {
            boolean hasPermission = androidx.core.content.ContextCompat.checkSelfPermission(context, Manifest.permission.BLUETOOTH_CONNECT)
                    == PackageManager.PERMISSION_GRANTED;

            if (!hasPermission) {
                listener.onPermissionDenied();
                return;
            }
        }

        if (adapter.isDiscovering()) {
            adapter.cancelDiscovery();
        }
    }

    public void connectDevice(String deviceAddress, boolean isSecureConnection) {
        logger.log(Log.DEBUG, TAG, "connectDevice() called with: deviceAddress = [" + deviceAddress + "], isSecureConnection = [" + isSecureConnection + "]");

        connect(deviceAddress, isSecureConnection);
    }

    /**
     * Cancels only a handler that reports itself connected; a handler still connecting stays
     * referenced and running.
     */
    public void destroyConnectHandler() {
        logger.log(Log.DEBUG, TAG, "destroyConnectHandler() called");
        if (connectThread != null && connectThread.isConnected()) {
            connectThread.cancel();
            connectThread = null;
        }
    }

    /**
     * Each call builds a fresh DiscoveryHandler, so its found-device list and receiver state start
     * empty on every call.
     */
    public void discoverDevices(BluetoothClassType bluetoothClassType, int bluetoothClass, BluetoothEventListener finder) {
        logger.log(Log.DEBUG, TAG, "discoverDevices() called with: bluetoothClassType = [" + bluetoothClassType + "], bluetoothClass = [" + bluetoothClass + "]");
        DiscoveryHandler discoveryHandler = BluetoothHelper.getDiscoveryHandler(context, adapter, finder, logger);

        discoveryHandler.discover(bluetoothClassType, bluetoothClass);
    }

    public void handleBluetoothBondState(BluetoothDevice bluetoothDevice, boolean isSecureConnection) {
        logger.log(Log.DEBUG, TAG, "handleBluetoothBondState() called with: bluetoothDevice = [" + bluetoothDevice.getAddress() + "]");

        if (BluetoothHelper.isAndroid12OrNewer()) {
            boolean hasPermission = androidx.core.content.ContextCompat.checkSelfPermission(context, Manifest.permission.BLUETOOTH_CONNECT)
                    == PackageManager.PERMISSION_GRANTED;

            if (!hasPermission) {
                listener.onPermissionDenied();
                return;
            }
        }

        // After a successful pairing, onPaired calls this method again, and the device then
        // reaches the BOND_BONDED branch.
        switch (bluetoothDevice.getBondState()) {
            case BluetoothDevice.BOND_NONE:
                logger.log(Log.DEBUG, TAG, "Device Bond State none, pairing the device...");
                ensurePaired(bluetoothDevice, isSecureConnection, listener);
                break;

            case BluetoothDevice.BOND_BONDING:
                logger.log(Log.WARN, TAG, "Device is still bonding...");
                // A device still bonding is reported as a connection exception through the
                // callback, not as a permanent failure, and no connect handler is started.
                listener.onConnectionException();
                break;

            case BluetoothDevice.BOND_BONDED:
                logger.log(Log.DEBUG, TAG, "Device is bonded, Starts connecting...");
                // Any earlier handler was already cancelled by stopConnectionThreads in connect,
                // so this assignment does not orphan a running handler.
                connectThread = BluetoothHelper.getConnectHandler(listener, bluetoothDevice, context, adapter, isSecureConnection, logger);
                connectThread.start();
                break;

            default:
                logger.log(Log.WARN, TAG, "Device not bonded, can't connect.");
                // Any bond state outside the three known constants is treated as not paired.
                listener.onConnectionPermanentlyFailed("device_not_paired");
                break;
        }
    }

    @SuppressLint("MissingPermission")
    private void connect(String deviceAddress, boolean isSecureConnection) {
        logger.log(Log.DEBUG, TAG, "connect() called with: deviceAddress = [" + deviceAddress + "]");

        // Teardown runs first so the old handler and stream are gone before CONNECTING is
        // reported; if the lookup below fails, the state stays CONNECTING.
        stopConnectionThreads();

        setState(ConnectionState.CONNECTING);

        BluetoothDevice bluetoothDevice = adapter.getRemoteDevice(deviceAddress);

        if (bluetoothDevice == null) {
            logger.log(Log.ERROR, TAG, "connect() failed with: deviceAddress = [" + deviceAddress + "], isSecureConnection = [" + isSecureConnection + "]");
            listener.onConnectionPermanentlyFailed("failed_to_get_remote_devices");
            return;
        }

        handleBluetoothBondState(bluetoothDevice, isSecureConnection);
    }

    @SuppressLint("MissingPermission")
    private void ensurePaired(BluetoothDevice device, boolean isSecureConnection, BluetoothCallback listener) {
        logger.log(Log.DEBUG, TAG, "ensureDevicePaired() called");
        PairingManager pairingHandler = new PairingManager(logger, listener);

        pairingHandler.ensurePaired(context, device, new PairingCallback() {
            @Override
            public void onPairingFailed(BluetoothDevice bluetoothDevice) {
                logger.log(Log.INFO, TAG, "onPairingFailed(): The user has not followed correct steps to pair the device.");
                listener.onConnectionPermanentlyFailed("device_not_paired");
            }

            @Override
            public void onPaired(BluetoothDevice bluetoothDevice) {
                // Uses the captured device and connection mode rather than the callback argument,
                // so the connection continues with exactly the parameters of the original request.
                handleBluetoothBondState(device, isSecureConnection);

            }
        });
    }

    /**
     * Unlike destroyConnectHandler, this cancels the handler whether or not it is connected, then
     * closes the stream.
     */
    private void stopConnectionThreads() {
        logger.log(Log.DEBUG, TAG, "stopConnectionThreads()");

        if (connectThread != null) {
            connectThread.cancel();
            connectThread = null;
        }

        closeConnectedStream();
    }

    private void closeConnectedStream() {
        logger.log(Log.DEBUG, TAG, "Closing connectedStream");
        if (connectedStream != null) {
            connectedStream.close();
            connectedStream = null;
        }
    }

    public boolean isDisconnected() {
        return state == ConnectionState.DISCONNECTING || state == ConnectionState.DISCONNECTED;
    }

    /**
     * Order matters. The old stream closes before the new one opens. The handler is dropped only
     * after the stream exists. CONNECTED is reported before onConnected. On IOException, the handler
     * and state stay as they were.
     */
    public void onConnected(BluetoothSocket socket, BluetoothPrinterListener bluetoothPrinterListener) {
        logger.log(Log.DEBUG, TAG, "onConnected() called. closing existing connected stream before instantiating new stream...");

        closeConnectedStream();

        try {
            connectedStream = new BluetoothOutputStream(socket, listener, logger);
        } catch (IOException e) {
            logger.log(Log.ERROR, TAG, e.getMessage());
            listener.onConnectionException();
            return;
        }

        destroyConnectHandler();

        setState(ConnectionState.CONNECTED);

        bluetoothPrinterListener.onConnected();
    }

    /**
     * A disabled adapter is checked before the disconnected state, so bluetooth_disabled is
     * reported even during a disconnect. An exception arriving while already DISCONNECTING or
     * DISCONNECTED is only logged. Otherwise everything is torn down and bluetooth_not_connected
     * is reported. The state field is not changed on any of these paths.
     */
    public void onConnectionException() {
        logger.log(Log.WARN, TAG, "onConnectionException()");

        if (!adapter.isEnabled()) {
            stopConnectionThreads();
            listener.onConnectionPermanentlyFailed("bluetooth_disabled");
            return;
        }

        if (isDisconnected()) {
            logger.log(Log.WARN, TAG, "onConnectionException(); Already disconnected or disconnecting.");
            return;
        }

        stopConnectionThreads();
        listener.onConnectionPermanentlyFailed("bluetooth_not_connected");
    }

    /**
     * Without an open stream nothing is written and the caller gets a permanent failure instead of
     * an exception.
     */
    public void print(byte[] printData) {
        if (connectedStream != null) {
            logger.log(Log.DEBUG, TAG, "print() called");
            connectedStream.write(printData);
        } else {
            logger.log(Log.WARN, TAG, "Bluetooth socket is not connected...");
            listener.onConnectionPermanentlyFailed("bluetooth_not_connected");
        }
    }

    /**
     * The listener is notified on every call, even when the new state equals the current one.
     */
    public void setState(ConnectionState state) {
        logger.log(Log.DEBUG, TAG, "setState() called with: state = [" + state + "]");
        this.state = state;
        listener.onConnectionStateChanged(state);
    }
}
