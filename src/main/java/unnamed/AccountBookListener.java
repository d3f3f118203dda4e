/*
 * Callback contract whose methods, apart from dispose, each take the AccountBookVo that an
 * account-book action applies to.
 */
package unnamed;

import com.beltezo.model.AccountBookVo;

public interface AccountBookListener {
    void dispose();

    void deleteAccountBook(AccountBookVo accountBookVo);

    void editAccountBook(AccountBookVo accountBookVo);

    void shareAccountBook(AccountBookVo accountBookVo);

    void syncAccountBook(AccountBookVo accountBookVo);

    void upgradeAccountBook(AccountBookVo accountBookVo);

    void openAccountBook(AccountBookVo accountBookVo);
}
