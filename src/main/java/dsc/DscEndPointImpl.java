/*
 * Frames DSC messages for an OutputStreamProvider: write prepends the five-byte header from
 * buildHeader to the body and sends both together. addChecksum appends a CRC-16 separately.
 * setEndPoint can swap the provider, and one must be set before write.
 */
package dsc;

import java.io.IOException;

import app.util.Crc16;
import dsc.controller.MessageType;

/**
 * Writes DSC messages to the output stream of its end point.
 */
public class DscEndPointImpl implements DscEndPoint {

    private OutputStreamProvider endPoint;

    /**
     * Constructor
     *
     * @param endPoint End point for the DSC protocol
     */
    public DscEndPointImpl(OutputStreamProvider endPoint) {
        this.endPoint = endPoint;
    }

    private static byte[] buildHeader(MessageType type, byte[] data) {
        final int maxMessageLength = 9999;
        if (data.length > maxMessageLength) {
            throw new Error("DSC protocol only supports upto " + maxMessageLength + " bytes per "
                    + "message");
        }

        // The length is split in decimal, not in bytes: 1234 gives lengthL 34 and lengthH 12,
        // which the input processor rebuilds as low + high * 100. The 9999 limit keeps lengthH
        // within 99.
        byte lengthL = (byte)(data.length % 100);
        byte lengthH = (byte)(data.length / 100);

        byte[] header = new byte[5];
        header[0] = -128;
        header[1] = (byte)type.getCode();
        header[2] = lengthL;
        header[3] = lengthH;

        // calculate xor checksum:
        byte checksum = 0x00;
        // The check byte is the XOR of bytes 0 to 3; for type code 1 and length 1234 it is 0x80 ^
        // 0x01 ^ 0x22 ^ 0x0C = 0xAF.
        for (int i = 0; i < 4; i++) {
            checksum ^= header[i];
        }
        header[4] = checksum;
        return header;
    }

    @Override
    public void write(DscMessage message) throws IOException {
        if (endPoint == null) {
            throw new Error("DSCEndPoint is null, can't send message.");
        }

        byte[] header = buildHeader(message.type, message.data);
        // Header and body go into one buffer, so the stream gets a single write call.
        byte[] buffer = new byte[header.length + message.data.length];

        System.arraycopy(header, 0, buffer, 0, header.length);
        System.arraycopy(message.data, 0, buffer, header.length, message.data.length);
        this.endPoint.getOutputStream().write(buffer);
    }

    @Override
    public void setEndPoint(OutputStreamProvider endPoint) {
        this.endPoint = endPoint;
    }

    @Override
    public byte[] addChecksum(byte[] message) {
        // write does not call this, so callers apply it to the body themselves.
        int crc = Crc16.compute(message);
        byte[] result = new byte[message.length + 2];
        System.arraycopy(message, 0, result, 0, message.length);
        // The CRC is stored low byte first, then bits 8 to 15.
        result[message.length] = (byte)(crc & 0x00FF);
        result[message.length + 1] = (byte)(crc >> 8);
        return result;
    }
}
