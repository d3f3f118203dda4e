/*
 * Sends a form-encoded POST built from an HttpRequest and returns the response stream wrapped in
 * an InputStreamHolder. send appends queryParams to the URL, opens the connection, sets headers
 * and timeouts, lets writeBody write bodyParams and then reads the response. Failures leave
 * through sneakyThrow, so callers get unchecked throws with no throws clause.
 */
package unnamed;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Iterator;

public final class HttpPoster {

    public static InputStreamHolder send(HttpRequest request) {
        try {
            String url = request.url;
            Bundle queryParams = request.queryParams;
            if ((queryParams != null)
                    && (queryParams.size() != 0)
                    && (!TextUtils.isEmpty(url))) {
                Uri uri = Uri.parse(url);
                if (!queryParams.isEmpty()) {
                    Uri.Builder uriBuilder = uri.buildUpon();
                    Iterator iterator = queryParams.keySet().iterator();
                    while (iterator.hasNext()) {
                        String key = (String) iterator.next();
                        uriBuilder.appendQueryParameter(key, String.valueOf(queryParams.get(key)));
                    }
                    uri = uriBuilder.build();
                }
                if (uri != null) {
                    url = uri.toString();
                }
            }
            // A malformed URL or a failure to open skips the inner handlers and reaches the outer
            // catch with its own type.
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            InputStreamHolder holder;
            try {
                try {
                    conn.setRequestMethod("POST");
                    conn.setRequestProperty("Connection", "Keep-Alive");
                    conn.setRequestProperty("Charset", "UTF-8");
                    // Content-Type is the only header set. addHeaders uses addRequestProperty,
                    // which adds a value next to any already present rather than replacing it.
                    Bundle headerMap = new Bundle();
                    headerMap.putString("Content-Type", "application/x-www-form-urlencoded");
                    addHeaders(conn, headerMap);
                    conn.setDoInput(true);
                    conn.setDoOutput(true);
                    conn.setUseCaches(false);
                    // Both values are in milliseconds and come from the request; Builder2 defaults
                    // them to 60000 for read and 30000 for connect.
                    conn.setReadTimeout(request.readTimeout);
                    conn.setConnectTimeout(request.connectTimeout);
                    conn.connect();
                    // The body has to be written before getResponseCode, which completes the
                    // exchange; writeBody closes the output stream itself.
                    writeBody(conn.getOutputStream(), request);
                    InputStream inputStream;
                    // Only 200 counts as success. Any other code, other 2xx codes included, reads
                    // the error stream, which can be null when the server sent no body.
                    if (conn.getResponseCode() == 200) {
                        inputStream = conn.getInputStream();
                    } else {
                        inputStream = conn.getErrorStream();
                    }
                    holder = new InputStreamHolder(inputStream);
                } catch (Exception e) {
                    // Failures from this block keep only their message: the caller receives a
                    // plain Throwable instead of the original IOException or other type.
                    throw new Throwable(e.getMessage());
                }
            } catch (Throwable e) {
                // The connection is disconnected only on failure; on success it stays open, which
                // leaves the returned stream readable.
                if (conn != null) {
                    conn.disconnect();
                }
                throw e;
            }
            return holder;
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Builds key=value pairs joined by '&', both sides URL-encoded as UTF-8, in the order of the
     * Bundle's key set; e.g. {a=1, b="x y"} gives "a=1&b=x+y".
     */
    public static void writeBody(OutputStream outputStream, HttpRequest request) {
        Bundle bodyParams = request.bodyParams;
        StringBuilder body = new StringBuilder();
        // i acts as a first-pair flag: it starts at 1 so that no '&' is written before the first
        // pair.
        int i = 1;
        Iterator iterator = bodyParams.keySet().iterator();
        while (iterator.hasNext()) {
            if (i != 0) {
                i = 0;
            } else {
                body.append("&");
            }
            String key = (String) iterator.next();
            String value = String.valueOf(bodyParams.get(key));
            try {
                body.append(URLEncoder.encode(key, "UTF-8"));
                body.append("=");
                body.append(URLEncoder.encode(value, "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        try {
            DataOutputStream dataOutputStream = new DataOutputStream(outputStream);
            dataOutputStream.write(body.toString().getBytes("UTF-8"));
            // Closing the wrapper also closes the connection's output stream.
            dataOutputStream.close();
        } catch (IOException e) {
            throw sneakyThrow(e);
        }
    }

    /**
     * Each value is turned into a string with String.valueOf and added with addRequestProperty.
     */
    public static void addHeaders(HttpURLConnection connection, Bundle headers) {
        Iterator iterator = headers.keySet().iterator();
        while (iterator.hasNext()) {
            String key = (String) iterator.next();
            connection.addRequestProperty(key, String.valueOf(headers.get(key)));
        }
    }

    // Rethrows any throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so the throwable propagates unchanged; the
        // RuntimeException return type only lets callers write "throw sneakyThrow(t)".
        throw (T) thrown;
    }
}
