package unnamed;

import java.util.List;
import java.util.Map;

public interface TransactionDao6 {
    boolean exists(PeriodStat summary);

    void markDeleted(long id);

    List<StoredItem> queryRecords(long id, String prevLabel);

    boolean updateName(long id, String val);

    void deleteById(long id);

    PeriodStat findById(long id);

    long insertOrReplace(PeriodStat periodStat);

    List<PeriodStat> findAll();

    Map<String, Object> toMap();

    long insert12(PeriodStat periodStat);
}
