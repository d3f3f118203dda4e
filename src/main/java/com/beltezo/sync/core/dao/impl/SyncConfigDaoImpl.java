package com.beltezo.sync.core.dao.impl;

import android.content.ContentValues;

import unnamed.SQLiteManager;
import com.beltezo.data.db.dao.impl.BaseDaoImpl;
import com.beltezo.sync.core.dao.SyncConfigDao;

class SyncConfigDaoImpl extends BaseDaoImpl implements SyncConfigDao {
    public SyncConfigDaoImpl(SQLiteManager.OpenOptions mParams) {
        super(mParams);
    }

    @Override
    public void setSyncAccountBind(String syncAccountBind) {
        ContentValues values = new ContentValues();
        values.put("syncAccountBind", syncAccountBind);
        // A null where clause updates every row of t_profile.
        update("t_profile", values, null, null);
    }

    @Override
    public long getSyncAccountBookIdBind() {
        return queryLong("select syncAccountBookIDBind from t_profile");
    }

    @Override
    public long getSyncAccountBookId() {
        return queryLong("select syncAccountBookID from t_profile");
    }

    @Override
    public String getSyncAccountBind() {
        return queryString("select syncAccountBind from t_profile");
    }

    @Override
    public void setSyncAccountBookId(long syncAccountBookId) {
        // The id is concatenated as a number; this too updates every t_profile row.
        execSql("update t_profile set syncAccountBookID=" + syncAccountBookId);
    }
}
