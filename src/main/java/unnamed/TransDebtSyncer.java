package unnamed;

import android.database.Cursor;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sync rows of t_trans_debt (transaction to debt links); deletions come from t_trans_debt_delete.
 */
public class TransDebtSyncer extends SyncTable {

    public TransDebtSyncer(SQLiteManager.OpenOptions options) {
        super(options);
    }

    @Override
    public String getTableName() {
        return "t_trans_debt_delete";
    }

    @Override
    public String getIdColumn() {
        return "FID";
    }

    @Override
    public String getEntityName() {
        return "t_trans_debt";
    }

    @Override
    public JSONObject toJson(Cursor cursor) throws JSONException {
        JSONObject json = new JSONObject();
        json.put("FID", cursor.getLong(cursor.getColumnIndex("FID")));
        json.put("FTrans", cursor.getLong(cursor.getColumnIndex("FTrans")));
        json.put("FSellerDebt", cursor.getLong(cursor.getColumnIndex("FSellerDebt")));
        json.put("FBuyerDebt", cursor.getLong(cursor.getColumnIndex("FBuyerDebt")));
        json.put("FCreateTime", cursor.getLong(cursor.getColumnIndex("FCreateTime")));
        json.put("FLastModifyTime", cursor.getLong(cursor.getColumnIndex("FLastModifyTime")));
        return json;
    }

    @Override
    public void applyLocalUpdate(long localId, long serverId, JsonPair item) {
        execSql("update t_trans_debt set FID=" + serverId + " where FID=" + localId);
    }

    @Override
    public String buildRowQuery(long latestModifyTime) {
        return "select * from t_trans_debt where FID < 0 or FLastModifyTime > " + latestModifyTime;
    }
}
