/*
 * Declares budget operations over RecurringTransaction objects selected by book id, user id,
 * category id, tag id and type; of its methods only insertBudgetStrict declares the checked
 * BudgetException.
 */
package unnamed;

import com.beltezo.book.exception.BudgetException;

import java.util.List;

public interface BudgetService {
    List<RecurringTransaction> queryBudgets(int bookId, int userId, long catId, long tagId, int type);

    RecurringTransaction queryBudget(int bookId, int userId, long catId, long tagId, int type);

    long insertBudget(RecurringTransaction budget);

    boolean isBudgetValid(RecurringTransaction budget, int type);

    double calculateBudgetAmount(int bookId, int userId, int calcType, boolean isPositive);

    long insertBudgetStrict(RecurringTransaction budget, int type) throws BudgetException;

    void deleteBudgets(int bookId, int userId, long trackingId);

    boolean hasBudget(long trackingId);
}
