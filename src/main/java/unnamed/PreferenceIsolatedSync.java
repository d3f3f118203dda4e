/*
 * Syncs the t_preference_isolated key/value table: it selects rows to upload, serializes them to
 * JSON, replaces local ids with server ids, and keeps FKey unique when server rows are upserted.
 */
package unnamed;

import android.database.Cursor;

import com.beltezo.sync.exception.SyncException;

import org.json.JSONException;
import org.json.JSONObject;

public class PreferenceIsolatedSync extends SyncTable {

    public PreferenceIsolatedSync(SQLiteManager.OpenOptions helper) {
        super(helper);
    }

    @Override
    public String buildRowQuery(long syncedTime) {
        // Rows with a negative FID, or modified after the last sync time, are selected.
        return "select * from t_preference_isolated where FID < 0 or FLastModifyTime > " + syncedTime;
    }

    @Override
    public String getTableName() {
        return "t_preference_isolated_delete";
    }

    @Override
    public String getIdColumn() {
        return "FID";
    }

    @Override
    public String getEntityName() {
        return "t_preference_isolated";
    }

    @Override
    public JSONObject toJson(Cursor cursor) throws JSONException {
        JSONObject json = new JSONObject();
        json.put("FID", cursor.getLong(cursor.getColumnIndex("FID")));
        json.put("FKey", cursor.getString(cursor.getColumnIndex("FKey")));
        json.put("FValue", cursor.getString(cursor.getColumnIndex("FValue")));
        json.put("FCreateTime", cursor.getLong(cursor.getColumnIndex("FCreateTime")));
        json.put("FLastModifyTime", cursor.getLong(cursor.getColumnIndex("FLastModifyTime")));

        return json;
    }

    @Override
    public void applyLocalUpdate(final long localId, final long serverId, JsonPair jsonPair) {
        // Rewrites the row's local id to the id assigned by the server.
        execSql("update t_preference_isolated set FID=" + serverId + " where FID=" + localId);
    }

    @Override
    public void upsertRow(JSONObject data, long id)
            throws JSONException, SyncException {
        String key = data.optString("FKey");
        String sql = "SELECT FID FROM t_preference_isolated WHERE FKey=?";
        long result = queryLong(sql, new String[]{key});
        // A result of 0 means no row has this key. If another row holds the key, for example FID 5
        // while the incoming id is 9, row 5 is copied to the delete table and removed before the
        // upsert.
        if (result != 0 && id != result) {
            execSql("INSERT OR REPLACE INTO t_preference_isolated_delete " +
                    "SELECT * FROM t_preference_isolated WHERE FID=" + result);
            execSql("DELETE FROM t_preference_isolated WHERE FID=" + result);
        }

        super.upsertRow(data, id);
    }
}
