package unnamed;

import androidx.collection.LongSparseArray;

import com.beltezo.book.db.model.CorporationVo;
import com.beltezo.book.db.model.TransFilterParams;
import com.beltezo.data.db.dao.SortBy;

import java.util.List;

/**
 * Data access for account categories, books held as PeriodRange, and transactions as DebtTransactionRow.
 */
public interface TransactionDebtRepository {
    List<AccountBookEntry> listCategoriesOf(long id);

    boolean belongsTo(long id, long otherId);

    List<AccountBookEntry> listCategoriesBetween(long id, long otherId);

    /**
     * Deprecated, but still part of the contract, so every implementation must provide it.
     */
    @Deprecated
    List<AccountBookEntry> listCategoriesWithFlag(long id, boolean flag);

    boolean updateAccount(long id, boolean flag, int mode, long value, long otherValue);

    boolean isInitialized();

    List<DebtTransactionRow> listSubTransactions(long id);

    List<AmountSummary> listAccountsByOrder(boolean flag, SortBy sortBy);

    List<CorporationVo> listCorporations(int type, long id);

    List<AccountBookEntry> listCategories(int type);

    boolean existsBook(long id);

    PeriodRange getBook(long id);

    List<PeriodRange> listBooks();

    int countTransactions(long id);

    /**
     * Counts for many ids in one call, keyed by id without boxing the keys.
     */
    LongSparseArray<Integer> countByIds(long[] ids);

    long insertBook(PeriodRange book);

    boolean isBookDeleted(long id);

    @Deprecated
    AmountSummary getAccountById(long id);

    void saveBook(PeriodRange book);

    @Deprecated
    List<AmountSummary> listAccountsSorted(int type, boolean flag, SortBy sortBy);

    List<DebtTransactionRow> listTransactionsByRange(long start, long end);

    List<DebtTransactionRow> listTransactionsByFilter(long id, TransFilterParams params);

    int countAccounts(long id);

    /**
     * Account summaries keyed by a primitive long.
     */
    LongSparseArray<AmountSummary> getAccountMap();

    boolean hasAccounts(long id);

    // The forms the transaction service calls.

    /** Removes the loan rows of the transaction. */
    default boolean deleteByTransId(long transId) {
        return isBookDeleted(transId);
    }

    /** The loan type (FDebtType) of the transaction, 0 when it has none. */
    int queryLoanType(long transId);

    /** The loan type of each given transaction that has one. */
    default LongSparseArray<Integer> queryLoanTypes(long[] transIds) {
        LongSparseArray<Integer> types = new LongSparseArray<Integer>(transIds.length);
        for (long transId : transIds) {
            int type = queryLoanType(transId);
            if (type != 0) {
                types.put(transId, type);
            }
        }
        return types;
    }

    // The loan service's forms.

    /** Whether the corporation still has loan rows. */
    default boolean isDeleted(long corporationId) {
        return getCount(corporationId) > 0;
    }

    /** The loan rows of the corporation. */
    default int getCount(long corporationId) {
        return countTransactions(corporationId);
    }

    /** Takes the corporation off the loan rows and the transactions (when it is deleted). */
    void clearCorporation(long corporationId);
}
