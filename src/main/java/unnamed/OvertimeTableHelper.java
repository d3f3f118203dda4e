package unnamed;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;
import java.util.Map;

/**
 * Incremental sync of a set of tables that carry fid and update_time, each with a "_delete" twin
 * holding deleted rows (the overtime book). Ids are unique across devices (SqliteDao.nextId), so
 * rows are sent and stored as they are. Upload: {table: {"update": [rows], "delete": [fids]}}.
 * A relation config names a table's unique column and the column of another table that refers to
 * it: a server row that takes the place of a local row with the same unique value gets the local
 * row's references.
 */
public class OvertimeTableHelper extends SqliteDao implements IncrementSyncer {
    public final String[] tables;
    public final Map<String, NamedArgs> relationConfigs;
    public final Map<String, String[]> dependencyMap;
    public final LocalPreferenceDao preferences;

    public OvertimeTableHelper(SQLiteDatabase database, String[] tables,
                               Map<String, NamedArgs> relationConfigs, Map<String, String[]> dependencyMap) {
        super(database);
        this.tables = tables;
        this.relationConfigs = relationConfigs;
        this.dependencyMap = dependencyMap;
        this.preferences = new LocalPreferenceDao(database);
    }

    @Override
    public void checkLocalChanges(long serverId, String bookId) {
        if (serverId != 0 && readServerId() != serverId) {
            preferences.putPreference("server_uuid", String.valueOf(serverId));
        }
        preferences.putPreference("book_id", bookId);
    }

    @Override
    public long getClientVersion() {
        return preferences.getLongPreference("sync_time");
    }

    @Override
    public JSONObject buildUploadData(long clientVersion) throws JSONException {
        JSONObject data = new JSONObject();
        String[] args = new String[]{String.valueOf(clientVersion)};
        for (String table : tables) {
            JSONArray updates = readRows("select * from " + table + " where update_time > ?", args);
            JSONArray deletes = new JSONArray();
            Cursor cursor = null;
            try {
                cursor = rawQuery("select fid from " + table + "_delete where update_time > ?", args);
                while (cursor.moveToNext()) {
                    deletes.put(cursor.getLong(0));
                }
            } finally {
                closeCursor(cursor);
            }
            if (updates.length() > 0 || deletes.length() > 0) {
                JSONObject tableData = new JSONObject();
                tableData.put("update", updates);
                tableData.put("delete", deletes);
                data.put(table, tableData);
            }
        }
        return data;
    }

    @Override
    public void handleServerResult(JSONObject result) throws JSONException {
        if (result == null) {
            return;
        }
        beginTransaction();
        try {
            for (String table : tables) {
                JSONObject tableData = result.optJSONObject(table);
                if (tableData == null) {
                    continue;
                }
                JSONArray updates = tableData.optJSONArray("update");
                for (int i = 0; updates != null && i < updates.length(); i++) {
                    JSONObject row = updates.getJSONObject(i);
                    moveReferences(table, row);
                    database.insertWithOnConflict(table, null, toValues(row), SQLiteDatabase.CONFLICT_REPLACE);
                }
                JSONArray deletes = tableData.optJSONArray("delete");
                for (int i = 0; deletes != null && i < deletes.length(); i++) {
                    delete(table, "fid = ?", new String[]{String.valueOf(deletes.getLong(i))});
                }
            }
            setTransactionSuccessful();
        } finally {
            endTransaction();
        }
    }

    @Override
    public void applyLocalUpdate(JSONObject postData) throws JSONException {
        Iterator<String> names = postData.keys();
        while (names.hasNext()) {
            String table = names.next();
            JSONArray deletes = postData.getJSONObject(table).optJSONArray("delete");
            for (int i = 0; deletes != null && i < deletes.length(); i++) {
                delete(table + "_delete", "fid = ?", new String[]{String.valueOf(deletes.getLong(i))});
            }
        }
    }

    @Override
    public void saveSyncTime(long syncTime) {
        preferences.putPreference("sync_time", String.valueOf(syncTime));
    }

    /** A local row with the server row's unique value but another fid hands over its references. */
    public final void moveReferences(String table, JSONObject row) throws JSONException {
        NamedArgs relation = relationConfigs.get(table);
        if (relation == null || !row.has(relation.name)) {
            return;
        }
        long serverFid = row.getLong("fid");
        long localFid = queryLongWithArgs("select fid from " + table + " where " + relation.name + " = ? and fid != ?",
                new String[]{row.getString(relation.name), String.valueOf(serverFid)});
        if (localFid != 0 && relation.args != null && relation.args.length >= 2) {
            ContentValues values = new ContentValues();
            values.put(relation.args[1], serverFid);
            update(relation.args[0], values, relation.args[1] + " = ?", new String[]{String.valueOf(localFid)});
        }
    }

    public final JSONArray readRows(String sql, String[] args) throws JSONException {
        JSONArray rows = new JSONArray();
        Cursor cursor = null;
        try {
            cursor = rawQuery(sql, args);
            while (cursor.moveToNext()) {
                JSONObject row = new JSONObject();
                for (int i = 0; i < cursor.getColumnCount(); i++) {
                    switch (cursor.getType(i)) {
                        case Cursor.FIELD_TYPE_INTEGER:
                            row.put(cursor.getColumnName(i), cursor.getLong(i));
                            break;
                        case Cursor.FIELD_TYPE_FLOAT:
                            row.put(cursor.getColumnName(i), cursor.getDouble(i));
                            break;
                        case Cursor.FIELD_TYPE_STRING:
                            row.put(cursor.getColumnName(i), cursor.getString(i));
                            break;
                        default:
                            break;
                    }
                }
                rows.put(row);
            }
        } finally {
            closeCursor(cursor);
        }
        return rows;
    }

    public static ContentValues toValues(JSONObject row) throws JSONException {
        ContentValues values = new ContentValues();
        Iterator<String> keys = row.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            Object value = row.get(key);
            if (value instanceof Integer || value instanceof Long) {
                values.put(key, ((Number) value).longValue());
            } else if (value instanceof Number) {
                values.put(key, ((Number) value).doubleValue());
            } else if (value != JSONObject.NULL) {
                values.put(key, String.valueOf(value));
            }
        }
        return values;
    }
}
