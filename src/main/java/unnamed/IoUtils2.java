/*
 * Stream helpers: closeQuietly closes any Closeable, skipping null and swallowing IOException, and
 * copy pumps an input stream into an output stream until end of stream and returns the byte count.
 */
package unnamed;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class IoUtils2 {
    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
            }
        }
    }

    public static void closeQuietly(InputStream stream) {
        IoUtils2.closeQuietly((Closeable) stream);
    }

    public static void closeQuietly(OutputStream stream) {
        IoUtils2.closeQuietly((Closeable) stream);
    }

    public static long copy(InputStream in, OutputStream out) throws IOException {
        return copy(in, out, new byte[4096]);
    }

    /**
     * Neither stream is flushed or closed here, so the caller keeps ownership; the total is a long
     * so copies beyond 2 GB do not overflow.
     */
    public static long copy(InputStream in, OutputStream out, byte[] buffer) throws IOException {
        long total = 0L;
        while (true) {
            int read = in.read(buffer);
            if (-1 == read) {
                return total;
            }
            out.write(buffer, 0, read);
            total += read;
        }
    }
}
