package app.connection;

import android.bluetooth.BluetoothSocket;
import android.content.Context;

import com.rendara.smartpod.FileLogger;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Reads the socket on its own thread. Until the password exchange succeeds it gathers every byte
 * received and watches for the prompt; after that, each read is passed straight to the dispatcher.
 */
public class ConnectedThread extends Thread {
    /**
     * The prompt is two pairs of digits, each followed by whitespace, then two digits and a colon,
     * for example "12 34 56:". find() is used, so the prompt may sit anywhere in the gathered
     * text.
     */
    private static final Pattern passwordPattern = Pattern.compile("(\\d{2}\\s){2}(\\d{2}:)");

    private final Context context;
    private final ConnectionHandler handler;
    private final BluetoothSocket socket;
    private InputStream inputStream;
    private OutputStream outputStream;
    private StreamDispatcher dispatcher;
    private boolean passwordAccepted;
    private final String password;
    private final int connectionNumber;

    public ConnectedThread(ConnectionHandler handler, BluetoothSocket socket, String password, Context context, int connectionNumber) {
        FileLogger.logInfo(context, "ConnectedThread", "ConnectedThread() instantiated");
        inputStream = null;
        outputStream = null;
        dispatcher = null;
        this.context = context;
        this.handler = handler;
        this.socket = socket;
        passwordAccepted = false;
        this.password = password;
        this.connectionNumber = connectionNumber;
        try {
            inputStream = socket.getInputStream();
            outputStream = socket.getOutputStream();

            ConnectionOutputStream endPoint = new ConnectionOutputStream(outputStream, handler, context, connectionNumber);
            dispatcher = new StreamDispatcher(endPoint);
            // Attaching here, before start(), means the router and controllers are listening
            // before the first post-login read is dispatched.
            this.handler.attachDataStream(dispatcher);
        }
        catch (final IOException e) {
            FileLogger.logThrowable(this.context, "ConnectedThread", e);
            // This thread's number is reported, so the handler can ignore the error once a newer
            // connection has replaced this one.
            this.handler.onConnectionException(this.connectionNumber);
        } //end catch
    } //end ConnectedThread()

    private void write(byte[] buffer)
        throws IOException {
        outputStream.write(buffer);
    } //end of write()

    /**
     * Closing the input stream makes a read() blocked in run() fail. That ends the loop through
     * the catch, which reports this connection's number to the handler.
     */
    public synchronized void cancel() {
        try {
            inputStream.close();
        }
        catch (IOException e) {
            FileLogger.logThrowable(context, "ConnectedThread", e);
        }
        try {
            outputStream.close();
        }
        catch (IOException e) {
            FileLogger.logThrowable(context, "ConnectedThread", e);
        }
        try {
            socket.close();
        }
        catch (IOException e) {
            FileLogger.logThrowable(context, "ConnectedThread", e);
        }
    } //end of cancel()

    @Override
    public void run() {
        FileLogger.logInfo(context, "ConnectedThread", "run(); Starting input stream loop.");
        byte[] buffer = new byte[1600]; //a buffer for the stream
        // Holds every byte received since the connection opened until the password is accepted. It
        // is never emptied between the prompt and the reply, so the reply check also sees the
        // prompt text.
        byte[] allData = new byte[1600]; //a buffer for all the data of the password, in case it has to pass over multiple reads
        int allDataCurrentByte = 0;
        int bytesRead; //the number of bytes returned by read()
        Boolean passwordPromptReceived = false;

        //keep listening to the inputStream while connected
        try {

            while ((bytesRead = inputStream.read(buffer)) != -1) {

                if (!passwordAccepted) {
                    // The prompt and the reply together must fit in 1600 bytes. For example, 1500
                    // bytes already held plus a 200-byte read gives 1700, which is reported as a
                    // connection error and ends the thread.
                    if ((allDataCurrentByte + bytesRead) > allData.length)
                    {
                        /*we've gone past the size of the password buffer so something
                         * is wrong; stop reading */
                        handler.onConnectionException(connectionNumber);
                        return;
                    }

                    //add the data to the bytes already read
                    System.arraycopy(buffer, 0, allData, allDataCurrentByte, bytesRead);

                    //keep a running count of total bytes in 'allData' array
                    allDataCurrentByte += bytesRead;

                    // The whole gathered text is decoded again on every read, so a prompt split
                    // across two reads is still matched.
                    final String data = new String(allData, 0, allDataCurrentByte);

                    final Matcher matcher = passwordPattern.matcher(data);

                    if (!passwordPromptReceived) {
                        final boolean isFound = matcher.find();
                        if (isFound) {
                         FileLogger.logInfo(context, "ConnectedThread", "run(); inputStream.read() received password prompt.  Sending password");
                            // The password is sent once, ended by a newline, and the flag stops it
                            // being sent again.
                            write((password + "\n").getBytes());
                            passwordPromptReceived = true;
                        }
                        else {
                            FileLogger.logInfo(context, "ConnectedThread", "run(); inputStream.read() still waiting for password prompt.  Received so far: " + data);
                        }

                    } //end if !passwordPromptReceived
                    else { //password prompt received, now waiting for response
                        // "Bad" is searched for in all text gathered so far. Any read after the
                        // prompt that lacks it counts as acceptance.
                        if (data.contains("Bad")) { //password rejected
                            handler.onIncorrectPassword();
                            return;
                        }
                        else { //password accepted!
                            // The flag is set and the handler told before this read is dispatched,
                            // so the first post-login bytes are not lost. Only this read is
                            // forwarded, not the earlier gathered bytes.
                            passwordAccepted = true;
                            handler.onAuthenticated(socket);
                            dispatcher.dispatch(buffer, bytesRead);
                        }
                    }
                } //end if !passwordAccepted

                else //password received and accepted
                {
                    dispatcher.dispatch(buffer, bytesRead);
                }
            } //end read stream while loop
            // At end of stream only a log entry is written; the handler is not called from here.
            FileLogger.logInfo(context, "ConnectedThread", "run(); inputStream.read() returned -1. End of run loop!");
        }
        catch (IOException e) {
            FileLogger.logThrowable(context, "ConnectedThread", e);
            handler.onConnectionException(connectionNumber);
        } //end catch
    } //end of run()
} //end of ConnectedThread
