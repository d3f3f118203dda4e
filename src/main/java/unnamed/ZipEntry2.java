package unnamed;

import java.util.zip.ZipEntry;

/**
 * An entry of a zip archive, as ZipArchive lists it and ZipOutput writes it.
 */
public class ZipEntry2 extends ZipEntry {
    public ZipEntry2(String name) {
        super(name);
    }

    public ZipEntry2(ZipEntry entry) {
        super(entry);
    }
}
