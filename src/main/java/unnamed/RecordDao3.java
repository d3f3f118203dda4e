/*
 * Record store contract over AccountEntity; findByAccountId defaults to findById with the same id.
 */
package unnamed;

public interface RecordDao3 extends TransactionDao5 {
    boolean deleteById2(long id);

    long insertRecord(AccountEntity record);

    boolean updateRecord(AccountEntity record);

    AccountEntity findById(long payId);

    default AccountEntity findByAccountId(long accountId) {
        return findById(accountId);
    }
}
