package unnamed;

import android.database.Cursor;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sync rows of t_account_fund; deletions come from t_account_fund_delete.
 */
public class AccountFundSyncTable extends SyncTable {

    public AccountFundSyncTable(SQLiteManager.OpenOptions options) {
        super(options);
    }

    @Override
    public String getTableName() {
        return "t_account_fund_delete";
    }

    @Override
    public String getIdColumn() {
        return "FID";
    }

    @Override
    public String getEntityName() {
        return "t_account_fund";
    }

    @Override
    public JSONObject toJson(Cursor cursor) throws JSONException {
        JSONObject json = new JSONObject();
        json.put("FID", cursor.getLong(cursor.getColumnIndex("FID")));
        json.put("accountID", cursor.getLong(cursor.getColumnIndex("accountID")));
        json.put("institutionName", nullToEmpty(cursor.getString(cursor.getColumnIndex("institutionName"))));
        json.put("redemptionRate", cursor.getDouble(cursor.getColumnIndex("redemptionRate")));
        json.put("subscriptionRate", cursor.getDouble(cursor.getColumnIndex("subscriptionRate")));
        json.put("FCreateTime", cursor.getLong(cursor.getColumnIndex("FCreateTime")));
        json.put("FLastModifyTime", cursor.getLong(cursor.getColumnIndex("FLastModifyTime")));
        return json;
    }

    @Override
    public void applyLocalUpdate(long localId, long serverId, JsonPair item) {
        execSql("update t_account_fund set FID=" + serverId + " where FID=" + localId);
    }

    @Override
    public String buildRowQuery(long latestModifyTime) {
        return "SELECT * FROM t_account_fund WHERE FID < 0 OR FLastModifyTime > " + latestModifyTime;
    }
}
