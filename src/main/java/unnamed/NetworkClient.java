package unnamed;

import java.io.IOException;

/**
 * applyChanges and checkConnection may throw any Exception. fetchResponse throws only IOException.
 */
public interface NetworkClient {
    boolean handleEvent(ItemInfo item, boolean removed);
    String getStatusMessage(boolean full);
    void reset();
    boolean applyChanges(boolean logResult) throws Exception;
    boolean checkConnection() throws Exception;
    String fetchResponse(boolean commit, String key) throws IOException;

    /** Writes a backup archive of the book; returns where it was saved, empty on failure. */
    String createBackupFile(boolean auto);

    /** Writes the book's transactions into a table file; returns its path. */
    String exportToExcel(boolean sendByEmail, String appName) throws IOException;

    default boolean restoreBackup(ItemInfo item, boolean replaceAll) {
        return handleEvent(item, replaceAll);
    }

    default boolean restore(ItemInfo item, boolean replaceAll) {
        return handleEvent(item, replaceAll);
    }
}
