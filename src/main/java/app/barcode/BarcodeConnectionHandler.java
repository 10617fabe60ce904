/*
 * Bluetooth controller base for barcode scanners. Incoming bytes go to the
 * InputStreamDataProcessor returned by getDataListener, which splits them into lines and calls
 * onNewBarcode with each non-empty line. The state, failure and barcode callbacks here only write
 * to the file log.
 */
package app.barcode;

import android.content.Context;

import com.rendara.smartpod.FileLogger;

import bluetooth.BaseBluetoothController;
import bluetooth.ConnectionError;
import bluetooth.ConnectionState;
import bluetooth.DataListener;

/**
 * A special controller for connecting barcode scanners.
 */
public abstract class BarcodeConnectionHandler extends BaseBluetoothController {
	/**
	 * Built once per handler and returned on every getDataListener call, so a partly received line
	 * stays buffered between reads.
	 */
	private final DataListener dataListener = new InputStreamDataProcessor(this);

	public BarcodeConnectionHandler(Context context) {
		super(context, true, true);
	}

	@Override
	public void onStateChanged(ConnectionState state) {
		FileLogger.logInfo(getContext(), "BarcodeScannerConnectionHandler", "onConnectionStateChanged(); state: " + state);
	}

	@Override
	public void onConnectionFailed(ConnectionError error) {
		FileLogger.logInfo(getContext(), "BarcodeScannerConnectionHandler", "onPermanentlyDisconnected()");
	}

	@Override
	public DataListener getDataListener() {
		return dataListener;
	}

	public void onNewBarcode(byte[] rawData) {
		FileLogger.logInfo(getContext(), "BarcodeScannerConnectionHandler", "onNewBarcode()");
	}

}
