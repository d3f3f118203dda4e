/*
 * Base for per-table sync. Subclasses name the table, entity and id column and turn a cursor row
 * into JSON; the shared code builds the outgoing change set and applies incoming ones.
 * toJsonChanges runs buildRowQuery and buildPendingQuery and sorts the rows into insert, update
 * and delete arrays. applyChanges walks the delete, insert and update arrays in that order and
 * writes through upsertRow or applyLocalUpdate. replaceIdInTemplates and updateDefaultAccounts
 * rewrite stored references when an id changes, and two helpers turn failed inserts into
 * SyncException.
 */
package unnamed;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;
import android.text.TextUtils;

import com.beltezo.sync.exception.SyncException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds and applies JSON change sets (insert, update, delete) for syncing a table.
 */
public abstract class SyncTable extends SqlQueryHelper {
    public SyncTable(SQLiteManager.OpenOptions config) {
        super(config);
    }

    public abstract String getTableName();

    public abstract String getIdColumn();

    public abstract String getEntityName();

    /**
     * Converts the current cursor row into a JSONObject.
     */
    public abstract JSONObject toJson(Cursor cursor) throws JSONException;

    /**
     * Returns a SQL query selecting the rows to be sent as inserts or updates.
     */
    public abstract String buildRowQuery(long rowId);

    /**
     * Returns a SQL query selecting the rows to be sent as deletions.
     */
    public String buildPendingQuery() {
        // Selects the rows of getTableName with a positive id column; toJsonChanges puts every one
        // of them in the delete list.
        return "select * from " + getTableName() + " where " + getIdColumn() + " > 0";
    }

    /**
     * Hook called once with the insert list and once with the update list before the pending query
     * runs. The default does nothing; an override may change the arrays in place, because those
     * same arrays go into the result.
     */
    public void onChangeBatch(JSONArray array) throws JSONException {
    }

    public final JSONObject toJsonChanges(long lastUpdateTime) throws JSONException {
        Cursor cursor = null;
        JSONArray insertList = new JSONArray();
        JSONArray updateList = new JSONArray();
        JSONArray deleteList = new JSONArray();
        try {
            // lastUpdateTime is passed as buildRowQuery's rowId argument.
            cursor = rawQuery(buildRowQuery(lastUpdateTime), null);
            while (cursor.moveToNext()) {
                JSONObject obj = toJson(cursor);
                // A negative id marks an insert, while zero and positive ids go to update; getLong
                // throws JSONException if toJson leaves out the id column.
                if (obj.getLong(getIdColumn()) < 0) {
                    insertList.put(obj);
                } else {
                    updateList.put(obj);
                }
            }
        } finally {
            closeCursor(cursor);
        }

        onChangeBatch(insertList);
        onChangeBatch(updateList);

        try {
            // The cursor variable is reused only after the first cursor has been closed.
            cursor = rawQuery(buildPendingQuery(), null);
            while (cursor.moveToNext()) {
                JSONObject obj = toJson(cursor);
                deleteList.put(obj);
            }
        } finally {
            closeCursor(cursor);
        }

        JSONObject obj = new JSONObject();
        // Empty lists are left out, so a table with nothing to send yields an empty object.
        if (insertList.length() > 0) {
            obj.put("insert", insertList);
        }

        if (updateList.length() > 0) {
            obj.put("update", updateList);
        }

        if (deleteList.length() > 0) {
            obj.put("delete", deleteList);
        }
        return obj;
    }

    /**
     * Handles an update whose local key is not positive.
     */
    public abstract void applyLocalUpdate(long postForId, long postForObjectId, JsonPair idMapping);

    public void upsertRow(JSONObject obj, long remoteKey) throws JSONException, SyncException {
        ContentValues values = JsonDbConverter.toContentValues(obj);
        // The key is used unchanged as the local key: a row already holding it is updated, and
        // otherwise a new row is inserted under it.
        long localKey = remoteKey;
        long count;

        // update

        count = queryIntSimple("select 1 from " + getEntityName() + " where " + getIdColumn() + "=" + localKey);
        // A positive result means a row with this key exists.
        if (count > 0) {
            // The key and both spellings of the client column are dropped, so the update keeps the
            // stored id and client value.
            values.remove(getIdColumn());
            values.remove("clientId");
            values.remove("clientID");
            update(getEntityName(), values, getIdColumn() + "=" + localKey, null);
            return;
        }

        // On insert the key is put explicitly, replacing any id value taken from the JSON.
        values.put(getIdColumn(), localKey);
        try {
            long rowId = insert(getEntityName(), null, values);
            // insert reports -1 when no row is stored; both that case and a thrown SQLiteException
            // end in a SyncException.
            if (rowId == -1) {
                throwInsertFailed(values);
            }
        } catch (SQLiteException e) {
            throwInsertFailedWithCause(values, e);
        }
    }

    /**
     * 替换交易列表模板中该列保存的旧ID
     */
    public final void replaceIdInTemplates(String columnName, long oldId, long newId) {
        StringBuilder sql = new StringBuilder();
        // LIKE matches substrings, so it finds more rows than needed: with oldId 5 it also selects
        // a row holding "15,25". The exact check below handles this, and a NULL column never
        // matches LIKE.
        sql.append("select FID,").append(columnName).append(" from t_transaction_list_template where ").append(columnName).append(" like '%").append(oldId).append("%'");
        Cursor cursor = this.rawQuery(sql.toString(), null);
        try {
            while (cursor.moveToNext()) {
                long FID = cursor.getLong(0);
                String columnValue = cursor.getString(1);
                String[] ids = columnValue.split(",");
                String oldIdStr = java.lang.Long.toString(oldId);
                for (int i = 0, len = ids.length; i < len; i++) {
                    // Pieces are compared as whole strings and only the first exact match in a row
                    // is replaced: "15,5,7" with oldId 5 and newId 9 gives the pieces "15", "9",
                    // "7".
                    if (TextUtils.equals(oldIdStr, ids[i])) {
                        ids[i] = java.lang.Long.toString(newId);
                        break;
                    }
                }

                // Every selected row is written back, including rows like "15,25" where no piece
                // changed.
                this.execSql("UPDATE t_transaction_list_template SET " + columnName + "='" + StringUtils.join(ids) + "' WHERE FID=" + FID);
            }
        } finally {
            this.closeCursor(cursor);
        }
    }

    /**
     * 更新默认账户
     */
    public final void updateDefaultAccounts(JsonPair idMapping,
            long oldAccountId, long newAccountId, String attribute1, String attribute2) {
        if (idMapping != null) {
            try {
                // optLong gives 0 when the attribute is missing, so an oldAccountId of 0 also
                // matches. first is stored under defaultForPayout and second under
                // defaultForIncome, each as its full JSON text.
                if ((idMapping.first != null) && (idMapping.first.optLong(attribute1) == oldAccountId)) {
                    idMapping.first.put(attribute1, newAccountId);
                    String sql = "update t_preference set FValue=? where FKey='defaultForPayout' ";
                    this.execSqlWithArgs(sql, new String[]{idMapping.first.toString()});
                }
                if ((idMapping.second != null) && (idMapping.second.optLong(attribute2) == oldAccountId)) {
                    idMapping.second.put(attribute2, newAccountId);
                    String sql = "update t_preference set FValue=? where FKey='defaultForIncome' ";
                    this.execSqlWithArgs(sql, new String[]{idMapping.second.toString()});
                }
            } catch (Exception e) {
                // Any failure is logged and swallowed, so the caller cannot tell whether the
                // preferences changed.
                LogHelper.logCaught("同步", "defaultAddTrans", "JsonError", e);
            }
        }
    }

    /**
     * Applies the delete, insert and update lists of a change set to the local table.
     */
    public void applyChanges(JSONObject changes, JsonPair idMapping) throws JSONException, SyncException {
        JSONArray deleteList = changes.optJSONArray("delete");
        JSONArray insertList = changes.optJSONArray("insert");
        JSONArray updateList = changes.optJSONArray("update");

        // Deletes run first, so a key that is both deleted and inserted in one change set ends up
        // present.
        if (deleteList != null) {
            for (int i = 0, len = deleteList.length(); i < len; ++i) {
                // The key comes from each entry's where object, not from its top-level fields.
                long localKey = deleteList.getJSONObject(i).getJSONObject("where").getLong(getIdColumn());
                this.execSql("delete from " + getEntityName() + " where " + getIdColumn() + "=" + localKey);
            }
        }

        if (insertList != null) {
            for (int i = 0, len = insertList.length(); i < len; ++i) {
                JSONObject obj = insertList.getJSONObject(i);
                // Inserts key on the object's own id column and go through upsertRow, so an
                // existing row with that key is updated, not duplicated.
                long remoteKey = obj.getLong(getIdColumn());
                upsertRow(obj, remoteKey);
            }
        }

        if (updateList != null) {
            for (int i = 0, len = updateList.length(); i < len; ++i) {
                JSONObject obj = updateList.getJSONObject(i);
                long localKey = obj.getJSONObject("where").getLong(getIdColumn());
                // A positive where key updates or creates that row; a zero or negative key goes to
                // applyLocalUpdate, with the object's own id column as the second argument.
                if (localKey > 0) {
                    upsertRow(obj, localKey);
                } else {
                    applyLocalUpdate(localKey, obj.getLong(getIdColumn()), idMapping);
                }
            }
        }
    }

    public final void deleteAll() {
        // Uses getTableName, the name buildPendingQuery reads, whereas the apply methods write to
        // getEntityName.
        this.execSql("delete from " + getTableName());
    }

    public final void throwInsertFailed(ContentValues values) throws SyncException {
        String localTable = getEntityName();
        // The exception message stays short, and the full ContentValues go into the cause message;
        // this method never returns normally.
        String message = String.format("insert %s failed: %s", localTable, values.toString());
        SyncException exception = new SyncException(String.format("insert %s failed", localTable));
        exception.setCauseMessage(message);
        throw exception;
    }

    public final void throwInsertFailedWithCause(ContentValues values, SQLiteException e) throws SyncException {
        String localTable = getEntityName();
        String message = String.format("insert %s failed: %s", localTable, values.toString());
        // Same as throwInsertFailed, but keeps the SQLiteException as the cause.
        SyncException exception = new SyncException(String.format("insert %s failed", localTable), e);
        exception.setCauseMessage(message);
        throw exception;
    }
}
