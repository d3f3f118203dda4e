/*
 * Sends one records payload as JSON in a single POST and turns each failure into a checked
 * exception. Any IOException from the URL, connect, write or status read becomes NetworkException
 * with the cause attached, and a status outside 200–299 becomes BadResponseException. The finally
 * block disconnects and closes the stream on every path.
 */
package com.beltezo.kinglogsdk;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Locale;

import unnamed.LogAppIdentity;
import unnamed.RecordsPayload;

public class HttpClient {

  public static void postToServer(String endpoint, RecordsPayload payloadJson)
          throws NetworkException, BadResponseException {
    // The same 15-second limit applies to connecting and, separately, to each read.
    final int NETWORK_TIMEOUT_MILLIS = 15000;
    HttpURLConnection connection = null;
    OutputStream out = null;
    try {
      URL url = new URL(endpoint);
      connection = (HttpURLConnection) url.openConnection();
      connection.setConnectTimeout(NETWORK_TIMEOUT_MILLIS);
      connection.setReadTimeout(NETWORK_TIMEOUT_MILLIS);
      connection.setDoOutput(true);
      // Zero asks for the default chunk size, so the body is streamed without a Content-Length.
      connection.setChunkedStreamingMode(0);

      connection.addRequestProperty("Content-Type", "application/vnd.kafka.json.v2+json");

      out = connection.getOutputStream();
      // getBytes() without a charset encodes with the platform default.
      byte[] outputInBytes = payloadJson.toJson().toString().getBytes();
      out.write(outputInBytes);

      int statusCode = connection.getResponseCode();
      // Integer division keeps only the hundreds digit: 204/100 is 2 and passes, while 199 and 302
      // give 1 and 3 and throw.
      if (statusCode / 100 != 2) {
        throw new BadResponseException(endpoint, statusCode);
      }

      if (LogAppIdentity.getInstance().isDebug()) {
        new StringBuilder().append("uploadServer post success! status:").append(statusCode);
      }

    } catch (IOException e) {
      // BadResponseException is not an IOException, so it passes this catch unchanged.
      throw new HttpClient.NetworkException(endpoint, e);
    } finally {
      if (connection != null) {
        connection.disconnect();
      }
      if (out != null) {
        try {
          out.close();
        } catch (Exception ignored) {
        }
      }
    }
  }

  public static class NetworkException extends java.io.IOException {
    public NetworkException(String endpoint, Exception cause) {
      super(String.format("Network error when posting to %s", endpoint));
      this.initCause(cause);
    }
  }

  public static class BadResponseException extends Exception {
    public BadResponseException(String endpoint, int statusCode) {
      super(String.format(Locale.US, "Got non-200 response code (%d) from %s", statusCode, endpoint));
    }
  }
}
