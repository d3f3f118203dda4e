/*
 * Adapts the t_account_info table to SyncTable. Rows chosen by buildRowQuery are turned into JSON
 * by toJson, and applyLocalUpdate moves a row from one FID to another. getTableName names the
 * t_account_info_delete table, while getEntityName names the data table itself.
 */
package unnamed;

import android.database.Cursor;

import org.json.JSONException;
import org.json.JSONObject;

public class AccountInfoSyncer extends SyncTable {
    public AccountInfoSyncer(SQLiteManager.OpenOptions options) {
        super(options);
    }

    @Override // unnamed.SyncTable
    public String getTableName() {
        return "t_account_info_delete";
    }

    @Override // unnamed.SyncTable
    public String getIdColumn() {
        return "FID";
    }

    @Override // unnamed.SyncTable
    public String getEntityName() {
        return "t_account_info";
    }

    @Override // unnamed.SyncTable
    public JSONObject toJson(Cursor cursor) throws JSONException {
        JSONObject json = new JSONObject();

        // The cursor must carry FID, accountId, institutionName, FCreateTime and FLastModifyTime;
        // a null institution name is sent as an empty string.
        json.put("FID", cursor.getLong(cursor.getColumnIndex("FID")));
        json.put("accountId", cursor.getLong(cursor.getColumnIndex("accountId")));

        String institutionName = cursor.getString(cursor.getColumnIndex("institutionName"));
        json.put("institutionName", institutionName == null ? "" : institutionName);

        json.put("FCreateTime", cursor.getLong(cursor.getColumnIndex("FCreateTime")));
        json.put("FLastModifyTime", cursor.getLong(cursor.getColumnIndex("FLastModifyTime")));

        return json;
    }

    @Override // unnamed.SyncTable
    public void applyLocalUpdate(long oldId, long newId, JsonPair jsonPair) {
        execSql("update t_account_info set FID=" + newId + " where FID=" + oldId);
    }

    @Override // unnamed.SyncTable
    public String buildRowQuery(long updateTime) {
        // Selects rows with a negative FID or modified after updateTime; buildRowQuery(1000)
        // yields "... where FID < 0 or FLastModifyTime > 1000".
        return "select * from t_account_info where FID < 0 or FLastModifyTime > " + updateTime;
    }
}
