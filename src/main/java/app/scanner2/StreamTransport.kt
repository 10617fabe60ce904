/*
 * Exchanges short byte packets over a pair of streams, polling with coroutine delays rather than
 * waiting on blocking reads. sendPacket drains pending input, writes the bytes of
 * 0.eventNotifier(0) and then the payload, and checks the length-prefixed reply against the codes
 * in AckCodes. readPacket collects whatever bytes are available and trims them using the first
 * byte below 6. Both methods read the same input stream, so interleaved calls would consume each
 * other's bytes.
 */
package app.scanner2

import android.util.Log
import java.io.InputStream
import java.io.OutputStream
import kotlinx.coroutines.delay

class StreamTransport(
    private val mInputStream: InputStream, private val mOutputStream: OutputStream
) {
    companion object {
        private val tag = StreamTransport::class.java.simpleName!!
    }

    /**
     * Returns null when nothing was read or when trimming leaves no data.
     */
    suspend fun readPacket(): ByteArray? {
        val buffer = ByteArray(1024)
        var offset = 0
        while (true) {
            // Reading stops once input is momentarily empty or the buffer is full; the 2 ms pause
            // gives the sender time to deliver more bytes.
            if (mInputStream.available() <= 0 || offset >= buffer.size) break
            offset += mInputStream.read(buffer, offset, buffer.size - offset)
            delay(2)
        }
        if (offset <= 0) return null
        var firstOffset = 0
        var lastOffset = offset
        // The first byte below 6 is taken as a length header and decides where the data starts or ends
        for ((index, byte) in buffer.withIndex()) {
            if (byte < 6) {
                if (index == 0) {
                    // For example, with 10 bytes read and a first byte of 3, 10-3-2=5 is positive,
                    // so the data is taken from index 5 to 9.
                    if (byte >= -2 && offset - byte - 2 > 0) {
                        firstOffset = byte + 2
                        Log.d(tag, "firstOffset: $firstOffset")
                        break
                    } else {
                        // A zero lastOffset makes the method return null.
                        lastOffset = 0
                        Log.d(tag, "lastOffset: $lastOffset: size: $offset")
                        break
                    }
                } else {
                    if (offset - byte - 2 - index > 0) {
                        Log.d(
                            tag, "size: $offset, index: $index, lastPosition: ${byte + 2 + index}"
                        )
                    } else {
                        Log.d(
                            tag, "size: $offset, index: $index, lastPosition: ${byte + 2 + index}"
                        )
                    }
                    // Unused buffer slots are zero, so if the buffer is not full and no earlier
                    // byte is below 6, the loop stops at index offset and keeps every byte read.
                    lastOffset = index
                    break
                }
            }

            if (index > offset + 1) {
                break
            }
        }

        if (lastOffset > 0) {
            val data = buffer.copyOfRange(firstOffset, lastOffset)
            Log.d(tag, "readData<- ${data.dump()}")
            return data
        }

        return null
    }

    suspend fun sendPacket(data: ByteArray): Boolean {
        val buffer = ByteArray(1024)
        // Drain stale input before sending
        while (mInputStream.available() > 0) {
            mInputStream.read(buffer)
            delay(1)
        }

        // The notifier bytes go out 50 ms before the payload.
        mOutputStream.write(0.eventNotifier(0))
        delay(50)
        mOutputStream.write(data)

        Log.d(tag, "sendData-> ${data.dump()}")

        delay(200)

        // If no reply has arrived after 200 ms, the send counts as failed.
        if (mInputStream.available() <= 0) {
            return false
        }

        var readSize = mInputStream.read(buffer, 0, 1)

        if (readSize <= 0) {
            Log.d(tag, "send data: no response, size: $readSize")
            return false
        }

        val packetSize = buffer[0]
        if (packetSize <= 0 || packetSize >= 6) {
            Log.d(tag, "unknown response<- ${buffer.dump(1)}")
            return false
        }

        // The response is the length byte plus two more bytes beyond it
        while (mInputStream.available() > 0) {
            // For a length byte of 2, reading stops at 4 bytes in total, or earlier if input runs
            // dry.
            if (readSize >= buffer[0] + 2) break
            readSize += mInputStream.read(buffer, readSize, buffer[0] + 2 - readSize)
            delay(1)
        }

        val response = buffer.copyOf(readSize)
        // Only an exact match with AckCodes.ack returns true.
        return when {
            response.contentEquals(AckCodes.ack) -> {
                Log.d(tag, "send response ack")
                true
            }

            response.contentEquals(AckCodes.nak) || response.contentEquals(AckCodes.comNak) -> {
                Log.d(tag, "send response nak")
                false
            }

            else -> {
                Log.d(tag, "unknown response<- ${response.dump()}")
                false
            }
        }

    }

}
