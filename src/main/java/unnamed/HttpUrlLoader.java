/*
 * Opens a URL with a plain GET through HttpURLConnection, connects at once and hands the live
 * connection to HttpConnectionResponse. Connection failures surface as IOException, and a non-HTTP
 * URL fails the cast.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.RestrictTo;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public class HttpUrlLoader implements UrlLoader {
    @NonNull
    @Override
    public DownloadResponse open(@NonNull String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setRequestMethod("GET");
        connection.connect();

        return new HttpConnectionResponse(connection);
    }
}
