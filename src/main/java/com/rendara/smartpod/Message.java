package com.rendara.smartpod;

import crypto.CryptoConfig;
import crypto.CipherOperation;
import crypto.CipherParams;
import crypto.Decryptor;
import crypto.Encryptor;
import crypto.StringCipher;

import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.util.Arrays;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Object representation of the message queue table structure in the database.
 * @class Message
 */
public class Message
{
	/**
	 * HTTP Method.
	 * @enum HttpMethod
	 */
	public enum HttpMethod
	{
		GET,
		POST,
		PUT,
		DELETE,
		PATCH;
	}

	/*
	 * Private data members.
	 */

	// Unique ID from database
	private long id;

	// HTTP method of message
	private HttpMethod method;

	// URL of message
	private String url;

	// Authorization code for the request
	private String authorization;

	// The HTTP message content as JSON
	private byte[] content;

	/**
	 * A non-null iv means url, authorization and content hold ciphertext; isEncrypted depends only
	 * on this.
	 */
	private byte[] iv;

	// Priority of message in the queue
	private int priority;

	/**
	 * Public methods.
	 */

	public Message(HttpMethod method, String url, String authorization, byte[] content, int priority)
	{
		this.method = method;
		this.url = url;
		this.authorization = authorization;
		this.content = content;
		// A new message always starts as plaintext.
		this.iv = null;
		this.priority = priority;
	}

    public Message() {
	}

	/**
	 * Works in place and returns this; it does nothing when iv is null. Fields are assigned only
	 * after all three values decrypt, so a throw leaves the message still encrypted.
	 */
	public Message decrypt() throws UnsupportedEncodingException, InvalidAlgorithmParameterException, InvalidKeyException, BadPaddingException, IllegalBlockSizeException {

		if (isEncrypted()) {
			CipherOperation decryptor =
					new Decryptor(CryptoConfig.getTransformation(), CryptoConfig.getKey(), this.iv);
			CipherOperation stringDecryptor = new StringCipher(decryptor);

			String urlString;

			boolean wrongAlgorithm = false;
			try {
				urlString = (String) stringDecryptor.process(this.url);
			} catch (Exception ex) {
				// Only these two failures trigger the DES retry; any other exception propagates
				// unchanged.
				if (ex instanceof InvalidAlgorithmParameterException || ex instanceof BadPaddingException) {
					wrongAlgorithm = true;
					urlString = "";
				} else {
					// Re-throw other exceptions
					throw ex;
				}
			}

			// If decryption failed, use DES as it may have been encrypted with DES
			if (wrongAlgorithm) {
				decryptor = new Decryptor(
						CryptoConfig.CipherAlgorithm.DES.getTransformation(),
						CryptoConfig.CipherAlgorithm.DES.getKey(),
						this.iv);
				stringDecryptor = new StringCipher(decryptor);
				urlString = (String) stringDecryptor.process(this.url);
			}

			// Authorization and content use whichever decryptor decoded the URL, so all three must
			// have been encrypted with the same algorithm.
			String authorizationString = (String) stringDecryptor.process(this.authorization);
			byte[] contentBytes = (byte[]) decryptor.process(this.content);

			this.url = urlString;
			this.authorization = authorizationString;
			this.content = contentBytes;
			this.iv = null;
		}

		return this;
	}

	/**
	 * Does nothing if the message is already encrypted. Fields are replaced only after every
	 * transform succeeds.
	 */
	public Message encrypt()
			throws UnsupportedEncodingException, InvalidAlgorithmParameterException,
			InvalidKeyException, BadPaddingException, IllegalBlockSizeException {

		if (isEncrypted() == false) {
			CipherParams cipherParams =
					new CipherParams(CryptoConfig.getTransformation(), CryptoConfig.getKey(), CryptoConfig.getIv());
			CipherOperation encryptor = new Encryptor(cipherParams);

			String urlString = (String) encryptor.process(this.url);
			String authorizationString = (String) encryptor.process(this.authorization);
			byte[] contentBytes = cipherParams.encrypt(this.content);

			this.url = urlString;
			this.authorization = authorizationString;
			this.content = contentBytes;

			// iv is set last, so the message counts as encrypted only once all fields are
			// ciphertext.
			this.iv = cipherParams.getIv();
		}

		return this;
	}

	/**
	 * Get the authorization code for the request.
	 * @method getAuthorization
	 * @return {String} Authorization code.
	 */
	public String getAuthorization() {
		return this.authorization;
	}

	public JSONObject getHeaderConfig()
	{
		JSONObject requestHeadersConfig = new JSONObject();

		// A null authorization throws NullPointerException here. An empty one yields an empty
		// token and falls to the final branch.
		String headerType = this.authorization.split(" ")[0];

		try {

			// ECMRAPI
			if (headerType.equals(IdentityTokenManager.TokenHeader.IdentityServerEcmrApiHeader.name())) {
				requestHeadersConfig.put("tokenRequired", true);
				requestHeadersConfig.put("guid", IdentityTokenManager.getInstance().getApiKey());
				requestHeadersConfig.put("scope", IdentityTokenManager.TokenApi.ecmrapi.name());
				requestHeadersConfig.put("useCache", true);
			}

			// App analytics API
			else if (headerType.equals(IdentityTokenManager.TokenHeader.IdentityServerAppAnalyticsApiHeader.name())) {
				requestHeadersConfig.put("tokenRequired", true);
				requestHeadersConfig.put("guid", "");
				requestHeadersConfig.put("scope", IdentityTokenManager.TokenApi.analyticsapi.name());
				requestHeadersConfig.put("useCache", false);
			}

			// No specific API defined
			else {
				// This branch leaves out scope and useCache.
				requestHeadersConfig.put("tokenRequired", false);
				requestHeadersConfig.put("guid", "");
			}
		}
		catch (JSONException ex)
		{
			// On JSONException the partly filled object is still returned.
			ex.printStackTrace();
		}

		return requestHeadersConfig;
	}

	/**
	 * Get the content for the request.
	 * @method getContent
	 * @return {byte[]} Content as a byte array.
	 */
	public byte[] getContent()
	{
		return this.content;
	}

	/**
	 * Get the message ID from the database.
	 * @method getId
	 * @return {long} Message ID.
	 */
	public long getId()
	{
		return this.id;
	}

	/**
	 * Package-private so RestQueue can store and restore the iv column.
	 */
	byte[] getIv() {return iv;}

	/**
	 * Get the HTTP method for the request.
	 * @method getMethod
	 * @return {HttpMethod} HTTP method for the request.
	 */
	public HttpMethod getMethod()
	{
		return this.method;
	}

	/**
	 * Get the hash code for the message object.
	 * @method hashCode
	 * @return {int} Hash code for the current message object.
	 */
	@Override
	public int hashCode()
	{
		final int prime = 31;
		int result = 0;

		// Folds the 64-bit id into an int by XOR-ing its high and low halves.
		result = prime * result + (int) (this.id ^ (this.id >>> 32));
		result = prime * result + ((this.method == null) ? 0 : this.method.hashCode());
		result = prime * result + ((this.url == null) ? 0 : this.url.hashCode());
		result = prime * result + ((this.authorization == null) ? 0 : this.authorization.hashCode());
		// Covers the same fields as equals, content and iv by value, so equal messages hash
		// equally.
		result = prime * result + ((this.content == null) ? 0 : Arrays.hashCode(this.content));
		result = prime * result + ((this.iv == null) ? 0 : Arrays.hashCode(this.iv));
		result = prime * result + this.priority;

		return result;
	}

	/**
	 * Get the priority for the message object in the queue.
	 * @method getPriority
	 * @return {int} Priority for the message object.
	 */
	public int getPriority() { return this.priority; }

	/**
	 * Get the URL for the request.
	 * @method getUrl
	 * @return {String} URL for the request.
	 */
	public String getUrl()
	{
		return this.url;
	}

	public  boolean isEncrypted() {
		return this.iv != null;
	}

	/**
	 * Check whether the current message object matches those of a specified object.
	 * @method equals
	 * @param {Object} otherObject Object to compare.
	 * @return {boolean} Whether the two objects match
	 */
	@Override
	public boolean equals(Object otherObject)
	{
		if (this == otherObject) {
            return true;
        }

		if (otherObject == null) {
            return false;
        }

		if (this.getClass() != otherObject.getClass()) {
            return false;
        }

		Message otherMessage = (Message) otherObject;

		if (this.id != otherMessage.id) {
            return false;
        }

		if (this.authorization == null) {
			if (otherMessage.authorization != null) {
                return false;
            }
		} else if (!this.authorization.equals(otherMessage.authorization)){
            return false;
        }

		if (!Arrays.equals(this.content, otherMessage.content)) {
            return false;
        }

		if (this.method != otherMessage.method) {
            return false;
        }

		if (this.url == null) {
			if (otherMessage.url != null) {
                return false;
            }
		} else if (!this.url.equals(otherMessage.url)) {
            return false;
        }

		if (!Arrays.equals(this.iv, otherMessage.iv))
			return false;

		if (this.priority != otherMessage.priority)
		{
			return false;
		}

		return true;
	}

	/**
	 * Set the authorization code for the request.
	 * @method setAuthorization
	 * @param {String} authorization Authorization code for the request.
	 */
	public void setAuthorization(String authorization)
	{
		this.authorization = authorization;
	}

	/**
	 * Set the content for the request.
	 * @method setContent
	 * @param {byte[]} Content as a byte array.
	 */
	public void setContent(byte[] content)
	{
		this.content = content;
	}

	/**
	 * Set the message ID.
	 * @method setId
	 * @param {long} id Message ID.
	 */
	public void setId(long id)
	{
		this.id = id;
	}

	void setIv(byte[] iv) {
		this.iv = iv;
	}

	/**
	 * Set the HTTP method for the request.
	 * @method setMethod
	 * @param {HttpMethod} method HTTP method for the request.
	 */
	public void setMethod(HttpMethod method)
	{
		this.method = method;
	}

	/**
	 * Set the priority for the message object in the queue.
	 * @method setPriority
	 * @param {int} priority Priority for the message object.
	 */
	public void setPriority(int priority) { this.priority = priority; }

	/**
	 * Set the URL path for the request.
	 * @method setUrl
	 * @param {String} url URL path for the request.
	 */
	public void setUrl(String url)
	{
		this.url = url;
	}

	/**
	 * Return the message object as a string.
	 * @method toString
	 * @return {String} Message object in string format.
	 */
	@Override
	public String toString()
	{
		// content appears as the array reference, not its bytes, and iv is left out.
		return "Message [id=" + this.id + ", method=" + this.method + ", url=" + this.url + ", authorization=" +
				this.authorization + ", content=" + this.content + ", priority=" + this.priority + "]";
	}
}
