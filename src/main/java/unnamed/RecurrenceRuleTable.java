/*
 * Sync table adapter for recurrence rules: it names the tables and id column, selects rows for
 * sync, turns a row into JSON and gives a rule a new id locally.
 */
package unnamed;

import android.database.Cursor;

import org.json.JSONException;
import org.json.JSONObject;

public class RecurrenceRuleTable extends SyncTable {
    public RecurrenceRuleTable(SQLiteManager.OpenOptions openOptions) {
        super(openOptions);
    }

    @Override
    public String getTableName() {
        // Points at the delete table, while getEntityName and the queries use t_recurrence_rule.
        return "t_recurrence_rule_delete";
    }

    @Override
    public String getIdColumn() {
        return "FID";
    }

    @Override
    public String getEntityName() {
        return "t_recurrence_rule";
    }

    @Override
    public JSONObject toJson(Cursor c) throws JSONException {
        // Copies eleven columns by name, with dates and times read as longs and the year, month,
        // day and weekday fields as strings.
        JSONObject json = new JSONObject();
        json.put("FID", c.getLong(c.getColumnIndex("FID")));
        json.put("startDate", c.getLong(c.getColumnIndex("startDate")));
        json.put("endDate", c.getLong(c.getColumnIndex("endDate")));
        json.put("theYear", c.getString(c.getColumnIndex("theYear")));
        json.put("theMonth", c.getString(c.getColumnIndex("theMonth")));
        json.put("theDay", c.getString(c.getColumnIndex("theDay")));
        json.put("theWeekday", c.getString(c.getColumnIndex("theWeekday")));
        json.put("isEnable", c.getInt(c.getColumnIndex("isEnable")));
        json.put("FSourceKey", c.getString(c.getColumnIndex("FSourceKey")));
        json.put("FCreateTime", c.getLong(c.getColumnIndex("FCreateTime")));
        json.put("FLastModifyTime", c.getLong(c.getColumnIndex("FLastModifyTime")));
        return json;
    }

    @Override
    public void applyLocalUpdate(long previousId, long newId, JsonPair val) {
        // Both updates are needed so budget events keep pointing at the rule; e.g. previousId -5
        // and newId 42 turn FID -5 and every recurrenceId -5 into 42.
        execSql("update t_recurrence_rule set FID=" + newId + " where FID=" + previousId);
        execSql("update t_budget_event set recurrenceId=" + newId + " where recurrenceId=" + previousId);
    }

    @Override
    public String buildRowQuery(long lastUpdateTime) {
        // Negative ids are always picked; other rows only when modified after lastUpdateTime, e.g.
        // 1000 picks 1001 but not 1000.
        return "select * from t_recurrence_rule where FID < 0 or FLastModifyTime > " + lastUpdateTime;
    }
}
