package unnamed;

import android.content.ContentValues;
import android.database.Cursor;

public class SyncLogDao extends SqlQueryHelper implements SyncLogApi {

    public SyncLogDao(SQLiteManager.OpenOptions sqLiteManagerHolder) {
        super(sqLiteManagerHolder);
    }

    @Override
    public long getMaxSyncTime() {
        // Stays 0 when no row can be read.
        long maxSyncTime = 0;

        Cursor cursor = null;
        try {
            cursor = rawQuery("select max(syncTime) from t_sync_logs", null);
            if (cursor.moveToFirst()) {
                maxSyncTime = cursor.getLong(0);
            }
        } finally {
            closeCursor(cursor);
        }

        return maxSyncTime;
    }

    @Override
    public long insertSyncLog(SyncLogEntity entity) {
        ContentValues values = new ContentValues();
        // A syncTime of 0 means unset and is replaced with the current time.
        values.put("syncTime", entity.getSyncTime() == 0
                    ? getCurrentTime() : entity.getSyncTime());
        values.put("memo", entity.getMemo());

        return insert("t_sync_logs", null, values);
    }
}
