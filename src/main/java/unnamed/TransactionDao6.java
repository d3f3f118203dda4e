package unnamed;

import java.util.List;
import java.util.Map;

/**
 * The debt groups of a book's transactions (t_trans_debt_group).
 */
public interface TransactionDao6 {
    long insert12(PeriodStat entity);

    void deleteById(long id);

    boolean updateName(long param1, String param2);

    void markDeleted(long id2);

    Map<String, Object> toMap();

    long insertOrReplace(PeriodStat periodStat);

    List<PeriodStat> findAll();

    PeriodStat findById(long id);

    List<StoredItem> queryRecords(long accountId, String currencyType);

    boolean exists(PeriodStat entity);

    /** Removes the group row of the transaction (deleteById matches FTrans). */
    default void deleteByTransId(long transId) {
        deleteById(transId);
    }
}
