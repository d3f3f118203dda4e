/*
 * Declares account operations on top of AccountDao: fetching a stock account item, name and id
 * checks, and inserting items or accounts.
 */
package unnamed;

import com.beltezo.book.db.model.AccountVo;

public interface AccountOperations extends AccountDao {
    StockAccountItem getAccountItem(long id, boolean withChildren);
    boolean checkNameExists(StockAccountItem item, String name);
    boolean isValidAccountId(long id);
    long insertAccountItem(StockAccountItem item);
    long insertAccount(AccountVo account, StockAccountItem item, String refId);
}
