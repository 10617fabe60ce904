package crypto;

import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;

/**
 * Applies a byte operation to text that Encryptor wrote: the Base64 text is decoded, processed,
 * and the result read as UTF-8. null stays null.
 */
public class StringCipher implements CipherOperation {

    private final CipherOperation operation;

    public StringCipher(final CipherOperation operation) {
        this.operation = operation;
    }

    @Override
    public Object process(final Object input) throws UnsupportedEncodingException, InvalidAlgorithmParameterException,
            InvalidKeyException, BadPaddingException, IllegalBlockSizeException {
        if (input == null) {
            return null;
        }
        final byte[] result = (byte[]) operation.process(new StringDecoder().decode((String) input));
        return new String(result, "UTF-8");
    }
}
