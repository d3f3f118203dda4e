/*
 * Account data access extending AccountDao with deletion checks, group creation, saving, renaming
 * and lookup of an account by book id.
 */
package unnamed;

import com.beltezo.book.db.model.AccountVo;

public interface AccountRepository extends AccountDao {
    boolean isDeleted(long id);

    long createAccountGroup(DefaultContent account);

    long saveAccount(AccountVo accountVo, DefaultContent excludeAccount, String memo);

    boolean rename(DefaultContent account, String s);

    DefaultContent queryByBookId(long bookId, boolean isInit);
}
