/*
 * Holds a Cipher, key spec and IV built one of three ways: from an existing cipher and key, from a
 * transformation and raw key bytes, or by deriving a key from a password with a random IV. encrypt
 * and Decryptor.decrypt share the static run helper. It re-initialises the cipher on every call
 * while holding a lock on it. keyAlgorithm is shared with Decryptor too, so both sides name keys
 * the same way.
 */
package crypto;

import java.security.GeneralSecurityException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.SecureRandom;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * A cipher with its key and IV, ready to encrypt. The key's algorithm is taken from the
 * transformation ("AES/CBC/PKCS5Padding" gives an "AES" key), whatever name the given key spec
 * carries.
 */
public class CipherParams {

    private final Cipher cipher;
    private final SecretKeySpec keySpec;
    private final byte[] iv;

    public CipherParams(final Cipher cipher, final SecretKeySpec keySpec, final byte[] iv) {
        this.cipher = cipher;
        // The spec's own algorithm name is discarded: a spec named "DESede" paired with a cipher
        // whose getAlgorithm is "AES/CBC/PKCS5Padding" becomes an "AES" key over the same bytes.
        this.keySpec = new SecretKeySpec(keySpec.getEncoded(), keyAlgorithm(cipher.getAlgorithm()));
        // The IV array is stored as passed, not copied, so later writes to it by the caller change
        // the IV used.
        this.iv = iv;
    }

    public CipherParams(final String transformation, final byte[] key, final byte[] iv) {
        this.cipher = CryptoConfig.newCipher(transformation);
        this.keySpec = new SecretKeySpec(key, keyAlgorithm(transformation));
        this.iv = iv;
    }

    /**
     * Derives a 256-bit AES key from the password and salt with PBKDF2 (HMAC-SHA1) and draws a
     * fresh random IV, for the default transformation.
     */
    public CipherParams(final String password, final byte[] salt, final int iterationCount) {
        // getCipher returns a new Cipher on each call, so this instance owns its own.
        this.cipher = CryptoConfig.getCipher();
        try {
            final SecretKeyFactory factory = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1");
            // 256 is the key length in bits, giving 32 key bytes; the same password, salt and
            // count always derive the same key.
            final byte[] key = factory.generateSecret(new PBEKeySpec(password.toCharArray(), salt, iterationCount, 256)).getEncoded();
            this.keySpec = new SecretKeySpec(key, keyAlgorithm(cipher.getAlgorithm()));
        } catch (GeneralSecurityException e) {
            // Unchecked so the constructor needs no throws clause; a platform without
            // PBKDF2WithHmacSHA1 fails here.
            throw new IllegalStateException("Key derivation failed", e);
        }
        // The IV length follows the cipher's block size, 16 bytes for AES/CBC. Because it is
        // random per instance, getIv must be kept to decrypt what this instance encrypts.
        this.iv = new byte[cipher.getBlockSize()];
        new SecureRandom().nextBytes(this.iv);
    }

    public byte[] getIv() {
        return iv;
    }

    public byte[] encrypt(final byte[] data) throws InvalidAlgorithmParameterException, InvalidKeyException,
            BadPaddingException, IllegalBlockSizeException {
        return run(cipher, Cipher.ENCRYPT_MODE, keySpec, iv, data);
    }

    static byte[] run(final Cipher cipher, final int mode, final SecretKeySpec keySpec, final byte[] iv, final byte[] data)
            throws InvalidAlgorithmParameterException, InvalidKeyException, BadPaddingException, IllegalBlockSizeException {
        // The lock makes init and doFinal one step, so another thread sharing this Cipher cannot
        // re-initialise it between them.
        synchronized (cipher) {
            // init on every call resets mode and state, so one Cipher can alternate between
            // encrypting and decrypting.
            cipher.init(mode, keySpec, new IvParameterSpec(iv));
            return cipher.doFinal(data);
        }
    }

    /**
     * "AES/CBC/PKCS5Padding" has its slash at index 3 and gives "AES"; a bare "AES" has no slash
     * and is returned whole.
     */
    static String keyAlgorithm(final String transformation) {
        final int slash = transformation.indexOf('/');
        return slash < 0 ? transformation : transformation.substring(0, slash);
    }
}
