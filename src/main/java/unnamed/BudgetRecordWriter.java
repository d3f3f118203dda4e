package unnamed;

import java.util.List;

public interface BudgetRecordWriter {

    long readLong(BudgetQuery budgetRecord);

    void acceptIds(List<Long> budgetIds);
}
