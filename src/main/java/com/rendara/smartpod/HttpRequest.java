/*
 * Wraps a single HttpURLConnection call. Callers add headers and set a body, then send() runs
 * execute(), which stores the response code, message and body for the getters. For GET, send()
 * appends the body to the URL as a query string; execute() writes the body as JSON only for POST,
 * PUT and PATCH. Failures are logged, not thrown, so after an error the response fields keep their
 * earlier values (code 0 and a null body on a first call). The connection field is shared with
 * disconnect() and is reset to null in execute()'s finally block.
 */
package com.rendara.smartpod;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import util.HeaderPair;

public class HttpRequest
{
	@SuppressWarnings("WeakerAccess")
	public String name;
	@SuppressWarnings("WeakerAccess")
	public boolean keepAlive = false;

	private byte[] requestBody;
	private byte[] responseBody;
	private int responseCode;
	private String responseMessage;

	private HttpURLConnection connection = null;
	private String url;
	private String origin; //optional - null or blank string same as doesn't set origin
	/**
	 * Holds HeaderPair items in insertion order. Each one is applied with setRequestProperty, so a
	 * later pair with the same name replaces an earlier one.
	 */
	private final ArrayList headers;

	public HttpRequest(String url)
	{
		this.url = url;
		this.headers = new ArrayList();
	}
	public HttpRequest(String url, String origin) {
		this.url = url;
		this.origin = origin;
		this.headers = new ArrayList();
	}

	/**
	 * Returns an empty array for a null stream. Otherwise it copies in 8 KB chunks until read()
	 * returns 0 or -1. On an IOException it logs and returns the bytes collected so far.
	 */
	private static byte[] readStream(Context context, InputStream stream)
	{
		if (stream == null)
		{
			return new byte[0];
		}

		ByteArrayOutputStream buffer = new ByteArrayOutputStream();

		int nRead;
		byte[] data = new byte[8192];
		try {
			while ((nRead = stream.read(data)) > 0) {
				buffer.write(data, 0, nRead);
			}
			buffer.flush();
		} catch (IOException e) {
			FileLogger.logException(context, "RestClient", e);
		}

		return buffer.toByteArray();
	}

	private synchronized void execute(Context context, Message.HttpMethod method) {
		try {
			connection = (HttpURLConnection) new URL(this.url).openConnection();
			connection.setConnectTimeout(60000);
			connection.setReadTimeout(60000);
			connection.setRequestMethod(method.name());

			//set origin, if exists
			if (origin != null && !origin.isEmpty()) {
				connection.setRequestProperty("origin", origin);
			}

			// These run before the fixed Cache-Control and Application-Version properties, so a
			// caller header with either of those names is overwritten.
			for (HeaderPair headerPair : (ArrayList<HeaderPair>) headers) {
				connection.setRequestProperty(headerPair.name, headerPair.value);
			}

			// Avoid caching to stop 304 (not modified) messages
			connection.setRequestProperty("Cache-Control", "no-cache");

			connection.setRequestProperty("Application-Version", DeviceUtilities.getAppVersionName(context));

			// don't use a cached version of a webRequest result
			connection.setUseCaches(false);

			// send body if method is POST, PUT or PATCH
			connection.setDoInput(true);
			// A body on GET or DELETE is not written here; for GET it has already been moved into
			// the URL by send().
			if (requestBody != null && (method == Message.HttpMethod.POST ||
					method == Message.HttpMethod.PUT || method == Message.HttpMethod.PATCH)) {
				connection.setRequestProperty("Content-Type", "application/json");
				connection.setDoOutput(true);
				// Sets the Content-Length to the exact byte count, so the full array must be
				// written.
				connection.setFixedLengthStreamingMode(requestBody.length);
				OutputStream os = connection.getOutputStream();
				os.write(requestBody);
			}

			this.responseCode = connection.getResponseCode();
			this.responseMessage = connection.getResponseMessage();
			InputStream errorStream = connection.getErrorStream();
			// The error stream is non-null for error responses, so the stored body is the server's
			// error payload in that case and the normal response otherwise.
			this.responseBody = readStream(context, (errorStream == null) ? connection.getInputStream() : errorStream);
		} catch (Exception e) {
			FileLogger.logException(context, "RestClient", e);
		} finally {
			if (connection != null) {
				try {
					connection.disconnect();
				} catch (Exception e) {
					FileLogger.logException(context, "RestClient", e);
				}
				// After this, disconnect() does nothing until the next execute() opens a
				// connection.
				connection = null;
			}
		}
	}

	@SuppressWarnings("WeakerAccess")
	public void disconnect(Context context) {
		if (connection != null) {
			try {
				connection.disconnect();
			} catch (Exception e) {
				FileLogger.logException(context, "RestClient", e);
			}
		}
	}

	@SuppressWarnings("WeakerAccess")
	public void addHeader(String name, String value)
	{
		headers.add(new HeaderPair(name, value));
	}

	public void send(Context context, Message.HttpMethod method) {

		// If a HTTP GET, embed the request body into the URL, like a web page does if FORM METHOD=GET.
		if (method == Message.HttpMethod.GET) {
			if (requestBody != null && requestBody.length > 0) {
				url = url + "?" + new String(requestBody);
			}
		}
		execute(context, method);
	}

	public String getResponseMessage()
	{
		return responseMessage;
	}

	public byte[] getResponseBody() { return responseBody; }

	public int getResponseCode() {
		return responseCode;
	}

	public void setBody(byte[] requestBody) {
		this.requestBody = requestBody;
	}
}
