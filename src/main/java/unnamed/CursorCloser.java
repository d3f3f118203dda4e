/*
 * Closes a cursor only when it is non-null and not already closed.
 */
package unnamed;

import android.database.Cursor;

@Deprecated
public abstract class CursorCloser {
    public void closeCursor(Cursor cursor) {
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
    }
}
