package crypto;

import java.util.Base64;

/** Bytes to Base64 text. */
public class Encoder {

    public String encode(final byte[] data) {
        return Base64.getEncoder().encodeToString(data);
    }
}
