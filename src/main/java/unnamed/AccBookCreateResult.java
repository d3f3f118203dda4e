package unnamed;

import com.beltezo.model.AccountBookVo;

/**
 * The outcome of creating a book from a template suite: the created book, null when none was made,
 * and the message that tells why.
 */
public class AccBookCreateResult {
    public AccountBookVo accountBook;
    public String message;

    public AccBookCreateResult(AccountBookVo accountBook) {
        this.accountBook = accountBook;
    }

    public AccountBookVo getAccountBook() {
        return accountBook;
    }

    public String getMessage() {
        return message;
    }
}
