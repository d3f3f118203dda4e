/*
 * Writes recurrence rules to t_recurrence_rule and removes them in batches. An insert takes its id
 * from nextId, converts positive start and end dates with TimeZoneConversion before storing them,
 * and returns that id. Deletion first copies the chosen rows into t_recurrence_rule_delete and
 * then deletes them from the main table.
 */
package com.beltezo.book.db.dao.impl;

import android.content.ContentValues;

import unnamed.SQLiteManager;
import com.beltezo.book.db.dao.RecurrenceRuleDao;
import com.beltezo.book.db.model.RecurrenceRule;
import unnamed.SqlQueryHelper;
import com.beltezo.utils.DateUtils;
import com.beltezo.utils.TimeZoneConversion;

import java.util.List;

public class RecurrenceRuleDaoImpl extends SqlQueryHelper implements RecurrenceRuleDao {

    /**
     * Selects from t_recurrence_rule with each column renamed to a short alias, for example FID as
     * id, theYear as year and isEnable as enable. Rows can then be read by those alias names.
     */
    public String selectSql = "select FID as id,startDate as startDate,endDate as endDate,"
            + "theYear as year,theMonth as month,theDay as day,theWeekday as weekday,FCreateTime "
            + "as createTime,FLastModifyTime as lastUpdateTime,isEnable as enable,FSourceKey as "
            + "sourceKey,clientId as clientId from t_recurrence_rule";

    public RecurrenceRuleDaoImpl(SQLiteManager.OpenOptions sqLiteParams) {
        super(sqLiteParams);
    }

    @Override
    public long insertRecurrenceRule(RecurrenceRule recurrenceRule) {
        // The same id fills both FID and clientId. It is also what this method returns, instead of
        // the result of insert.
        long id = nextId("t_recurrence_rule");
        // Both dates start as the model's raw values, so a value of 0 or below is stored exactly
        // as given.
        long startDate = recurrenceRule.getStartDate();
        long endDate = recurrenceRule.getEndDate();
        // Positive dates are converted before being stored
        if (startDate > 0) {
            startDate = TimeZoneConversion.toStorageTime(recurrenceRule.getStartDate());
        }
        if (endDate > 0) {
            endDate = TimeZoneConversion.toStorageTime(recurrenceRule.getEndDate());
        }
        ContentValues values = new ContentValues();
        values.put("FID", id);
        values.put("startDate", startDate);
        values.put("endDate", endDate);
        values.put("theYear", recurrenceRule.getYear());
        values.put("theMonth", recurrenceRule.getMonth());
        values.put("theDay", recurrenceRule.getDay());
        values.put("theWeekday", recurrenceRule.getWeekday());
        values.put("FCreateTime", DateUtils.currentTime());
        values.put("FLastModifyTime", getCurrentTime());
        // The boolean is stored as the integer 1 or 0.
        values.put("isEnable", recurrenceRule.isEnable() ? 1 : 0);
        values.put("FSourceKey", recurrenceRule.getSourceKey());
        values.put("clientId", id);
        insert("t_recurrence_rule", null, values);
        return id;
    }

    @Override
    public void deleteRecurrenceRules(List<Long> fIDs) {
        // A null or empty list does nothing. Otherwise the list is turned into a clause; for
        // example, [3, 7] becomes " where FID in(3,7) ".
        if (fIDs != null && fIDs.size() > 0) {
            StringBuilder whereClause = new StringBuilder();
            whereClause.append(" where FID in(");
            int size = fIDs.size();
            for (int i = 0; i < size; i++) {
                whereClause.append(fIDs.get(i));
                if (i != size - 1) {
                    whereClause.append(",");
                } else {
                    whereClause.append(") ");
                }
            }
            // The copy must run before the delete, because once the rows are deleted this select
            // finds nothing to archive. INSERT ... SELECT * needs both tables to have the same
            // number and order of columns.
            execSql("insert into t_recurrence_rule_delete select * from t_recurrence_rule " +
                    whereClause.toString());
            execSql("delete from t_recurrence_rule " + whereClause.toString());
        }
    }
}
