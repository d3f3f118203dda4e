/*
 * Appends entries to t_sync_logs and reports the newest syncTime, which getDbStatus uses as the
 * cutoff for changed rows.
 */
package com.beltezo.sync.core.dao.impl;

import android.content.ContentValues;
import android.database.Cursor;

import unnamed.SQLiteManager;
import unnamed.SqlQueryHelper;
import com.beltezo.sync.core.dao.SyncLogsDao;
import com.beltezo.sync.core.model.SyncLogs;

class SyncLogsDaoImpl extends SqlQueryHelper implements SyncLogsDao {
    public SyncLogsDaoImpl(SQLiteManager.OpenOptions mParams) {
        super(mParams);
    }

    @Override
    public long insertSyncLog(SyncLogs syncLogs) {

        ContentValues cv = new ContentValues();

        // A sync time of 0 is treated as unset and replaced by getCurrentTime(), so stored entries
        // carry a real timestamp.
        cv.put("syncTime", Long.valueOf(syncLogs.getSyncTime() == 0L ? getCurrentTime() : syncLogs.getSyncTime()));
        cv.put("memo", syncLogs.getMemo());

        return insert("t_sync_logs", null, cv);
    }

    @Override
    public long getLastSyncTime() {
        Cursor cursor = null;
        try {
            cursor = rawQuery("select max(syncTime) from t_sync_logs", null);
            // max() over an empty table still returns one row holding NULL, so the 0 fallback
            // below is reached only when no row comes back at all.
            if (cursor.moveToFirst()) {
                return cursor.getLong(0);
            }
            return 0;
        } finally {
            closeCursor(cursor);
        }
    }
}
