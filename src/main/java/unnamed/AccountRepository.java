package unnamed;

import com.beltezo.book.db.model.AccountVo;

/**
 * Account storage calls added on top of AccountDao.
 */
public interface AccountRepository extends AccountDao {
    boolean isDeleted(long id);

    long createAccountGroup(InvestmentRecord InvestmentRecord);

    long saveAccount(AccountVo accountVo, InvestmentRecord excludeAccount, String memo);

    boolean rename(InvestmentRecord InvestmentRecord, String s);

    InvestmentRecord queryByBookId(long bookId, boolean isInit);
}
