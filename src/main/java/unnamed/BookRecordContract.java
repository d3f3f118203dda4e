package unnamed;

import java.util.List;

/**
 * P2p investment records of one book (BookRecordPresenter).
 */
public interface BookRecordContract {
    boolean deleteRecord(long id);

    long settleRecord(BookRecordVo oldVo, BookRecordVo newVo);

    boolean removeRecord(long bookId);

    int getRecordCount(long accountId);

    BookRecordVo getLatestRecord();

    List<BookRecordVo> listRecordsByBookId(long id);

    boolean updateRecord(BookRecordVo newRecord);

    long insertRecord(BookRecordVo recordVo);

    BookRecordVo getRecordById(long id);
}

