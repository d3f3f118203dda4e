package unnamed;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

/**
 * A backup's database file has its first 16 bytes overwritten (BackupHelper.clearDatabaseHeader);
 * checkDatabaseFile puts SQLite's header back before the file is opened.
 */
public class DbFileUtils {
    public static final byte[] SQLITE_HEADER = "SQLite format 3\u0000".getBytes(StandardCharsets.US_ASCII);

    public static void checkDatabaseFile(String path, byte[] buffer) {
        if (buffer == null || buffer.length != SQLITE_HEADER.length) {
            buffer = new byte[SQLITE_HEADER.length];
        }
        try (RandomAccessFile file = new RandomAccessFile(path, "rw")) {
            file.readFully(buffer);
            if (!Arrays.equals(buffer, SQLITE_HEADER)) {
                file.seek(0L);
                file.write(SQLITE_HEADER);
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
