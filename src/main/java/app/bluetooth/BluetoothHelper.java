/*
 * Static helpers shared by the connector, discovery and pairing classes, never instantiated
 * because the class is abstract with only static members. They turn devices into JSON with a
 * permission check, reach BluetoothDevice's createBond and RFCOMM socket factories through
 * reflection, and register a receiver for a list of actions. They also read the device extra
 * across Android versions, build the connect, discovery and bond receiver objects, and decide
 * whether a device matches a requested service or major device class.
 */
package app.bluetooth;

import model.BluetoothClassType;

import callbacks.BluetoothCallback;
import callbacks.BluetoothEventListener;
import app.connection.BluetoothPairer.PairingCallback;

import logging.Logger;

import android.Manifest;
import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothClass;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class BluetoothHelper {
    private static final String TAG = "i";

    @Nullable
    public static JSONObject deviceToJson(@NonNull Context context, @NonNull BluetoothDevice device) throws JSONException {
        if (BluetoothHelper.isAndroid12OrNewer()) {
            boolean hasPermission = ContextCompat.checkSelfPermission(context, Manifest.permission.BLUETOOTH_CONNECT)
                    == PackageManager.PERMISSION_GRANTED;

            if (!hasPermission) {
                return null;
            }
        }

        JSONObject data = new JSONObject();
        data.put("name", device.getName());
        data.put("address", device.getAddress());
        data.put("bondState", device.getBondState());
        data.put("status", device.getBondState() == BluetoothDevice.BOND_NONE ? "Unpaired" : "Paired");
        return data;
    }

    @SuppressLint("ObsoleteSdkInt")
    public static boolean isAndroid12OrNewer() {
        // VERSION_CODES.S is API level 31, the level that introduced the BLUETOOTH_CONNECT and
        // BLUETOOTH_SCAN runtime permissions checked throughout these classes.
        return android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.S;
    }

    /**
     * Looks up the no-argument createBond method by name and invokes it on the device. Reflection
     * failures propagate to the caller; PairingManager catches all four checked exceptions and
     * treats them as a failed start.
     */
    public static boolean createBond(@NonNull BluetoothDevice bluetoothDevice, @NonNull Logger logger) throws ClassNotFoundException, IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        logger.log(Log.DEBUG, TAG, "createBond() called");

        Class<?> bluetoothDeviceClass = Class.forName("android.bluetooth.BluetoothDevice");
        Method createBondMethod = bluetoothDeviceClass.getMethod("createBond");
        Boolean returnValue = (Boolean) createBondMethod.invoke(bluetoothDevice);

        return returnValue;
    }

    @SuppressLint("MissingPermission")
    public static Method getRfcommSocketMethod(boolean isSecure) throws NoSuchMethodException {
        Method m = null;
        if (isSecure) {
            m = BluetoothDevice.class.getMethod("createRfcommSocket", new Class[]{int.class});
        } else {
            m = BluetoothDevice.class.getMethod("createInsecureRfcommSocket", new Class[]{int.class});
        }
        return m;
    }

    /**
     * All actions share one IntentFilter, so one unregisterReceiver call with the same receiver
     * instance removes every subscription.
     */
    public static void registerReceiver(@NonNull Context context, @NonNull BroadcastReceiver broadcastReceiver, @NonNull String[] actions) {
        IntentFilter filter = new IntentFilter();

        for (String action : actions) {
            filter.addAction(action);
        }

        context.registerReceiver(broadcastReceiver, filter);
    }

    @Nullable
    public static BluetoothAdapter getBluetoothAdapter(@NonNull Context context) {
        BluetoothManager manager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);

        // Without a BluetoothManager system service the adapter is null.
        return manager != null ? manager.getAdapter() : null;
    }

    @NonNull
    public static BluetoothConnector getBluetoothHandler(@NonNull Context context, @NonNull BluetoothCallback listener, @NonNull Logger logger) {
        logger.log(Log.DEBUG, TAG, "getBluetoothHandler() called");

        return new BluetoothConnector(context, listener, logger);
    }

    @Nullable
    public static BluetoothDevice getDeviceFromIntent(@NonNull Intent intent) {
        // API 33 and later use the typed getParcelableExtra overload, and older versions use the
        // untyped one; either returns null when the intent carries no device extra.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ? intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE, BluetoothDevice.class) : intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
    }

    @NonNull
    public static BondStateReceiver getBondStateChangeReceiver(@NonNull BluetoothDevice device, @NonNull PairingCallback callback, @NonNull Logger logger, @NonNull PairingManager PairingManager) {
        logger.log(Log.DEBUG, TAG, "getBondStateChangeReceiver() called");

        return new BondStateReceiver(device, callback, logger, PairingManager);
    }

    @NonNull
    public static JSONObject devicesToJson(@NonNull Context context, @NonNull Set<BluetoothDevice> devices) throws JSONException {
        JSONObject list = new JSONObject();
        JSONArray allDevices = new JSONArray();

        for (BluetoothDevice device : devices) {
            allDevices.put(deviceToJson(context, device));
        }

        list.put("devices", allDevices);
        return list;
    }

    @NonNull
    public static BluetoothConnectHandler getConnectHandler(@NonNull BluetoothCallback listener, @NonNull BluetoothDevice bluetoothDevice, @NonNull Context context, @NonNull BluetoothAdapter adapter, boolean isSecureConnection, @NonNull Logger logger) {
        logger.log(Log.DEBUG, TAG, "getBtConnectHandler() called with: isSecureConnection = [" + isSecureConnection + "]");

        return new BluetoothConnectHandler(listener, bluetoothDevice, context, adapter, isSecureConnection, logger);
    }

    @NonNull
    public static DiscoveryHandler getDiscoveryHandler(@NonNull Context context, @NonNull BluetoothAdapter adapter, @NonNull BluetoothEventListener finder, @NonNull Logger logger) {
        logger.log(Log.DEBUG, TAG, "getDiscoveryHandler() called");
        return new DiscoveryHandler(context, adapter, finder, logger);
    }

    /**
     * For SERVICE the argument is checked as a service bit with hasService. For DEVICE it must
     * equal the major device class exactly, e.g. a device whose major class equals bluetoothClass
     * matches regardless of its services. A device without class information, or any other type,
     * yields false.
     */
    public static boolean isDeviceWanted(@NonNull BluetoothDevice bluetoothDevice, @NonNull BluetoothClassType type, int bluetoothClass, @NonNull Logger logger) {
        logger.log(Log.DEBUG, TAG, "isDeviceWanted() called with: BluetoothDevice = [" + bluetoothDevice.getAddress() + "]");

        BluetoothClass deviceClass = bluetoothDevice.getBluetoothClass();

        if (deviceClass == null) {
            return false;
        }

        boolean isWantedDevice = false;

        if (type == BluetoothClassType.SERVICE) {
            isWantedDevice = deviceClass.hasService(bluetoothClass);
        } else if (type == BluetoothClassType.DEVICE) {
            // Uncategorized devices also count when they offer the rendering service
            isWantedDevice = bluetoothClass == deviceClass.getMajorDeviceClass() || 0x1F00 == deviceClass.getMajorDeviceClass() && deviceClass.hasService(BluetoothClass.Service.RENDER);
        } else {
            logger.log(Log.ERROR, TAG, "onDeviceFound: Unrecognized Bluetooth deviceType");
        }
        return isWantedDevice;
    }
}
