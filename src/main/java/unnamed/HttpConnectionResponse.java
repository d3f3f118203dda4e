/*
 * Exposes an HttpURLConnection as a DownloadResponse: status, headers and body stream come
 * straight from the connection, and close disconnects it. For a failed status, getErrorMessage
 * builds text from the URL, the response code and the error body.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public class HttpConnectionResponse implements DownloadResponse {
    @NonNull
    public final HttpURLConnection connection;

    public HttpConnectionResponse(@NonNull HttpURLConnection connection) {
        this.connection = connection;
    }

    public final String readErrorStream(HttpURLConnection connection) throws IOException {
        BufferedReader reader = null;
        StringBuilder result = new StringBuilder();
        try {
            InputStream errorStream = connection.getErrorStream();
            // getErrorStream gives null when there is no error body, and this yields an empty
            // string.
            if (errorStream == null) {
                return "";
            }
            reader = new BufferedReader(new InputStreamReader(errorStream));
            String str;
            // Every line gets a trailing newline, so the lines "a" and "b" become "a\nb\n".
            while ((str = reader.readLine()) != null) {
                result.append(str);
                result.append('\n');
            }
        } finally {
            // The reader is closed even when reading fails, and errors from closing are swallowed.
            if (reader != null) {
                try {
                    reader.close();
                } catch (Exception e) {
                    //ignore
                }
            }
        }
        return result.toString();
    }

    @Override
    public void close() {
        connection.disconnect();
    }

    @Override
    public boolean isSuccessful() {
        try {
            // Integer division keeps only the status class: 204 gives 2 and counts as success,
            // while 304 gives 3 and does not. An IOException counts as failure.
            return connection.getResponseCode() / 100 == 2;
        } catch (IOException ex) {
            // ignore
        }

        return false;
    }

    @Nullable
    public String getErrorMessage() {
        try {
            return isSuccessful() ? null
                    : "Unable to fetch " + connection.getURL() + ". Failed with " + connection.getResponseCode() + "\n"
                    + readErrorStream(connection);
        } catch (IOException e) {
            DebugLog.warn("get error failed ", e);
            // If reading the code or the error body fails, the exception's own message is returned
            // instead, and it may be null.
            return e.getMessage();
        }
    }

    @Nullable
    @Override
    public String getContentType() {
        return connection.getContentType();
    }

    @Nullable
    @Override
    public String getEtag() {
        return connection.getHeaderField("ETag");
    }

    @NonNull
    @Override
    public InputStream openStream() throws IOException {
        return connection.getInputStream();
    }
}
