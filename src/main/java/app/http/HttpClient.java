/*
 * Sends a GET to one fixed URL and either streams the body into a file with progress callbacks or
 * collects it as text lines. download and readLines both start with connect, which stores an open
 * connection in the shared connection field; each then reads from that field, disconnects and
 * clears it. Failures leave a message in error, and a 301, 302 or 303 reply also saves the
 * Location header for getRedirectLocation. Timeouts and the user agent take effect only if they
 * are set before download or readLines.
 */
package app.http;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

public class HttpClient {
	String url;
	HttpURLConnection connection;
	String error;
	String redirectLocation;
	int responseCode;
	String responseMessage;
	int connectTimeout = 10_000; // 10 sec.
	int readTimeout = 60_000; // 60 sec.
	String userAgent = "Mozilla/5.0 (Linux; Android 9; SM-A102U) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/74.0.3729.136 Mobile Safari/537.36";

	/**
	 * This does nothing here; a subclass can override it to receive the running total of whole
	 * kilobytes that download has written.
	 */
	public void onProgress(int progress) {
	}

	public HttpClient(String url) {
		this.url = url;
	}

	public HttpClient(String url, int connectTimeout) {
		this.url = url;
		this.connectTimeout = connectTimeout;
	}

	/**
	 * Returns true unless opening fails, the status is 301, 302 or 303, or the status is in the
	 * 4xx range. A 5xx status still returns true, so the caller's read from the input stream then
	 * fails and sets error.
	 */
	private boolean connect() {
		redirectLocation = null;
		try {
			URL urlConnection = new URL(url);
			connection = (HttpURLConnection) urlConnection.openConnection();
			connection.setConnectTimeout(connectTimeout);
			connection.setReadTimeout(readTimeout);
			if (userAgent != null) {
				connection.setRequestProperty("User-Agent", userAgent);
			}
			connection.setRequestProperty("Connection", "Keep-Alive");
			connection.setRequestProperty("Accept-Language", "de, en-US;q=0.8, en;q=0.7, *;q=0.5");
			connection.setRequestMethod("GET");
			connection.setDoInput(true);
			// The call is static, so it changes the default for every HttpURLConnection in the
			// process. Redirects that are followed automatically never reach the 301/302/303 check
			// below; that check sees only redirects the connection does not follow itself, such as
			// a switch between http and https.
			HttpURLConnection.setFollowRedirects(true);
			connection.connect();
			responseCode = connection.getResponseCode();
			responseMessage = connection.getResponseMessage();
			connection.getContentLength();
		} catch (Exception e) {
			// Clearing the field here is what the null check below relies on to report the
			// failure.
			connection = null;
			error = "http_client: " + e.toString();
		}
		if (connection == null) {
			return false;
		}
		if ((responseCode == 301) || (responseCode == 302) || (responseCode == 303)) {
			redirectLocation = connection.getHeaderField("Location");
			error = "http_client: redirect";
			if (connection != null) {
				connection.disconnect();
				connection = null;
			}
			return false;
		}
		if ((responseCode >= 400) && (responseCode <= 499)) {
			error = "Response Code: " + responseCode;
			if (responseMessage != null) {
				error += " (" + responseMessage + ")";
			}
			if (connection != null) {
				connection.disconnect();
				connection = null;
			}
			return false;
		}
		return true;
	}

	public final boolean download(File targetFile) {
		if (!connect()) {
			return false;
		}
		boolean result = false;
		try (FileOutputStream out = new FileOutputStream(targetFile);
				InputStream ins = connection.getInputStream()) {
			int readSize;
			int readOn;
			byte[] data = new byte[2048];
			readOn = 0;
			while ((readSize = ins.read(data, 0, data.length)) != -1) {
				out.write(data, 0, readSize);
				readOn += readSize;
				// Integer division truncates, so 3000 bytes written is reported as 2.
				onProgress(readOn / 1024);
			}
			result = true;
		} catch (IOException e) {
			error = "http_client: " + e.toString();
		}
		if (connection != null) {
			connection.disconnect();
			connection = null;
		}
		return result;
	}

	/**
	 * Text is decoded with the platform default charset. A read error keeps the lines read so far,
	 * and null comes back both when connect fails and when no line was read.
	 */
	public final String[] readLines() {
		if (!connect()) {
			return null;
		}
		int i;
		int lineCount;
		String line;
		ArrayList<String> list = new ArrayList<String>();
		try {
			InputStream is = connection.getInputStream();
			BufferedReader reader = new BufferedReader(new InputStreamReader(is));
			while ((line = reader.readLine()) != null) {
				list.add(line);
			}
			is.close();
		} catch (Exception e) {
			error = "http_client.getLines: " + e.toString();
		}
		if (connection != null) {
			connection.disconnect();
			connection = null;
		}
		lineCount = list.size();
		if (lineCount == 0) {
			return null;
		}
		String[] lines = new String[lineCount];
		for (i = 0; i < lineCount; i++) {
			lines[i] = list.get(i);
		}
		return lines;
	}

	public final String getError() {
		return error;
	}

	public final String getRedirectLocation() {
		return redirectLocation;
	}

	public final void useLongTimeout() {
		// 5 × 60_000 = 300_000 ms; this changes only the read timeout, not the connect timeout.
		readTimeout = 5 * 60_000; // 5 min.
	}

	/**
	 * Passing null means no User-Agent header is set.
	 */
	public final void setUserAgent(String userAgent) {
		this.userAgent = userAgent;
	}

}
