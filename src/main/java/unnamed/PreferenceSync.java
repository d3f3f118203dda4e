/*
 * Syncs rows of the t_preference key/value table and repairs the two default-entry preferences,
 * defaultForPayout and defaultForIncome, whose JSON values hold account, category, trading-entity,
 * project and member IDs. Rows go out via toJson and buildRowQuery. Incoming rows go through
 * upsertRow, which first moves any other local row with the same key into t_preference_delete.
 * onChangeBatch then runs the fix methods, which map each missing ID to a local one through
 * clientID or drop it via putOrRemove, and writes any changed JSON back to both the batch and the
 * table.
 */
package unnamed;

import android.database.Cursor;
import android.text.TextUtils;

import com.beltezo.sync.exception.SyncException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 从DB获取Preference的内容:<br>
 * 若被修改的值包含"默认设置"项中的"id"键值，则下载后需要对比该"id"在本地是否存在，
 * 如果不存在，则移除该键值（即设置为未设置过）
 */
public class PreferenceSync extends SyncTable {
    public PreferenceSync(SQLiteManager.OpenOptions db) {
        super(db);
    }

    /**
     * Returns a pair holding each default JSON that has at least one negative ID among its five
     * fields (absent fields read as 0). It returns null when neither has one, when both strings
     * are empty, or when parsing fails. For example {"defaultPayoutAccountId":-5} fills first;
     * {"defaultPayoutAccountId":7} leaves it null.
     */
    public static JsonPair parseDefaultPreferences(String defaultForPayoutJson, String defaultForIncomeJson) {
        try {
            JsonPair result = new JsonPair();
            if (!TextUtils.isEmpty(defaultForPayoutJson)) {
                JSONObject obj = new JSONObject(defaultForPayoutJson);
                if (obj.optLong("defaultPayoutAccountId", 0) < 0
                        || obj.optLong("defaultPayoutCategoryId", 0) < 0
                        || obj.optLong("defaultPayoutCorporationId", 0) < 0
                        || obj.optLong("defaultPayoutMemberId", 0) < 0
                        || obj.optLong("defaultPayoutProjectId", 0) < 0) {
                    result.first = obj;
                }
            }
            if (!TextUtils.isEmpty(defaultForIncomeJson)) {
                JSONObject obj = new JSONObject(defaultForIncomeJson);
                if (obj.optLong("defaultIncomeAccountId", 0) < 0
                        || obj.optLong("defaultIncomeCategoryId", 0) < 0
                        || obj.optLong("defaultIncomeCorporationId", 0) < 0
                        || obj.optLong("defaultIncomeMemberId", 0) < 0
                        || obj.optLong("defaultIncomeProjectId", 0) < 0) {
                    result.second = obj;
                }
            }
            if (result.second != null || result.first != null) {
                return result;
            }
        } catch (JSONException e) {
            // A parse error in the payout JSON skips the income check too, and the method returns
            // null.
            LogHelper.logCaught("同步", "IncrementSync", "默认记一笔Json错误", e);
        }
        return null;
    }

    @Override
    public String getTableName() {
        return "t_preference_delete";
    }

    @Override
    public String getIdColumn() {
        return "FID";
    }

    @Override
    public String getEntityName() {
        return "t_preference";
    }

    @Override
    public JSONObject toJson(Cursor cursor) throws JSONException {
        // Copies the five stored columns by name into a flat JSON object.
        JSONObject json = new JSONObject();
        json.put("FID", cursor.getLong(cursor.getColumnIndex("FID")));
        json.put("FKey", cursor.getString(cursor.getColumnIndex("FKey")));
        json.put("FValue", cursor.getString(cursor.getColumnIndex("FValue")));
        json.put("FCreateTime", cursor.getLong(cursor.getColumnIndex("FCreateTime")));
        json.put("FLastModifyTime", cursor.getLong(cursor.getColumnIndex("FLastModifyTime")));
        return json;
    }

    @Override
    public void applyLocalUpdate(long localId, long remoteId, JsonPair replacementData) {
        // Renumbers a row from its local FID to the server's ID.
        String sql = "update t_preference set FID=" + remoteId + " where FID=" + localId;
        execSql(sql);
    }

    /**
     * 默认记一笔设置中的ID在本地不存在时：负数ID按clientID查找对应的ID，找不到或为正数时移除该字段。
     * @param column        待获取的字段
     * @param defaultForX   原默认记一笔值JSON对象
     * @throws JSONException
     */
    public final void fixAccountId(String column, JSONObject defaultForX) throws JSONException {
        long accountId = defaultForX.optLong(column);
        // Zero means unset and is left alone; any other ID is first checked as a local primary
        // key.
        if (accountId != 0) {
            String sql = "select 1 from t_account where accountPOID=" + accountId;
            long foundValue = queryLongValue(sql);
            if (foundValue == 0)//未找到本地对应项
            {
                // A missing negative ID is treated as a client-side ID: if clientID -3 maps to
                // accountPOID 42, the field becomes 42, and no match yields 0 and removes the
                // field. A missing positive ID is removed outright.
                if (accountId < 0)//本地同步ID找对应项
                {
                    sql = "select accountPOID from t_account where clientID=" + accountId;
                    accountId = queryLongValue(sql);
                    putOrRemove(column, accountId, defaultForX);
                } else {
                    putOrRemove(column, 0, defaultForX);
                }
            }
        }
    }

    /**
     * Same repair as fixAccountId, applied to t_category by categoryPOID and clientID.
     */
    public final void fixCategoryId(String column, JSONObject defaultForX) throws JSONException {
        long categoryId = defaultForX.optLong(column);
        if (categoryId != 0) {
            String sql = "select 1 from t_category where categoryPOID=" + categoryId;
            long foundValue = queryLongValue(sql);
            if (foundValue == 0) {
                if (categoryId < 0)//本地同步ID找对应项
                {
                    sql = "select categoryPOID from t_category where clientID=" + categoryId;
                    categoryId = queryLongValue(sql);
                    putOrRemove(column, categoryId, defaultForX);
                } else {
                    putOrRemove(column, 0, defaultForX);
                }
            }
        }
    }

    /**
     * Same repair against t_tag, also matching tagType; onChangeBatch passes 1 for project IDs and
     * 2 for member IDs, so an ID of the other type counts as missing.
     */
    public final void fixTagId(String column, JSONObject defaultForX, int tagType) throws JSONException {
        long tagId = defaultForX.optLong(column);
        if (tagId != 0) {
            String sql = "select 1 from t_tag where tagPOID=" + tagId + " and tagType=" + tagType;
            long foundValue = queryLongValue(sql);
            if (foundValue == 0) {
                if (tagId < 0)//本地同步ID找对应项
                {
                    sql = "select tagPOID from t_tag where clientID=" + tagId + " and tagType=" + tagType;
                    tagId = queryLongValue(sql);
                    putOrRemove(column, tagId, defaultForX);
                } else {
                    putOrRemove(column, 0, defaultForX);
                }
            }
        }
    }

    /**
     * Same repair against t_tradingEntity, counting only rows with type 2.
     */
    public final void fixTradingEntityId(String column, JSONObject defaultForX) throws JSONException {
        long entityId = defaultForX.optLong(column);
        if (entityId != 0) {
            String sql = "select 1 from t_tradingEntity where  tradingEntityPOID=" + entityId + " and type=2";
            long foundValue = queryLongValue(sql);
            if (foundValue == 0) {
                if (entityId < 0)//本地同步ID找对应项
                {
                    sql = "select tradingEntityPOID from t_tradingEntity where clientID=" + entityId + " and type=2";
                    entityId = queryLongValue(sql);
                    putOrRemove(column, entityId, defaultForX);
                } else {
                    putOrRemove(column, 0, defaultForX);
                }
            }
        }
    }

    /**
     * Zero removes the key so the default reads as never set; any other value overwrites it.
     */
    public final void putOrRemove(String column, long value, JSONObject obj) throws JSONException {
        if (value != 0) {
            obj.put(column, value);
        } else {
            obj.remove(column);
        }
    }


    @Override
    public void upsertRow(JSONObject row, long clientId) throws JSONException, SyncException {
        String fKey = row.optString("FKey");
        String base64Resource = row.optString("FValue");
        //同一FKey已存在另一条本地记录时，先将其移出t_preference
        String sql = "SELECT FID FROM t_preference WHERE FKey=?";
        // A stored row holding this FKey under a different FID would clash with the incoming row.
        // It is therefore first copied into t_preference_delete (same column layout, via SELECT *)
        // and then deleted. A result of 0 means no such row.
        long localId = queryLong(sql, new String[]{fKey});
        if (localId != 0 && clientId != localId) {
            //将本地的修改该FKey历史记录存放到t_preference_delete
            sql = "INSERT OR REPLACE INTO t_preference_delete SELECT * FROM t_preference WHERE FID=" + localId;
            execSql(sql);
            sql = "DELETE FROM t_preference WHERE FID=" + localId;
            execSql(sql);
        }
        // The incoming row is written through the base class only after any clash is cleared.
        super.upsertRow(row, clientId);

        // Thumbnail and cover keys with a non-empty value also store that value as a sync resource
        // under the row's clientId.
        if ("AccountbookThumbnail".equals(fKey) && !TextUtils.isEmpty(base64Resource)) {
            DaoManager2.getInstance(database).getSyncResourceDao().insertRecord("accountbook/thumbnail", clientId, base64Resource);
        }
        if ("AccountBookCoverName".equals(fKey) && !TextUtils.isEmpty(base64Resource)) {
            DaoManager2.getInstance(database).getSyncResourceDao().insertRecord("accountbook/cover", clientId, base64Resource);
        }
    }

    @Override
    public void onChangeBatch(JSONArray changes) throws JSONException {
        JSONObject defaultForX;
        if (changes == null) {
            return;
        }
        int length = changes.length();
        for (int i = 0; i < length; i++) {
            JSONObject row = changes.getJSONObject(i);
            String key = row.getString("FKey");
            // Only defaultForPayout and defaultForIncome rows with a non-empty FValue are changed;
            // other rows pass through untouched.
            if ("defaultForPayout".equals(key)) {
                String value = row.getString("FValue");
                if (!TextUtils.isEmpty(value)) {
                    defaultForX = new JSONObject(value);

                    fixAccountId("defaultPayoutAccountId", defaultForX);
                    fixCategoryId("defaultPayoutCategoryId", defaultForX);
                    fixTradingEntityId("defaultPayoutCorporationId", defaultForX);
                    fixTagId("defaultPayoutProjectId", defaultForX, 1);
                    fixTagId("defaultPayoutMemberId", defaultForX, 2);

                    // The JSON is re-serialized and compared as text. Only when it differs is the
                    // new text put back into the batch row and written to the t_preference row
                    // with this key.
                    String fixedValue = defaultForX.toString();
                    if (!TextUtils.equals(value, fixedValue)) {
                        row.put("FValue", fixedValue);
                        String sql = "update t_preference set FValue=? where FKey='defaultForPayout' ";
                        execSqlWithArgs(sql, new String[]{fixedValue});
                    }
                }
            }
            if ("defaultForIncome".equals(key)) {
                String value = row.getString("FValue");
                if (!TextUtils.isEmpty(value)) {
                    defaultForX = new JSONObject(value);

                    fixAccountId("defaultIncomeAccountId", defaultForX);
                    fixCategoryId("defaultIncomeCategoryId", defaultForX);
                    fixTradingEntityId("defaultIncomeCorporationId", defaultForX);
                    fixTagId("defaultIncomeProjectId", defaultForX, 1);
                    fixTagId("defaultIncomeMemberId", defaultForX, 2);

                    String fixedValue = defaultForX.toString();
                    if (!TextUtils.equals(value, fixedValue)) {
                        row.put("FValue", fixedValue);
                        String sql = "update t_preference set FValue=? where FKey='defaultForIncome' ";
                        execSqlWithArgs(sql, new String[]{fixedValue});
                    }
                }
            }
        }
    }

    @Override
    public String buildRowQuery(long version) {
        // Picks rows with a negative FID, which applyLocalUpdate can replace with server IDs, plus
        // rows modified after the given version.
        return "select * from " + "t_preference" + " where " + "FID" + " < 0 or FLastModifyTime > " + version;
    }
}
