package app.scanner2

/**
 * Packets of the imager's serial (SSI) protocol: length byte, opcode, source, status, then the
 * two-byte checksum (two's complement of the byte sum). Commands come from the host (source 4),
 * replies from the decoder (source 0).
 */
class AckCodes private constructor() {

    /** START_DECODE: the decoder replies with ack and then sends the data it reads. */
    fun startCode(): ByteArray = packet(0xE4, 0x04)

    /** STOP_DECODE, sent after each read to put the decoder back to rest. */
    fun retryCode(): ByteArray = packet(0xE5, 0x04)

    companion object {
        @JvmField
        val instance = AckCodes()

        /** CMD_ACK from the decoder. */
        val ack: ByteArray = packet(0xD0, 0x00)

        /** CMD_NAK from the decoder, cause RESEND. */
        val nak: ByteArray = packet(0xD1, 0x00, 0x01)

        /** CMD_NAK from the decoder, cause DENIED (the command is not accepted). */
        val comNak: ByteArray = packet(0xD1, 0x00, 0x06)

        private fun packet(opcode: Int, source: Int, vararg data: Int): ByteArray {
            val body = IntArray(4 + data.size)
            body[0] = 4 + data.size
            body[1] = opcode
            body[2] = source
            body[3] = 0
            data.copyInto(body, 4)
            val checksum = (0x10000 - body.sum()) and 0xFFFF
            val packet = ByteArray(body.size + 2)
            for (i in body.indices) {
                packet[i] = body[i].toByte()
            }
            packet[body.size] = (checksum shr 8).toByte()
            packet[body.size + 1] = checksum.toByte()
            return packet
        }
    }
}

/**
 * Hex text of the first n bytes, e.g. "04 d0 00 00 ff 2c".
 */
fun ByteArray.dump(n: Int = size): String =
    take(n.coerceIn(0, size)).joinToString(" ") { String.format("%02x", it.toInt() and 0xFF) }

/**
 * The wake-up byte written before each command: this value with the given flag bits, as one byte.
 */
fun Int.eventNotifier(flags: Int): Int = (this or flags) and 0xFF
