package app.util;

/**
 * CRC-16 of the DSC frames: the MODBUS variant (reflected polynomial 0xA001, initial value
 * 0xFFFF). Writers append it low byte first, and check reads it back in that order.
 */
public final class Crc16 {

    private Crc16() {
    }

    private static int compute(byte[] data, int len) {
        int crc = 0xFFFF;
        for (int i = 0; i < len; i++) {
            crc ^= data[i] & 0xFF;
            for (int bit = 0; bit < 8; bit++) {
                crc = (crc & 1) != 0 ? (crc >>> 1) ^ 0xA001 : crc >>> 1;
            }
        }
        return crc;
    }

    /** CRC of the whole array, 0 to 0xFFFF. */
    public static int compute(byte[] data) {
        return compute(data, data.length);
    }

    /**
     * True when the CRC of data[0..len) equals the two bytes at crcOffset, low byte first. Data too
     * short to hold them fails.
     */
    public static boolean check(byte[] data, int len, int crcOffset) {
        if (data == null || len < 0 || crcOffset < 0 || crcOffset + 2 > data.length || len > data.length) {
            return false;
        }
        int expected = (data[crcOffset] & 0xFF) | ((data[crcOffset + 1] & 0xFF) << 8);
        return compute(data, len) == expected;
    }
}
