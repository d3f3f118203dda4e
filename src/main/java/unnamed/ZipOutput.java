package unnamed;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Writes a zip archive to a stream. The encoding of entry names can be set until the first entry
 * is put (UTF-8 unless set).
 */
public class ZipOutput extends FilterOutputStream {
    private final OutputStream target;
    private Charset charset = StandardCharsets.UTF_8;
    private ZipOutputStream zip;

    public ZipOutput(OutputStream target) {
        super(target);
        this.target = target;
    }

    public void setEncoding(String encoding) {
        charset = Charset.forName(encoding);
    }

    private ZipOutputStream zip() {
        if (zip == null) {
            zip = new ZipOutputStream(target, charset);
            out = zip;
        }
        return zip;
    }

    public void putEntry(ZipEntry entry) throws IOException {
        zip().putNextEntry(entry);
    }

    public void closeEntry() throws IOException {
        zip().closeEntry();
    }

    public void setComment(String comment) {
        zip().setComment(comment);
    }

    @Override
    public void write(int b) throws IOException {
        zip().write(b);
    }

    @Override
    public void write(byte[] b, int off, int len) throws IOException {
        zip().write(b, off, len);
    }

    @Override
    public void close() throws IOException {
        zip().close();
    }
}
