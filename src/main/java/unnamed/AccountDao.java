/*
 * Declares the account data-access contract: queries that return AccountVo lists, single accounts,
 * counts, flags and BigDecimal or double totals, plus insert, update, save, remove and clear
 * operations. Implementations supply every abstract method. Each default method holds no logic of
 * its own and forwards its arguments unchanged to one abstract method, so overriding that target
 * changes both names. Many list queries take a SortBy or boolean inclusion flags, and the
 * implementation gives those their meaning.
 */
package unnamed;

import androidx.collection.LongSparseArray;

import com.beltezo.book.db.model.AccountVo;
import com.beltezo.data.db.dao.SortBy;

import java.math.BigDecimal;
import java.util.List;
import java.util.Map;

public interface AccountDao {

    boolean isAccountLocked(long accountKey);

    List<AccountVo> listAllAccounts();

    boolean isAccountDefault(long accountKey);

    List<AccountVo> listAccountsOrdered(SortBy sortBy);

    List<String> listAccountNames();

    List<AccountVo> listTopAccounts();

    List<AccountVo> listAccountsFiltered(boolean includeHidden, boolean includeDeleted);

    boolean existsAccountByKey(String accountName);

    /**
     * Gives the same answer as existsAccountByKey for the same string, and nothing is checked
     * here, so a null name reaches the implementation as is.
     */
    default boolean hasAccountNamed(String name) { return existsAccountByKey(name); }

    List<AccountWrapper> listAccountItems(boolean includeArchived, boolean includeHidden);

    AccountVo getAccountWithFlags(long id, boolean flag1, boolean flag2);

    long getAccountCount();

    /**
     * Returns getAccountCount's value directly, so an override of getAccountCount changes this
     * method too.
     */
    default long countAccounts() { return getAccountCount(); }

    List<AccountVo> listLiabilityAccounts(SortBy sortBy);

    /**
     * Forwards to listLiabilityAccounts with the same SortBy and does no filtering or sorting of
     * its own.
     */
    default List<AccountVo> listAccountsSorted(SortBy sortBy) { return listLiabilityAccounts(sortBy); }

    boolean isAccountArchived(long accountKey);

    void updateAccountOrders(LongSparseArray<Integer> accountOrders, boolean isNotify);

    /**
     * Hands the same LongSparseArray of Integer values and the same notify flag to
     * updateAccountOrders and does no work of its own.
     */
    default void applyAccountBalances(LongSparseArray<Integer> accountOrders, boolean isNotify) { updateAccountOrders(accountOrders, isNotify); }

    Map<Long, BigDecimal> mapAccountBalances(List<Long> accountKeys, boolean includeArchived);

    boolean isAccountLinked(long accountKey);

    List<AccountVo> listAccountsByFlags(boolean includeInactive, boolean includeArchived);

    AccountVo findAccountByKey(
            TransSummary key, boolean isAssetOrLiability, boolean includeArchived, boolean includeDeleted);

    boolean isAccountEditable(AccountVo account);

    long insertAccount(AccountVo account, String label);

    List<AccountVo> listAccountsByOrder(SortBy sortBy);

    boolean updateAccount(AccountVo account, String label);

    double sumAccountBalances(boolean includeArchived);

    List<AccountVo> listActiveAccounts();

    List<AccountVo> listAccountsByName(SortBy sortBy);

    AccountVo findAccountByName(String name);

    boolean updateAccountDetails(AccountVo account, String label, String notes);

    void saveAccounts(List<AccountVo> accounts);

    List<AccountVo> listChildAccounts(
            long parentKey,
            boolean includeHidden,
            boolean includeDeleted,
            boolean includeHiddenUser);

    List<AccountVo> listCreditAccounts();

    /**
     * Returns whatever listCreditAccounts returns, with no extra filtering.
     */
    default List<AccountVo> listOpenAccounts() { return listCreditAccounts(); }

    long getAccountParentId(long accountKey);

    void clearAccounts();

    Map<Long, BigDecimal> mapAccountTotals(
            long parentKey, boolean isRoot, List<Long> accountKeys, boolean includeArchived);

    List<AccountVo> listVisibleAccounts();

    boolean hasAnyAccount(boolean includeDeleted);

    List<AccountVo> listAccountsWithFlag(boolean flag);

    List<AccountVo> listAccountsByState(boolean includeDraft, boolean includeSubmitted);

    double sumAccountAmount(
            long key, int accountType, boolean isAssetOrLiability, boolean includeArchived);

    List<AccountVo> listAccountsSortedBy(SortBy sortBy);

    /**
     * Forwards to listAccountsSortedBy with the same SortBy.
     */
    default List<AccountVo> listAccountsInOrder(SortBy sortBy) { return listAccountsSortedBy(sortBy); }

    double sumAccountAmountAlt(
            long key, int accountType, boolean isAssetOrLiability, boolean includeArchived);

    AccountVo getAccountById(long id, boolean key, boolean flag);

    boolean isAccountHidden(long accountKey);

    boolean isAccountMatching(MergeRequest request);

    double sumAccountTotals(boolean includeArchived);

    List<AccountVo> listAccountsForParent(long parentKey, boolean includeArchived);

    List<AccountVo> listAllAccountsUnsorted();

    List<AccountVo> listAccountsOfGroup(long groupId, boolean includeArchived);

    /**
     * Passes groupId and includeArchived straight to listAccountsOfGroup.
     */
    default List<AccountVo> listAccountsForBook(long groupId, boolean includeArchived) { return listAccountsOfGroup(groupId, includeArchived); }

    AccountVo getAccount(long id, boolean flag);

    List<AccountVo> listAccountsByType(boolean forLiability);

    List<AccountVo> listAccountsByVisibility(boolean includeHidden);

    List<AccountVo> listAccounts(boolean orderDescending, boolean isAssetOrLiability, SortBy sortBy);

    /**
     * Forwards all three arguments, in the same order, to listAccounts.
     */
    default List<AccountVo> listAccountsWithOrder(boolean orderDescending, boolean isAssetOrLiability, SortBy sortBy) { return listAccounts(orderDescending, isAssetOrLiability, sortBy); }

    void removeAccount(long accountKey);

    boolean isAnyAccountSelected(boolean includeArchived);

    AccountVo getAccountByIdOptional(long id, boolean flag);

    List<SyncRecord5> listAccountTransactions(long accountId);

    /**
     * This two-argument overload of getAccountById calls getAccountByIdOptional, not the
     * three-argument getAccountById, so overriding the three-argument form does not affect it.
     */
    default AccountVo getAccountById(long id, boolean flag) {
        return getAccountByIdOptional(id, flag);
    }
}
