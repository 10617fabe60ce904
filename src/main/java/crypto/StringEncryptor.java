/*
 * Declares a single encryption hook: an implementation takes plain text and returns its ciphertext
 * as Base64, passing encoding and cipher failures through to the caller.
 */
package crypto;

import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;

public interface StringEncryptor {

    /** Returns the ciphertext of the UTF-8 text as Base64. */
    String encrypt(String plainText) throws UnsupportedEncodingException, InvalidAlgorithmParameterException,
            InvalidKeyException, BadPaddingException, IllegalBlockSizeException;
}
