package unnamed;

import com.beltezo.model.AccountBookVo;

import java.util.List;

/**
 * Read and write access to account books, keyed by a long id.
 */
public interface AccountBookRepository2 {
    String getAccountBookName(long id);

    boolean saveAccountBook(AccountBookVo model);

    boolean updateAccountBook(AccountBookVo model);

    List<RecordItem> getAccountBooks();

    RecordItem getAccountBook(long id);

    void clearAccountBooks();

    /** The account-book type (FAccType) of the book with this sync id. */
    default String findBySyncAccountBookID(long id) {
        return getAccountBookName(id);
    }
}
