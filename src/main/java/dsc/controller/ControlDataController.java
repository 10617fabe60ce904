/*
 * Runs a one-at-a-time request/reply exchange of control queries over the endpoint, with
 * requestCapabilities as the public entry. Each request is queued with a fresh id. processQueue
 * sends the head only when nothing is outstanding and arms a ten-second timer. The head stays
 * queued until a matching reply, a timeout or a write failure removes it, and then the next
 * request is sent. The queue, the waiting flag and the timer are guarded by the queue's lock;
 * listeners sit under their own lock and get the request id back in each callback.
 */
package dsc.controller;

import app.util.Crc16;
import app.util.LogSink;

import dsc.DscEndPoint;
import dsc.DscMessage;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

public class ControlDataController implements MessageHandler {
    public ControlDataController(DscEndPoint messaging, LogSink logger) {
        logger.verbose("DSCControlDataController", "Construction");

        if (messaging == null) {
            throw new Error("dscMessaging is null");
        }

        mMessaging = messaging;
        mLogger = logger;
    }

    /**
     * True while the head of mPendingRequests has been written and is awaiting its reply, so only
     * one request is ever on the wire.
     */
    private boolean mIsWaitingForResponse = false;
    private final LogSink mLogger;
    private final DscEndPoint mMessaging;
    /**
     * Holds the last id handed out, so the first request gets 1.
     */
    private int mNextRequestId = 0;
    /**
     * A set, so adding the same listener twice has no effect and notification order is
     * unspecified.
     */
    private final Set<ControlDataListener> mListeners = new HashSet<>();
    private Timer mTimeoutTimer = null;

    /**
     * Bit 0 of the first byte is index 0, so index 10 checks bit 2 of data[1]. Indexes past the
     * end read as unset, so a short reply simply reports fewer capabilities.
     */
    private static boolean isBitSet(byte[] data, int index) {
        int byteIndex = index / 8;
        int bitIndex = index % 8;
        return byteIndex < data.length && ((data[byteIndex] >> bitIndex) & 1) == 1;
    }

    private void notifyCapabilities(int requestId, byte[] data) {
        mLogger.verbose("DSCControlDataController", "onGotCapabilities()");
        List<MessageType> typeList = new ArrayList<>();
        // Each MessageType code is used as a bit position, and Unmatched is skipped so code 127 is
        // never reported even if that bit is set.
        for (MessageType type : MessageType.values()) {
            if (type != MessageType.Unmatched && isBitSet(data, type.getCode())) {
                mLogger.verbose("DSCControlDataController", "onGotCapabilities(); messageType = " + type);
                typeList.add(type);
            }
        }

        synchronized (mListeners) {
            for (ControlDataListener listener : mListeners) {
                listener.onCapabilities(requestId, typeList);
            }
        }
    }

    private void notifyDscVersion(int requestId, String dscVersion) {
        mLogger.verbose("DSCControlDataController", "onGotDSCVersionString()");

        synchronized (mListeners) {
            for (ControlDataListener listener : mListeners) {
                listener.onDscVersion(requestId, dscVersion);
            }
        }
    }

    private void notifyIoError(int requestId, IOException e) {
        mLogger.verbose("DSCControlDataController", "onIOException()");

        synchronized (mListeners) {
            for (ControlDataListener listener : mListeners) {
                listener.onIoError(requestId, e);
            }
        }
    }

    private void notifyNoResponse(int requestId, ControlMessageType type) {
        mLogger.verbose("DSCControlDataController", "onNoResponse()");

        synchronized (mListeners) {
            for (ControlDataListener listener : mListeners) {
                listener.onNoResponse(requestId, type);
            }
        }
    }

    public enum ControlMessageType {
        Capabilities(0),
        DSCVersionString(1),
        Unmatched(127);

        private final int code;

        ControlMessageType(int code) {
            this.code = code;
        }

        public int getCode() {
            return code;
        }

        /**
         * Unknown codes map to Unmatched instead of throwing. Since Unmatched requests are never
         * sent, such a reply fails the type comparison in handleMessage.
         */
        public static ControlMessageType fromCode(int code) {
            for (ControlMessageType value : ControlMessageType.values()) {
                if (value.getCode() == code) {
                    return value;
                }
            }
            return Unmatched;
        }
    }

    private class PendingRequest {
        final int requestId;
        final ControlMessageType type;

        public PendingRequest(int requestId, ControlMessageType type) {
            this.requestId = requestId;
            this.type = type;
        }
    }

    /**
     * FIFO of requests; while mIsWaitingForResponse is true, its head is the request on the wire.
     */
    private final Queue<PendingRequest> mPendingRequests = new LinkedList<>();

    /**
     * Every caller holds the mPendingRequests lock. Cancelling discards the scheduled TimeoutTask
     * and lets the timer's thread end.
     */
    private void cancelTimer() {
        if (mTimeoutTimer != null) {
            mTimeoutTimer.cancel();
            mTimeoutTimer.purge();
            mTimeoutTimer = null;
        }
    }

    /**
     * Runs on the timer's thread. The id check handles a timer that fires after its request was
     * already answered. Only if that same request is still at the head is it dropped, reported
     * through onNoResponse, and the next request sent.
     */
    private void onTimeout(PendingRequest request) {
        synchronized (mPendingRequests) {
            cancelTimer();

            if (mIsWaitingForResponse) {
                PendingRequest nextRequest = mPendingRequests.peek();
                if (nextRequest != null && nextRequest.requestId == request.requestId) {
                    mPendingRequests.poll();
                    notifyNoResponse(request.requestId, request.type);

                    mIsWaitingForResponse = false;
                    processQueue();
                }
            }
        }
    }

    private final class TimeoutTask extends TimerTask {
        private final PendingRequest request;

        TimeoutTask(PendingRequest request) {
            this.request = request;
        }

        @Override
        public void run() {
            onTimeout(request);
        }
    }

    /**
     * Ids wrap from Integer.MAX_VALUE to 0 rather than overflowing to a negative value.
     * processQueue sends the new request at once only if the queue was idle. The returned id is
     * read inside the lock, so it is the one just assigned.
     */
    private int enqueueRequest(ControlMessageType type) {
        synchronized (mPendingRequests) {
            int nextId = mNextRequestId;

            if (nextId == Integer.MAX_VALUE) {
                nextId = 0;
            } else {
                ++nextId;
            }

            mNextRequestId = nextId;
            mPendingRequests.add(new PendingRequest(nextId, type));

            processQueue();
            return mNextRequestId;
        }
    }

    /**
     * Sends a one-byte body holding the request code, with the endpoint's checksum appended, as a
     * Control message.
     */
    private void sendRequest(PendingRequest request) {
        synchronized (mPendingRequests) {
            if (!mIsWaitingForResponse) {
                // An Unmatched request is not written and no timer is armed for it.
                if (request.type != ControlMessageType.Unmatched) {
                    mIsWaitingForResponse = true;

                    MessageType messageType = MessageType.Control;
                    byte[] data = mMessaging.addChecksum(new byte[]{(byte) request.type.getCode()});
                    DscMessage msg = new DscMessage(messageType, data);

                    String timerName = "DSCControlDataController-TIMER-" + request.requestId;
                    // The timer is armed before the write so that the IOException path can cancel
                    // it; 10000 ms gives the device ten seconds to reply.
                    mTimeoutTimer = new Timer(timerName);
                    mTimeoutTimer.schedule(new TimeoutTask(request), 10000);

                    try {
                        mMessaging.write(msg);
                    } catch (IOException e) {
                        mLogger.verbose("DSCControlDataController", "sendMessage(); ERROR: IOException, msg: " + e.getMessage());
                        cancelTimer();
                        mIsWaitingForResponse = false;
                        // sendRequest is only reached with the result of peek(), so poll() removes
                        // exactly the failed request before the error callback and the next send.
                        mPendingRequests.poll();
                        notifyIoError(request.requestId, e);
                        processQueue();
                    }
                }
            } else {
                mLogger.verbose("DSCControlDataController", "sendMessage(); ERROR: mIsWaitingForResponse = true");
            }
        }
    }

    private void processQueue() {
        synchronized (mPendingRequests) {
            if (!mIsWaitingForResponse) {
                PendingRequest request = mPendingRequests.peek();
                if (request != null) {
                    sendRequest(request);
                }
            }
        }
    }

    @Override
    public void handleMessage(DscMessage message) {
        mLogger.verbose("DSCControlDataController", "messageReceived()");

        // Frames failing Crc16.check are dropped without touching the queue or the timer, so the
        // request keeps waiting for a valid reply or the timeout.
        if (!Crc16.check(message.data, message.data.length - 2, message.data.length - 2)) {
            mLogger.verbose("DSCControlDataController", "CRC16 check failed.");
            return;
        }

        try {
            ControlMessageType msgType;
            int code;

            // A reply needs a code byte, at least one payload byte and the two trailer bytes;
            // shorter frames are ignored.
            if (message.data.length > 3) {
                // Replies carry the request code plus 128. Byte 0x81 is -127 as a signed byte, and
                // -127 - (-128) gives 1, which is DSCVersionString.
                msgType = ControlMessageType.fromCode((byte) (message.data[0] - (byte) 128));

                synchronized (mPendingRequests) {
                    if (mIsWaitingForResponse) {
                        // Any reply received while waiting consumes the head request even when its
                        // type differs; a mismatch is only logged and gets no callback.
                        PendingRequest request = mPendingRequests.poll();
                        if (request.type == msgType) {
                            // The payload length drops the code byte and the two trailer bytes, so
                            // a 6-byte frame yields 3 bytes copied from index 1.
                            code = message.data.length - 3;

                            switch (msgType) {
                                case Capabilities: {
                                    byte[] data = new byte[code];
                                    System.arraycopy(message.data, 1, data, 0, code);
                                    notifyCapabilities(request.requestId, data);
                                    break;
                                }
                                case DSCVersionString: {
                                    byte[] data = new byte[code];
                                    System.arraycopy(message.data, 1, data, 0, code);
                                    String dscVersionString = new String(data, "ASCII");
                                    notifyDscVersion(request.requestId, dscVersionString);
                                    break;
                                }
                            }
                        } else {
                            mLogger.verbose("DSCControlDataController", "messageReceived(); ERROR: request data and received data are different types! requestDataType: " + request.type + " != " + msgType);
                        }

                        // Runs for matched and mismatched replies alike, so the queue moves on
                        // once a reply has consumed its head.
                        cancelTimer();
                        mIsWaitingForResponse = false;
                        processQueue();
                    }
                }
            }
        } catch (Exception e) {
            // Decoding and listener exceptions raised above are logged and swallowed here.
            mLogger.verbose("DSCControlDataController", "messageReceived(); ERROR: " + e.getMessage());
        }
    }

    // Listener
    public interface ControlDataListener {
        /**
         * Every callback runs while both the queue lock and the listener lock are held, so a
         * listener that blocks also stalls replies and timeouts.
         */
        void onCapabilities(int requestId, List<MessageType> typeList);

        void onNoResponse(int requestId, ControlMessageType messageType);

        void onIoError(int requestId, IOException exception);

        void onDscVersion(int requestId, String dscVersionString);
    }

    public void addListener(ControlDataListener listener) {
        synchronized (mListeners) {
            mListeners.add(listener);
        }
    }

    public void clearListeners() {
        synchronized (mListeners) {
            mListeners.clear();
        }
    }

    public void removeListener(ControlDataListener listener) {
        synchronized (mListeners) {
            mListeners.remove(listener);
        }
    }

    // API
    public int requestCapabilities() {
        mLogger.verbose("DSCControlDataController", "sendGetCapabilities()");
        // Returns the id carried by the matching onCapabilities, onNoResponse or onIoError
        // callback.
        return enqueueRequest(ControlMessageType.Capabilities);
    }
}
