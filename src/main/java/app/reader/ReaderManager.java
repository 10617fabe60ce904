/*
 * Process-wide singleton front for ReaderManagerApi. The first getInstance builds the manager,
 * which gets the API singleton and asks it to bind the reader service. Later calls that find the
 * API connected wake its waiting readiness thread. The other methods forward to the API, and
 * release unbinds, deinitialises and clears the singleton, so the next getInstance starts over.
 */
package app.reader;

import android.content.Context;
import android.util.Log;

import com.cipherlab.barcode.decoder.ClResult;
import com.cipherlab.barcode.decoderparams.ReaderOutputConfiguration;

import app.service.ReaderCallback;

import java.security.InvalidParameterException;

public class ReaderManager {
	/**
	 * Overwritten on every getInstance call; the constructor reads it, so it must be set before
	 * the first instance is built.
	 */
	private static Context context = null;
	private static ReaderManager instance = null;
	private static ReaderManagerApi api = null;

	Object lock = new Object();

	protected ReaderManager() {

				api = ReaderManagerApi.getInstance(context);

				if (shouldBind()) {
					if (api != null) {
						Log.d("ReaderManager", "bindBReaderService....");
						api.bindService();
					}
				}

	}

	public static ReaderManager getInstance(Context context) {
		ReaderManager.context = context;
		if (instance == null) {
			instance = new ReaderManager();
		} else if (api.connected) {
			api.wakeWaiter();
			Log.i("ReaderManager", "[InitInstance] Broadcast Intent_READERSERVICE_CONNECTED");

		}
		Log.i("ReaderManager", "_instance(ReaderManager) hashcode is "
				+ instance.hashCode());
		Log.i("ReaderManager", "_instance(ReaderManager) is "
				+ instance);
		return instance;
	}
	
	public boolean isConnected() {
		return api.hasReader();
	}

	public void release() {
		// shouldBind always returns true, so unbinding and deinit always run when api is set.
		if (shouldBind()) {
			if (api != null) {
				api.unbindService();
				try {
					api.deinit();
				} catch (InvalidParameterException e) {
					e.printStackTrace();
				} catch (SecurityException e) {
					e.printStackTrace();
				}
			}
		}

		if (instance != null) {
			try {
				// A Throwable from finalize is only printed, and instance is still cleared
				// afterwards.
				instance.finalize();
			} catch (Throwable e) {
				e.printStackTrace();
			}
			instance = null;
		}
	}

	public ClResult setActive(boolean active) {
		return api.setActive(active);
	}
	private boolean shouldBind() {
		return true;
	}

	public void setReaderCallback(ReaderCallback readerCallback) {
		// Serialises callback changes made through this manager from different threads.
		synchronized (lock) {
			api.setReaderCallback(readerCallback);
			Log.i("ReaderManager", "SetReaderCallback() readerCallback = " + readerCallback);
		}
	}

	public ClResult applyOutputConfiguration(
			ReaderOutputConfiguration readerOutputConfiguration) {
		return api.applyOutputConfiguration(readerOutputConfiguration);
	}
}
