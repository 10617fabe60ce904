/*
 * Writes byte arrays to a connected Bluetooth socket's output stream, away from the caller's
 * thread. writeOutput hands each write to callback.execute. The queued task then reports
 * onPrintSuccessful or onConnectionException for that single write. close() closes the stream and
 * then the socket.
 */
package app.bluetooth;

import logging.Logger;
import callbacks.BluetoothCallback;

import android.bluetooth.BluetoothSocket;
import android.util.Log;

import java.io.IOException;
import java.io.OutputStream;
import java.util.concurrent.RejectedExecutionException;

public class BluetoothOutputStream {
    private static final String TAG = "BTConnectedStream";
    private final OutputStream outputStream;
    private final BluetoothSocket socket;
    private final BluetoothCallback callback;
    private final Logger logger;

    public BluetoothOutputStream(
            BluetoothSocket socket,
            BluetoothCallback callback,
            Logger logger) throws IOException {
        this.logger = logger;
        this.socket = socket;
        this.callback = callback;
        // The stream is fetched once, here. An IOException from getOutputStream propagates to
        // whoever calls the constructor.
        outputStream = socket.getOutputStream();
    }

    private void writeBytes(byte[] buffer, int startIndex, int numBytes) {
        try {
            outputStream.write(buffer, startIndex, numBytes);
            callback.onPrintSuccessful();
        } catch (IOException e) {
            callback.onConnectionException();
        }
    }

    public void close() {
        logger.log(Log.DEBUG, TAG, "close()");
        try {
            outputStream.close();
            socket.close();
        } catch (IOException e) {
            logger.log(Log.ERROR, TAG, e.getMessage());
        }
    }

    public void write(byte[] buffer) {
        writeOutput(buffer, 0, buffer.length);
    }

    public void writeOutput(byte[] buffer, int startIndex, int numBytes) {
        logger.log(Log.DEBUG, TAG, "writeOutput() called with: bufferCount = [" + numBytes + "]");
        try {
            // Runs on whatever executor the callback supplies. If that executor refuses the task,
            // the bytes are dropped with only a log entry, and neither onPrintSuccessful nor
            // onConnectionException fires.
            callback.execute(() -> writeBytes(buffer, startIndex, numBytes));
        } catch (RejectedExecutionException e) {
            logger.log(Log.ERROR, TAG, e.getMessage());
        }
    }
}
