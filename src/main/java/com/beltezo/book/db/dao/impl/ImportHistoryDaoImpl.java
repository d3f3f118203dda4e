/*
 * Stores and reads import records in t_import_history, and both query methods map rows to
 * ImportHistory through readHistory. The reads log exceptions through TLog and swallow them, so
 * callers get an empty or partial list, or null, instead of an error. update and insert write the
 * same eight columns: update keys them on importId, while insert leaves importId out.
 */
package com.beltezo.book.db.dao.impl;

import android.content.ContentValues;
import android.database.Cursor;

import com.zenlanix.tlog.TLog;
import unnamed.SQLiteManager;
import com.beltezo.book.db.dao.ImportHistoryDao;
import com.beltezo.book.db.model.invest.ImportHistory;
import unnamed.SqlQueryHelper;

import java.util.ArrayList;
import java.util.List;

public class ImportHistoryDaoImpl extends SqlQueryHelper implements ImportHistoryDao {

    public ImportHistoryDaoImpl(SQLiteManager.OpenOptions sqLiteParams) {
        super(sqLiteParams);
    }

    /**
     * Returns the records for one platform and status, newest importedTime first. If the query or
     * the mapping fails partway, the error is logged and the rows read so far are returned.
     */
    @Override
    public List<ImportHistory> getImportHistories(int platform, int status) {
        String sql = "select * from t_import_history";
        sql += " where platform = ? and status= ?  order by importedTime desc";
        String[] selectionArgs = new String[]{
                String.valueOf(platform),
                String.valueOf(status)
        };

        // Created before the try, so the method never returns null.
        List<ImportHistory> importHistories = new ArrayList<ImportHistory>();
        Cursor cursor = null;
        try {
            cursor = rawQuery(sql, selectionArgs);
            while (cursor.moveToNext()) {
                ImportHistory importHistory = readHistory(cursor);
                importHistories.add(importHistory);
            }
        } catch (Exception e) {
            TLog.error("", "book", "ImportHistoryImpl", e);
        } finally {
            closeCursor(cursor);
        }
        return importHistories;
    }

    @Override
    public ImportHistory getImportHistory(long importId) {
        String sql = "select * from t_import_history";
        sql += " where importId = ?";
        String[] selectionArgs = new String[]{
                String.valueOf(importId)
        };

        Cursor cursor = null;
        ImportHistory importHistory = null;
        try {
            cursor = rawQuery(sql, selectionArgs);
            // Only the first match is mapped; no match or an exception gives null.
            if (cursor.moveToFirst()) {
                importHistory = readHistory(cursor);
            }
        } catch (Exception e) {
            TLog.error("", "book", "ImportHistoryImpl", e);
            importHistory = null;
        } finally {
            closeCursor(cursor);
        }
        return importHistory;
    }

    /**
     * Needs the cursor positioned on a row and reads nine columns by name, so any query feeding it
     * must include all of them, as select * does.
     */
    public final ImportHistory readHistory(Cursor cursor) {
        ImportHistory importHistory = new ImportHistory();
        importHistory.setDescription(cursor.getString(cursor.getColumnIndex("description")));
        importHistory.setImportedTime(cursor.getLong(cursor.getColumnIndex("importedTime")));
        importHistory.setImportId(cursor.getLong(cursor.getColumnIndex("importId")));
        importHistory.setImportTransNum(cursor.getInt(cursor.getColumnIndex("importTransNum")));
        importHistory.setPlatform(cursor.getInt(cursor.getColumnIndex("platform")));
        importHistory.setMymoneyId(cursor.getString(cursor.getColumnIndex("mymoneyId")));
        importHistory.setStatus(cursor.getInt(cursor.getColumnIndex("status")));
        importHistory.setTitle(cursor.getString(cursor.getColumnIndex("title")));
        importHistory.setBindingId(cursor.getLong(cursor.getColumnIndex("bindingId")));
        return importHistory;
    }


    /**
     * Rewrites every column except importId on the row whose importId matches the object's, and
     * returns true when at least one row changed.
     */
    @Override
    public boolean update(ImportHistory importHistory) {

        ContentValues updateValues = new ContentValues();

        updateValues.put("platform", importHistory.getPlatform());
        updateValues.put("mymoneyId", importHistory.getMymoneyId());
        updateValues.put("title", importHistory.getTitle());
        updateValues.put("description", importHistory.getDescription());
        updateValues.put("importTransNum", importHistory.getImportTransNum());
        updateValues.put("importedTime", importHistory.getImportedTime());
        updateValues.put("status", importHistory.getStatus());
        updateValues.put("bindingId", importHistory.getBindingId());

        String whereClause = "importId = ?";
        String[] aruguments = new String[]{
                String.valueOf(importHistory.getImportId())
        };

        // This four-argument call goes to the table update inherited from SqlQueryHelper, not back
        // into this method.
        int result = update("t_import_history", updateValues, whereClause, aruguments);
        return (result > 0);
    }

    /**
     * importId is not put, so it is not taken from the object; the method returns whatever the
     * helper's insert returns for the new row.
     */
    @Override
    public long insertImportHistory(ImportHistory importHistory) {
        ContentValues insertValues = new ContentValues();

        insertValues.put("platform", importHistory.getPlatform());
        insertValues.put("mymoneyId", importHistory.getMymoneyId());
        insertValues.put("title", importHistory.getTitle());
        insertValues.put("description", importHistory.getDescription());
        insertValues.put("importTransNum", importHistory.getImportTransNum());
        insertValues.put("importedTime", importHistory.getImportedTime());
        insertValues.put("status", importHistory.getStatus());
        insertValues.put("bindingId", importHistory.getBindingId());

        return insert("t_import_history", null, insertValues);
    }
}
