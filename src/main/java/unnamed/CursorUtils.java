package unnamed;

import android.database.Cursor;

/**
 * Closes query cursors; a null or already closed cursor is left alone.
 */
public final class CursorUtils {

    private CursorUtils() {
    }

    public static void closeQuietly(Cursor cursor) {
        if (cursor != null && !cursor.isClosed()) {
            try {
                cursor.close();
            } catch (Exception ignored) {
            }
        }
    }

    public static void close(Cursor cursor) {
        closeQuietly(cursor);
    }
}
