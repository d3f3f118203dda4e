package unnamed;

import com.beltezo.data.db.dao.SortBy;
import java.util.ArrayList;
import java.util.List;

/**
 * Transaction templates with their reminders (t_transaction_template); TransactionTemplateDao3 is its SQLite form.
 */
public interface ScheduledTaskStore {
    long addTemplate(TransactionRecord2 template);

    boolean clearReferenceFlags(ArrayList<String> tables, long refId);

    List<TransactionRecord2> listTemplates(SortBy sortValue);

    TransactionRecord2 findById(long id);

    boolean delete(long id);

    void deleteAll();

    List<TransactionRecord2> listPendingReminders();

    TransactionRecord2 findByName(String name);

    boolean update(TransactionRecord2 template);

    void updateOrdered(long id, int order);

    default List<TransactionRecord2> listSorted(SortBy sortBy) {
        return listTemplates(sortBy);
    }
}
