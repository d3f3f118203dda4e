package unnamed;

import java.util.List;

/**
 * The recurrence-rule table (t_recurrence_rule) as the budget services write it; RecurrenceRuleDao
 * is its SQLite form. The services call the insert under several names.
 */
public interface BudgetRecordWriter {

    long insertRule(BudgetQuery budgetRecord);

    void deleteByIds(List<Long> budgetIds);

    default long readLong(BudgetQuery budgetRecord) {
        return insertRule(budgetRecord);
    }

    default long writeQuery(BudgetQuery budgetRecord) {
        return insertRule(budgetRecord);
    }

    default long writeRecord(BudgetQuery budgetRecord) {
        return insertRule(budgetRecord);
    }

    default long queryId(BudgetQuery budgetRecord) {
        return insertRule(budgetRecord);
    }

    default void acceptIds(List<Long> budgetIds) {
        deleteByIds(budgetIds);
    }
}
