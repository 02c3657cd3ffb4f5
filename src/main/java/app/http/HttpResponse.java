/*
 * Holds one request's outcome: isError with errorText, or the body bytes.
 */
package app.http;

/** Result of an ApiRequest: the body, or an error and its text. */
public final class HttpResponse {
	public boolean isError = false;
	public String errorText = null;
	public byte[] result = null;
}
