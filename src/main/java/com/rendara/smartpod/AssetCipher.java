/*
 * Decrypts a packaged asset into a UTF-8 string. decryptAsset picks a 12-byte GCM IV and a
 * passphrase and salt by asset name. decryptWithPassphrase then reads the whole asset through
 * readAssetBytes, derives an AES key with deriveAesKey and runs AES/GCM over the bytes. No state
 * is kept, so each call rereads the asset and redoes the key derivation.
 */
package com.rendara.smartpod;

import android.content.Context;
import android.content.res.AssetFileDescriptor;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

public abstract class AssetCipher {

    public static String decryptAsset(Context context, String assetName) throws IOException, InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        // Default IV, used for every asset except the one named below.
        byte[] iv = new byte[]{(byte) 0xB8, (byte) 0xC4, (byte) 0x01, (byte) 0xB8, (byte) 0x3B, (byte) 0x2A, (byte) 0x6E, (byte) 0x7A, (byte) 0xD0, (byte) 0xE8, (byte) 0x5A, (byte) 0x4F};

        // Exact, case-sensitive name match; that asset has its own IV, passphrase and salt, and
        // decrypts only if it was encrypted with those.
        if (assetName.equals("logo_module.jpg")) {
            iv = new byte[]{(byte) 0xEE, (byte) 0xAC, (byte) 0x34, (byte) 0x22, (byte) 0x1F, (byte) 0x77, (byte) 0xB6, (byte) 0x74, (byte) 0x53, (byte) 0xD7, (byte) 0x64, (byte) 0xC2};
            return decryptWithPassphrase(context, assetName, "MODULE_PASSPHRASE_PLACEHOLDER", "MODULE_SALT_PLACEHOLDER", iv);
        } else
            return decryptWithPassphrase(context, assetName, "PASSPHRASE_PLACEHOLDER", "SALT_PLACEHOLDER", iv);
    }

    private static String decryptWithPassphrase(Context context, String assetName, String passphrase1, String passphrase2, byte[] iv) throws IOException, InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        byte[] encryptedData = readAssetBytes(assetName, context);
        SecretKey key = deriveAesKey(passphrase1, passphrase2);

        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        // With a 128-bit tag, the asset's last 16 bytes are read as the tag and the rest as
        // ciphertext.
        GCMParameterSpec gcmParameterSpec = new GCMParameterSpec(128, iv); //128 bit auth tag length
        cipher.init(Cipher.DECRYPT_MODE, key, gcmParameterSpec);

        // doFinal checks the tag over the whole input and throws AEADBadTagException, a
        // BadPaddingException, if the key, IV or data do not match, so no partial text is
        // returned.
        return new String(cipher.doFinal(encryptedData), "UTF-8");
    }

    private static SecretKey deriveAesKey(String passphrase, String salt) throws UnsupportedEncodingException, NoSuchAlgorithmException, InvalidKeySpecException {

        char[] passphraseChars = passphrase.toCharArray();
        byte[] saltBytes = salt.getBytes("UTF-8");
        SecretKeyFactory factory = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1");
        // The 65536 PBKDF2 iterations are run again on every decryption.
        PBEKeySpec spec = new PBEKeySpec(passphraseChars, saltBytes, 65536, 256); // 256 bit key
        SecretKey derivedKey = factory.generateSecret(spec);
        // The derived bytes are rewrapped as a plain AES key so the AES cipher accepts it; 32
        // bytes give AES-256.
        return new SecretKeySpec(derivedKey.getEncoded(), "AES");
    }

    private static byte[] readAssetBytes(String assetName, Context context) throws IOException {
        // openFd needs the asset stored uncompressed in the package; for a compressed asset it
        // throws FileNotFoundException.
        AssetFileDescriptor fd = context.getAssets().openFd(assetName);
        InputStream is = fd.createInputStream();
        byte[] data = new byte[(int) fd.getLength()];
        is.read(data, 0, (int) fd.getLength());
        is.close();
        return data;
    }

}
