/*
 * Sync adapter for trading-entity rows. It names the entity table, its deleted-rows table and id
 * column, serializes rows to JSON, selects rows to upload, and rewrites ids once the server
 * assigns them. applyLocalUpdate moves a local id to the server id in the entity table and in
 * every table that references it, choosing those tables by the entity's type.
 */
package unnamed;

import android.database.Cursor;
import android.text.TextUtils;

import com.beltezo.sync.exception.SyncException;

import org.json.JSONException;
import org.json.JSONObject;

public class TradingEntitySyncHandler extends SyncTable {

    public TradingEntitySyncHandler(SQLiteManager.OpenOptions openOptions) {
        super(openOptions);
    }

    @Override
    public String getTableName() {
        return "t_deleted_tradingEntity";
    }

    @Override
    public String getIdColumn() {
        return "tradingEntityPOID";
    }

    @Override
    public String getEntityName() {
        return "t_tradingEntity";
    }

    @Override
    public JSONObject toJson(Cursor cursor) throws JSONException {
        JSONObject json = new JSONObject();
        // Each column is looked up by name, so the cursor must include all eight.
        json.put("tradingEntityPOID", cursor.getLong(cursor.getColumnIndex("tradingEntityPOID")));
        json.put("name", cursor.getString(cursor.getColumnIndex("name")));
        json.put("usedCount", cursor.getInt(cursor.getColumnIndex("usedCount")));
        json.put("ordered", cursor.getInt(cursor.getColumnIndex("ordered")));
        json.put("type", cursor.getInt(cursor.getColumnIndex("type")));
        json.put("status", cursor.getInt(cursor.getColumnIndex("status")));
        json.put("iconName", cursor.getString(cursor.getColumnIndex("iconName")));
        json.put("lastUpdateTime", cursor.getLong(cursor.getColumnIndex("lastUpdateTime")));
        return json;
    }

    @Override
    public void applyLocalUpdate(long localId, long serverId, JsonPair lastPair) {
        // The type is read before the id changes, because afterwards no row carries localId
        // anymore.
        int type = this.queryIntSimple("select type from t_tradingEntity where tradingEntityPOID=" + localId);
        this.execSql("update t_tradingEntity set tradingEntityPOID=" + serverId + " where tradingEntityPOID=" + localId);
        // Type 2 entities are referenced by transactions, budget events, templates, template id
        // lists and default settings. Other types are referenced by the two debt columns and the
        // entity-debt table.
        if(type == 2) {
            this.execSql("update t_transaction set relationUnitPOID=" + serverId + " where relationUnitPOID=" + localId);
            this.execSql("update t_budget_event set corporationPOID=" + serverId + " where corporationPOID=" + localId);
            this.execSql("update t_transaction_template set relationUnitPOID=" + serverId + " where relationUnitPOID=" + localId);
            this.replaceIdInTemplates("corporationIds", localId, serverId);
            this.updateDefaultAccounts(lastPair, localId, serverId, "defaultPayoutCorporationId", "defaultIncomeCorporationId");
        } else {
            this.execSql("update t_trans_debt set FSellerDebt=" + serverId + " where FSellerDebt=" + localId);
            this.execSql("update t_trans_debt set FBuyerDebt=" + serverId + " where FBuyerDebt=" + localId);
            this.execSql("update t_trading_entity_debt set tradingEntityPOID=" + serverId + " where tradingEntityPOID=" + localId);
        }

    }

    @Override
    public void upsertRow(JSONObject object, long id) throws JSONException, SyncException {
        super.upsertRow(object, id);
        // optString yields an empty string for a missing key, which the isEmpty check skips. Only
        // icons whose names start with group are recorded, under icon/corporation with the row id.
        String iconName = object.optString("iconName");
        if(!TextUtils.isEmpty(iconName) && iconName.startsWith("group")) {
            DaoManager.getInstance(this.database).getSyncResourceDao().insertRecord("icon/corporation", id, iconName);
        }

    }

    @Override
    public String buildRowQuery(long version) {
        // Selects rows with a negative id or with a lastUpdateTime newer than version; e.g.
        // version 100 includes a row updated at 101.
        return "select * from t_tradingEntity where tradingEntityPOID < 0 or lastUpdateTime > " + version;
    }
}
