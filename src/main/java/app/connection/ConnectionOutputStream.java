package app.connection;

import android.content.Context;

import com.rendara.smartpod.FileLogger;

import java.io.IOException;
import java.io.OutputStream;

/**
 * The socket's output stream as the DSC end point writes to it. A failed write is reported to the
 * handler as an error of this stream's connection, then thrown on to the writer.
 */
public class ConnectionOutputStream extends OutputStream {

    private final OutputStream outputStream;
    private final ConnectionHandler handler;
    private final Context context;
    private final int connectionNumber;

    public ConnectionOutputStream(OutputStream outputStream, ConnectionHandler handler, Context context, int connectionNumber) {
        this.outputStream = outputStream;
        this.handler = handler;
        this.context = context;
        this.connectionNumber = connectionNumber;
    }

    private void onWriteFailed(IOException e) {
        FileLogger.logThrowable(context, "ConnectionOutputStream", e);
        handler.onConnectionException(connectionNumber);
    }

    @Override
    public void write(int b) throws IOException {
        try {
            outputStream.write(b);
        } catch (IOException e) {
            onWriteFailed(e);
            throw e;
        }
    }

    @Override
    public void write(byte[] buffer, int offset, int length) throws IOException {
        try {
            outputStream.write(buffer, offset, length);
            outputStream.flush();
        } catch (IOException e) {
            onWriteFailed(e);
            throw e;
        }
    }

    @Override
    public void close() throws IOException {
        outputStream.close();
    }
}
