package unnamed;

/**
 * Batch deletion of accounts, categories, corporations and projects of a book.
 */
public interface BatchDeleteTransactionService {
    boolean contains(long newIndex);

    void deleteProjects(long[] ids, int type);

    boolean isEmpty(long newIndex);

    void readFrom(long[] fromBitmap);

    boolean remove(long index);

    boolean set(long index, boolean set);

    void writeTo(long[] toBitmap);

    boolean setRange(long start, long end, boolean set);

    void deleteByIds(long[] ids);

    void deleteAccounts(long[] ids);
}
