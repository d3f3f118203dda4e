package unnamed;

/**
 * Storage contract for BaseHeaderPage records keyed by a long id. insertRecord returns a long,
 * while the other writes report a boolean.
 */
public interface RecordDao extends TransactionDao5 {

    boolean saveRecord(BaseHeaderPage record);

    long insertRecord(BaseHeaderPage record);

    BaseHeaderPage loadRecord(long id);

    boolean deleteRecord(long id);
}
