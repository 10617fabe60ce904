/*
 * Runs three Bluetooth commands from the web layer: test, clear and getTransactions, each against
 * the device address given as the first argument. Every command first pairs the device, then is
 * queued as a ConnectionRunnable on one worker thread. The runnable reuses the shared socket if it
 * belongs to that device, or else opens a new connection through a BaseBluetoothController whose
 * onConnected starts the command. Each command wraps the socket streams in a PodSession and
 * reports through its CallbackContext. The socket, controller and executor are shared by all
 * commands, and closeSocket tears them down and fails commands still queued.
 */
package com.rendara.m350s;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Context;

import app.connection.BluetoothPairer;

import bluetooth.BaseBluetoothController;
import bluetooth.ConnectionError;
import bluetooth.ConnectionListener;
import bluetooth.ConnectionState;
import bluetooth.DataListener;

import com.google.gson.GsonBuilder;
import com.rendara.smartpod.AppLog;
import com.rendara.smartpod.BasePlugin;

import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeoutException;

import org.apache.commons.io.IOUtils;
import org.apache.cordova.CallbackContext;
import org.apache.http.ConnectionClosedException;
import org.json.JSONArray;
import org.json.JSONException;

/**
 * The M350S plugin.
 */
public class M350SPlugin extends BasePlugin {
  public static final String TAG = "M350SPlugin";
  /**
   * Controller of the most recent connect; each older controller compares itself with this field
   * so its late state and failure callbacks are ignored once replaced.
   */
  private BaseBluetoothController connection;

  /**
   * Set in onConnected and cleared by closeSocket; left open after a successful command so the
   * next command for the same address can reuse it.
   */
  private BluetoothSocket socket;
  /**
   * Created lazily under the plugin lock once a device is paired; a single thread makes commands
   * run one after another, and after closeSocket nulls it the next command gets a fresh executor.
   */
  private ExecutorService executor;

  /**
   * Only answers a callback that is not yet finished, so a command that already succeeded or
   * failed is never answered twice; the cause goes only to the log.
   */
  private void failWithException(final CallbackContext callback, final String msg, final Throwable t) {
    AppLog.logErrorWithCause(cordova.getActivity(), TAG, "error: " + msg, t);
    if (!callback.isFinished()) {
      callback.error(msg);
    }
  }

  /**
   * Body of one command, run with a PodSession over the current socket; runCommand catches
   * everything it throws, and only an ExecutionException caused by ConnectionClosedException leads
   * to a reconnect.
   */
  private interface SocketAction<T> {
    void run(T socket)
      throws InterruptedException, ExecutionException, TimeoutException, JSONException;
  }

  private void getTransactions(final String deviceAddress, final CallbackContext callback) {
    connectAndRun(deviceAddress, callback, new SocketAction<PodSession>() {
      @Override
      public void run(final PodSession session)
        throws InterruptedException, ExecutionException, TimeoutException, JSONException {

        // The list is turned into JSON text with Gson and then parsed back into a JSONArray, so
        // the callback receives the same array that is logged; a parse failure ends up in
        // runCommand's general catch.
        List<Transaction> transactions = session.readTransactions(20000);
        String txString = new GsonBuilder().create().toJson(transactions);
        AppLog.logInfo(cordova.getActivity(), TAG, txString);
        succeedWithArray(callback, new JSONArray(txString));
      }
    });
  }

  /**
   * The message is only logged; the callback succeeds with no payload.
   */
  private void succeed(final CallbackContext callback, String msg) {
    AppLog.logInfo(cordova.getActivity(), TAG, msg);
    if (!callback.isFinished()) {
      callback.success();
    }
  }

  protected void succeedWithArray(final CallbackContext callback, JSONArray array) {
    succeedWithData(callback, array, array.toString());
  }

  private void succeedWithData(final CallbackContext callback, JSONArray array, String msg) {
    AppLog.logInfo(cordova.getActivity(), TAG, "success: " + msg);
    if (!callback.isFinished()) {
      callback.success(array);
    }
  }

  private void test(final String deviceAddress, final CallbackContext callback) {
    connectAndRun(deviceAddress, callback, new SocketAction<PodSession>() {
      @Override
      public void run(final PodSession session)
        throws InterruptedException, ExecutionException, TimeoutException {
        // Either branch finishes the callback, which lets the worker's wait loop in run() return.
        if (session.testConnection(20000)) {
          succeed(callback, "Test success");
        } else {
          fail(callback, "Test failed");
        }
      }
    });
  }

  private void clear(final String deviceAddress, final CallbackContext callback) {
    connectAndRun(deviceAddress, callback, new SocketAction<PodSession>() {
      @Override
      public void run(final PodSession session)
        throws InterruptedException, ExecutionException, TimeoutException {

        // The transactions read between the two clears are discarded, and success is reported only
        // if all three calls return without throwing.
        session.clearTransactions(20000);
        session.readTransactions(20000);
        session.clearTransactions(20000);
        succeed(callback, "Clear success");
      }
    });
  }

  /**
   * The runnable is built before pairing. If pairing fails it is never queued, and the callback
   * gets "Pairing failed" instead.
   */
  private void connectAndRun(final String deviceAddress, final CallbackContext callback, final SocketAction<PodSession> action) {
    Runnable runnable = new ConnectionRunnable(deviceAddress, action, callback);
    Context context = getAppContext();
    BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(deviceAddress);
    // the command runs on a single worker thread once the device is paired
    new BluetoothPairer().pair(context, device, new BluetoothPairer.PairingCallback() {
      @Override
      public void onPaired(BluetoothDevice device) {
        // Same lock as the synchronized closeSocket, so the executor cannot be created or used
        // while closeSocket shuts it down and nulls it.
        synchronized (M350SPlugin.this) {
          if (executor == null) executor = Executors.newSingleThreadExecutor();
          executor.execute(runnable);
        }
      }

      @Override
      public void onPairingFailed(BluetoothDevice device) {
        fail(callback, "Pairing failed");
      }
    });
  }

  @Override
  public boolean execute(String action, JSONArray args, CallbackContext callback) throws JSONException {
    // args[0] must hold the device address, or getString throws JSONException; returning false
    // tells Cordova the action is unknown.
    if ("test".equals(action)) {
      test(args.getString(0), callback);
      return true;
    } else if ("clear".equals(action)) {
      clear(args.getString(0), callback);
      return true;
    } else if ("getTransactions".equals(action)) {
      getTransactions(args.getString(0), callback);
      return true;
    }
    return false;
  }

  @Override
  public void onDestroy() {
    // Destroys the current controller and then calls closeSocket, which also interrupts a running
    // command and fails any queued ones.
    super.onDestroy();
    if (connection != null) {
      connection.onDestroy();
    }
    closeSocket();
  }

  /**
   * Besides the socket, this stops the executor with shutdownNow, which interrupts the running
   * command and fails queued ones.
   */
  private synchronized void closeSocket() {
    IOUtils.closeQuietly(socket);
    socket = null;
    if (executor != null) {
      // shutdownNow returns only tasks that never started, and each queued command's callback is
      // failed so that the caller is not left waiting.
      for (Runnable queued : executor.shutdownNow()) {
        if (queued instanceof ConnectionRunnable) {
          fail(((ConnectionRunnable) queued).callback, "Connection closed");
        }
      }
      executor = null;
    }
  }

  private void fail(final CallbackContext callback, final String msg) {
    AppLog.logError(cordova.getActivity(), TAG, "error: " + msg);
    if (!callback.isFinished()) {
      callback.error(msg);
    }
  }

  /**
   * One queued command together with its target address and its callback; the callback field is
   * read by closeSocket to fail the command if it never starts.
   */
  private final class ConnectionRunnable implements Runnable {
    private final String address;
    private final SocketAction<PodSession> action;
    private final CallbackContext callback;
    /**
     * Allows one reconnect: the first closed-connection error sees 1 > 0 and reconnects, leaving
     * 0; a second error sees 0 > 0 false and fails with "Retry count exceeded".
     */
    private int retryCount = 1;

    private ConnectionRunnable(final String address, final SocketAction<PodSession> action, final CallbackContext callback) {
      this.address = address;
      this.action = action;
      this.callback = callback;
    }

    @Override
    public void run() {
      // reuse the open socket if it belongs to the requested device
      if (socket != null) {
        // A socket with no remote device is treated as a match and reused.
        if (socket.getRemoteDevice() == null || address.equals(socket.getRemoteDevice().getAddress())) {
          runCommand();
        } else {
          IOUtils.closeQuietly(socket);
          socket = null;
          connect();
        }
      } else {
        connect();
      }
      // connect only starts connecting and the command then runs from onConnected, so the worker
      // waits for this command's answer before the next command looks at the socket.
      try {
        // If the callback is never finished, the worker blocks here until shutdownNow interrupts
        // it; the interrupt flag is then restored for the executor.
        while (!callback.isFinished()) {
          Thread.sleep(100);
        }
      } catch (InterruptedException e) {
        Thread.currentThread().interrupt();
      }
    }

    private void connect() {
      // The new controller is installed before the old one is destroyed, so any Disconnected or
      // failure callback the old one raises sees connection != this and does nothing.
      final BaseBluetoothController previous = connection;
      connection = new BaseBluetoothController(cordova.getActivity(), false, false) {
        @Override
        public void onConnected(final BluetoothSocket socket, final int connectionNumber) {
          AppLog.logInfo(cordova.getActivity(), TAG, "onConnected; socket=" + socket + ", connectionNumber=" + connectionNumber);
          // The command runs from this callback, not from run(), while the worker thread polls the
          // callback in run().
          M350SPlugin.this.socket = socket;
          ConnectionRunnable.this.runCommand();
        }

        @Override
        public void onStateChanged(final ConnectionState newState) {
          AppLog.logInfo(cordova.getActivity(), TAG, "onConnectionStateChanged; newState= " + newState);
          // Only the current controller's disconnect closes the shared socket, which also fails
          // queued commands.
          if (newState == ConnectionState.Disconnected && M350SPlugin.this.connection == this) {
            M350SPlugin.this.closeSocket();
          }
        }

        @Override
        public void onConnectionFailed(final ConnectionError reason) {
          AppLog.logInfo(cordova.getActivity(), TAG, "onPermanentlyDisconnected; reason=" + reason);
          // A replaced controller's failure is ignored, so it cannot fail the command now owned by
          // the newer connection.
          if (M350SPlugin.this.connection == this) {
            M350SPlugin.this.fail(callback, "Exception whilst connecting: " + reason);
          }
        }

        @Override
        public DataListener getDataListener() {
          // No data listener is supplied; PodSession reads the socket's input stream directly in
          // runCommand.
          return null;
        }
      };
      if (previous != null) {
        previous.onDestroy();
      }
      connection.connect(address, ConnectionListener.SecurityLevel.SECURE);
    }

    private void runCommand() {
      InputStreamReader reader = null;
      OutputStreamWriter writer = null;
      try {
        // Without a charset, the reader and writer use the platform default encoding. On success
        // they are not closed, so the socket stays open for reuse.
        reader = new InputStreamReader(socket.getInputStream());
        writer = new OutputStreamWriter(socket.getOutputStream());
        PodSession session = new PodSession(new PodSession.Config.Builder(cordova.getActivity()), reader, writer);
        action.run(session);
      } catch (ExecutionException e) {
        IOUtils.closeQuietly(reader);
        IOUtils.closeQuietly(writer);
        // a closed connection is retried once with a fresh connection
        if (e.getCause() != null && e.getCause() instanceof ConnectionClosedException) {
          closeSocket();
          if (retryCount-- > 0) {
            connect();
          } else {
            failWithException(callback, "Retry count exceeded", e);
          }
        } else {
          closeSocket();
          failWithException(callback, "Exception executing command", e);
        }
      } catch (Exception e) {
        closeSocket();
        failWithException(callback, "Exception executing command", e);
      }
    }
  }
}
