/*
 * Sends a multipart/form-data POST to the Strava uploads endpoint and writes the body straight
 * into the connection's output stream. The constructor opens the connection and that stream,
 * addField and addFile each append one part, and readResponse writes the closing boundary, closes
 * the body and reads the reply. The calls must come in that order with readResponse last, because
 * every part depends on the shared boundary and the open output stream.
 */
package app.http;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/** Helper for uploading multipart data. */
public final class MultipartUpload {
	private HttpURLConnection connection;
	private String boundary;
	private OutputStream output;

	public final void addField(String name, String value) throws IOException {
		// The part ends with the CRLF after the value line, so the next boundary line can follow
		// it directly.
		writeLine("--" + boundary);
		writeLine("Content-Disposition: form-data; name=\"" + name + "\"");
		writeLine("Content-Type: text/plain; charset=UTF-8");
		writeLine("");
		writeLine(value);
		output.flush();
	}

	/**
	 * The part is always sent under field name "file" with the file's own name, and its bytes are
	 * copied unchanged, then ended with CRLF like a field's value.
	 */
	public final void addFile(File outputFile) throws IOException {
		String fileName = outputFile.getName();
		writeLine("--" + boundary);
		writeLine("Content-Disposition: form-data; name=\"file\"; filename=\"" + fileName + "\"");
		writeLine("Content-Type: application/octet-stream");
		writeLine("Content-Transfer-Encoding: binary");
		writeLine("");
		output.flush();
		try (FileInputStream inputStream = new FileInputStream(outputFile)) {
			byte[] buffer = new byte[4096];
			int bytesRead;
			while ((bytesRead = inputStream.read(buffer)) != -1) {
				output.write(buffer, 0, bytesRead);
			}
		}
		writeLine(""); // \r\n
		output.flush();
	}

	public final String readResponse() {
		StringBuilder response = new StringBuilder();
		try {
			// Every part's content already ends with CRLF, so the closing delimiter follows.
			writeLine("--" + boundary + "--");
			output.close();

			InputStream is;
			int responseCode = connection.getResponseCode();
			// Codes of 400 and above are read from the error stream, so the server's error body
			// comes back as text instead of as an exception.
			if (responseCode < 400) {
				is = connection.getInputStream();
			} else {
				is = connection.getErrorStream();
			}
			char[] buffer = new char[1024];
			InputStreamReader reader = new InputStreamReader(is);
			int bytesRead;
			while ((bytesRead = reader.read(buffer, 0, buffer.length)) != -1) {
				response.append(buffer, 0, bytesRead);
			}
			reader.close();
			connection.disconnect();
		} catch (Exception e) {
			// ignored, null is returned when nothing was read
		}
		// An empty reply and a failure at any step both produce null.
		if (response.length() == 0) {
			return null;
		}
		return response.toString();
	}

	final void writeLine(String line) throws IOException {
		// getBytes() encodes with the platform default charset.
		output.write((line + "\r\n").getBytes());
	}

	public MultipartUpload(String authHeader) throws IOException {
		// The boundary comes from the current time in milliseconds, so two uploads created in the
		// same millisecond would share it.
		boundary = "===" + System.currentTimeMillis() + "===";
		URL url = new URL("https://www.strava.com/api/v3/uploads");
		connection = (HttpURLConnection) url.openConnection();
		connection.setRequestMethod("POST");
		connection.setUseCaches(false);
		connection.setDoOutput(true);
		connection.setDoInput(true);
		if (authHeader != null) {
			connection.setRequestProperty("Authorization", authHeader);
		}
		connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
		connection.setRequestProperty("User-Agent", "uploader.example");
		// Every request property is set before this line, because getOutputStream opens the
		// connection and the headers can no longer change after that.
		output = connection.getOutputStream();
	}
}
