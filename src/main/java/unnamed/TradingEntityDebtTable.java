package unnamed;

import android.database.Cursor;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sync rows of t_trading_entity_debt (a trading entity's debt accounts); deletions come from
 * t_trading_entity_debt_delete.
 */
public class TradingEntityDebtTable extends SyncTable {

    public TradingEntityDebtTable(SQLiteManager.OpenOptions options) {
        super(options);
    }

    @Override
    public String getTableName() {
        return "t_trading_entity_debt_delete";
    }

    @Override
    public String getIdColumn() {
        return "FID";
    }

    @Override
    public String getEntityName() {
        return "t_trading_entity_debt";
    }

    @Override
    public JSONObject toJson(Cursor cursor) throws JSONException {
        JSONObject json = new JSONObject();
        json.put("FID", cursor.getLong(cursor.getColumnIndex("FID")));
        json.put("tradingEntityPOID", cursor.getLong(cursor.getColumnIndex("tradingEntityPOID")));
        json.put("buyerAccountPOID", cursor.getLong(cursor.getColumnIndex("buyerAccountPOID")));
        json.put("sellerAccountPOID", cursor.getLong(cursor.getColumnIndex("sellerAccountPOID")));
        json.put("buyerAmount", cursor.getDouble(cursor.getColumnIndex("buyerAmount")));
        json.put("sellerAmount", cursor.getDouble(cursor.getColumnIndex("sellerAmount")));
        json.put("FCreateTime", cursor.getLong(cursor.getColumnIndex("FCreateTime")));
        json.put("FLastModifyTime", cursor.getLong(cursor.getColumnIndex("FLastModifyTime")));
        return json;
    }

    @Override
    public void applyLocalUpdate(long localId, long serverId, JsonPair item) {
        execSql("update t_trading_entity_debt set FID=" + serverId + " where FID=" + localId);
    }

    @Override
    public String buildRowQuery(long latestModifyTime) {
        return "select * from t_trading_entity_debt where FID < 0 or FLastModifyTime > " + latestModifyTime;
    }
}
