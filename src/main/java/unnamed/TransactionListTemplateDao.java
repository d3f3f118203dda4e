/*
 * Sync table definition for transaction list templates. The table name points at the deletion
 * table and the entity name at the template table. toJson copies one template row into JSON, and
 * buildRowQuery selects rows that are new locally or changed since a version. applyLocalUpdate
 * replaces a local id with the one assigned after sync.
 */
package unnamed;

import android.database.Cursor;

import org.json.JSONException;
import org.json.JSONObject;

public class TransactionListTemplateDao extends SyncTable {
    public TransactionListTemplateDao(SQLiteManager.OpenOptions openOptions) {
        super(openOptions);
    }

    @Override
    public String getTableName() {
        return "t_transaction_list_template_delete";
    }

    @Override
    public String getIdColumn() {
        return "FID";
    }

    @Override
    public String getEntityName() {
        return "t_transaction_list_template";
    }

    @Override
    public JSONObject toJson(Cursor cursor) throws JSONException {
        // Columns are copied under their own names. Id lists, money bounds, memo and customConfig
        // are read as strings, times and ordered as longs, and type codes as ints.
        JSONObject json = new JSONObject();
        json.put("FID", cursor.getLong(cursor.getColumnIndex("FID")));
        json.put("name", cursor.getString(cursor.getColumnIndex("name")));
        json.put("beginTime", cursor.getLong(cursor.getColumnIndex("beginTime")));
        json.put("endTime", cursor.getLong(cursor.getColumnIndex("endTime")));
        json.put("timePeriodType", cursor.getInt(cursor.getColumnIndex("timePeriodType")));//时间周期类型
        json.put("minMoneyAmount", cursor.getString(cursor.getColumnIndex("minMoneyAmount")));
        json.put("maxMoneyAmount", cursor.getString(cursor.getColumnIndex("maxMoneyAmount")));
        json.put("firstCategoryIds", cursor.getString(cursor.getColumnIndex("firstCategoryIds")));//一级分类id
        json.put("secondCategoryIds", cursor.getString(cursor.getColumnIndex("secondCategoryIds")));//二级分类id
        json.put("accountIds", cursor.getString(cursor.getColumnIndex("accountIds")));
        json.put("projectIds", cursor.getString(cursor.getColumnIndex("projectIds")));//项目id
        json.put("corporationIds", cursor.getString(cursor.getColumnIndex("corporationIds")));//商家id
        json.put("memberIds", cursor.getString(cursor.getColumnIndex("memberIds")));//成员id
        json.put("memo", cursor.getString(cursor.getColumnIndex("memo")));
        json.put("ordered", cursor.getLong(cursor.getColumnIndex("ordered")));
        json.put("FCreateTime", cursor.getLong(cursor.getColumnIndex("FCreateTime")));
        json.put("FLastModifyTime", cursor.getLong(cursor.getColumnIndex("FLastModifyTime")));
        json.put("createdSource", cursor.getInt(cursor.getColumnIndex("createdSource")));//模板来源
        json.put("sourceType", cursor.getInt(cursor.getColumnIndex("sourceType")));//模板子分类
        json.put("transactionType", cursor.getInt(cursor.getColumnIndex("transactionType")));//模板所属流水类型
        json.put("customConfig", cursor.getString(cursor.getColumnIndex("customConfig")));//自定义配置
        return json;
    }

    /**
     * Example: originId -3 and newId 1024 run "update t_transaction_list_template set FID=1024
     * where FID=-3". After that, the row no longer meets the FID < 0 test in buildRowQuery.
     */
    @Override
    public void applyLocalUpdate(long originId, long newId, JsonPair jsonPair) {
        //同步后，更新本地ID
        String sql = "update t_transaction_list_template set FID=" + newId + " where FID=" + originId;
        execSql(sql);
    }

    /**
     * Example: version 500 selects a row with FID -3 regardless of its time, but a row with FID 12
     * only if its FLastModifyTime is above 500.
     */
    @Override
    public String buildRowQuery(long version) {
        //本地新增（FID < 0）或上次同步后修改过的记录
        return "select * from t_transaction_list_template where FID < 0 or FLastModifyTime > " + version;
    }
}
