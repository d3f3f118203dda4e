package unnamed;

import com.beltezo.book.db.model.AccountVo;

/**
 * Available balance (remaining credit) shown beside the transactions of one account.
 */
public class RemainCostHelper {
    public final AccountVo account;

    public RemainCostHelper(AccountVo account) {
        this.account = account;
    }
}
