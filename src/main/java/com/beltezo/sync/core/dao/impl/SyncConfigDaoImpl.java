/*
 * Reads and writes the sync binding columns of t_profile: the bound account string, the sync book
 * ID and the bound book ID.
 */
package com.beltezo.sync.core.dao.impl;

import android.content.ContentValues;

import unnamed.SQLiteManager;
import unnamed.SqlQueryHelper;
import com.beltezo.sync.core.dao.SyncConfigDao;

class SyncConfigDaoImpl extends SqlQueryHelper implements SyncConfigDao {
    public SyncConfigDaoImpl(SQLiteManager.OpenOptions mParams) {
        super(mParams);
    }

    @Override
    public void setSyncAccountBind(String syncAccountBind) {
        ContentValues values = new ContentValues();
        values.put("syncAccountBind", syncAccountBind);
        // A null where clause updates every row of t_profile, so all profile rows receive the same
        // bound account.
        update("t_profile", values, null, null);
    }

    @Override
    public long getSyncAccountBookIdBind() {
        return queryLongSimple("select syncAccountBookIDBind from t_profile");
    }

    @Override
    public long getSyncAccountBookId() {
        return queryLongSimple("select syncAccountBookID from t_profile");
    }

    @Override
    public String getSyncAccountBind() {
        return queryStringSimple("select syncAccountBind from t_profile");
    }

    @Override
    public void setSyncAccountBookId(long syncAccountBookId) {
        // The ID is concatenated as a numeric literal and the statement has no where clause, so it
        // also applies to every profile row.
        execSql("update t_profile set syncAccountBookID=" + syncAccountBookId);
    }
}
