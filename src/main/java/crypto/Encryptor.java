package crypto;

import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;

/** Encrypts with the given CipherParams: text to Base64 ciphertext, bytes to ciphertext bytes. */
public class Encryptor implements StringEncryptor, CipherOperation {

    private final CipherParams params;

    public Encryptor(final CipherParams params) {
        this.params = params;
    }

    @Override
    public String encrypt(final String plainText) throws UnsupportedEncodingException, InvalidAlgorithmParameterException,
            InvalidKeyException, BadPaddingException, IllegalBlockSizeException {
        return new Encoder().encode(params.encrypt(plainText.getBytes("UTF-8")));
    }

    /** A String gives Base64 ciphertext text, a byte[] gives ciphertext bytes, null stays null. */
    @Override
    public Object process(final Object input) throws UnsupportedEncodingException, InvalidAlgorithmParameterException,
            InvalidKeyException, BadPaddingException, IllegalBlockSizeException {
        if (input instanceof String) {
            return encrypt((String) input);
        }
        return input == null ? null : params.encrypt((byte[]) input);
    }
}
