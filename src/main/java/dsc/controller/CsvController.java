/*
 * Turns raw frames into comma-separated fields for a listener, and builds outbound
 * comma-terminated ASCII frames. A positive trailer length turns on a CRC check before splitting,
 * and a failed check goes to onCrcError instead of onFieldsReceived.
 */
package dsc.controller;

import android.text.TextUtils;

import app.util.Crc16;

import dsc.DscEndPoint;
import dsc.DscMessage;

import java.io.UnsupportedEncodingException;

public class CsvController implements MessageHandler {
    public interface CsvListener {
        void onCrcError();

        void onFieldsReceived(String[] fields);
    }

    private final CsvListener listener;
    private final int trailerLength;

    public CsvController(CsvListener listener, int trailerLength) {
        if (listener == null) {
            throw new IllegalArgumentException("CSVController is null!");
        }

        this.listener = listener;
        this.trailerLength = trailerLength;
    }

    /**
     * Each part is followed by a comma and an empty argument is left out. So opcode "D" with "123"
     * gives "D,123,", and with "" gives "D,"; the endpoint then appends its checksum.
     */
    public static DscMessage buildFrame(DscEndPoint stream, MessageType type, String opcode, String argument) throws UnsupportedEncodingException {
        String command = opcode + ",";
        if (!"".equals(argument)) {
            command += argument + ",";
        }
        byte[] data = stream.addChecksum(command.getBytes("ASCII"));
        return new DscMessage(type, data);
    }

    private String getPayloadText(DscMessage message) throws UnsupportedEncodingException {
        if (message.data != null) {
            // The last two bytes are cut off whatever trailerLength is, so frames read with a zero
            // trailer length also lose two bytes.
            return new String(message.data, 0, message.data.length - 2, "ASCII");
        }
        return "";
    }

    private String[] splitPayload(DscMessage message) throws UnsupportedEncodingException {
        return splitCsv(getPayloadText(message));
    }

    private String[] splitCsv(String text) {
        // Android's TextUtils.split returns an empty array for empty text and keeps trailing empty
        // fields.
        return TextUtils.split(text, ",");
    }

    @Override
    public void handleMessage(DscMessage message) {
        if (trailerLength > 0
                && !Crc16.check(message.data, message.data.length - trailerLength, message.data.length - trailerLength)) {
            listener.onCrcError();
            return;
        }

        try {
            listener.onFieldsReceived(splitPayload(message));
        } catch (Exception ignored) {
            ignored.printStackTrace();
        }
    }
}
