/*
 * Writes a readable trace of Bluetooth and shutdown broadcasts to the app's file log. onReceive
 * sends each handled action to a helper that reads the device, state and class extras from the
 * intent, turns the integer states into constant names and builds a multi-line message. logMessage
 * then passes that message to FileLogger under the tag "DebugReceiver". No state is kept between
 * broadcasts, so each intent is logged on its own.
 */
package com.rendara.android.debug;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothClass;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.rendara.smartpod.FileLogger;

public class DebugReceiver extends BroadcastReceiver {

    /**
     * Maps both BluetoothProfile connection states and BluetoothAdapter power states to their
     * constant names, so one switch serves both the connection and the adapter handlers. The two
     * sets can share a switch only because their values differ, since a repeated case value would
     * not compile. Any other value, including the -1 used for a missing extra, gives "UNKNOWN".
     */
    private String connectionStateName(int state) {
        switch(state) {
            case BluetoothProfile.STATE_CONNECTED:
                return "STATE_CONNECTED";
            case BluetoothProfile.STATE_CONNECTING:
                return "STATE_CONNECTING";
            case BluetoothProfile.STATE_DISCONNECTED:
                return "STATE_DISCONNECTED";
            case BluetoothProfile.STATE_DISCONNECTING:
                return "STATE_DISCONNECTING";
            case BluetoothAdapter.STATE_OFF:
                return "STATE_OFF";
            case BluetoothAdapter.STATE_TURNING_OFF:
                return "STATE_TURNING_OFF";
            case BluetoothAdapter.STATE_TURNING_ON:
                return "STATE_TURNING_ON";
            case BluetoothAdapter.STATE_ON:
                return "STATE_ON";
            default:
                return "UNKNOWN";
        }
    }

    /**
     * Names the three bond states; the -1 used for a missing extra, or any other value, yields
     * "UNKNOWN".
     */
    private String bondStateName(int state) {
        switch(state) {
            case BluetoothDevice.BOND_BONDED:
                return "BOND_BONDED";
            case BluetoothDevice.BOND_BONDING:
                return "BOND_BONDING";
            case BluetoothDevice.BOND_NONE:
                return "BOND_NONE";
            default:
                return "UNKNOWN";
        }
    }

    /**
     * Falls back to "Unknown" when the intent carried no device, so the log line is still
     * complete.
     */
    private String getDeviceAddress(BluetoothDevice device) {
        String deviceAddress = "Unknown";
        if(device != null)
            deviceAddress = device.getAddress();
        return deviceAddress;
    }

    /**
     * Gives "Unknown" both for a missing device and for a device whose reported name is null or
     * empty.
     */
    private String getDeviceName(BluetoothDevice device) {
        String deviceName = "Unknown";
        if(device != null) {
            deviceName = device.getName();
            if(deviceName == null || deviceName.equals(""))
                deviceName = "Unknown";
        }
        return deviceName;
    }

    private void logMessage(Context context, String msg) {
        FileLogger.logInfo(context, "DebugReceiver", msg);
    }

    /**
     * Logs the previous and current connection state, each as its number plus its name, then the
     * device address and name. An absent state extra defaults to -1 and prints as "-1 (UNKNOWN)".
     */
    private void logConnectionStateChanged(Context context, Intent intent, String action) {
        BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
        String deviceName = getDeviceName(device);
        String deviceAddress = getDeviceAddress(device);

        int connectionState = intent.getIntExtra(BluetoothAdapter.EXTRA_CONNECTION_STATE, -1);
        int prevConnectionState = intent.getIntExtra(BluetoothAdapter.EXTRA_PREVIOUS_CONNECTION_STATE, -1);

        logMessage(context, "Action: " + action + "\n" +
                "\tprevConnectionState: " + prevConnectionState + " (" + connectionStateName(prevConnectionState) + ")\n" +
                "\tconnectionState: " + connectionState + " (" + connectionStateName(connectionState) + ")\n" +
                "\tdeviceAddress: " + deviceAddress + "\n" +
                "\tdeviceName: " + deviceName);
    }

    /**
     * Adapter power changes carry no device, so only the previous and current adapter states are
     * logged. They go through connectionStateName, which also covers the adapter constants.
     */
    private void logAdapterStateChanged(Context context, Intent intent, String action) {
        int currentState = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, -1);
        int prevState = intent.getIntExtra(BluetoothAdapter.EXTRA_PREVIOUS_STATE, -1);

        logMessage(context, "Action: " + action + "\n" +
                "\tprevBtAdapterState: " + prevState + " (" + connectionStateName(prevState) + ")\n" +
                "\tbtAdapterState: " + currentState + " (" + connectionStateName(currentState) + ")");
    }

    private void logBondStateChanged(Context context, Intent intent, String action) {
        BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
        String deviceName = getDeviceName(device);
        String deviceAddress = getDeviceAddress(device);
        // Bond extras default to -1 like the others, and bondStateName prints that as "UNKNOWN".
        int currentBondState = intent.getIntExtra(BluetoothDevice.EXTRA_BOND_STATE, -1);
        int prevBondState = intent.getIntExtra(BluetoothDevice.EXTRA_PREVIOUS_BOND_STATE, -1);

        logMessage(context, "Action: " + action + "\n" +
                "\tprevBondState: " + prevBondState + " (" + bondStateName(prevBondState) + ")\n" +
                "\tbondState: " + currentBondState + " (" + bondStateName(currentBondState) + ")\n" +
                "\tdeviceAddress: " + deviceAddress + "\n" +
                "\tdeviceName: " + deviceName);
    }

    /**
     * Builds the message piece by piece because the class extra may be absent. The deviceClass and
     * majorDeviceClass lines appear only when EXTRA_CLASS is present, while the address and name
     * lines are always added.
     */
    private void logClassChanged(Context context, Intent intent, String action) {
        StringBuilder sb = new StringBuilder();
        sb.append("Action: ").append(action);

        BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
        String deviceName = getDeviceName(device);
        String deviceAddress = getDeviceAddress(device);

        BluetoothClass deviceClass = intent.getParcelableExtra(BluetoothDevice.EXTRA_CLASS);
        if(deviceClass != null) {
            int devClass = deviceClass.getDeviceClass();
            int majorDevClass = deviceClass.getMajorDeviceClass();
            sb.append("\n").append("\t").append("deviceClass: ").append(devClass).append("\n").append("\t").append("majorDeviceClass: ").append(majorDevClass);
        }

        sb.append("\n").append("\t").append("deviceAddress: ").append(deviceAddress).append("\n").append("\t").append("deviceName: ").append(deviceName);
        logMessage(context, sb.toString());
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // Only these five actions are logged; any other action matches no case and is ignored. The
        // action string is passed on so that every message begins with it.
        switch(action) {
            case BluetoothDevice.ACTION_CLASS_CHANGED:
                logClassChanged(context, intent, action);
                break;
            case BluetoothDevice.ACTION_BOND_STATE_CHANGED:
                logBondStateChanged(context, intent, action);
                break;
            case BluetoothAdapter.ACTION_CONNECTION_STATE_CHANGED:
                logConnectionStateChanged(context, intent, action);
                break;
            case BluetoothAdapter.ACTION_STATE_CHANGED:
                logAdapterStateChanged(context, intent, action);
                break;
            // Shutdown is logged by its action alone, with no extras read.
            case Intent.ACTION_SHUTDOWN:
                logMessage(context, "Action: " + action);
                break;
        }
    }
}
