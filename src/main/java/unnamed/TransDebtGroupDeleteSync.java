/*
 * Sync rules for the debt transaction group table. The SyncTable base gets the id column, the
 * delete table, the entity name, a JSON form of each row, a way to renumber a row to its server id
 * and the query that selects rows to sync.
 */
package unnamed;

import android.database.Cursor;

import org.json.JSONException;
import org.json.JSONObject;

public class TransDebtGroupDeleteSync extends SyncTable {

    public TransDebtGroupDeleteSync(SQLiteManager.OpenOptions db) {
        super(db);
    }

    @Override
    public String getIdColumn() {
        return "FID";
    }

    @Override
    public String getTableName() {
        return "t_trans_debt_group_delete";
    }

    @Override
    public String getEntityName() {
        return "t_trans_debt_group";
    }

    @Override
    public JSONObject toJson(Cursor cursor) throws JSONException {
        JSONObject jo = new JSONObject();
        // Copies six columns into JSON under the same names: FTransGroup as a string, FGroupType
        // as an int and the rest as longs.
        jo.put("FID", cursor.getLong(cursor.getColumnIndex("FID")));
        jo.put("FTrans", cursor.getLong(cursor.getColumnIndex("FTrans")));
        jo.put("FTransGroup", cursor.getString(cursor.getColumnIndex("FTransGroup")));
        jo.put("FGroupType", cursor.getInt(cursor.getColumnIndex("FGroupType")));
        jo.put("FCreateTime", cursor.getLong(cursor.getColumnIndex("FCreateTime")));
        jo.put("FLastModifyTime", cursor.getLong(cursor.getColumnIndex("FLastModifyTime")));
        return jo;
    }

    @Override
    public void applyLocalUpdate(long localId, long serverId, JsonPair json) {
        // Replaces a local id with the server id in place, so FID -5 becomes 1203, for example.
        // Both ids are concatenated into the SQL as numbers.
        String sql = "update t_trans_debt_group set FID=" + serverId + " where FID=" + localId;
        this.execSql(sql);
    }

    @Override
    public String buildRowQuery(long startTime) {
        // Picks rows whose FID is below 0, or whose FLastModifyTime is later than startTime. With
        // startTime 1000, a row modified at 1001 matches but one modified at 1000 does not.
        String sql = "select * from t_trans_debt_group where FID < 0 or FLastModifyTime > " + startTime;
        return sql;
    }
}
