/*
 * Stores notification state in t_notification, keyed by referencePOID and type. ItemTiming carries
 * that key in startTime and type, the notified flag in enabled and the notify time in endTime.
 * saveItem inserts a row, removeItem rewrites flag and time on the matching row, and findItem
 * reads it back through readNotification.
 */
package unnamed;

import android.content.ContentValues;
import android.database.Cursor;

public class NotificationDao extends SqlQueryHelper implements ItemStore {

    public NotificationDao(SQLiteManager.OpenOptions options) {
        super(options);
    }


    /**
     * Updates rather than deletes: sets hasNotified and notifyDateTime where referencePOID equals
     * startTime and type matches; true when at least one row changed.
     */
    @Override
    public boolean removeItem(ItemTiming notification) {
        ContentValues values = new ContentValues(2);
        values.put("hasNotified", notification.isEnabled() ? 1 : 0);
        values.put("notifyDateTime", notification.getEndTime());
        int affectNum = update("t_notification", values,
                "referencePOID = ? AND type = ?",
                new String[]{String.valueOf(notification.getStartTime()), String.valueOf(notification.getType())});
        return affectNum > 0;
    }


    /**
     * Returns the first matching row or null; the cursor is closed in finally even when reading
     * throws.
     */
    @Override
    public ItemTiming findItem(long referencePOID, int type) {
        String sql = "select * from t_notification where referencePOID = ? AND type = ?";

        Cursor result = null;
        try {
            result = rawQuery(sql, new String[]{String.valueOf(referencePOID), String.valueOf(type)});
            if (result.moveToNext()) {
                return readNotification(result);
            }
        } finally {
            closeCursor(result);
        }


        return null;
    }

    /**
     * The flag is stored as 1 or 0; an insert result of -1 is reported as failure.
     */
    @Override
    public boolean saveItem(ItemTiming notification) {
        ContentValues values = new ContentValues(4);
        values.put("referencePOID", notification.getStartTime());
        values.put("type", notification.getType());
        values.put("hasNotified", notification.isEnabled() ? 1 : 0);
        values.put("notifyDateTime", notification.getEndTime());
        return insert("t_notification", null, values) != -1L;
    }


    /**
     * Only a stored value of exactly 1 counts as notified; the cursor must already be positioned
     * on a row.
     */
    public final ItemTiming readNotification(Cursor cursor) {
        ItemTiming notification = new ItemTiming();
        notification.setStartTime(cursor.getLong(cursor.getColumnIndex("referencePOID")));
        notification.setType(cursor.getInt(cursor.getColumnIndex("type")));
        notification.setEnabled(cursor.getInt(cursor.getColumnIndex("hasNotified")) == 1);
        notification.setEndTime(cursor.getLong(cursor.getColumnIndex("notifyDateTime")));
        return notification;
    }
}
