/*
 * Record persistence contract: save, insert, load and delete by id, plus default methods that
 * forward account-id lookup, update and the isDeleted check to loadRecord, saveRecord and
 * deleteRecord.
 */
package unnamed;

public interface RecordDao extends TransactionDao5 {

    boolean saveRecord(BaseHeaderPage record);

    long insertRecord(BaseHeaderPage record);

    BaseHeaderPage loadRecord(long id);

    boolean deleteRecord(long id);

    // The forms the fund-account services call, onto the methods above.

    default BaseHeaderPage findByAccountId(long accountId) {
        return loadRecord(accountId);
    }

    default boolean updateRecord(BaseHeaderPage record) {
        return saveRecord(record);
    }

    /**
     * Forwards to deleteRecord, so calling isDeleted performs the delete and returns its result.
     */
    default boolean isDeleted(long accountId) {
        return deleteRecord(accountId);
    }
}
