/*
 * Exchanges CSV-framed driving-style summary messages over the endpoint. Inbound frames pass a
 * CsvController that checks a two-byte CRC trailer and splits them. The first field is a decimal
 * type code that chooses which listener callback gets the whole field array, code included.
 * Outbound, sendAck and sendClearDownData each write a frame that holds only the type code.
 */
package dsc.controller;

import app.util.LogSink;

import dsc.DscEndPoint;
import dsc.DscMessage;

import java.io.IOException;
import java.util.HashSet;
import java.util.Set;

public class DrivingStyleSummaryController implements MessageHandler, CsvController.CsvListener {
    public interface DrivingStyleListener {
        void onDrivingSummary(String[] fields);
        void onContinuousSummary(String[] fields);
        void onAck();
    }

    private final DscEndPoint messaging;

    private final LogSink logger;

    public DrivingStyleSummaryController(DscEndPoint messaging, LogSink logger) {
        logger.verbose("DSCDrivingStyleSummaryDataController", "Construction");

        if (messaging == null) {
            throw new Error("dscMessaging is null");
        }

        // The CsvController calls back into this object, so handleMessage leads straight to
        // onCrcError or onFieldsReceived.
        csvController = new CsvController(this, 2);
        this.messaging = messaging;
        this.logger = logger;
    }

    public enum DrivingStyleMessageType {
        Ack(1),
        ClearDownData(2),
        DrivingSummary(3),
        ContinuousDrivingSummary(4),
        Unmatched(127);

        private final int code;
        DrivingStyleMessageType(int code) {
            this.code = code;
        }

        public int getCode() {
            return code;
        }

        /**
         * Codes not listed map to Unmatched, which onFieldsReceived ignores and send refuses to
         * write.
         */
        public static DrivingStyleMessageType fromCode(int code) {
            for (DrivingStyleMessageType control : DrivingStyleMessageType.values()) {
                if (control.getCode() == code) {
                    return control;
                }
            }
            return Unmatched;
        }
    }

    private final CsvController csvController;
    /**
     * Set-backed, so a listener added twice is called once, in unspecified order.
     */
    private final Set<DrivingStyleListener> listeners = new HashSet<>();

    private void notifyAck() {
        logger.verbose("DSCDrivingStyleSummaryDataController", "onAck()");

        synchronized (listeners) {
            for (DrivingStyleListener listener : listeners) {
                listener.onAck();
            }
        }
    }

    private void notifyContinuousSummary(String[] data) {
        synchronized (listeners) {
            for (DrivingStyleListener listener : listeners) {
                listener.onContinuousSummary(data);
            }
        }
    }

    private void notifyDrivingSummary(String[] data) {
        synchronized (listeners) {
            for (DrivingStyleListener listener : listeners) {
                listener.onDrivingSummary(data);
            }
        }
    }

    /**
     * The type code becomes the opcode field. With an empty argument, sendAck writes "1," and
     * sendClearDownData writes "2," before the endpoint appends its checksum.
     */
    private void send(DrivingStyleMessageType messageType, String code) throws IOException {
        if (messageType != DrivingStyleMessageType.Unmatched) {
            DscMessage message = CsvController.buildFrame(messaging, MessageType.DrivingStyleSummaryData, Integer.toString(messageType.getCode()), code);
            messaging.write(message);
        }
    }

    @Override
    public void onCrcError() {
        logger.verbose("DSCDrivingStyleSummaryDataController", "CRC16 check failed.");
    }

    @Override
    public void handleMessage(DscMessage message) {
        csvController.handleMessage(message);
    }

    @Override
    public void onFieldsReceived(String[] fields) {
        if (fields == null || fields.length <= 0) return;

        try {
            // A non-numeric first field throws NumberFormatException, which the catch logs as an
            // error, and nothing is dispatched.
            int messageTypeCode = Integer.parseInt(fields[0], 10);
            DrivingStyleMessageType messageType = DrivingStyleMessageType.fromCode(messageTypeCode);

            switch (messageType) {
                case Ack:
                    notifyAck();
                    break;

                // Inbound ClearDownData and unknown codes are accepted without any callback.
                case ClearDownData:
                    break;

                case DrivingSummary:
                    // Listeners get the complete field array, so fields[0] is still the type code
                    // and the data starts at index 1.
                    notifyDrivingSummary(fields);
                    break;

                case ContinuousDrivingSummary:
                    notifyContinuousSummary(fields);
                    break;

                case Unmatched:
                    break;
            }
        } catch (Exception e) {
            logger.error("DSCDrivingStyleSummaryDataController", e);
        }
    }

    public void addListener(DrivingStyleListener listener) {
        synchronized (listeners) {
            listeners.add(listener);
        }
    }

    public void clearListeners() {
        synchronized (listeners) {
            listeners.clear();
        }
    }

    public void sendAck() throws IOException {
        logger.verbose("DSCDrivingStyleSummaryDataController", "sendAck()");
        send(DrivingStyleMessageType.Ack, "");
    }

    public void sendClearDownData() throws IOException {
        logger.verbose("DSCDrivingStyleSummaryDataController", "sendClearDownData()");
        send(DrivingStyleMessageType.ClearDownData, "");
    }
}
