/*
 * Declares data access for TransactionQuery3 records: insert and delete, lookups by id or by name
 * and source type, per-type listings with optional hidden-record exclusion, and totals.
 */
package unnamed;

import com.beltezo.data.db.dao.SortBy;

import java.util.List;

public interface RecordDao5 {

    long insert(TransactionQuery3 record);

    boolean delete(TransactionQuery3 record);

    void clearAll();

    void deleteById(long id);

    void deleteByIds(long[] ids);

    void updateType(long id, int type);

    boolean updateFlag(long id, int flag);

    TransactionQuery3 findById(long id);

    TransactionQuery3 findByName(String name, int sourceType);

    boolean hasSameName(String name, String project, int sourceType);

    boolean existsById(long id);

    long countById(long id);

    List<TransactionQuery3> listByType(int type);

    /**
     * Unlike the other listings, this one returns ProjectEntry values and orders them by sortBy.
     */
    List<ProjectEntry> listSorted(int type, boolean excludeHidden, SortBy sortBy);

    List<TransactionQuery3> listAll(int type, boolean excludeHidden);

    double[] getTotals(int type, boolean excludeHidden);

    /** TagDao's first-commit name of insert. */
    default long insert11(TransactionQuery3 tag) {
        // Forwards unchanged, so implementations need only provide insert.
        return insert(tag);
    }
}
