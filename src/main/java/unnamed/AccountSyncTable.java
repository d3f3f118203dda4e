/*
 * Maps account rows between the local SQLite database and the JSON records used for sync, as one
 * SyncTable implementation. toJson exports a row, upsertRow writes an incoming record back under a
 * given id, applyLocalUpdate moves an account from one id to another across every table listed as
 * referring to it, and buildRowQuery selects the rows to export. Group data comes from
 * AccountGroupCache in both directions: export reads the group's name and type by id, and import
 * resolves the group id from the exported name. A group must therefore be known to the cache under
 * the same name on both sides.
 */
package unnamed;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;
import android.text.TextUtils;

import com.beltezo.sync.exception.SyncException;

import org.json.JSONException;
import org.json.JSONObject;

public class AccountSyncTable extends SyncTable {
    public AccountSyncTable(SQLiteManager.OpenOptions options) {
        super(options);
    }

    @Override
    public String getTableName() {
        return "t_deleted_account";
    }

    @Override
    public String getIdColumn() {
        return "accountPOID";
    }

    @Override
    public String getEntityName() {
        return "t_account";
    }

    @Override
    public JSONObject toJson(Cursor cursor) throws JSONException {
        // The parent group is read before any field is written because both its name and its type
        // feed the JSON built below.
        long parentGroupId = cursor.getLong(cursor.getColumnIndex("accountGroupPOID"));
        AccountGroupIds parentGroup = AccountGroupCache.getEntry(parentGroupId);

        JSONObject data = new JSONObject();
        data.put("accountPOID", cursor.getLong(cursor.getColumnIndex("accountPOID")));
        data.put("name", cursor.getString(cursor.getColumnIndex("name")));
        data.put("lastUpdateTime", cursor.getLong(cursor.getColumnIndex("lastUpdateTime")));
        data.put("currencyType", cursor.getString(cursor.getColumnIndex("currencyType")));
        data.put("memo", nullToEmpty(cursor.getString(cursor.getColumnIndex("memo"))));
        data.put("ordered", cursor.getInt(cursor.getColumnIndex("ordered")));
        data.put("hidden", cursor.getInt(cursor.getColumnIndex("hidden")));
        data.put("parent", cursor.getLong(cursor.getColumnIndex("parent")));
        data.put("uuid", cursor.getString(cursor.getColumnIndex("uuid")));
        data.put("iconName", cursor.getString(cursor.getColumnIndex("iconName")));
        data.put("countedOutAssets", cursor.getInt(cursor.getColumnIndex("countedOutAssets")));
        data.put("groupName", parentGroup.getName());

        // The group type decides which amount column is exported.
        switch (parentGroup.getType()) {
            // Only one amount is written per account. For example, a group of type 1 exports
            // amountOfLiability and no balance, and any type other than 0, 1 or 2 exports no
            // amount at all.
            case 0:
                data.put("balance", cursor.getDouble(cursor.getColumnIndex("balance")));
                break;
            case 1:
                data.put("amountOfLiability", cursor.getDouble(cursor.getColumnIndex("amountOfLiability")));
                break;
            case 2:
                data.put("amountOfCredit", cursor.getDouble(cursor.getColumnIndex("amountOfCredit")));
                break;
            default:
        }

        return data;
    }

    @Override
    public void applyLocalUpdate(long oldId, long newId, JsonPair jsonPair) {
        // Every reference to oldId in the listed tables is rewritten, including child accounts
        // that point at it through parent and both sides of transactions, debts and templates. A
        // table that stores an account id but is not listed here keeps pointing at oldId.
        execSql("update t_account set accountPOID=" + newId + " where accountPOID=" + oldId);
        execSql("update t_account set parent=" + newId + " where parent=" + oldId);
        execSql("update t_transaction set sellerAccountPOID=" + newId + " where sellerAccountPOID=" + oldId);
        execSql("update t_transaction set buyerAccountPOID=" + newId + " where buyerAccountPOID=" + oldId);
        execSql("update t_budget_event set accountPOID=" + newId + " where accountPOID=" + oldId);
        execSql("update t_account_info set accountId=" + newId + " where accountId=" + oldId);
        execSql("update t_trading_entity_debt set sellerAccountPOID=" + newId + " where sellerAccountPOID=" + oldId);
        execSql("update t_trading_entity_debt set buyerAccountPOID=" + newId + " where buyerAccountPOID=" + oldId);
        execSql("update t_transaction_template set sellerAccountPOID=" + newId + " where sellerAccountPOID=" + oldId);
        execSql("update t_transaction_template set buyerAccountPOID=" + newId + " where buyerAccountPOID=" + oldId);
        // Account ids held inside template data and the default payout and income settings carried
        // by jsonPair are rewritten by inherited helpers.
        replaceIdInTemplates("accountIds", oldId, newId);
        updateDefaultAccounts(jsonPair, oldId, newId, "defaultPayoutAccountId", "defaultIncomeAccountId");
    }

    @Override
    public void upsertRow(JSONObject data, long id) throws JSONException, SyncException {
        // Optional fields use the opt getters, which return a default (an empty string or 0) when
        // a key is absent. An update from a record that lacks such a key therefore overwrites the
        // stored value with that default.
        ContentValues template = new ContentValues();
        template.put("name", data.optString("name"));
        template.put("tradingEntityPOID", data.optLong("tradingEntityPOID"));
        template.put("lastUpdateTime", data.optLong("lastUpdateTime"));
        template.put("currencyType", data.optString("currencyType"));

        // groupName is required: getString throws JSONException when it is missing, before
        // anything is written to the database.
        long groupId = AccountGroupCache.getIdByName(data.getString("groupName"));
        template.put("accountGroupPOID", groupId);

        // Amounts are set only when present in the record, so an update leaves any stored amount
        // the record did not carry unchanged.
        if (data.has("balance")) template.put("balance", data.optDouble("balance"));
        template.put("currencyType", data.optString("currencyType"));
        template.put("memo", data.optString("memo"));

        if (data.has("amountOfLiability")) template.put("amountOfLiability", data.optDouble("amountOfLiability"));
        if (data.has("amountOfCredit")) template.put("amountOfCredit", data.optDouble("amountOfCredit"));

        template.put("ordered", data.optInt("ordered"));
        template.put("hidden", data.optInt("hidden"));
        template.put("parent", data.optLong("parent"));
        template.put("uuid", data.optString("uuid"));
        template.put("iconName", data.optString("iconName"));
        template.put("countedOutAssets", data.optInt("countedOutAssets"));

        // Existence is decided by this query rather than by a failed insert. An id that is already
        // present is updated in place and keeps its clientID.
        String idExistsSql = "select 1 from t_account where accountPOID=" + id;
        if (queryIntSimple(idExistsSql) > 0) {
            update("t_account", template, "accountPOID=?", new String[]{String.valueOf(id)});
        } else {
            // New rows get clientID 0 and take the incoming id as their key instead of a generated
            // one.
            template.put("clientID", 0);
            template.put("accountPOID", id);
            try {
                long insertId = insertWithValues("t_account", null, template);
                // An insert failure, whether signalled by -1 or by SQLiteException, is reported
                // through the same path with the values attached.
                if (insertId == -1) {
                    throwInsertFailed(template);
                }
            } catch (SQLiteException e) {
                throwInsertFailedWithCause(template, e);
            }
        }

        String remoteIconPath = template.getAsString("iconName");
        // Only icons whose name starts with "group" are registered as sync resources.
        if (TextUtils.isEmpty(remoteIconPath) || !remoteIconPath.startsWith("group")) {
            return;
        }
        DaoManager.getInstance(database).getSyncResourceDao().insertRecord("icon/account", id, remoteIconPath);
    }

    @Override
    public String buildRowQuery(long lastTimeStamp) {
        // Rows with a negative id are included whatever their timestamp. Other rows are included
        // only when updated strictly after lastTimeStamp, so a row stamped exactly at that time is
        // not selected.
        return "select * from t_account where accountPOID < 0 or lastUpdateTime > " + lastTimeStamp;
    }
}
