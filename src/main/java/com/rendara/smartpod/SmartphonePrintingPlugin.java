/*
 * Cordova plugin that drives a Bluetooth receipt printer: execute creates one
 * BluetoothPrinterBridge on its first call and sends discovery, pairing, connection, enabling and
 * printing actions to it. The bridge reports back through the BluetoothPrinterListener callbacks.
 * These answer the JavaScript side through three stored CallbackContexts: one for enabling, one
 * for a running discovery, and one shared by connect, test print, print and paired-device
 * requests. Printing parses a JSON payload, builds each receipt with a builder chosen by an
 * instance string, and sends its output blocks one by one. The plugin is also the bridge's Logger,
 * forwarding messages to FileLogger.
 */
package com.rendara.smartpod;

import logging.Logger;

import app.bluetooth.BluetoothHelper;
import app.bluetooth.BluetoothPrinterBridge;

import callbacks.BluetoothPrinterListener;

import app.format.JsonReader;

import app.receipt.BaseReceiptBuilder;

import receipt.builder.ReceiptBuilder;

import app.delivery.DeliveryReceiptBuilder;

import model.BluetoothClassType;
import model.ConnectionState;

import app.print.PrintBlock;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothClass;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import java.util.List;
import java.util.Objects;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.PluginResult;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * SmartphonePrintingPlugin
 */
public class SmartphonePrintingPlugin extends BasePlugin implements BluetoothPrinterListener, Logger
{
	/**
	 * Pending enable request; it is answered and cleared either directly in enableBluetooth or, on
	 * API 33 and above, in onActivityResult.
	 */
	private CallbackContext enableCallbackContext;
	/**
	 * Last caller of connect, testPrint, printReceipt or getPairedDevices; each new request
	 * overwrites it, so bridge callbacks answer only the most recent one.
	 */
	private CallbackContext connectCallbackContext;
	/**
	 * Non-null while a discovery is running; it blocks a second discover and receives each
	 * found-device event.
	 */
	private CallbackContext discoveryCallbackContext;

	private BluetoothPrinterBridge bluetoothService;

	/**
	 * Expects an object with an instance string and a receipts array. When the array is absent it
	 * returns false without answering the callback; a parse failure answers with
	 * receipt_build_fail.
	 */
	private boolean printReceiptData(CallbackContext callbackContext, String receiptData)
	{
		try
		{
			JSONObject json = new JSONObject(receiptData);
			JsonReader jsonReader = new JsonReader(json, this);
			String instance = jsonReader.getString("instance");
			JSONArray jsonArray = jsonReader.getJsonArray("receipts");

			if (jsonArray != null)
			{
				return printReceiptItems(callbackContext, jsonArray, instance);
			}
		}
		catch (JSONException ex)
		{
			FileLogger.logError(getAppContext(), "SmartphonePrintingPlugin", "Failed to parse receipt printing data." + ex.getMessage());
			sendErrorReason(callbackContext, "receipt_build_fail");
		}

		return false;
	}

	/**
	 * Picks the builder from the instance string: two fixed values map to two builder classes. Any
	 * other value, or a parse failure inside a builder constructor, is logged and gives null.
	 */
	private BaseReceiptBuilder createReceiptBuilder(String instance, String properties, String data)
	{
		try
		{
			if (Objects.equals(instance, "hovis"))
			{
				return new ReceiptBuilder(properties, data, this);
			}
			else if (Objects.equals(instance, "carlsberg"))
			{
				return new DeliveryReceiptBuilder(properties, data, this);
			}

			FileLogger.logError(getAppContext(), "SmartphonePrintingPlugin", "Error creating receiptBuilder.");
		}
		catch (JSONException ex)
		{
			FileLogger.logError(getAppContext(), "SmartphonePrintingPlugin", "Failed to parse printing content." + ex.getMessage());
		}

		return null;
	}

	/**
	 * Each receipt entry supplies data and properties strings. Receipts whose builder is null are
	 * skipped, and the method still returns true. Each output block is sent separately with a 2
	 * second pause after it, on the calling thread, so two receipts of three blocks each take
	 * about 12 seconds.
	 */
	private boolean printReceiptItems(CallbackContext callbackContext, JSONArray receiptArray, String instance)
	{
		try
		{
			for (int i = 0; i < receiptArray.length(); i++)
			{
				JSONObject receiptObject = receiptArray.getJSONObject(i);
				JsonReader receiptReader = new JsonReader(receiptObject, this);

				String rawReceiptData = receiptReader.getString("data");
				String receiptPropertiesStr = receiptReader.getString("properties");

				BaseReceiptBuilder receiptBuilder = createReceiptBuilder(instance, receiptPropertiesStr, rawReceiptData);

				if (receiptBuilder != null)
				{
					receiptBuilder.buildReceipt();

					for (PrintBlock printBlock : (List<PrintBlock>) receiptBuilder.getOutputLines())
					{
						bluetoothService.printReceipt(printBlock.toString());
						sleepMillis(2000);
					}
				}
			}

			return true;
		}
		catch (JSONException ex)
		{
			FileLogger.logError(getAppContext(), "SmartphonePrintingPlugin", "Receipt JSONObject not found for index." + ex.getMessage());
			// A bad entry stops the loop; blocks already sent to the printer are not taken back.
			sendErrorReason(callbackContext, "receipt_build_fail");
		}

		return false;
	}

	private void sendErrorReason(CallbackContext callbackContext, String reason)
	{
		try
		{
			JSONObject response = new JSONObject();
			response.put("type", "error");
			response.put("message", reason);

			PluginResult pluginResult = new PluginResult(PluginResult.Status.ERROR, response);
			// Not kept, so this error ends the JavaScript callback.
			pluginResult.setKeepCallback(false);
			callbackContext.sendPluginResult(pluginResult);
		}
		catch (Exception ex)
		{
			FileLogger.logError(getAppContext(), "SmartphonePrintingPlugin", "sendErrorReason(); Exception = [" + ex.getMessage() + "]");
		}
	}

	private void sendBluetoothError(CallbackContext callbackContext, String reason)
	{
		sendErrorReason(callbackContext, reason);
	}

	private void sendDeviceResult(CallbackContext callbackContext, String type, JSONObject device, boolean retainCallback)
	{
		try
		{
			JSONObject response = new JSONObject();
			response.put("type", type);
			response.put("device", device);

			PluginResult pluginResult = new PluginResult(PluginResult.Status.OK, response);
			// retainCallback true lets discovery events keep arriving on the same callback; false
			// closes it.
			pluginResult.setKeepCallback(retainCallback);
			callbackContext.sendPluginResult(pluginResult);
		}
		catch (Exception ex)
		{
			FileLogger.logError(getAppContext(), "SmartphonePrintingPlugin", "sendPluginResult(); Exception = [" + ex.getMessage() + "]");
		}
	}

	private void startDiscovery(CallbackContext callbackContext)
	{
		// Only one discovery at a time; a second request gets an "Already discovering" error while
		// the first callback stays open.
		if (discoveryCallbackContext == null)
		{
			discoveryCallbackContext = callbackContext;

			FileLogger.logInfo(getAppContext(), "SmartphonePrintingPlugin", "startDiscovery(); Bluetooth discovery started...");

			// Limits discovery to imaging-class devices.
			bluetoothService.discoverDevices(BluetoothClassType.DEVICE, BluetoothClass.Device.Major.IMAGING);
		}
		else
		{
			FileLogger.logInfo(getAppContext(), "SmartphonePrintingPlugin", "startDiscovery(); Already discovering");
			sendErrorReason(callbackContext, "Already discovering");
		}
	}

	private void stopDiscovery(CallbackContext callbackContext)
	{
		FileLogger.logInfo(getAppContext(), "SmartphonePrintingPlugin", "stopDiscovery();");

		bluetoothService.cancelDiscovery();
		// Called directly so the discovery callback gets discovery_finished and is cleared even if
		// the bridge reports nothing more; a later finish event from the bridge then only logs.
		onBluetoothDiscoveryFinished();
		callbackContext.success();
	}

	private void connectDevice(JSONArray data, CallbackContext callbackContext) throws JSONException
	{
		// The first argument is the device address; a missing one throws JSONException, which
		// execute turns into an error.
		String deviceAddress = data.getString(0);
		FileLogger.logInfo(getAppContext(), "SmartphonePrintingPlugin", "connectDevice(); connecting to device with address [" + deviceAddress + "]");

		connectCallbackContext = callbackContext;

		// The outcome arrives later through onConnected or onConnectionFailed.
		bluetoothService.connectDevice(deviceAddress, true);
	}

	private void testPrint(CallbackContext callbackContext)
	{
		FileLogger.logInfo(getAppContext(), "SmartphonePrintingPlugin", "testPrint();");

		connectCallbackContext = callbackContext;
		bluetoothService.testPrint();
	}

	private void printReceipt(CallbackContext callbackContext, String receiptData)
	{
		FileLogger.logInfo(getAppContext(), "SmartphonePrintingPlugin", "onPrintReceipt();");

		connectCallbackContext = callbackContext;
		boolean success = printReceiptData(callbackContext, receiptData);

		// Replies with an OK result of -1 after all blocks were handed to the bridge;
		// onPrintSuccessful sends the same value on this callback.
		if (success && connectCallbackContext != null)
		{
			PluginResult pluginResult = new PluginResult(PluginResult.Status.OK, -1);
			connectCallbackContext.sendPluginResult(pluginResult);
		}
	}

	public static void sleepMillis(int millis)
	{
		try
		{
			Thread.sleep(millis);
		}
		catch (InterruptedException e)
		{
			// Restores the interrupt flag so callers can still see the interruption.
			Thread.currentThread().interrupt();
		}
	}

	private void enableBluetooth(CallbackContext callbackContext)
	{
		FileLogger.logInfo(getAppContext(), "SmartphonePrintingPlugin", "enableBluetooth();");

		enableCallbackContext = callbackContext;

		BluetoothAdapter bluetoothAdapter = BluetoothHelper.getBluetoothAdapter(getAppContext());
		// Three paths: if Bluetooth is already on, the request is answered at once; API 33 and
		// above asks the user through a system dialog; older versions enable the adapter directly.
		if (!bluetoothAdapter.isEnabled())
		{
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
			{
				FileLogger.logInfo(getAppContext(), "SmartphonePrintingPlugin", "enableBluetooth(); Requesting user to enable the bluetooth.");

				final Intent enableBTIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
				// Request code 1 is matched in onActivityResult, which answers
				// enableCallbackContext.
				cordova.startActivityForResult(this, enableBTIntent, 1);
			}
			else if (!(androidx.core.content.ContextCompat.checkSelfPermission(getAppContext(), Manifest.permission.BLUETOOTH_CONNECT) == PackageManager.PERMISSION_DENIED && BluetoothHelper.isAndroid12OrNewer())
					&& bluetoothAdapter.enable())
			{
				// Reached only when enable() succeeded; enable is not tried when the device runs
				// Android 12 or newer and BLUETOOTH_CONNECT is denied. When the request came from
				// onBluetoothDisabled, the enable and discovery callbacks are the same object, so
				// no success is sent and the callback stays open for the discovery events that
				// follow.
				if (enableCallbackContext != discoveryCallbackContext)
				{
					enableCallbackContext.success("BT enabled");
				}
				enableCallbackContext = null;

				// Restarts discovery now that the adapter is on.
				bluetoothService.discoverDevices(BluetoothClassType.DEVICE, BluetoothClass.Device.Major.IMAGING);

				FileLogger.logInfo(getAppContext(), "SmartphonePrintingPlugin", "enableBluetooth(); Bluetooth enabled.");
			}
			else
			{
				FileLogger.logError(getAppContext(), "SmartphonePrintingPlugin", "enableBluetooth(); Error happened when trying to enable bluetooth.");
				enableCallbackContext.error("Failed to enable BT.");
				// If the failed request was the discovery callback, error() has closed it, so
				// discovery is cleared to let a new discover start.
				if (enableCallbackContext == discoveryCallbackContext)
				{
					discoveryCallbackContext = null;
				}
			}
		}
		else
		{
			// If Bluetooth is enabled, report success.
			enableCallbackContext.success("BT already enabled");
			enableCallbackContext = null;
		}
	}

	private void getPairedDevices(CallbackContext callbackContext)
	{
		FileLogger.logInfo(getAppContext(), "SmartphonePrintingPlugin", "getPairedDevices();");

		connectCallbackContext = callbackContext;

		// A null result is answered as an error below.
		JSONObject devices = bluetoothService.discoverPairedDevicesJson(BluetoothClassType.DEVICE, BluetoothClass.Device.Major.IMAGING);

		if (devices != null && callbackContext != null)
		{
			// Paired devices arrive in a single result, so the callback is closed.
			sendDeviceResult(callbackContext, "pairedDevices", devices, false);
		}
		else
		{
			sendErrorReason(callbackContext, "Failed to fetch paired devices.");
		}
	}

	@Override
	public void onBluetoothDeviceNameChanged(final BluetoothDevice device)
	{
		// Device events only matter during a discovery; without one they are logged and dropped.
		if (discoveryCallbackContext != null)
		{
			try
			{
				FileLogger.logInfo(getAppContext(), "SmartphonePrintingPlugin", "onBluetoothDeviceNameChanged();");
				sendDeviceResult(discoveryCallbackContext, "device_name_changed", BluetoothHelper.deviceToJson(getAppContext(), device), true);
			}
			catch (JSONException e)
			{
				FileLogger.logError(getAppContext(), "SmartphonePrintingPlugin", "onBluetoothDeviceNameChanged(); " + e);
			}
		}
		else
		{
			FileLogger.logError(getAppContext(), "SmartphonePrintingPlugin", "onBluetoothDeviceNameChanged(); discoveryCallbackContext is null");
		}
	}

	@Override
	public void onBluetoothDeviceFound(final BluetoothDevice device)
	{
		if (discoveryCallbackContext != null)
		{
			try
			{
				FileLogger.logInfo(getAppContext(), "SmartphonePrintingPlugin", "onBluetoothDeviceFound();");
				sendDeviceResult(discoveryCallbackContext,"found_device", BluetoothHelper.deviceToJson(getAppContext(), device), true);
			}
			catch (JSONException e)
			{
				FileLogger.logError(getAppContext(), "SmartphonePrintingPlugin", "onBluetoothDeviceFound(); " + e.getMessage());
			}
		}
		else
		{
			FileLogger.logError(getAppContext(), "SmartphonePrintingPlugin", "onBluetoothDeviceFound(); discoveryCallbackContext is null");
		}
	}

	@Override
	public void onBluetoothDiscoveryFinished()
	{
		if (discoveryCallbackContext != null)
		{
			FileLogger.logInfo(getAppContext(), "SmartphonePrintingPlugin", "onBluetoothDiscoveryFinished();");

			// Closes the discovery callback and clears it so a new discover can start.
			sendDeviceResult(discoveryCallbackContext, "discovery_finished", new JSONObject(), false);
			discoveryCallbackContext = null;
		}
		else
		{
			FileLogger.logError(getAppContext(), "SmartphonePrintingPlugin", "onBluetoothDiscoveryFinished(); discoveryCallbackContext is null.");
		}
	}

	@Override
	public void onBluetoothDisabled()
	{
		FileLogger.logInfo(getAppContext(), "SmartphonePrintingPlugin", "onBluetoothDisabled();");

		if (discoveryCallbackContext != null)
		{
			// On API 33 and above this plugin only asks the user to enable Bluetooth, so discovery
			// ends with bluetooth_disabled; on older versions it tries to enable the adapter and
			// resume discovery on the same callback.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
			{
				sendBluetoothError(discoveryCallbackContext,"bluetooth_disabled");
				discoveryCallbackContext = null;
			}
			else
			{
				enableBluetooth(discoveryCallbackContext);
			}
		}
		else
		{
			FileLogger.logError(getAppContext(), "SmartphonePrintingPlugin", "onBluetoothDisabled(); discoveryCallbackContext is null.");
		}
	}

	@Override
	public void onPrintSuccessful()
	{
		FileLogger.logInfo(getAppContext(), "SmartphonePrintingPlugin", "onPrintSuccessful();");

		if (connectCallbackContext != null)
		{
			// Sends the same -1 marker that printReceipt uses; the result is not kept, so it
			// closes the callback.
			PluginResult pluginResult = new PluginResult(PluginResult.Status.OK, -1);
			connectCallbackContext.sendPluginResult(pluginResult);
		}
	}

	@Override
	public void onConnected()
	{
		if (connectCallbackContext != null)
		{
			FileLogger.logInfo(getAppContext(), "SmartphonePrintingPlugin", "connected();");
			connectCallbackContext.success();
		}
		else
		{
			FileLogger.logError(getAppContext(), "SmartphonePrintingPlugin", "connected(); connectCallbackContext is null.");
		}
	}

	@Override
	public void onConnectionFailed(String btConnectionErrorReason)
	{
		if (connectCallbackContext != null)
		{
			FileLogger.logInfo(getAppContext(), "SmartphonePrintingPlugin", "onConnectionFailed(); " + btConnectionErrorReason);
			sendBluetoothError(connectCallbackContext, btConnectionErrorReason);
		}
		else
		{
			FileLogger.logError(getAppContext(), "SmartphonePrintingPlugin", "onConnectionFailed(); connectCallbackContext is null. btConnectionErrorReason = ["
					+ btConnectionErrorReason + "]");
		}
	}

	@Override public void log(int priority, String tag, String message)
	{
		// Maps Android log priorities onto FileLogger levels; VERBOSE, ASSERT or any other value
		// is logged as a warning that includes the raw priority.
		switch (priority)
		{
			case Log.DEBUG:
				FileLogger.logDebug(getAppContext(), tag, message);
				break;

			case Log.INFO:
				FileLogger.logInfo(getAppContext(), tag, message);
				break;

			case Log.WARN:
				FileLogger.logWarning(getAppContext(), tag, message);
				break;

			case Log.ERROR:
				FileLogger.logError(getAppContext(), tag, message);
				break;

			default:
				FileLogger.logWarning(getAppContext(), "SmartphonePrintingPlugin",
						"log(); logLevel = [" + priority + "], tag = [" + tag + "], logMessage = [" + message + "]");
				break;
		}
	}

	/**
	 * Called when device connection state changes.
	 */
	@Override
	public void onConnectionStateChanged(final ConnectionState connectionState)
	{
		FileLogger.logInfo(getAppContext(), "SmartphonePrintingPlugin", "onConnectionStateChanged(); newState = [" + connectionState + "]");
	}

	/**
	 * Starting point for the execution of specified actions.
	 */
	@Override
	public boolean execute(String action, JSONArray data, CallbackContext callbackContext)
	{
		FileLogger.logInfo(getAppContext(), "SmartphonePrintingPlugin", "action: " + action);

		try
		{
			// Created on first use with this plugin as both listener and logger; each later action
			// reuses it.
			if (bluetoothService == null)
			{
				// Create the Bluetooth class handler
				bluetoothService = new BluetoothPrinterBridge(getAppContext(), this, this);
			}
			
			switch (action)
			{
				case "navToBluetoothSettings":
				{
					// Opens the system Bluetooth settings and answers success without waiting for
					// the user.
					bluetoothService.openBluetoothSettings(cordova.getActivity(), new Intent());
					callbackContext.success();
					break;
				}

				case "connect":
				{
					connectDevice(data, callbackContext);
					break;
				}

				case "testPrint":
				{
					// Bluetooth test print
					testPrint(callbackContext);
					break;
				}

				case "printReceipt":
				{
					// Bluetooth printing
					String receiptData = data.getString(0);
					printReceipt(callbackContext, receiptData);
					break;
				}

				case "enableBluetooth":
				{
					enableBluetooth(callbackContext);
					break;
				}

				case "getPairedDevices":
				{
					getPairedDevices(callbackContext);
					break;
				}

				case "discover":
				{
					startDiscovery(callbackContext);
					break;
				}

				case "stopDiscovery":
				{
					stopDiscovery(callbackContext);
					break;
				}

				default:
				{
					// Unknown actions get an error whose message is the action name, and false
					// tells Cordova the action was not handled.
					sendErrorReason(callbackContext, action);
					return false;
				}
			}

			return true;
		}
		catch (Exception ex)
		{
			// Any exception, such as a missing argument, is answered with the action name as the
			// error message.
			sendErrorReason(callbackContext, action);
			return false;
		}
	}

	// Handle the activity results
	@Override public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Matches the request code used in enableBluetooth; RESULT_OK means the user turned
		// Bluetooth on.
		if (requestCode == 1)
		{
			if (resultCode == Activity.RESULT_OK)
			{
				enableCallbackContext.success("BT enabled refresh");
			}
		  else
			{
				enableCallbackContext.error("User didn't enable BT.");
			}

			enableCallbackContext = null;
		}
	}
}
