package unnamed;

import com.beltezo.book.exception.BudgetException;
import java.util.List;

/**
 * The account budget service (AccountBudgetService): one root record per period and income/expense type with per-account children.
 */
public interface AccountBudgetApi {
    long addBudgetItem(RecurringTransaction bookRecord);

    long addRootBudgetItem(RecurringTransaction bookRecord) throws BudgetException;

    List<RecurringTransaction> listBudgetItems(int frequency, long timeMillions, long endTimeMillions, int budgetType);

    RecurringTransaction getBudgetItemVo(int frequency, long timeMillions, long endTimeMillions, int budgetType);

    boolean updateBudgetItem(RecurringTransaction bookRecord);

    boolean deleteBudgetItem(long endTimeMillions);

    double getBudgetAmount(int timePeriodType, int budgetType, boolean reFreshHistory);

    void rebuildSubItems(int timePeriod, long specifiedTime);
}

