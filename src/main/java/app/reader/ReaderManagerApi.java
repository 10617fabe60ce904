/*
 * Connects to an external barcode reader service through Android binding and relays its results.
 * getInstance keeps one shared instance, whose constructor starts a thread that waits on lock. It
 * also creates a handler thread and registers a receiver that passes decoded strings to the static
 * callback. bindService requests the service, and onServiceConnected stores the interface, sets
 * connected and wakes that thread, which polls readiness and then broadcasts SERVICE_CONNECTED.
 * Each service call sets the client to this package, makes the request, then clears the client;
 * deinit unregisters the receiver and stops both threads.
 */
package app.reader;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;
import android.util.Log;

import com.cipherlab.barcode.decoder.ClResult;
import com.cipherlab.barcode.decoderparams.ReaderOutputConfiguration;

import app.service.ReaderCallback;
import app.service.ReaderService;

import java.io.Serializable;

public class ReaderManagerApi extends Application implements Serializable {

	/**
	 * Null until onServiceConnected; the forwarding methods return S_ERR or false while it is
	 * null.
	 */
	ReaderService service = null;
	private static Context context = null;
	public boolean connected = false;
	private Thread thread = null;
	/**
	 * notify on this lock reaches only a thread already blocked in wait, which is why
	 * ReaderManager calls wakeWaiter again on later getInstance calls while connected.
	 */
	Object lock = new Object();
	private ReaderReadyRunnable readyRunnable = null;
	/**
	 * Static because the static receiver below reads it.
	 */
	static ReaderCallback callback = null;
	private static ReaderManagerApi instance = null;
	private static HandlerThread _handlerThread = null;
	private static Handler _handler = null;
	private static Looper _looper = null;

	public ReaderManagerApi() {
		if (readyRunnable == null) {
			Log.i("ReaderManager", "Start ReaderReadyRunnable");
			readyRunnable = new ReaderReadyRunnable();

			thread = new Thread(readyRunnable);
			thread.start();
		}

	}

	public static ReaderManagerApi getInstance(Context context) {
		// Overwritten on every call, so later calls replace the context used by all service
		// requests.
		ReaderManagerApi.context = context;
		if (instance == null) {
			instance = new ReaderManagerApi();
		}

		Log.i("ReaderManager", "Version 1.1.48");

		Log.i("ReaderManager",
				"_instance(ReaderManagerAPI) hashcode is " + instance.hashCode()
						+ " handler is " + _handler);

		// _handler stays set until deinit, so the handler thread and receiver are created only
		// once per lifetime.
		if (_handler == null) {
			Log.i("ReaderManager",
					"_instance(ReaderManagerAPI) create handler");

			_handlerThread = new HandlerThread("MyNewThread");
			_handlerThread.start();
			_looper = _handlerThread.getLooper();
			_handler = new Handler(_looper);

			// Register the receiver for decoded data callbacks
			IntentFilter filter = new IntentFilter();
			filter.addAction("sw.reader.barcodebaseapi.CALLBACK");

			// The reader service is another app, so from API 33 the receiver is registered as
			// exported; without the flag, apps targeting API 34 throw here.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
				context.registerReceiver(callbackReceiver, filter, null, _handler, Context.RECEIVER_EXPORTED);
			} else {
				// Before API 33 the overload without export flags is used.
				context.registerReceiver(callbackReceiver, filter, null, _handler);
			}
		}

		return instance;
	}

	/**
	 * Returns false while unbound or on RemoteException; otherwise it returns the service's own
	 * isReady answer.
	 */
	public boolean hasReader() {
		boolean bReady = false;
		if (service == null) {
			return false;
		}
		try {
			service.setClient(context.getPackageName(),
					"1.1.48");
			bReady = service.isReady();
			// If isReady throws, this reset is skipped and false is returned.
			service.setClient("", "");
		} catch (RemoteException e) {
			e.printStackTrace();
			return false;
		}
		return bReady;
	}

	public String getServiceVersion() {
		// Returns "" on RemoteException; ReaderReadyRunnable treats an empty version as unknown
		// and asks again.
		String serviceVer = "";

		try {
			serviceVer = service.getVersion();
		} catch (RemoteException e) {
			e.printStackTrace();
		}

		return serviceVer;
	}

	public void wakeWaiter() {
		synchronized (lock) {
			lock.notify();
		}

	}

	private static final BroadcastReceiver callbackReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {

			// Decoded broadcasts are dropped while no callback is set.
			if (callback == null) {
				return;
			}

			if (intent.getAction().equals("sw.reader.barcodebaseapi.CALLBACK")) {
				String dataStr = intent
						.getStringExtra("Decoder_Data");
				try {
					callback.onDecoded(dataStr);
				} catch (RemoteException e) {
					e.printStackTrace();
				}
			}
		}
	};

	public ClResult setActive(boolean enable) {
		Log.d("ReaderManager", "SetActive()");
		if (service == null) {
			return ClResult.S_ERR;
		}
		try {
			service.setClient(context.getPackageName(),
					"1.1.48");
			service.setActive(enable);
			service.setClient("", "");
		} catch (RemoteException e) {
			e.printStackTrace();
			return ClResult.S_ERR;
		}

		return ClResult.S_OK;
	}

	public ClResult applyOutputConfiguration(
			ReaderOutputConfiguration readerOutputConfiguration) {
		int exec = -1;
		if (service == null) {
			return ClResult.S_ERR;
		}
		try {
			service.setClient(context.getPackageName(),
					"1.1.48");
			exec = service.applyOutputConfiguration(readerOutputConfiguration);
			service.setClient("", "");
		} catch (RemoteException e) {
			e.printStackTrace();
			return ClResult.S_ERR;
		}

		// The service's int result is used as a ClResult ordinal, so it must lie within the enum's
		// range.
		return ClResult.values()[exec];
	}

	public ClResult setReaderCallback(ReaderCallback readerCallback) {
		ClResult result = ClResult.S_OK;
		if (service == null) {
			return ClResult.S_ERR;
		}

		try {
			// The static field is changed before the remote call, so it stays changed even if the
			// call throws and S_ERR is returned.
			if (readerCallback != null) {
				callback = readerCallback;
				service.setCallbackEnabled(true);

			} else {
				callback = null;
				service.setCallbackEnabled(false);
				
			}
			result = ClResult.S_OK;
		} catch (RemoteException e) {
			e.printStackTrace();
			result = ClResult.S_ERR;
		}

		return result;
	}

	public void bindService() {
		// connected only turns true in onServiceConnected, so calls made before then each send
		// another bind request.
		if (!connected) {

			Intent intent = new Intent();
			intent.setComponent(new ComponentName(
					"com.cipherlab.clbarcodeservice",
					"com.cipherlab.clbarcodeservice.MainService"));
			context.bindService(intent, serviceConnection,
					Context.BIND_AUTO_CREATE);
		}

	}

	public void deinit() {
		Log.i("ReaderManager", "deinit()");

		// callbackReceiver is a final non-null field, so teardown hinges on context and _handler,
		// which only getInstance sets.
		if (callbackReceiver != null && context != null && _handler != null) {
			Log.i("ReaderManager", "unregisterReceiver()");
			context.unregisterReceiver(callbackReceiver);
			// quitSafely lets messages already due finish before the loop ends.
			_looper.quitSafely();
			_handlerThread.quitSafely();
			_looper = null;
			_handlerThread = null;
			_handler = null;

			// stop clears the loop flag, and interrupt breaks the thread out of lock.wait, so the
			// loop sees the flag and exits.
			if (readyRunnable != null) {
				readyRunnable.stop();
			}

			if (thread != null) {
				thread.interrupt();
				thread = null;
			}
		}
		// Cleared so that the next getInstance builds a new instance, which starts a new readiness
		// thread.
		instance = null;
	}

	public void unbindService() {
		if (connected) {
			context.unbindService(serviceConnection);
			connected = false;
			Log.i("ReaderManager", "unbindBReaderService()");
		}

	}

	// Waits for the service connection, then broadcasts once the reader service is ready
	private class ReaderReadyRunnable implements Runnable {
		/**
		 * Volatile because stop writes it from another thread while run reads it.
		 */
		private volatile boolean running = true;

		public void stop() {
			Log.d("ReaderManager",
					"[ReaderReadyRunnable] Somebody stop Continuous thread!!");
			running = false;
		}

		@Override
		public void run() {

			while (running) {
				synchronized (lock) {

					try {
						// Waiting releases lock, so wakeWaiter can take it; the thread resumes
						// after a notify or an interrupt.
						lock.wait();
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					if (service != null) {
						boolean bReady = false;
						String sServiceVer = getServiceVersion();
						// String.compareTo is lexicographic: "1.10.0" compares below "1.2.86"
						// because '1' < '2', so it counts as ready without checkReady.
						while (!bReady && running) {
							Log.i("ReaderManager",
									"[ReaderReadyRunnable] sServiceVer.compareTo = "
											+ sServiceVer
													.compareTo("1.2.86"));
							if (sServiceVer.isEmpty()) {
								sServiceVer = getServiceVersion();
							} else if (sServiceVer
									.compareTo("1.2.86") < 0) {
								bReady = true;
							} else {
								try {
									bReady = service.checkReady();
								} catch (RemoteException e) {
									e.printStackTrace();
								}
							}

							if (bReady) {
								Log.i("ReaderManager",
										"[ReaderReadyRunnable] Broadcast Intent_READERSERVICE_CONNECTED");
								Log.i("ReaderManager",
										"[ReaderReadyRunnable] Package Name = "
												+ context.getPackageName());
								Intent intent = new Intent(
										"com.cipherlab.barcodebaseapi.SERVICE_CONNECTED");
								intent.setFlags(Intent.FLAG_FROM_BACKGROUND);
								intent.putExtra("PackageName",
										context.getPackageName());
								// Clearing running ends both loops, so each thread sends this
								// broadcast at most once.
								context.sendBroadcast(intent);
								running = false;
							} else {
								try {
									// Polls every 500 ms, and lock is released during the wait.
									lock.wait(500);
								} catch (InterruptedException e) {
									e.printStackTrace();
								}
							}
						}
					}
				}
			}
		}
	};

	public ServiceConnection serviceConnection = new ServiceConnection() {

		// Leaves service and connected unchanged.
		public void onServiceDisconnected(ComponentName componentName) {

		}

		public void onServiceConnected(ComponentName componentName,
				IBinder iBinder) {

			// Turns the raw binder into the ReaderService interface used by every forwarding
			// method.
			service = ReaderService.ServiceStub.asInterface(iBinder);
			connected = true;
			wakeWaiter();
			Log.i("ReaderManager", "onServiceConnected()");

			return;
		}

	};
}
