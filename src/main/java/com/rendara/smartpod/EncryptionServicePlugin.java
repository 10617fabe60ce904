/*
 * Exposes three Cordova actions for encryption. decrypt returns the plaintext of a named asset
 * through AssetCipher on the calling thread. encryptString encrypts a string on Cordova's thread
 * pool with a caller-supplied key and IV. encryptToken encrypts with the key and IV from
 * CryptoConfig and puts the Base64 IV in front of the result. Each reports failures through
 * callbackContext.error, and any other action returns false.
 */
package com.rendara.smartpod;

import crypto.CryptoConfig;

import crypto.CipherParams;
import crypto.Encryptor;
import crypto.StringDecoder;
import crypto.StringEncryptor;

import android.os.SystemClock;

import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.apache.cordova.CallbackContext;
import org.json.JSONArray;
import org.json.JSONException;

public class EncryptionServicePlugin extends BasePlugin
{
	/**
	 * Runs on the calling thread; a null or empty token is passed back through success unchanged,
	 * without encryption.
	 */
	private void encryptTokenAndRespond(final String tokenToEncrypt, CallbackContext callbackContext) {
		if (tokenToEncrypt != null && !tokenToEncrypt.isEmpty()) {
			// Create the cipher params using the CryptoConfig settings
			CipherParams cipherParams = new CipherParams(
					CryptoConfig.getCipher(),
					CryptoConfig.getKeySpec(),
					CryptoConfig.getIv()
			);
			StringEncryptor encryptor = new Encryptor(cipherParams);

			try {
				String encrypted = encryptor.encrypt(tokenToEncrypt);
				byte[] returnedIv = cipherParams.getIv();

				// The response is the Base64 IV and the ciphertext joined by a colon, e.g.
				// "IVB64:CIPHERTEXT", with the IV read from cipherParams after encrypt returns.
				String base64Iv = Base64.getEncoder().encodeToString(returnedIv);

				callbackContext.success(base64Iv + ":" + encrypted);
			} catch (Exception e) {
				callbackContext.error(e.getMessage());
			}
		} else {
			callbackContext.success(tokenToEncrypt);
		}
	}

	@Override
	public boolean execute(final String action, final JSONArray data, final CallbackContext callbackContext)
			throws JSONException
	{
		if (action.equals("decrypt")) //$NON-NLS-1$
		{
			final String encryptedFileName = data.getString(0);

			try
			{
				// The timing covers only the decrypt call and is logged with the plaintext length,
				// not its content.
				final long t1 = SystemClock.elapsedRealtime();

				String result = AssetCipher.decryptAsset(getAppContext(), encryptedFileName);

				final long t2 = SystemClock.elapsedRealtime();
				FileLogger.logInfo(getAppContext(), "EncryptionServicePlugin", "Result len: " + result.length() + " in MS: " + (t2 - t1));
				callbackContext.success(result);
			} catch (final Exception e)
			{
				FileLogger.logThrowable(getAppContext(), "EncryptionServicePlugin", e);
				callbackContext.error(e.getMessage());
			}

			return true;
		}

		else if (action.equals("encryptString")) //$NON-NLS-1$
		{
			final String keyBase64 = data.getString(0);
			final String ivBase64 = data.getString(1);
			final String jsonWebToken = data.getString(2);

			// The work moves to a pool thread; execute returns true at once and the callback is
			// answered later from that thread.
			cordova.getThreadPool().execute(new Runnable() {
				@Override
				public void run()
				{
					try
					{
						final long t1 = SystemClock.elapsedRealtime();

						final byte[] key = new StringDecoder().decode(keyBase64);
						final byte[] iv = new StringDecoder().decode(ivBase64);

						Cipher cipher = CryptoConfig.getCipher();
						SecretKeySpec keySpec = new SecretKeySpec(key, cipher.getAlgorithm());

						CipherParams cipherParams = new CipherParams(cipher, keySpec, iv);

						Encryptor encryptor = new Encryptor(cipherParams);

						// Unlike encryptToken, only the ciphertext is returned, with no IV prefix.
						String result = encryptor.encrypt(jsonWebToken);

						final long t2 = SystemClock.elapsedRealtime();
						FileLogger.logInfo(getAppContext(), "EncryptionServicePlugin", "encrypt took: " + (t2 - t1) + "ms to encrypt string of len: " + jsonWebToken.length());

						callbackContext.success(result);
					} catch (Exception e)
					{
						FileLogger.logErrorWithThrowable(getAppContext(), "EncryptionServicePlugin", "Failed to encrypt.", e);

						callbackContext.error("encrypt failed with: " + e);
					}
				}
			});

			return true;
		}
		else if (action.equals("encryptToken")) //$NON-NLS-1$
		{
			final String tokenToEncrypt = data.getString(0);
			encryptTokenAndRespond(tokenToEncrypt, callbackContext);
			return true;
		}


		return false;
	}
}
