package app.connection;

import bluetooth.DataListener;

import dsc.OutputStreamProvider;

import java.io.OutputStream;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

/** Takes input stream data as received from the ConnectedThread and distributes them to all the registered
 * listeners */
public class StreamDispatcher implements OutputStreamProvider
{
    /**
     * A set, so adding the same listener twice keeps one copy, and dispatch order is not fixed.
     */
    private final Set listeners;
    private OutputStream outputStream;

    public StreamDispatcher(OutputStream outputStream)
    {
        listeners = new HashSet();
        this.outputStream = outputStream;
    }

    @Override
    public OutputStream getOutputStream() {
        return outputStream;
    }

    /** Registers a DataListener to receive dispatched data */
    public void addListener(DataListener dataListener)
    {
        synchronized(listeners) {
            listeners.add(dataListener);
        }
    }

    /** Each listener's onDataReceived() method will be called in turn with the received data.
     */
    public void dispatch(byte[] data, int numberOfBytesReceived) {
        // Listeners run on the reader thread while the lock is held, so adds and clears from other
        // threads wait. The array is reused by the next read, so listeners must copy any bytes
        // they keep.
        synchronized(listeners) {
            Iterator iterator = listeners.iterator();
            while (iterator.hasNext()) {
                DataListener listener = (DataListener)iterator.next();
                listener.onDataReceived(data, numberOfBytesReceived);
            }
        }
    }

    public void clearListeners()
    {
        synchronized(listeners) {
            listeners.clear();
        }
    }
}
