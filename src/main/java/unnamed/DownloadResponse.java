/*
 * Describes the outcome of a download: a success flag, an optional content type and ETag, and the
 * body as a stream, closable through Closeable.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;

public interface DownloadResponse extends Closeable {
  boolean isSuccessful();

  @Nullable
  String getContentType();

  @Nullable
  String getEtag();

  @NonNull
  InputStream openStream() throws IOException;
}
