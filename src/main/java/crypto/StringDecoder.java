package crypto;

import java.util.Base64;

/** Base64 text to bytes. */
public class StringDecoder {

    public byte[] decode(final String text) {
        return Base64.getDecoder().decode(text);
    }
}
