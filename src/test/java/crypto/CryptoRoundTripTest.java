/*
 * Round-trips data through the crypto classes as two of their callers use them. An encrypted
 * Message hides its URL and decrypts back to its URL, authorization and content. A log line from
 * FileLogger is decrypted independently, using a key derived from CryptoConfig and the IV stored
 * with the line.
 */
package crypto;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;

import com.rendara.smartpod.FileLogger;
import com.rendara.smartpod.Message;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The two callers of the crypto family outside the store: queued messages and log lines. */
@RunWith(RobolectricTestRunner.class)
public class CryptoRoundTripTest {

    @Test
    public void queuedMessageDecryptsToWhatWasEncrypted() throws Exception {
        byte[] content = "{\"drop\":7}".getBytes(StandardCharsets.UTF_8);
        // encrypt returns the same message, and after it the URL no longer holds its plain path.
        Message message = new Message(Message.HttpMethod.POST, "http://127.0.0.1:8080/drops", "Bearer abc", content, 1).encrypt();
        assertFalse(message.getUrl().contains("drops"));

        // decrypt works in place, restoring every field and clearing the encrypted flag.
        message.decrypt();
        assertEquals("http://127.0.0.1:8080/drops", message.getUrl());
        assertEquals("Bearer abc", message.getAuthorization());
        assertArrayEquals(content, message.getContent());
        assertFalse(message.isEncrypted());
    }

    @Test
    public void logLinesDecryptWithTheKeyDerivedFromTheSettingsAndTheirOwnIv() throws Exception {
        String first = FileLogger.encryptLogLine(new StringBuffer("12:00 driver logged in")).toString();
        String second = FileLogger.encryptLogLine(new StringBuffer("12:00 driver logged in")).toString();
        // Encrypting the same text twice gives different lines, because each line gets its own IV.
        assertNotEquals(first, second);

        // The key is derived the same way the logger's key is: PBKDF2 with HMAC-SHA1 over the
        // configured password, salt and iteration count, giving 256 bits.
        byte[] key = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1").generateSecret(new PBEKeySpec(
                CryptoConfig.getPassword().toCharArray(), CryptoConfig.getSalt(), CryptoConfig.getIterationCount(), 256)).getEncoded();
        // A log line is the Base64 ciphertext, then a comma, then the Base64 IV.
        String[] textAndIv = first.split(",");
        byte[] plain = new Decryptor(CryptoConfig.getTransformation(), key, Base64.getDecoder().decode(textAndIv[1]))
                .decrypt(Base64.getDecoder().decode(textAndIv[0]));
        assertEquals("12:00 driver logged in", new String(plain, StandardCharsets.UTF_8));
    }
}
