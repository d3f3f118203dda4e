/*
 * Declares storage operations for transactions, loans and creditors, mostly keyed by long ids and
 * int type codes, and adds default methods that give the loan screens their own names. Those
 * defaults forward their arguments unchanged: listMigrateInItems and getLoansOfAccount both reach
 * listSplits, migrateIn and migrateLoansIn reach batchUpdate, and moveLoansOut reaches
 * deleteByIds, so changing one of those implementations changes every alias. queryLoansByCreditor
 * is the only default that combines results.
 */
package unnamed;

import com.beltezo.book.db.model.CorporationVo;
import com.beltezo.book.db.model.TransFilterParams;
import com.beltezo.book.db.model.TransactionVo;
import com.beltezo.book.exception.UnsupportTransTypeException;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public interface TransactionDao {
    long insertTransaction(long fid, TransactionVo2 transactionVo2, int type, String memo);

    long insertTransactionChecked(long fid, TransactionVo2 transactionVo2, int type, String memo, boolean flag);

    AmountSummary findTransaction(long fid);

    List<AmountSummary> listTransactionsByType(int type, boolean flag);

    long saveRecord(PeriodStat periodStat);

    List<TradeRecord2> listTransactionsByAccount(long fid);

    String getCacheKey(int type, long fid);

    boolean updateTransaction(long id, TransactionVo transactionVo, int type, String memo, boolean flag1, boolean flag2);

    boolean deleteTransactions(long[] fids, long accountId, TransactionVo2 transactionVo2, int type, String memo);

    PeriodRange findTransactionSummary(long fid);

    int countByAccount(long accountId);

    List<CreditorItem> listCategories(int type);

    boolean validateTransaction(TransactionVo transaction) throws UnsupportTransTypeException;

    boolean removeTransaction(long fid);

    ShareSummary getSettings(int type);

    AccountSummary2 getBalance(long id, boolean includeChildren);

    boolean checkExisting(long fid, TransactionVo2 transactionVo2, int type, String memo);

    List<CorporationVo> listCorporations(int type, long id);

    boolean isDeleted(long fid);

    int getCount(long fid);

    boolean batchUpdate(Long[] ids, String memo, long accountId, int type);

    boolean hasConflict(long first, long second, long third);

    long saveOrUpdate(long fid, long accountId, TransactionVo2 transactionVo2, int type, String memo);

    boolean isLinked(long first, long second);

    void refreshCache(TransactionVo2 transactionVo2, int type, long accountId);

    boolean checkTransactionType(TransactionVo transaction, int type, long accountId) throws UnsupportTransTypeException;

    List<TradeRecord2> queryByFilter(long id, TransFilterParams filterParams);

    /**
     * Gives the same result as queryByFilter for the same id and filter.
     */
    default List<TradeRecord2> queryTradesByParams(long id, TransFilterParams filterParams) {
        return queryByFilter(id, filterParams);
    }

    boolean isReady();

    void deleteByIds(Collection<Long> ids, long accountId);

    long updateRecord(long id, TransactionVo2 transactionVo2, int type, String memo, boolean flag);

    List<StoredItem> listSplits(long id);

    List<TradeRecord2> listTransactionsBetween(long fromTime, long toTime);

    void clearRecords(TransactionVo2 transactionVo2, int type);

    boolean verifyRecord(long fid, TransactionVo2 transactionVo2, int type, String memo, String text);

    boolean modifyTransaction(long id, long accountId, TransactionVo transaction, int type, String memo, boolean flag1, boolean flag2);

    boolean setEnabled(long id, boolean enabled);

    long copyTransaction(long id, long accountId, TransactionVo2 transactionVo, int transType, String memo, boolean isDeleted);

    List<TradeRecord2> listTransactionsByCorporation(long fid);

    List<AmountSummary> listAccounts(boolean flag);

    List<LoanMigrateInMainWrapper> listAllItems();

    // The names the loan migration screens call.
    default List<StoredItem> listMigrateInItems(long accountId) {
        // listMigrateInItems and getLoansOfAccount return the same listSplits result for the same
        // id.
        return listSplits(accountId);
    }

    default boolean migrateIn(Long[] ids, String accountName, long creditorId, int loanType) {
        // The arguments land in batchUpdate's slots by position: accountName as memo, creditorId
        // as accountId, loanType as type.
        return batchUpdate(ids, accountName, creditorId, loanType);
    }

    default List<CreditorItem> queryCreditorItems(int type) {
        return listCategories(type);
    }

    default List<StoredItem> getLoansOfAccount(long accountId) {
        return listSplits(accountId);
    }

    default boolean migrateLoansIn(Long[] ids, String accountName, long creditorId, int loanType) {
        // Identical to migrateIn; both end in the same batchUpdate call.
        return batchUpdate(ids, accountName, creditorId, loanType);
    }

    default List<CorporationVo> getCreditorsByType(int type, long id) {
        return listCorporations(type, id);
    }

    default void moveLoansOut(Collection<Long> ids, long creditorId) {
        // The creditor id is passed in deleteByIds' accountId slot.
        deleteByIds(ids, creditorId);
    }

    /**
     * All the creditor's loans, as the migrate-out page marks them (settled, or what is left):
     * getBalance's open ones and loose rows (closed holdings), then the settled ones (holdings).
     */
    default List<TradeRecord2> queryLoansByCreditor(long creditorId) {
        AccountSummary2 balance = getBalance(creditorId, false);
        // Copying into a new list keeps the closed holdings first and leaves the balance's own
        // lists unchanged when callers add or remove loans.
        List<TradeRecord2> loans = new ArrayList<>(balance.getClosedHoldings());
        loans.addAll(balance.getHoldings());
        return loans;
    }

    /**
     * The creditor's settled loans: getBalance's holdings (remainder 0 or less), the list whose
     * emptiness decides whether the creditor page offers the settled-list footer.
     */
    default List<TradeRecord2> getSettledTransList(long creditorId) {
        // Goes to listTransactionsByCorporation with the creditor id, not through getBalance as
        // queryLoansByCreditor does.
        return listTransactionsByCorporation(creditorId);
    }
}
