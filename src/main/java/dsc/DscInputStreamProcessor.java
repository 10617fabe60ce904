package dsc;

import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Set;

import bluetooth.DataListener;
import app.util.LogSink;
import dsc.controller.MessageHandler;
import dsc.controller.MessageType;

/**
 * InputStreamProcessor for the DSC protocol. Parses incoming bytes into messages and passes them
 * to the listeners registered for their type.
 */
public class DscInputStreamProcessor implements DataListener {

    /**
     * Holds the five header bytes: the 0x80 start byte, type code, length modulo 100, length
     * divided by 100, and the XOR of the first four.
     */
    private final byte[] headerBuffer;

    /**
     * Maps each MessageType to a Set of MessageHandler. It is also the lock for listener changes
     * and for dispatch.
     */
    private final Hashtable listeners;

    private byte[] body;

    private final byte headerLength;

    private DscReadState readState;

    private int headerIndex;

    private DscHeader lastHeader;

    private int bodyIndex;

    private final LogSink logger;

    /**
     * Constructor.
     */
    public DscInputStreamProcessor(LogSink logger) {
        this.readState = DscReadState.WaitForStartOfHeader;
        this.headerLength = 5;
        this.headerBuffer = new byte[headerLength];
        this.headerIndex = 0;
        // Placeholder with length -1 until a real header is parsed.
        this.lastHeader = new DscHeader(MessageType.Unmatched, -1);
        this.bodyIndex = 0;
        this.listeners = new Hashtable();
        this.logger = logger;
    }

    /**
     * Process the startByte. Returns true if a new header has been found.
     *
     * @param b byte to process
     * @return boolean flag indicating if this byte started reading a new header.
     */
    private boolean processStartByte(byte b) {
        // -128 is 0x80 as a signed byte. A start byte always restarts the header at index 0 and
        // drops any partial header.
        if (b == -128) {
            if (readState != DscReadState.WaitForStartOfHeader) {
                // something is wrong, startByte - 0x80 - should only occur at the start of a
                // new message; if we're not waiting for that, there's a problem. Or the message
                // body itself is sending the 0x80 byte.
                System.out.println("Unexpected start of header");
            }
            headerIndex = 0;
            headerBuffer[headerIndex] = b;
            headerIndex++;
            readState = DscReadState.ReadHeader;
            return true;
        }
        return false;
    }

    /**
     * Notify all listeners that have registered for this message
     *
     * @param message DSC message that was received.
     */
    private void notifyListeners(DscMessage message) {
        // The lock is held while the callbacks run, so addListener and removeListener on other
        // threads wait until dispatch finishes.
        synchronized (listeners) {
            Set set = (Set)listeners.get(message.type);
            if (set == null) {
                // nobody's listening
                return;
            }
            Iterator iter = set.iterator();
            while (iter.hasNext()) {
                MessageHandler callback = (MessageHandler)iter.next();
                callback.handleMessage(message);
            }
        }
    }

    /**
     * Parse header buffer.
     *
     * @param bytesIn header buffer
     * @return dsc header class containing decoded information.
     */
    private DscHeader parseHeader(byte[] bytesIn) {
        // verify checksum by xor-ing all bytes together
        try {
            byte checksum = 0x00;
            // This is the same XOR over bytes 0 to 3 that DscEndPointImpl.buildHeader writes into
            // byte 4.
            for (int i = 0; i < 4; i++) {
                checksum ^= bytesIn[i];
            }
            if (checksum != bytesIn[4]) {
                return null;
            }
            MessageType type = MessageType.fromCode(bytesIn[1]);
            // The length is split in decimal, not binary: bytes 34 and 12 give 34 + 12 * 100 =
            // 1234.
            int len = bytesIn[2] & 0xff;
            len += (bytesIn[3] & 0xff) * 100;
            return new DscHeader(type, len);
        } catch (Exception e) {
            // Any exception while decoding yields null, which the caller handles like a checksum
            // mismatch.
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public void onDataReceived(byte[] buffer, int len) {
        // An exception here drops the rest of the buffer but keeps readState, so the next call
        // continues from that state.
        try {
            int i = 0;

            // Only the first len bytes are read. The state carries over between calls, so a
            // message may span several buffers.
            while (i < len) {
                byte b = buffer[i];
                switch (readState) {
                    case WaitForStartOfHeader:
                        processStartByte(b);
                        break;
                    case ReadHeader:
                        // A start byte restarts the header only while indices 1 to 3 are read. The
                        // checksum at index 4 may itself be 0x80. The length bytes stay below 100,
                        // so they never are.
                        if (headerIndex < 4 && processStartByte(b)) {
                            // we found a new startbyte. apparently, we received wrong data
                            // so we ignore it and accept the new startbyte:
                            // break keyword not needed :-)
                        } else {

                            if (headerIndex < headerLength) {
                                headerBuffer[headerIndex++] = b;
                            }

                            if (headerIndex == headerLength) {
                                lastHeader = parseHeader(headerBuffer);
                                if (lastHeader == null) {
                                    // After a bad header, bytes are skipped until the next 0x80.
                                    readState = DscReadState.WaitForStartOfHeader;
                                    logger.warn("DSCInputStreamProcessor", "lastHeader = null, "
                                            + "set to ReadMode.WaitForStartOfHeader again");
                                } else {
                                    this.body = new byte[lastHeader.length];
                                    this.bodyIndex = 0;
                                    // An empty body has nothing to read, so the search for the
                                    // next start byte resumes at once.
                                    readState = lastHeader.length == 0
                                            ? DscReadState.WaitForStartOfHeader : DscReadState.ReadBody;
                                }
                            }
                        }
                        break;
                    case ReadBody:
                        // Inside a body, 0x80 is plain data and is never checked as a start byte.
                        body[bodyIndex++] = b;
                        if (bodyIndex == lastHeader.length) {
                            // done!
                            try {
                                DscMessage message = new DscMessage(lastHeader.type, body);

                                try {
                                    if (logger.isEnabled()) {
                                        // The last two body bytes are left out of the log text,
                                        // matching the two CRC bytes that addChecksum appends. A
                                        // body shorter than two bytes throws here; that is ignored
                                        // and listeners still run.
                                        logger.debug("DSCInputStreamProcessor", ("DSCMessage, type: "
                                                + message.type + ", msg: " + new String(message.data, 0,
                                                message.data.length - 2, "UTF-8")));
                                    }
                                } catch (Exception e) {
                                    // logging failures are ignored
                                }
                                notifyListeners(message);
                            } catch (Exception ex) {
                                // A throwing listener stops dispatch to the rest of its set, but
                                // the parser still resets below.
                                logger.error("DSCInputStreamProcessor", ex);
                            }

                            // This is reached whether or not dispatch threw, so the search for a
                            // start byte resumes with the next byte.
                            readState = DscReadState.WaitForStartOfHeader;
                        }
                        break;
                    default:
                        break;
                }
                // next byte
                i++;
            }
        } catch (Exception e) {
            // stop processing the rest of this buffer
            System.out.println(e);
        }
    }

    /**
     * Register to receive messages
     *
     * @param msgType Type of message to receive
     * @param callback Callback to call when this message is received.
     */
    public void addListener(MessageType msgType, MessageHandler callback) {
        synchronized (listeners) {
            Set set = (Set)listeners.get(msgType);
            if (set == null) {
                set = new HashSet();
                listeners.put(msgType, set);
            }
            // The Set ignores a callback that is already registered for this type.
            set.add(callback);
        }
    }

    /**
     * Unregister from receiving messages
     *
     * @param msgType Message type to unregister from
     * @param callback Callback to no longer receive messages for.
     */
    public void removeListener(MessageType msgType, MessageHandler callback) {
        synchronized (listeners) {
            Set set = (Set)listeners.get(msgType);
            if (set != null) {
                set.remove(callback);
            }
        }
    }

    /**
     * Discards any partial header or body. Listeners stay registered.
     */
    public void reset() {
        readState = DscReadState.WaitForStartOfHeader;
        headerIndex = 0;
        lastHeader = new DscHeader(MessageType.Unmatched, -1);
        bodyIndex = 0;
        body = null;
    }

}
