/*
 * Checks DSC framing from both ends: the CRC the endpoint appends to a body, the five-byte header
 * it writes, and how the input processor rebuilds frames fed in three-byte pieces. An empty-body
 * frame and a frame with a bad header XOR must not reach the listener, but the valid frame after
 * them must.
 */
package dsc;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.connection.ContextLogger;
import app.util.Crc16;

import dsc.controller.MessageType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DscFramingTest {

    @Test
    public void crcIsCheckedOverTheBodyWithItsLowByteFirst() {
        // addChecksum needs no output stream, so the endpoint is built with null.
        byte[] framed = new DscEndPointImpl(null).addChecksum("123456789".getBytes());
        // CRC-16/MODBUS check value 0x4B37
        assertEquals(0x37, framed[9] & 0xFF);
        assertEquals(0x4B, framed[10] & 0xFF);
        assertTrue(Crc16.check(framed, 9, 9));
        // The body plus its two CRC bytes passes the check; flipping one bit of the body at index
        // 4 must make it fail.
        framed[4] ^= 0x01;
        assertFalse(Crc16.check(framed, 9, 9));
        // Negative positions must give false, not an exception.
        assertFalse(Crc16.check(new byte[]{0x01}, -1, -1));
    }

    @Test
    public void framesSurviveSplitReadsEmptyBodiesAndBadHeaders() throws Exception {
        final ByteArrayOutputStream out = new ByteArrayOutputStream();
        // write sends the framed message to this in-memory stream, so its exact bytes can be
        // checked.
        DscEndPointImpl endPoint = new DscEndPointImpl(() -> out);
        byte[] body = new byte[105];
        Arrays.fill(body, (byte) 'x');
        endPoint.write(new DscMessage(MessageType.DFM, body));
        byte[] good = out.toByteArray();
        // Length 105 is split in decimal: 5 and 1; byte 4 is the XOR of the first four.
        assertArrayEquals(new byte[]{(byte) 0x80, 8, 5, 1, (byte) (0x80 ^ 8 ^ 5 ^ 1)}, Arrays.copyOf(good, 5));

        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        // 0x88 is 0x80^8^0^0, so this header is valid but has no body; received.size() of 1 shows
        // it never reaches the listener.
        stream.write(new byte[]{(byte) 0x80, 8, 0, 0, (byte) 0x88});        // empty body
        // A header XOR of 0x00 does not match, so the processor must drop this frame and its two
        // bytes and still find the good frame after them.
        stream.write(new byte[]{(byte) 0x80, 8, 2, 0, 0x00, 'z', 'z'});   // bad XOR
        stream.write(good);
        byte[] bytes = stream.toByteArray();

        DscInputStreamProcessor processor = new DscInputStreamProcessor(new ContextLogger(RuntimeEnvironment.getApplication(), false));
        List<byte[]> received = new ArrayList<>();
        // The data is cloned so the list keeps the bytes as they were when delivered.
        processor.addListener(MessageType.DFM, message -> received.add(message.data.clone()));
        // Three-byte chunks split the headers and body across calls, so frames must be put back
        // together across reads.
        for (int i = 0; i < bytes.length; i += 3) {
            processor.onDataReceived(Arrays.copyOfRange(bytes, i, Math.min(i + 3, bytes.length)), Math.min(3, bytes.length - i));
        }
        assertEquals(1, received.size());
        assertArrayEquals(body, received.get(0));
    }
}
