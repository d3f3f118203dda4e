package unnamed;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * A zip archive opened for reading; entry names are read as UTF-8, as ZipOutput writes them.
 */
public class ZipArchive implements Closeable {
    private final ZipFile zipFile;

    public ZipArchive(File file) throws IOException {
        zipFile = new ZipFile(file, StandardCharsets.UTF_8);
    }

    public Enumeration<ZipEntry2> getEntries() {
        final Enumeration<? extends ZipEntry> entries = zipFile.entries();
        return new Enumeration<ZipEntry2>() {
            @Override
            public boolean hasMoreElements() {
                return entries.hasMoreElements();
            }

            @Override
            public ZipEntry2 nextElement() {
                return new ZipEntry2(entries.nextElement());
            }
        };
    }

    public Enumeration<ZipEntry2> entries() {
        return getEntries();
    }

    public InputStream getInputStream(ZipEntry entry) throws IOException {
        return zipFile.getInputStream(entry);
    }

    @Override
    public void close() throws IOException {
        zipFile.close();
    }
}
