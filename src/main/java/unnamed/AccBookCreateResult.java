package unnamed;

import com.beltezo.model.AccountBookVo;

/**
 * The outcome of creating a book from a template suite: the created book, null when none was made.
 */
public class AccBookCreateResult {
    public AccountBookVo accountBook;

    public AccBookCreateResult(AccountBookVo accountBook) {
        this.accountBook = accountBook;
    }

    public AccountBookVo getAccountBook() {
        return accountBook;
    }
}
