package unnamed;

import com.beltezo.book.db.model.AccountVo;

/**
 * Adds item lookups, name checks and inserts on top of AccountDao.
 */
public interface AccountOperations extends AccountDao {
    DefaultBase2 getAccountItem(long id, boolean withChildren);
    boolean checkNameExists(DefaultBase2 item, String name);
    boolean isValidAccountId(long id);
    long insertAccountItem(DefaultBase2 item);
    long insertAccount(AccountVo account, DefaultBase2 item, String refId);
}
