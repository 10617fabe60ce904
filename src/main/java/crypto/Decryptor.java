/*
 * Builds its own Cipher and key the way CipherParams' transformation constructor does, then
 * decrypts through CipherParams.run, so key naming and locking match the encrypting side. process
 * adapts it to CipherOperation for byte input, and StringCipher wraps it to take Base64 text.
 */
package crypto;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.spec.SecretKeySpec;

/** Decrypts bytes with a transformation, key and IV (the inverse of CipherParams.encrypt). */
public class Decryptor implements CipherOperation {

    private final Cipher cipher;
    private final SecretKeySpec keySpec;
    private final byte[] iv;

    public Decryptor(final String transformation, final byte[] key, final byte[] iv) {
        this.cipher = CryptoConfig.newCipher(transformation);
        // The key is named from the transformation prefix, so "DES/CBC/PKCS5Padding" gives a "DES"
        // key.
        this.keySpec = new SecretKeySpec(key, CipherParams.keyAlgorithm(transformation));
        this.iv = iv;
    }

    public byte[] decrypt(final byte[] data) throws InvalidAlgorithmParameterException, InvalidKeyException,
            BadPaddingException, IllegalBlockSizeException {
        // Transformation, key and IV must match those used to encrypt; with a wrong key doFinal
        // typically throws BadPaddingException.
        return CipherParams.run(cipher, Cipher.DECRYPT_MODE, keySpec, iv, data);
    }

    /** byte[] ciphertext to plain bytes; null stays null. */
    @Override
    public Object process(final Object input) throws InvalidAlgorithmParameterException, InvalidKeyException,
            BadPaddingException, IllegalBlockSizeException {
        // Input that is neither null nor a byte[] throws ClassCastException.
        return input == null ? null : decrypt((byte[]) input);
    }
}
