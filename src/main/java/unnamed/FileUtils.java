/*
 * Two static helpers: a 64-bit hash over a byte prefix, and a create-if-absent check for a file.
 */
package unnamed;

import java.io.File;
import java.io.IOException;

public class FileUtils {

    /**
     * Mixes the first bytesLength bytes as 8-byte big-endian blocks with multiply and xor-shift
     * steps, then folds in the 1 to 7 leftover bytes and finalizes. A null or empty array returns
     * 0. For bytesLength 11, endIndex is 8, so one block is mixed, and case 3 falls through to
     * case 1 for the last three bytes.
     */
    public static long hashBytes(final byte[] bytes, final int bytesLength) {
        if (bytes == null || bytes.length == 0) {
            return 0L;
        }
        long h = 0xe17a1465L ^ ((long) bytesLength) * 0xc6a4a7935bd1e995L;
        int index = 0;
        final int endIndex = bytesLength - (bytesLength & 7);

        while (index < endIndex) {
            // The first byte needs no 0xff mask: shifting by 56 pushes its sign-extension bits
            // out.
            long k = (long) bytes[index++] << 56;
            k |= (long) (bytes[index++] & 0xff) << 48;
            k |= (long) (bytes[index++] & 0xff) << 40;
            k |= (long) (bytes[index++] & 0xff) << 32;
            k |= (long) (bytes[index++] & 0xff) << 24;
            k |= (long) (bytes[index++] & 0xff) << 16;
            k |= (long) (bytes[index++] & 0xff) << 8;
            k |= (long) (bytes[index++] & 0xff);

            k *= 0xc6a4a7935bd1e995L;
            k ^= k >>> 47;
            k *= 0xc6a4a7935bd1e995L;

            h ^= k;
            h *= 0xc6a4a7935bd1e995L;
        }

        switch (bytesLength & 7) {
            case 7:
                h ^= (long) (bytes[index + 6] & 0xff) << 48;
            case 6:
                h ^= (long) (bytes[index + 5] & 0xff) << 40;
            case 5:
                h ^= (long) (bytes[index + 4] & 0xff) << 32;
            case 4:
                h ^= (long) (bytes[index + 3] & 0xff) << 24;
            case 3:
                h ^= (long) ((bytes[index + 2] & 0xff) << 16);
            case 2:
                h ^= (long) ((bytes[index + 1] & 0xff) << 8);
            case 1:
                h ^= (long) (bytes[index] & 0xff);
                h *= 0xc6a4a7935bd1e995L;
                break;
            default:
                break;
        }

        h ^= h >>> 47;
        h *= 0xc6a4a7935bd1e995L;
        h ^= h >>> 47;
        return h;
    }

    /**
     * Returns true at once for an existing regular file. Otherwise it creates any missing parent
     * directories and then the file. It returns false when there is no parent, when directory
     * creation fails, or when createNewFile finds something already at the path.
     */
    public static boolean ensureFileExists(File file) throws IOException {
        if (file.isFile()) return true;

        File parent = file.getParentFile();
        return parent != null
                && (parent.isDirectory() || parent.mkdirs()) && file.createNewFile();
    }
}
