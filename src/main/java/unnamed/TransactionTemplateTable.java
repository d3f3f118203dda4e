/*
 * Sync mapping for transaction templates. getTableName returns the deleted-template table, while
 * getEntityName and every query and update here use t_transaction_template. buildRowQuery selects
 * the rows to send, toJson turns one cursor row into a JSON object, and applyLocalUpdate renumbers
 * a template from oldId to newId.
 */
package unnamed;

import android.database.Cursor;

import org.json.JSONException;
import org.json.JSONObject;

public class TransactionTemplateTable extends SyncTable {
    public TransactionTemplateTable(SQLiteManager.OpenOptions options) {
        super(options);
    }

    @Override
    public String getTableName() {
        return "t_deleted_transaction_template";
    }

    @Override
    public String getIdColumn() {
        return "transactionTemplatePOID";
    }

    @Override
    public String getEntityName() {
        return "t_transaction_template";
    }

    @Override
    public String buildRowQuery(long syncTime) {
        // Picks rows whose id is negative, or whose lastUpdateTime is later than syncTime; for
        // example, syncTime 1000 selects a row updated at 1001 and every negative-id row, whatever
        // its time.
        return "select * from t_transaction_template" +
                " where transactionTemplatePOID < 0" +
                " or lastUpdateTime > " + syncTime;
    }

    @Override
    public JSONObject toJson(Cursor cursor) throws JSONException {
        JSONObject jsonObject = new JSONObject();
        // getColumnIndex returns -1 for a missing column, so the cursor must contain every listed
        // column; the select * from buildRowQuery is meant to supply them.
        jsonObject.put("transactionTemplatePOID",cursor.getLong(cursor.getColumnIndex("transactionTemplatePOID")));
        jsonObject.put("name",cursor.getString(cursor.getColumnIndex("name")));
        jsonObject.put("memo",cursor.getString(cursor.getColumnIndex("memo")));
        jsonObject.put("type",cursor.getInt(cursor.getColumnIndex("type")));
        jsonObject.put("buyerAccountPOID",cursor.getLong(cursor.getColumnIndex("buyerAccountPOID")));
        jsonObject.put("sellerAccountPOID",cursor.getLong(cursor.getColumnIndex("sellerAccountPOID")));
        jsonObject.put("buyerCategoryPOID",cursor.getLong(cursor.getColumnIndex("buyerCategoryPOID")));
        jsonObject.put("sellerCategoryPOID",cursor.getLong(cursor.getColumnIndex("sellerCategoryPOID")));
        jsonObject.put("buyerMoney",cursor.getDouble(cursor.getColumnIndex("buyerMoney")));
        jsonObject.put("sellerMoney",cursor.getDouble(cursor.getColumnIndex("sellerMoney")));
        jsonObject.put("lastUpdateTime",cursor.getLong(cursor.getColumnIndex("lastUpdateTime")));
        jsonObject.put("relationUnitPOID",cursor.getLong(cursor.getColumnIndex("relationUnitPOID")));
        jsonObject.put("tagPOID",cursor.getLong(cursor.getColumnIndex("tagPOID")));
        jsonObject.put("ordered",cursor.getInt(cursor.getColumnIndex("ordered")));
        jsonObject.put("memberPOID",cursor.getLong(cursor.getColumnIndex("memberPOID")));
        jsonObject.put("FRepeatType",cursor.getInt(cursor.getColumnIndex("FRepeatType")));
        jsonObject.put("FFirstReminderTime",cursor.getLong(cursor.getColumnIndex("FFirstReminderTime")));
        jsonObject.put("FCreatedSource",cursor.getInt(cursor.getColumnIndex("FCreatedSource")));
        jsonObject.put("FGroup",cursor.getInt(cursor.getColumnIndex("FGroup")));
        jsonObject.put("FChangedLog",cursor.getString(cursor.getColumnIndex("FChangedLog")));
        return jsonObject;
    }

    @Override
    public void applyLocalUpdate(long oldId, long newId, JsonPair pair) {
        // Renumbers the template row in place; for example, oldId -3 and newId 5021 turn the
        // template stored as -3 into 5021.
        execSql("update t_transaction_template set transactionTemplatePOID=" + newId + " where transactionTemplatePOID=" + oldId);
    }

}
