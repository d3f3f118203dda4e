/*
 * Records sync events in t_sync_logs and reads back the latest recorded syncTime.
 */
package unnamed;

import android.content.ContentValues;
import android.database.Cursor;

import com.beltezo.sync.core.dao.SyncLogsDao;
import com.beltezo.sync.core.model.SyncLogs;

public class SyncLogDao extends SqlQueryHelper implements SyncLogsDao {

    public SyncLogDao(SQLiteManager.OpenOptions sqLiteManagerHolder) {
        super(sqLiteManagerHolder);
    }

    @Override
    public long getLastSyncTime() {
        // Stays 0 when the query yields no first row, so callers get 0 rather than an exception.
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
    public long insertSyncLog(SyncLogs entity) {
        ContentValues values = new ContentValues();
        // A syncTime of 0 on the entity is replaced by the current time, and the insert's result
        // is returned as is.
        values.put("syncTime", entity.getSyncTime() == 0
                    ? getCurrentTime() : entity.getSyncTime());
        values.put("memo", entity.getMemo());

        return insert("t_sync_logs", null, values);
    }
}
