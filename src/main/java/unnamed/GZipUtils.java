/*
 * Copies a file to a path, either gzip-compressed or unchanged, and expands a gzip file into a
 * target file. Both copy loops move 1024-byte chunks. Each loop closes its streams inside the try,
 * so that close errors surface, and closes them again in finally through helpers that log
 * IOException instead of throwing it.
 */
package unnamed;

import com.beltezo.base.sqlite.exception.SQLiteNotCloseException;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public class GZipUtils {

    /**
     * Accepts null, because the finally blocks call it for streams that may never have been
     * opened. A failed close is only logged.
     */
    public final void closeInputStream(InputStream stream) {
        if (stream != null) {
            try {
                stream.close();
            } catch (IOException ex) {
                LogHelper.logException("", "base", "GZip", ex.toString(), ex);
            }
        }
    }

    public final void closeOutputStream(OutputStream stream) {
        if (stream != null) {
            try {
                stream.close();
            } catch (IOException ex) {
                LogHelper.logException("", "base", "GZip", ex.toString(), ex);
            }
        }
    }

    /**
     * Opens the source and passes ownership to writeStream, which closes it in every case.
     */
    public void writeFile(File file, String path, boolean compressed) throws IOException, SQLiteNotCloseException {
        writeStream(new FileInputStream(file), path, compressed);
    }

    /**
     * Creates or truncates the file at filePath. The source stream is closed even when the copy
     * fails.
     */
    public final void writeStream(FileInputStream fiStream, String filePath, boolean compressed) throws IOException {
        FileOutputStream fileOutputStream = null;
        OutputStream entryStream = null;
        try {
            fileOutputStream = new FileOutputStream(filePath);
            // FilterOutputStream passes bytes through unchanged, so the uncompressed path shares
            // the same loop and close handling.
            entryStream = compressed ? new GZIPOutputStream(fileOutputStream) : new java.io.FilterOutputStream(fileOutputStream);

            byte[] buf = new byte[1024];
            while (true) {
                // read returns -1 only at end of stream. A short read writes just len bytes, for
                // example 300 of the 1024.
                int len = fiStream.read(buf);
                if (len == -1) {
                    break;
                }

                entryStream.write(buf, 0, len);
            }

            // Closing inside try lets close failures propagate; the finally block repeats it
            // only for the exception path.
            entryStream.close();
        } finally {
            closeOutputStream(entryStream);
            closeOutputStream(fileOutputStream);
            closeInputStream(fiStream);
        }
    }

    /**
     * Reads the gzip header when GZIPInputStream is constructed, so a non-gzip source fails there
     * with an IOException, before targetFile is created.
     */
    public void gunzipFile(File zippedFile, File targetFile) throws IOException {
        FileInputStream fileInputStream = null;
        GZIPInputStream gzipInputStream = null;
        FileOutputStream fos = null;
        try {
            fileInputStream = new FileInputStream(zippedFile);
            gzipInputStream = new GZIPInputStream(fileInputStream);
            fos = new FileOutputStream(targetFile);

            byte[] buffer = new byte[1024];
            int len;
            while ((len = gzipInputStream.read(buffer, 0, 1024)) != -1) {
                fos.write(buffer, 0, len);
            }

            // The explicit closes let close failures propagate. The finally block repeats them,
            // which is a no-op on streams that are already closed.
            gzipInputStream.close();
            fos.close();
            fileInputStream.close();
        } finally {
            closeInputStream(gzipInputStream);
            closeOutputStream(fos);
            closeInputStream(fileInputStream);
        }
    }

}
