package crypto;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * The cipher settings of the app: the transformation, key and IV of the local store, the message
 * queue and the token encryption, the DES values that older data was written with, and the
 * password, salt and iteration count from which the log-line key is derived. The values are
 * settings in their plainest form; a build that must read existing data sets the real ones here.
 */
public final class CryptoConfig {

    public enum CipherAlgorithm {
        AES("AES/CBC/PKCS5Padding", "KEY_PLACEHOLDER_", "IV_PLACEHOLDER__"),
        DES("DES/CBC/PKCS5Padding", "DES_KEY_", "DES_IV__");

        private final String transformation;
        private final String key;
        private final String iv;

        CipherAlgorithm(final String transformation, final String key, final String iv) {
            this.transformation = transformation;
            this.key = key;
            this.iv = iv;
        }

        public String getTransformation() {
            return transformation;
        }

        public byte[] getKey() {
            return key.getBytes(StandardCharsets.UTF_8);
        }

        public byte[] getIv() {
            return iv.getBytes(StandardCharsets.UTF_8);
        }
    }

    /** The algorithm new data is encrypted with. */
    public static final CipherAlgorithm DEFAULT_CIPHER_TYPE = CipherAlgorithm.AES;

    private static final String LOG_PASSWORD = "LOG_PASSWORD_PLACEHOLDER";
    private static final String LOG_SALT = "LOG_SALT_PLACEHOLDER";
    private static final int LOG_ITERATION_COUNT = 1000;

    private CryptoConfig() {
    }

    public static String transformationFor(final CipherAlgorithm algorithm) {
        return algorithm.getTransformation();
    }

    public static String getTransformation() {
        return transformationFor(DEFAULT_CIPHER_TYPE);
    }

    public static byte[] getKey() {
        return DEFAULT_CIPHER_TYPE.getKey();
    }

    public static byte[] getIv() {
        return DEFAULT_CIPHER_TYPE.getIv();
    }

    public static SecretKeySpec getKeySpec() {
        return new SecretKeySpec(getKey(), DEFAULT_CIPHER_TYPE.name());
    }

    /** A new Cipher for the default transformation on every call (a Cipher is not thread safe). */
    public static Cipher getCipher() {
        return newCipher(getTransformation());
    }

    public static String getPassword() {
        return LOG_PASSWORD;
    }

    public static byte[] getSalt() {
        return LOG_SALT.getBytes(StandardCharsets.UTF_8);
    }

    public static int getIterationCount() {
        return LOG_ITERATION_COUNT;
    }

    static Cipher newCipher(final String transformation) {
        try {
            return Cipher.getInstance(transformation);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException("Cipher not available: " + transformation, e);
        }
    }
}
