/*
 * Assembles a URL from the scheme, host, port and method chosen through the use* calls, then sends
 * one request and fills an HttpResponse with either the body bytes or isError plus errorText. Host
 * and port start null, so the use* calls for them must come before request or the text "null" ends
 * up in the URL.
 */
package app.http;

import android.webkit.URLUtil;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/** Helper for Http-Requests. */
public final class ApiRequest {
	String method = "GET";
	String host = null;
	String port = null;
	boolean secure = false;

	public final void useStravaHost() {
		host = "www.strava.com";
	}

	public final void useStravaPort() {
		port = "443";
	}

	public final void usePost() {
		method = "POST";
	}

	public final void useHttps() {
		secure = true;
	}

	public final HttpResponse request(String path) {
		// An empty path is left unchanged, so the URL ends at the port; "users" becomes "/users".
		if ((path.length() > 0) && (path.startsWith("/") == false)) {
			path = "/" + path;
		}
		String url;
		if (secure) {
			url = "https://" + host + ":" + port + path;
		} else {
			url = "http://" + host + ":" + port + path;
		}
		HttpResponse response = new HttpResponse();
		HttpURLConnection connection = null;
		// The check runs before any connection is opened, and a failure reports the full assembled
		// URL.
		if (URLUtil.isValidUrl(url) == false) {
			response.isError = true;
			response.errorText = "Invalid URL: " + url;
			return response;
		}
		try {
			URL urlConnection = new URL(url);
			connection = (HttpURLConnection) urlConnection.openConnection();
			if (connection == null) {
				response.isError = true;
				response.errorText = "connection: null";
				return response;
			}
			connection.setConnectTimeout(5_000); // 5 sec.
			connection.setReadTimeout(10_000); // 10 sec.
			connection.setRequestMethod(method);
			int responseCode = connection.getResponseCode();
			// Only 200 counts as success; every other status, including other 2xx codes, becomes
			// an error holding the URL and the reason phrase.
			if (responseCode == 200) {
				InputStream is = connection.getInputStream();
				byte[] tempBuffer = new byte[1024]; // read buffer
				byte[] resultBuffer = new byte[1024];
				int totalBytes = 0;
				int bytesRead;
				while ((bytesRead = is.read(tempBuffer)) != -1) {
					// we need to enlarge the result buffer now
					if (totalBytes + bytesRead > resultBuffer.length) {
						// A single doubling is always enough because one read adds at most 1024
						// bytes and the buffer never holds fewer than 1024. For example, 1000
						// bytes held plus 1024 read gives 2024, which exceeds 1024, so the buffer
						// grows to 2048.
						byte[] copyBuffer = new byte[resultBuffer.length * 2];
						System.arraycopy(resultBuffer, 0, copyBuffer, 0, totalBytes);
						resultBuffer = copyBuffer;
					}
					System.arraycopy(tempBuffer, 0, resultBuffer, totalBytes, bytesRead);
					totalBytes += bytesRead;
				}
				// copy the data into a new array with just the bytes read
				response.result = new byte[totalBytes];
				System.arraycopy(resultBuffer, 0, response.result, 0, totalBytes);
				connection.disconnect();
			} else {
				response.isError = true;
				response.errorText = url + "\n" + connection.getResponseMessage();
				connection.disconnect();
			}
		} catch (Exception e) {
			// Any exception, including a timeout, leaves only the exception's class name as the
			// error text.
			response.isError = true;
			response.errorText = e.getClass().getName();
		}
		if ((response.isError == false) && (response.result == null)) {
			response.isError = true;
			response.errorText = "Http: Empty result.";
			return response;
		}
		return response;
	}
}
