/*
 * Declares the storage operations for RecurringTransaction items: saving, inserting and creating
 * items, querying them by account, type, parent, period or flag, deleting them, checking names and
 * computing totals. Implementations supply every method except resetMonthlyBudget, whose default
 * simply calls clearAll.
 */
package unnamed;

import com.beltezo.book.exception.BudgetException;

import java.util.List;

public interface BudgetDao {
    /**
     * The only method declared with the checked BudgetException, so callers must catch or rethrow
     * it.
     */
    long saveItem(RecurringTransaction recurringTransaction) throws BudgetException;

    RecurringTransaction insertItem(long childId, int type, long relationIndex, long relationParentId, String parentName);

    List<RecurringTransaction> queryByAccount(RecurringTransaction task);

    RecurringTransaction findByType(int type, long childId, long relationParentId, int relationIndex);

    List<RecurringTransaction> queryChildren(RecurringTransaction recurringTransaction);

    List<RecurringTransaction> queryByPeriod(int type, long relationId);

    boolean existsName(String name);

    void clearAll();

    /** Realigns the monthly budgets with the book's month start day (= clearAll). */
    default void resetMonthlyBudget() {
        clearAll();
    }

    RecurringTransaction createItem(String name, long childId, int parentId, long relationIndex, long relationParentId);

    boolean deleteItem(RecurringTransaction recurringTransaction);

    boolean isDeleted(long taskId);

    List<RecurringTransaction> queryByFlag(int type, boolean flag);

    void removeByType(int type, long id);

    double computeTotal(int type, int mode, boolean flag);
}
