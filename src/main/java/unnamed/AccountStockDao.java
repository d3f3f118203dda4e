/*
 * Supplies sync logic for t_account_stock rows: buildRowQuery selects rows to send, toJson turns
 * each row into a JSON object, and applyLocalUpdate replaces a row's local FID with the id the
 * server returns; getTableName names the separate t_account_stock_delete table.
 */
package unnamed;

import android.database.Cursor;

import org.json.JSONException;
import org.json.JSONObject;

public class AccountStockDao extends SyncTable {

    public AccountStockDao(SQLiteManager.OpenOptions options) {
        super(options);
    }

    @Override
    public String getTableName() {
        return "t_account_stock_delete";
    }

    @Override
    public String getIdColumn() {
        return "FID";
    }

    @Override
    public String getEntityName() {
        return "t_account_stock";
    }

    @Override
    public JSONObject toJson(Cursor cursor) throws JSONException {
        JSONObject json = new JSONObject();
        json.put("FID", cursor.getLong(cursor.getColumnIndex("FID")));
        json.put("accountID", cursor.getLong(cursor.getColumnIndex("accountID")));

        String instName = cursor.getString(cursor.getColumnIndex("institutionName"));
        // A null institution name is written as an empty string so the key is present in every
        // object.
        json.put("institutionName", instName == null ? "" : instName);

        json.put("redemptionRate", cursor.getDouble(cursor.getColumnIndex("redemptionRate")));
        json.put("subscriptionRate", cursor.getDouble(cursor.getColumnIndex("subscriptionRate")));
        json.put("FCreateTime", cursor.getLong(cursor.getColumnIndex("FCreateTime")));
        json.put("FLastModifyTime", cursor.getLong(cursor.getColumnIndex("FLastModifyTime")));

        return json;
    }

    @Override
    public void applyLocalUpdate(long localId, long serverId, JsonPair item) {
        // Rewrites the row's FID in place; once the new id is non-negative the row no longer
        // matches the FID < 0 part of buildRowQuery.
        execSql("update t_account_stock set " + "FID=" + serverId + " where FID=" + localId);
    }

    @Override
    public String buildRowQuery(long latestModifyTime) {
        // Selects rows with a negative FID plus rows modified after the given time; e.g. with
        // 1000, rows at FID -3 or FLastModifyTime 1001 match, one at 1000 with a positive FID does
        // not.
        return "SELECT * FROM t_account_stock WHERE FID < 0 OR FLastModifyTime > " + latestModifyTime;
    }

}
