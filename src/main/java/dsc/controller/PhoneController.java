/*
 * Bridges phone frames and phone listeners. Inbound, a CsvController checks the two-byte CRC
 * trailer and splits the frame. The first field, which must be one character, picks an
 * InboundPhoneEvent and the matching callback, and incoming-call events take the caller's number
 * from the second field. Outbound, each public method writes one comma-terminated frame made of a
 * PhoneCommand character and an optional argument.
 */
package dsc.controller;

import app.util.LogSink;

import dsc.DscEndPoint;
import dsc.DscMessage;

import phone.PhoneListener;

import java.io.IOException;
import java.util.HashSet;
import java.util.Set;

public class PhoneController implements MessageHandler, CsvController.CsvListener {
    private final Set<PhoneListener> listeners = new HashSet<>();
    private final DscEndPoint messaging;
    private final LogSink logger;
    private final CsvController csvController;

    public PhoneController(DscEndPoint messaging, LogSink logger) {
        this.messaging = messaging;
        this.logger = logger;
        csvController = new CsvController(this, 2);
    }

    /**
     * For example, dial("123") writes "D,123," and answer() writes "A,", each followed by the
     * endpoint's checksum.
     */
    private void send(PhoneCommand command, String code) throws IOException {
        DscMessage message = CsvController.buildFrame(messaging, MessageType.Phone, Character.toString(command.getCode()), code);
        messaging.write(message);
    }

    @Override
    public void onCrcError() {
        logger.verbose("DSCPhoneController", "PhoneMessage CRC16 check failed.");
    }

    @Override
    public void handleMessage(DscMessage message) {
        csvController.handleMessage(message);
    }

    @Override
    public void onFieldsReceived(String[] fields) {
        try {
            // An empty first field, or one longer than one character, ends processing quietly
            // before fromCode is consulted.
            if (fields == null || fields.length <= 0 || fields[0].length() != 1) return;

            // An unknown character makes fromCode throw, and the catch below logs it as an error;
            // no listener is called.
            InboundPhoneEvent event = InboundPhoneEvent.fromCode(fields[0].charAt(0));
            switch (event) {
                case IncomingCall: {
                    // An incoming-call event without a number field is ignored, so listeners never
                    // receive a missing number.
                    if (fields.length > 1) {
                        String callingNumber = fields[1];
                        logger.verbose("DSCPhoneController", "Incoming call from number: " + callingNumber);
                        synchronized (listeners) {
                            for (PhoneListener listener : listeners) {
                                listener.onIncomingCall(callingNumber);
                            }
                        }
                    }
                    break;
                }

                case Connected: {
                    logger.verbose("DSCPhoneController", "Connected");
                    synchronized (listeners) {
                        for (PhoneListener listener : listeners) {
                            listener.onConnected();
                        }
                    }
                    break;
                }

                case Dialing: {
                    logger.verbose("DSCPhoneController", "Dialing");
                    synchronized (listeners) {
                        for (PhoneListener listener : listeners) {
                            listener.onDialing();
                        }
                    }
                    break;
                }

                case Terminated: {
                    logger.verbose("DSCPhoneController", "Terminated");
                    synchronized (listeners) {
                        for (PhoneListener listener : listeners) {
                            listener.onTerminated();
                        }
                    }
                    break;
                }

                case IncomingCallMoving: {
                    if (fields.length > 1) {
                        String callingNumber = fields[1];
                        logger.verbose("DSCPhoneController", "Incoming call while moving from number: " + callingNumber);
                        synchronized (listeners) {
                            for (PhoneListener listener : listeners) {
                                listener.onIncomingCallMoving(callingNumber);
                            }
                        }
                    }
                    break;
                }
            }
        } catch (Exception e) {
            logger.error("DSCPhoneController", e);
        }
    }

    /**
     * Listeners sit in a set, so adding one twice has no effect; each is called while the set's
     * lock is held.
     */
    public void addListener(PhoneListener listener) {
        synchronized (listeners) {
            listeners.add(listener);
        }
    }

    public void answer() throws IOException {
        // The log line follows the write, so it is only recorded when send did not throw.
        send(PhoneCommand.Answer, "");
        logger.verbose("DSCPhoneController", "Answering call");
    }

    public void dial(String number) throws IOException {
        send(PhoneCommand.Dial, number);
        logger.verbose("DSCPhoneController", "Calling number: " + number);
    }

    public void hangup() throws IOException {
        send(PhoneCommand.Hangup, "");
        logger.verbose("DSCPhoneController", "Hangup");
    }

    /**
     * The argument is passed through as is, and an empty string leaves out the argument field,
     * giving "K,".
     */
    public void sendKey(String number) throws IOException {
        send(PhoneCommand.Key, number);
        logger.verbose("DSCPhoneController", "Key press: " + number);
    }

    /**
     * muteOff and muteOn share the Mute command and differ only in the argument field, "0" or "1".
     */
    public void muteOff() throws IOException {
        send(PhoneCommand.Mute, "0");
        logger.verbose("DSCPhoneController", "MuteOff");
    }

    public void muteOn() throws IOException {
        send(PhoneCommand.Mute, "1");
        logger.verbose("DSCPhoneController", "MuteOn");
    }

    /**
     * Volume steps use the argument "-" or "+", giving the frames "V,-," and "V,+,".
     */
    public void volumeDown() throws IOException {
        send(PhoneCommand.Volume, "-");
        logger.verbose("DSCPhoneController", "VolumeDown");
    }

    public void volumeUp() throws IOException {
        send(PhoneCommand.Volume, "+");
        logger.verbose("DSCPhoneController", "VolumeUp");
    }
}
