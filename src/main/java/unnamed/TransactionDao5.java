/*
 * Data-access contract for TransSummary records, covering listing, lookup, amounts, ordering and
 * merging. Many abstract methods have a default twin under another name that only forwards to them
 * with the same arguments. A further set of defaults at the end forwards the forms the account
 * services call. Implementers supply only the abstract methods, and each default returns exactly
 * what its target returns, so follow a default to its target to see what it yields.
 */
package unnamed;

import androidx.annotation.Nullable;

import com.beltezo.data.db.dao.SortBy;

import java.math.BigDecimal;
import java.util.List;
import java.util.Map;

/**
 * 数据访问接口
 */
public interface TransactionDao5 {

	public boolean isDefault(long id);

	/**
	 * Returns isDefault's answer for the same id; isAccountHidden below also forwards there.
	 */
	public default boolean deleteById(long id) {
		return isDefault(id);
	}

	public boolean isFlagged(boolean hidden, long id);

	/**
	 * Passes hidden and id through unchanged to isFlagged.
	 */
	public default boolean updateHidden(boolean hidden, long id) {
		return isFlagged(hidden, id);
	}

	public Map<Long, BigDecimal> sumBalances(List<Long> ids, boolean includeChildren);

	/**
	 * Same map as sumBalances; getBalancesByGroup is the variant with group and hidden filters and
	 * ends at sumByAccounts.
	 */
	public default Map<Long, BigDecimal> getBalances(List<Long> ids, boolean includeChildren) {
		return sumBalances(ids, includeChildren);
	}

	public boolean isLocked(long id);

	/**
	 * Gives isLocked's result for the id.
	 */
	public default boolean existsById(long id) {
		return isLocked(id);
	}

	public List<TransSummary> listByAccount(long groupId, boolean additional, boolean hidden, boolean includeChildren);

	/**
	 * The group id becomes the first argument of listByAccount.
	 */
	public default List<TransSummary> listByGroupFiltered(long groupId, boolean additional, boolean hidden, boolean includeChildren) {
		return listByAccount(groupId, additional, hidden, includeChildren);
	}

	/**
	 * 根据ID获取
	 * 
	 * @param id ID
	 */
	public TransSummary findAnyByName(String id);

	/** The account of the uuid, or null. */
	public TransSummary findByUuid(String uuid);

	/**
	 * Goes to findAnyByName, not to findByUuid or findByName.
	 */
	public default TransSummary findById(String id) {
		return findAnyByName(id);
	}

	public List<String> listNames();

	public boolean existsByName(String name, long id);

	/**
	 * Name comes first and id second, as in existsByName.
	 */
	public default boolean updateName(String name, long id) {
		return existsByName(name, id);
	}

	public boolean applyDelta(long id, double amount);

	/**
	 * updateAssetBalance and updateBalanceOfType0 also end here, so all three pass the amount to
	 * applyDelta.
	 */
	public default boolean updateBalance(long id, double amount) {
		return applyDelta(id, amount);
	}

	public List<Map<String, String>> listMaps(boolean hidden);

	/**
	 * Same target as sumByGroup below: both return listMaps for the flag.
	 */
	public default List<Map<String, String>> listAsMaps(boolean hidden) {
		return listMaps(hidden);
	}

	public void swap(TransSummary first, TransSummary second);

	public default void swapOrder(TransSummary first, TransSummary second) {
		swap(first, second);
	}

	public List<Map<String, String>> listDetailMaps(long id);

	public default List<Map<String, String>> listAsMapsById(long id) {
		return listDetailMaps(id);
	}

	/**
	 * 根据条件列表
	 * 
	 * @param additional 是否包含附加属性
	 * @param orderBy    排序
	 */
	public List<TransSummary> listByOrder(boolean additional, boolean hidden, SortBy orderBy);

	public long countAll();

	/**
	 * count and countAccounts both return countAll.
	 */
	public default long count() {
		return countAll();
	}

	public boolean isHidden(long id);

	public boolean isValid(TransSummary account);

	/**
	 * The result is isValid's result for the same record.
	 */
	public default boolean update(TransSummary account) {
		return isValid(account);
	}

	/**
	 * 创建
	 * 
	 * @param transaction
	 * @param strict
	 */
	public long insert5(TransSummary transaction, boolean strict);

	public List<TransSummary> listAll(boolean additional, boolean hidden);

	public boolean updateAmount(long id, double amount);

	public BigDecimal sumAmounts(boolean hidden);

	/**
	 * Total from sumAmounts; sumLiabilities is the matching wrapper over sumTotal.
	 */
	public default BigDecimal sumAssets(boolean hidden) {
		return sumAmounts(hidden);
	}

	/**
	 * 根据名称获取
	 * 
	 * @param name 名称
	 */
	public TransSummary findByName(String name);

	public boolean isAmountEqual(long id, double amount);

	/**
	 * updateLiabilityBalance, and through it updateBalanceOfType2, also call isAmountEqual.
	 */
	public default boolean updateInitialAmount(long id, double amount) {
		return isAmountEqual(id, amount);
	}

	public void resetById(long id);

	/**
	 * Forwards to resetById; refresh and rebuildIndex are separate and are not called here.
	 */
	public default void refreshAccount(long id) {
		resetById(id);
	}

	public List<TransSummary> listByParent(long parentId, boolean additional, boolean hidden, boolean includeChildren);

	/**
	 * The four-argument listChildren forwards to the four-argument listByParent, while the
	 * three-argument overloads forward the other way. Implementers must therefore supply the
	 * four-argument listByParent and the three-argument listChildren.
	 */
	public default List<TransSummary> listChildren(long parentId, boolean additional, boolean hidden, boolean includeChildren) {
		return listByParent(parentId, additional, hidden, includeChildren);
	}

	public void refresh();

	public void rebuildIndex();

	/**
	 * reload ends at rebuildIndex, not at refresh.
	 */
	public default void reload() {
		rebuildIndex();
	}

	public long getParentId(long id);

	public void clearAll();

	public default void clear() {
		clearAll();
	}

	public double getBalance(long id);

	public double getExpense(long id);

	/**
	 * Returns getExpense, the same call that calcLiabilityBalance and queryBalanceOfType2 make.
	 */
	public default double getInitialBalance(long id) {
		return getExpense(id);
	}

	public Map<Long, BigDecimal> sumByAccounts(long groupId, boolean hidden, List<Long> ids, boolean includeChildren);

	/**
	 * Passes all four filters in order to sumByAccounts.
	 */
	public default Map<Long, BigDecimal> getBalancesByGroup(long groupId, boolean hidden, List<Long> ids, boolean includeChildren) {
		return sumByAccounts(groupId, hidden, ids, includeChildren);
	}

	public double getRate(long id, int type, boolean hidden);

	/**
	 * Same value as getRate for the same id, type and hidden.
	 */
	public default double getAmountByType(long id, int type, boolean hidden) {
		return getRate(id, type, hidden);
	}

	public double getIncome(long id);

	/**
	 * Returns getIncome, as calcAssetBalance and queryBalanceOfType0 do.
	 */
	public default double getCurrentBalance(long id) {
		return getIncome(id);
	}

	public double computeRate(long id, int type, boolean hidden, boolean includeChildren);

	/**
	 * Forwards to computeRate; sumOutflow is the twin over computeTotal.
	 */
	public default double sumInflow(long id, int type, boolean hidden, boolean includeChildren) {
		return computeRate(id, type, hidden, includeChildren);
	}

	public void merge(TransSummary source, TransSummary target);

	/**
	 * Passes source and then target, unchanged, to merge.
	 */
	public default void moveTo(TransSummary source, TransSummary target) {
		merge(source, target);
	}

	public double computeTotal(long id, int type, boolean hidden, boolean includeChildren);

	public default double sumOutflow(long id, int type, boolean hidden, boolean includeChildren) {
		return computeTotal(id, type, hidden, includeChildren);
	}

	public List<TransSummary> listChildren(long parentId, boolean additional, boolean hidden);

	public default List<TransSummary> listByParent(long parentId, boolean additional, boolean hidden) {
		return listChildren(parentId, additional, hidden);
	}

	public long getOrderIndex(TransSummary account);

	/**
	 * Returns getOrderIndex's value; insertAccount is the other insert path, through insert5 with
	 * a flag.
	 */
	public default long insert(TransSummary account) {
		return getOrderIndex(account);
	}

	public boolean hasChildren(long id);

	public BigDecimal sumTotal(boolean hidden);

	public default BigDecimal sumLiabilities(boolean hidden) {
		return sumTotal(hidden);
	}

	public void setStatus(long id, int ordinal);

	/**
	 * updateOrder below also ends at setStatus with the same arguments.
	 */
	public default void updateOrdinal(long id, int ordinal) {
		setStatus(id, ordinal);
	}

	public List<TransSummary> listByType(int type, boolean hidden);

	public List<TransSummary> listVisible(boolean additional);

	public List<TransSummary> listForAccount(long groupId, boolean additional);

	public List<TransSummary> listSorted(boolean additional, boolean hidden, SortBy orderBy);

	/**
	 * listTopLevelByOrder goes to listSorted, while listChildrenByOrder goes to listOrdered;
	 * listByOrder has no wrapper.
	 */
	public default List<TransSummary> listTopLevelByOrder(boolean additional, boolean hidden, SortBy orderBy) {
		return listSorted(additional, hidden, orderBy);
	}

	public TransSummary findByKey(long id, boolean additional);

	/**
	 * The findByKey result is passed on as it is, so callers must handle null.
	 */
	@Nullable
	public default TransSummary getById(long id, boolean additional) {
		return findByKey(id, additional);
	}

	/**
	 * 获取
	 * 
	 * @param groupId 组ID
	 * @param hidden  是否为隐藏的账户
	 */
	public List<TransSummary> listByGroup(long groupId, boolean hidden);

	public List<TransSummary> listOrdered(boolean additional, boolean hidden, SortBy orderBy);

	public default List<TransSummary> listChildrenByOrder(boolean additional, boolean hidden, SortBy orderBy) {
		return listOrdered(additional, hidden, orderBy);
	}

	public void markDeleted(long parentId);

	public default void deleteChildren(long parentId) {
		markDeleted(parentId);
	}

	public List<SyncRecord5> listRecords(long id);

	// The forms the account services call, onto the methods above.

	default long insertAccount(TransSummary account, boolean updateOrder) {
		// The updateOrder flag becomes insert5's strict argument.
		return insert5(account, updateOrder);
	}

	/** Removes the account (copied to the delete tables): the step that ends deleting an account. */
	default boolean isAccountHidden(long accountId) {
		return isDefault(accountId);
	}

	default void updateOrder(long accountId, int order) {
		setStatus(accountId, order);
	}

	/**
	 * excludeCountedOut is passed as listMaps' hidden flag.
	 */
	default List<Map<String, String>> sumByGroup(boolean excludeCountedOut) {
		return listMaps(excludeCountedOut);
	}

	/**
	 * Forwards to listByGroup, so flag is its hidden argument.
	 */
	default List<TransSummary> listByParentGroup(long groupId, boolean flag) {
		return listByGroup(groupId, flag);
	}

	default long countAccounts() {
		return countAll();
	}

	/**
	 * The balance forms TransactionServiceImpl recomputes an account with, by its root group's type: 0 (asset) the
	 * sum getIncome (balance type 8) into balance; 1 (refreshCashAccount's "credit" forms: cards, liabilities) the
	 * sum getBalance (type 9) into amountOfLiability; 2 (its "liability" forms: claims) the sum getExpense (type 10)
	 * into amountOfCredit, as AccountServiceImpl.updateAccountBalance and AccountBalanceChecker keep them.
	 */
	default double calcAssetBalance(long accountId) {
		// Returns getIncome's value for the account.
		return getIncome(accountId);
	}

	default double calcLiabilityBalance(long accountId) {
		return getExpense(accountId);
	}

	default double calcCreditBalance(long accountId) {
		return getBalance(accountId);
	}

	default boolean updateAssetBalance(long accountId, double balance) {
		return applyDelta(accountId, balance);
	}

	default boolean updateLiabilityBalance(long accountId, double balance) {
		return isAmountEqual(accountId, balance);
	}

	default boolean updateCreditBalance(long accountId, double balance) {
		return updateAmount(accountId, balance);
	}

	/**
	 * By the type of the account's root group, as AccountVo.getBalanceOfType0/1/2 reads them:
	 * 0 the balance (asset), 1 amountOfLiability (liability), 2 amountOfCredit (claim).
	 */
	default double queryBalanceOfType0(long accountId) {
		// Type 0 reads getIncome through calcAssetBalance, and updateBalanceOfType0 writes through
		// updateAssetBalance to applyDelta.
		return calcAssetBalance(accountId);
	}

	default boolean updateBalanceOfType0(long accountId, double balance) {
		return updateAssetBalance(accountId, balance);
	}

	/**
	 * Type 1 reads getBalance through calcCreditBalance and writes through updateCreditBalance to
	 * updateAmount.
	 */
	default double queryBalanceOfType1(long accountId) {
		return calcCreditBalance(accountId);
	}

	default boolean updateBalanceOfType1(long accountId, double balance) {
		return updateCreditBalance(accountId, balance);
	}

	/**
	 * Type 2 reads getExpense through calcLiabilityBalance and writes through
	 * updateLiabilityBalance to isAmountEqual.
	 */
	default double queryBalanceOfType2(long accountId) {
		return calcLiabilityBalance(accountId);
	}

	default boolean updateBalanceOfType2(long accountId, double balance) {
		return updateLiabilityBalance(accountId, balance);
	}
}
