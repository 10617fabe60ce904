/*
 * Computes HMAC-SHA256 signatures as Base64 text. hmacSha256Base64Key decodes a Base64 key string
 * and delegates to hmacSha256, which keys a Mac with the raw bytes, signs the UTF-8 bytes of data
 * and returns the 32-byte tag as a 44-character Base64 string without line breaks. The class is
 * abstract and holds only static methods.
 */
package com.rendara.smartpod;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public abstract class HmacSigner
{
	 public static final String hmacSha256Base64Key(String data, String key)
		        throws UnsupportedEncodingException, InvalidKeyException,
		        NoSuchAlgorithmException {
		     
		        byte[] keyBytes = Base64.decode(key, Base64.NO_WRAP);
		        return hmacSha256(data, keyBytes);
		    }
		 
		    public static final String hmacSha256(String data, byte[] key)
		        throws UnsupportedEncodingException, InvalidKeyException,
		        NoSuchAlgorithmException {
		        final String algorithm = "HmacSHA256";
		        Mac sha256_HMAC = Mac.getInstance(algorithm);
		        SecretKeySpec secretKey = new SecretKeySpec(key, algorithm);
		        sha256_HMAC.init(secretKey);

		        byte[] encodeBytes = sha256_HMAC.doFinal(data.getBytes("UTF-8"));

		        return Base64.encodeToString(encodeBytes, Base64.NO_WRAP);
		    }
}
