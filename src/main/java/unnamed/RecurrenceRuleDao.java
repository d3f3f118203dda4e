/*
 * Reads and writes rows of t_recurrence_rule: insertRule stores a BudgetQuery as a new row, and
 * deleteByIds copies rows into t_recurrence_rule_delete before removing them.
 */
package unnamed;

import android.content.ContentValues;

import java.util.List;

public class RecurrenceRuleDao extends SqlQueryHelper implements BudgetRecordWriter {
    /**
     * Aliases each column to a property name, for example theYear as year.
     */
    public String querySql = "select"
            + " FID as id,"
            + "startDate as startDate,"
            + "endDate as endDate,"
            + "theYear as year,"
            + "theMonth as month,"
            + "theDay as day,"
            + "theWeekday as weekday,"
            + "FCreateTime as createTime,"
            + "FLastModifyTime as lastUpdateTime,"
            + "isEnable as enable,"
            + "FSourceKey as sourceKey,"
            + "clientId as clientId"
            + " from t_recurrence_rule";

    public RecurrenceRuleDao(SQLiteManager.OpenOptions openFlag) {
        super(openFlag);
    }

    @Override
    public void deleteByIds(List<Long> ids) {
        // A null or empty list runs no SQL.
        if (null != ids && ids.size() > 0) {
            // For ids [4, 9] this builds " where FID in(4,9) ", shared by both statements.
            StringBuilder sb = new StringBuilder();
            sb.append(" where FID in(");
            int size = ids.size();
            for (int i = 0; i < size; i++) {
                sb.append(ids.get(i));
                if (i != size - 1) {
                    sb.append(",");
                } else {
                    sb.append(") ");
                }
            }
            // The copy must run first; once the delete runs there is nothing left to copy.
            execSql("insert into t_recurrence_rule_delete select * from t_recurrence_rule " + sb.toString());
            execSql("delete from t_recurrence_rule " + sb.toString());
        }
    }

    @Override
    public long insertRule(BudgetQuery ruleVo) {
        // The generated id is stored both as FID and as clientId.
        long id = generateNextId("t_recurrence_rule");
        long startDate = ruleVo.getStartDate();
        long endDate = ruleVo.getEndDate();
        // 只有大于0的日期才做转换
        if (startDate > 0) {
            startDate = ChinaTimeUtils.localToChinaMillis(ruleVo.getStartDate());
        }
        if (endDate > 0) {
            endDate = ChinaTimeUtils.localToChinaMillis(ruleVo.getEndDate());
        }
        ContentValues cv = new ContentValues();
        cv.put("FID", id);
        cv.put("startDate", startDate);
        cv.put("endDate", endDate);
        cv.put("theYear", ruleVo.getYear());
        cv.put("theMonth", ruleVo.getMonth());
        cv.put("theDay", ruleVo.getDay());
        cv.put("theWeekday", ruleVo.getWeekday());
        // Creation time comes from DateUtil.now, while the modify time comes from getCurrentTime.
        cv.put("FCreateTime", DateUtil.now());
        cv.put("FLastModifyTime", getCurrentTime());
        // The boolean is stored as 1 or 0.
        cv.put("isEnable", ruleVo.isEnable() ? 1 : 0);
        cv.put("FSourceKey", ruleVo.getSourceKey());
        cv.put("clientId", id);
        insert("t_recurrence_rule", null, cv);
        return id;
    }
}
