/*
 * Tests EncryptionService through the bridge. decrypt opens a named asset with AES-GCM under a
 * PBKDF2-derived key, while encryptString and encryptToken return AES-CBC output in Base64. The
 * test makes its own encrypted assets: gcmEncrypt derives the key and encrypts, and addAssets
 * packs the results into a temp APK that it adds to Robolectric's AssetManager. cbcDecrypt
 * reverses the plugin's encryption so the test can compare the text.
 */
package com.rendara.smartpod;

import static org.junit.Assert.assertEquals;

import android.content.res.AssetManager;

import crypto.CryptoConfig;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.zip.CRC32;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

import org.apache.cordova.PluginResult;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class EncryptionServicePluginTest {

    /** The IV AssetCipher holds for every asset but the module logo. */
    private static final byte[] ASSET_IV = {(byte) 0xB8, (byte) 0xC4, 0x01, (byte) 0xB8, 0x3B, 0x2A, 0x6E, 0x7A, (byte) 0xD0, (byte) 0xE8, 0x5A, 0x4F};

    /**
     * Uses PBKDF2-HMAC-SHA1 with 65536 iterations to derive a 256-bit key. GCM with a 128-bit tag
     * appends the tag to the ciphertext. The OK result below shows the plugin derives its key the
     * same way.
     */
    private static byte[] gcmEncrypt(String passphrase, String salt, byte[] plain) throws Exception {
        byte[] key = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1")
                .generateSecret(new PBEKeySpec(passphrase.toCharArray(), salt.getBytes(StandardCharsets.UTF_8), 65536, 256)).getEncoded();
        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"), new GCMParameterSpec(128, ASSET_IV));
        return cipher.doFinal(plain);
    }

    /** Adds the files to the app's assets, stored uncompressed as openFd needs. */
    private static void addAssets(String[] names, byte[][] contents) throws Exception {
        File apk = File.createTempFile("test-assets", ".apk");
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk))) {
            for (int i = 0; i < names.length; i++) {
                // Each file goes under assets/ inside the archive, which is where AssetManager
                // looks for it.
                ZipEntry entry = new ZipEntry("assets/" + names[i]);
                entry.setMethod(ZipEntry.STORED);
                // STORED entries need their size and CRC set before putNextEntry, or
                // ZipOutputStream rejects them.
                entry.setSize(contents[i].length);
                CRC32 crc = new CRC32();
                crc.update(contents[i]);
                entry.setCrc(crc.getValue());
                zip.putNextEntry(entry);
                zip.write(contents[i]);
                zip.closeEntry();
            }
        }
        AssetManager assets = RuntimeEnvironment.getApplication().getAssets();
        // addAssetPath is not public API, so it is called by reflection to make the new archive's
        // assets visible to the app.
        AssetManager.class.getMethod("addAssetPath", String.class).invoke(assets, apk.getAbsolutePath());
    }

    /**
     * Undoes the plugin's CBC encryption. A wrong key or IV shows up as a padding failure or as
     * different text.
     */
    private static String cbcDecrypt(byte[] key, byte[] iv, String base64) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
        return new String(cipher.doFinal(Base64.getDecoder().decode(base64)), StandardCharsets.UTF_8);
    }

    @Test
    public void decryptsAnAssetEncryptedWithThePlaceholderPassphrases() throws Exception {
        String plain = "{\"routes\":[\"A1\",\"B2\"]}";
        // Both assets hold the same plaintext, and only the passphrase differs, so the second
        // asset tests a key mismatch alone.
        addAssets(new String[]{"test_config.json", "wrong_key.json"}, new byte[][]{
                gcmEncrypt("PASSPHRASE_PLACEHOLDER", "SALT_PLACEHOLDER", plain.getBytes(StandardCharsets.UTF_8)),
                gcmEncrypt("another passphrase", "SALT_PLACEHOLDER", plain.getBytes(StandardCharsets.UTF_8))});
        AppRunner app = new AppRunner();

        AppRunner.Result ok = app.call("EncryptionService", "decrypt", "[\"test_config.json\"]");
        assertEquals(ok.message, PluginResult.Status.OK.ordinal(), ok.status);
        // On success the message is the decrypted text itself.
        assertEquals(plain, ok.message);

        // A wrong key fails the GCM tag check; a missing asset fails to open. Both answer an error.
        assertEquals(PluginResult.Status.ERROR.ordinal(), app.call("EncryptionService", "decrypt", "[\"wrong_key.json\"]").status);
        AppRunner.Result missing = app.call("EncryptionService", "decrypt", "[\"missing.json\"]");
        assertEquals(PluginResult.Status.ERROR.ordinal(), missing.status);
        // For an asset that cannot be opened, the error message is just the asset name.
        assertEquals("missing.json", missing.message);
    }

    @Test
    public void encryptsStringsWithTheGivenKeyAndTokensWithTheConfiguredOne() throws Exception {
        AppRunner app = new AppRunner();
        // A 32-byte key selects AES-256, and the IV is the 16-byte CBC block size.
        byte[] key = "0123456789abcdef0123456789abcdef".getBytes(StandardCharsets.UTF_8);
        byte[] iv = "fedcba9876543210".getBytes(StandardCharsets.UTF_8);
        String args = "[\"" + Base64.getEncoder().encodeToString(key) + "\",\"" + Base64.getEncoder().encodeToString(iv) + "\",\"header.payload.sig\"]";

        AppRunner.Result string = app.call("EncryptionService", "encryptString", args);
        assertEquals(PluginResult.Status.OK.ordinal(), string.status);
        // Decrypting with the same key and IV returns the original string.
        assertEquals("header.payload.sig", cbcDecrypt(key, iv, string.message));

        AppRunner.Result token = app.call("EncryptionService", "encryptToken", "[\"access-token\"]");
        // The token comes back as "iv:ciphertext", both in Base64, and is encrypted under the key
        // from CryptoConfig.getKey().
        String[] ivAndText = token.message.split(":");
        assertEquals("access-token", cbcDecrypt(CryptoConfig.getKey(), Base64.getDecoder().decode(ivAndText[0]), ivAndText[1]));

        // A key of a length AES does not take is refused.
        AppRunner.Result badKey = app.call("EncryptionService", "encryptString", "[\"AAAA\",\"" + Base64.getEncoder().encodeToString(iv) + "\",\"x\"]");
        // "AAAA" decodes to 3 bytes, while AES takes only 16, 24 or 32.
        assertEquals(PluginResult.Status.ERROR.ordinal(), badKey.status);
    }
}
