package unnamed;

import androidx.annotation.NonNull;

import java.io.IOException;

/**
 * Opens a download for a URL and hands back its response.
 */
public interface UrlLoader {
    @NonNull
    DownloadResponse open(@NonNull String url) throws IOException;
}
