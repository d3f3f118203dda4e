/*
 * Implements an empty zip extra field: it writes only its 0xCAFE header with zero length for both
 * local and central data, and rejects any data when read back.
 */
package unnamed;

import java.util.zip.ZipException;

/**
 * Zip extra field with header id 0xCAFE that carries no data.
 */
public final class JarMarker implements ZipExtraField {
    public static final ZipShort ID = new ZipShort(0xCAFE);
    public static final ZipShort NULL = new ZipShort(0);

    public static final byte[] BLANK = new byte[] {};

    /**
     * It holds no state, so this one shared instance can serve every entry.
     */
    public static final JarMarker DEFAULT = new JarMarker();

    @Override
    public ZipShort getHeaderId() { return ID; }
    @Override
    public ZipShort getLocalFileDataLength() { return NULL; }
    @Override
    public ZipShort getCentralDirectoryLength() { return NULL; }

    @Override
    public byte[] getLocalFileDataData() { return BLANK; }
    @Override
    public byte[] getCentralDirectoryData() { return getLocalFileDataData(); }

    @Override
    public void parseFromLocalFileData(byte[] buffer, int offset, int length) throws ZipException {
        // Any non-zero length throws ZipException; buffer and offset are never read.
        if (length != 0) { throw new ZipException("JarMarker doesn't expect any data"); }
    }
}
