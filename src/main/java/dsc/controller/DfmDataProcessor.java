/*
 * Decodes name/value records from frames. A CsvController with trailer length zero splits each
 * frame, and the first two fields go to every registered listener as name and value.
 */
package dsc.controller;

import app.util.LogSink;

import dsc.DscMessage;

import java.util.HashSet;
import java.util.Set;

public class DfmDataProcessor implements MessageHandler, CsvController.CsvListener {
    public interface DfmListener {
        void onDfmRecord(String name, String value);
    }

    private final CsvController csvController;
    private final LogSink logger;
    private final Set<DfmListener> listeners;

    public DfmDataProcessor(LogSink logger) {
        // With a zero trailer length no CRC is checked, so onCrcError is never called.
        csvController = new CsvController(this, 0);
        listeners = new HashSet<>();
        this.logger = logger;
    }

    @Override
    public void onCrcError() {
    }

    @Override
    public void handleMessage(DscMessage message) {
        csvController.handleMessage(message);
    }

    @Override
    public void onFieldsReceived(String[] fields) {
        // A frame with fewer than two fields is dropped, and fields beyond the second are ignored.
        if (fields == null || fields.length <= 1) return;

        try {
            String name = fields[0];
            String value = fields[1];

            synchronized (listeners) {
                for (DfmListener listener : listeners) {
                    listener.onDfmRecord(name, value);
                }
            }
        } catch (Exception e) {
            logger.verbose("DSCDFMDataProcessor", e.getMessage());
        }
    }

    public void addListener(DfmListener listener) {
        synchronized (listeners) {
            listeners.add(listener);
        }
    }
}
