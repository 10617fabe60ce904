/*
 * Owns an already connected socket and passes its incoming bytes to a DataListener on this thread
 * until the stream ends or fails. Every read fills the same buffer, so the listener must use or
 * copy the bytes before returning. An IOException reports onConnectionException with this thread's
 * connection number. cancel(), called from another thread, closes the streams and the socket,
 * which makes the blocked read throw.
 */
package bluetooth;

import android.bluetooth.BluetoothSocket;
import android.content.Context;

import com.rendara.smartpod.FileLogger;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class ConnectedThread extends Thread {

    /**
     * Upper limit on bytes per read; one buffer of this size is allocated per run.
     */
    private static final int BUFFER_SIZE = 1600;

    private final Object lock = new Object();
    private final ConnectionListener listener;
    private final DataListener dataListener;

    private final BluetoothSocket socket;
    private InputStream inputStream;
    private OutputStream outputStream;

    private final int connectionNumber;

    public ConnectedThread(ConnectionListener listener, DataListener dataListener, BluetoothSocket socket, int connectionNumber) {
        this.listener = listener;
        FileLogger.logInfo(getContext(), "BTConnectedThread", "ConnectedThread() instantiated");
        this.dataListener = dataListener;
        this.socket = socket;
        this.connectionNumber = connectionNumber;

        try {
            inputStream = socket.getInputStream();
            outputStream = socket.getOutputStream();
        } catch (IOException t) {
            FileLogger.logThrowable(getContext(), "BTConnectedThread", t);
            // This failure is reported on the constructing thread, before start() is called.
            listener.onConnectionException(this.connectionNumber);
        }
    }

    private Context getContext() {
        return listener.getContext();
    }

    public void cancel() {
        synchronized (lock) {
            try {
                inputStream.close();
            } catch (IOException e) {
                FileLogger.logThrowable(getContext(), "BTConnectedThread", e);
            }
    
            try {
                outputStream.close();
            } catch (IOException e) {
                FileLogger.logThrowable(getContext(), "BTConnectedThread", e);
            }
    
            try {
                socket.close();
            } catch (IOException e) {
                FileLogger.logThrowable(getContext(), "BTConnectedThread", e);
            }
        }
    }

    public void run() {
        FileLogger.logInfo(getContext(), "BTConnectedThread", "run(); Starting input stream loop.");
        byte[] buffer = new byte[BUFFER_SIZE];

        try {
            while (true) {
				int numberOfBytes = inputStream.read(buffer);
				// End of stream ends the loop quietly, and no exception is reported to the
				// listener.
				if (numberOfBytes == -1) {
					break;
				} else if (numberOfBytes > BUFFER_SIZE) {
					FileLogger.logError(getContext(), "BTConnectedThread", "run(); treating as end of loop because of invalid numberOfBytes value returned: " + numberOfBytes + ", buffer length: " + BUFFER_SIZE);
					break;
				}

				dataListener.onDataReceived(buffer, numberOfBytes);
			}
			FileLogger.logInfo(getContext(), "BTConnectedThread", "run(); inputStream.read() returned -1. End of run loop!");
        } catch (IOException e) {
            FileLogger.logThrowable(getContext(), "BTConnectedThread", e);
            listener.onConnectionException(connectionNumber);
        }
    }
}
