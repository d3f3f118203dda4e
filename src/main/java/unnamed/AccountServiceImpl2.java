/*
 * Exposes stock holding positions through the RecordRepository interface. Each lookup asks
 * repository, the stock holding DAO that DaoManager2 supplies for the context's data source, for
 * SyncRecord3 rows. toView turns those rows into BookRecord2 views and fetches an icon URL from
 * the stock service by record name; getRecordId goes the other way through toRecord. rate and
 * sumRate each return the repository figure computed with the flag true minus the one computed
 * with false.
 */
package unnamed;

import java.util.ArrayList;

public class AccountServiceImpl2 extends DataManagerBridge implements RecordRepository {
    public PositionCalculator repository;
    public StockService lookup;

    public AccountServiceImpl2(ServiceContext context) {
        super(context);
        repository = DaoManager2.getInstance(context.getDataSource()).getStockHoldingDao();
        lookup = ServiceManager.getInstance().getStockService();
    }

    @Override
    public double rate(long bookId, long startTime, long endTime) {
        // Both calls use the same book and window and differ only in the boolean. The result is
        // their difference: 0.12 and 0.05 give 0.07.
        return repository.computeAnnualizedReturn(bookId, true, startTime, endTime)
                - repository.computeAnnualizedReturn(bookId, false, startTime, endTime);
    }

    @Override
    public boolean hasPending() {
        return repository.hasPositions();
    }

    @Override
    public BookRecord2 findRecord(String bookName) {
        SyncRecord3 book = repository.findPosition(bookName);
        if (book != null) {
            return toView(book);
        }
        return null;
    }

    @Override
    public ArrayList<BookRecord2> listRecords() {
        ArrayList<SyncRecord3> bookList = repository.getPositions();
        ArrayList<BookRecord2> result = new ArrayList<>();
        try {
            // The positions are read before closeDatabase runs. The finally block runs
            // optimizeDatabase even when a conversion throws, but compactDatabase is reached only
            // when the loop finishes. Null entries are dropped, so the result can be shorter than
            // bookList.
            closeDatabase();
            for (SyncRecord3 book : bookList) {
                if (book != null) {
                    result.add(toView(book));
                }
            }
            compactDatabase();
        } finally {
            optimizeDatabase();
        }
        return result;
    }

    @Override
    public BookRecord2 getRecord(long bookId) {
        SyncRecord3 book = repository.getPositionAt(bookId);
        if (book != null) {
            return toView(book);
        }
        return null;
    }

    @Override
    public long getRecordId(BookRecord2 book) {
        if (book != null) {
            // The lookup sees only the fields that toRecord copies back; the icon set by toView
            // has no counterpart in the record.
            SyncRecord3 record = toRecord(book);
            return repository.getPositionId(record);
        }
        return 0;
    }

    /**
     * Fields are copied crosswise, e.g. updateTime comes from count and syncState from size.
     * toRecord reverses exactly this mapping for all nine copied fields.
     */
    public final BookRecord2 toView(SyncRecord3 record) {
        BookRecord2 book = new BookRecord2();
        book.setBookId(record.getRecordId());
        book.setBookName(record.getName());
        book.setCreateTime(record.getCreateTime());
        book.setLastSyncTime(record.getUpdateTime());
        book.setTrashTime(record.getSyncTime());
        book.setOwnerName(record.getCode());
        book.setUpdateTime(record.getCount());
        book.setSyncState(record.getSize());
        book.setVersion(record.getVersion());
        // 按名称查询对应记录，设置图标
        MediaTrack track = lookup.findByName(record.getName());
        if (track != null) {
            book.setBookIcon(track.getUrl());
        }
        return book;
    }

    public final SyncRecord3 toRecord(BookRecord2 book) {
        SyncRecord3 record = new SyncRecord3();
        record.setRecordId(book.getBookId());
        record.setName(book.getBookName());
        record.setCreateTime(book.getCreateTime());
        record.setUpdateTime(book.getLastSyncTime());
        record.setSyncTime(book.getTrashTime());
        record.setCode(book.getOwnerName());
        record.setCount(book.getUpdateTime());
        record.setSize(book.getSyncState());
        record.setVersion(book.getVersion());
        return record;
    }

    @Override
    public boolean exists(long bookId) {
        // An id of 0 counts as no book, so this returns false without asking repository. That
        // matches the 0 that getRecordId returns for a null book.
        if (bookId != 0) {
            return repository.isTradingDay(bookId);
        }
        return false;
    }

    @Override
    public double sumRate(long bookId, long startTime, long endTime) {
        return repository.computeReturnRate(bookId, true, startTime, endTime)
                - repository.computeReturnRate(bookId, false, startTime, endTime);
    }
}
