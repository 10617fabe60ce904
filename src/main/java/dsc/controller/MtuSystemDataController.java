/*
 * Decodes CRC-checked CSV frames into MtuSystemRecord objects and passes each one to every
 * registered listener. Fields are read by fixed position, so the indexes used in onFieldsReceived
 * define the frame layout.
 */
package dsc.controller;

import app.util.LogSink;

import dsc.DscMessage;

import java.util.HashSet;
import java.util.Set;

public class MtuSystemDataController implements MessageHandler, CsvController.CsvListener {
    private final CsvController csvController;

    public interface MtuSystemDataListener {
        void onMtuRecord(MtuSystemRecord record);
    }

    private final LogSink logger;
    private final Set<MtuSystemDataListener> listeners;

    public MtuSystemDataController(LogSink logger) {
        csvController = new CsvController(this, 2);
        listeners = new HashSet<>();
        this.logger = logger;
    }

    @Override
    public void onCrcError() {
        logger.verbose("DSCMTUSysDataProcessor", "CRC16 check failed.");
    }

    @Override
    public void handleMessage(DscMessage message) {
        csvController.handleMessage(message);
    }

    @Override
    public void onFieldsReceived(String[] fields) {
        // Index 15 is read unconditionally, so at least 16 fields are needed; shorter frames are
        // dropped silently.
        if (fields == null || fields.length <= 15) return;

        try {
            MtuSystemRecord record = new MtuSystemRecord();
            record.setUnitId(fields[2]);
            // The flag is true only for the exact text "1"; "0", "true" or " 1" all give false.
            record.setStatusFlag("1".equals(fields[7]));
            record.setDriverId(fields[9]);
            record.setTripCode(fields[15]);
            // Fields 16 to 21 are optional. With 18 fields, note and subtype are set while detail,
            // activeFlag, displayName and tag stay null, so a null activeFlag means absent, not
            // false.
            record.setNote(fields.length > 16 ? fields[16] : null);
            record.setSubtype(fields.length > 17 ? fields[17] : null);
            record.setDetail(fields.length > 18 ? fields[18].trim() : null);
            record.setActiveFlag(fields.length > 19 ? Boolean.valueOf("1".equals(fields[19])) : null);
            record.setDisplayName(fields.length > 20 ? fields[20].trim() : null);
            record.setTag(fields.length > 21 ? fields[21].trim() : null);

            synchronized (listeners) {
                for (MtuSystemDataListener listener : listeners) {
                    listener.onMtuRecord(record);
                }
            }
        } catch (Exception e) {
            logger.verbose("DSCMTUSysDataProcessor", e.getMessage());
        }
    }

    public void addListener(MtuSystemDataListener listener) {
        synchronized (listeners) {
            listeners.add(listener);
        }
    }
}
