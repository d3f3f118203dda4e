/*
 * Loads account rows (TransSummary) from the account DAO and turns them into AccountVo objects,
 * and turns AccountVo objects back into rows so accounts can be listed, inserted, updated, hidden,
 * reordered, merged and removed. Every read goes through toAccountVo. findAccountByKey also adds,
 * for root accounts, the balance for their group type and their sub accounts. Writes convert with
 * toAccountEntity and run between closeDatabase and compactDatabase, with optimizeDatabase in a
 * finally block, and then call logEvent. A non-zero opening amount is saved as a transaction
 * through the transaction service from ServiceRegistry. listAccountItems builds a flat list of
 * group headers and accounts, taking the header totals from getGroupTotals.
 */
package unnamed;

import com.beltezo.book.db.dao.TransDaoFactory;

import android.text.TextUtils;

import androidx.collection.LongSparseArray;

import com.beltezo.book.R;
import com.beltezo.book.db.model.AccountGroupVo;
import com.beltezo.book.db.model.AccountVo;
import com.beltezo.book.db.model.TransactionVo;
import com.beltezo.book.exception.UnsupportTransTypeException;
import com.beltezo.book.helper.InvestmentCacheHelper;
import com.beltezo.data.db.dao.SortBy;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Inherits closeDatabase, compactDatabase, optimizeDatabase, logEvent and the accountBook field
 * from DataManagerBridge, and the write methods below depend on all of them.
 */
public class AccountServiceImpl extends DataManagerBridge implements AccountDao {
    /**
     * All four DAO fields are filled from one TransDaoFactory instance in the constructor. They
     * are public and not final, so callers can replace them after construction.
     */
    public TransactionDao5 accountDao;
    public TransactionDao2 transactionDao;
    public ReminderStore exchangeRateDao;
    public TransactionDao4 categoryDao;

    /**
     * The context goes to super first, and its database then selects the TransDaoFactory instance
     * that supplies every DAO field.
     */
    public AccountServiceImpl(ServiceContext packageBook) {
        super(packageBook);
        TransDaoFactory serviceFactory = TransDaoFactory.getInstance(packageBook.getDatabase());
        accountDao = serviceFactory.getAccountDao();
        transactionDao = serviceFactory.getTransactionDao();
        exchangeRateDao = serviceFactory.getExchangeRateDao();
        categoryDao = serviceFactory.getTransactionDao4();
    }

    @Override
    public void removeAccount(long accountId) {
        accountDao.markDeleted(accountId);
    }

    @Override
    public List<AccountVo> listAccountsForParent(long parentGroupId, boolean skipInvestment) {
        List<AccountVo> accountVoList = new ArrayList<>();
        List<TransSummary> accountList = accountDao.listByGroup(parentGroupId, skipInvestment);
        for (TransSummary tempAccount : accountList) {
            if (tempAccount.getAmount() == 0 || tempAccount.getAmount() == -1) {
                accountVoList.add(toAccountVo(tempAccount, false));
            } else {
                if (accountDao.isLocked(tempAccount.getAmount())) {
                    accountVoList.add(toAccountVo(tempAccount, false));
                }
            }
        }

        return accountVoList;
    }

    @Override
    public List<AccountVo> listAllAccounts() {
        // Goes through listAccountsOfType(1), so it returns only rows whose group type is 1, the
        // type that updateAccountBalance's switch labels liability.
        return listAccountsOfType(1);
    }

    @Override
    public List<AccountVo> listAccountsSortedBy(SortBy sortBy) {
        // Passes type 0 with the caller's sort order. Filtering happens in filterAccountsByType
        // after the DAO query.
        return listAccountsOfTypeSorted(0, sortBy);
    }

    @Override
    public List<AccountVo> listLiabilityAccounts(SortBy sortBy) {
        return listAccountsOfTypeSorted(1, sortBy);
    }

    /**
     * 只返回账户分组类型等于 accountType 的账户
     */
    public final List<AccountVo> filterAccountsByType(boolean isVisible, int accountType, SortBy sortBy) {
        List<AccountVo> accountVoList = new ArrayList<>();
        // The DAO is asked for every row with the second flag false. Filtering by group type
        // happens here in memory, comparing each row's root group type from getTypedEntry. Rows
        // are converted with their own group vo, not the root group.
        List<TransSummary> accountList = accountDao.listByOrder(isVisible, false, sortBy);
        for (TransSummary tempAccount : accountList) {
            if (accountType == tempAccount.getTypedEntry().getType()) {
                accountVoList.add(toAccountVo(tempAccount, false));
            }
        }

        return accountVoList;
    }

    @Override
    public List<AccountVo> listTopAccounts() {
        // Group type 0 only, in default order.
        return listAccountsOfType(0);
    }

    @Override
    public List<AccountVo> listCreditAccounts() {
        // Group type 2 only, in default order.
        return listAccountsOfType(2);
    }

    @Override
    public List<AccountVo> listAccountsByOrder(SortBy sortBy) {
        // Keeps every type-0 account. A type-1 account is kept only when its group name equals the
        // AccountServiceImpl_res_id_0 string, ignoring case.
        List<AccountVo> accountVoList = new ArrayList<>();
        List<TransSummary> accountList = accountDao.listByOrder(true, false, sortBy);
        for (TransSummary tempAccount : accountList) {
            int groupType = tempAccount.getTypedEntry().getType();
            String groupName = tempAccount.getTypedEntry().getName();

            // Calling equalsIgnoreCase on the resource string keeps a null group name from
            // throwing; the string is read again for each row.
            if (groupType == 0 || (1 == groupType && BaseApplication.application.getString(R.string.AccountServiceImpl_res_id_0).equalsIgnoreCase(groupName))) {
                accountVoList.add(toAccountVo(tempAccount, false));
            }
        }

        return accountVoList;
    }

    @Override
    public boolean existsAccountByKey(String accountName) {
        // findById is called with the account name, the same lookup findAccountByName uses, so
        // this is true exactly when that lookup returns a row.
        return (accountDao.findById(accountName) != null);
    }

    @Override
    public List<AccountVo> listActiveAccounts() {
        // Uses the same DAO query as listAccountsForParent(23, true) but without the parent
        // filter. It returns null, not an empty list, when the DAO returns null.
        List<TransSummary> golds = accountDao.listByGroup(23, true);
        List<AccountVo> goldResult = null;

        if (golds != null) {
            int size = golds.size();
            goldResult = new ArrayList<>(size);
            for (TransSummary expense : golds) {
                AccountVo expenseVo = toAccountVo(expense, false);
                goldResult.add(expenseVo);
            }
        }
        return goldResult;
    }

    @Override
    public List<AccountVo> listAccountsByType(boolean isInvalidDataIncluded) {
        // Null rows are skipped. The market value in account currency is multiplied by the rate
        // for the row's currency (getCategoryName); for example, 100 at rate 6.5 gives 650 as
        // marketValueExchange.
        List<TransSummary> golds = accountDao.listByAccount(23, true, isInvalidDataIncluded, false);
        List<AccountVo> goldResult = null;

        if (golds != null) {
            int size = golds.size();
            goldResult = new ArrayList<>(size);
            for (TransSummary expense : golds) {
                if (expense == null) {
                    continue;
                }

                AccountVo expenseVo = toAccountVo(expense, false);

                double amount = expenseVo.getMarketValue();
                String categoryName = expense.getCategoryName();
                double exchangeRate = exchangeRateDao.getExchangeRate(categoryName);
                expenseVo.setMarketValueExchange(amount * exchangeRate);

                goldResult.add(expenseVo);
            }
        }

        return goldResult;
    }

    @Override
    public AccountVo findAccountByKey(TransSummary tempAccount, boolean excludeVisibilityFlag, boolean useRootGroup, boolean isInvalidDataIncluded) {
        AccountVo accountVo = null;
        if (null != tempAccount) {
            accountVo = toAccountVo(tempAccount, useRootGroup);

            // 判断该账户是根账户还是子账户，如果是根账户还需要获取其子账户
            if (accountVo.isRootAccount()) {
                // A root account's total from getRate replaces one of three amounts chosen by
                // group type: 0 sets balance, 1 sets liability, 2 sets credit. Any other type
                // keeps the amounts copied from the row.
                int accountGroupType = tempAccount.getTypedEntry().getType();
                double balance = accountDao.getRate(accountVo.getId(), accountGroupType, false);
                switch (accountGroupType) {
                    case 0:
                        accountVo.setBalance(balance);
                        break;
                    case 1:
                        accountVo.setAmountOfLiability(balance);
                        break;
                    case 2:
                        accountVo.setAmountOfCredit(balance);
                        break;
                }

                // 获取子账户
                List<TransSummary> transSummaries = accountDao.listChildren(accountVo.getId(), excludeVisibilityFlag, isInvalidDataIncluded);
                // Children are built with the same useRootGroup choice as the parent, and only
                // through toAccountVo, so grandchildren are not loaded.
                for (TransSummary summary : transSummaries) {
                    AccountVo temp = toAccountVo(summary, useRootGroup);
                    accountVo.addSubAccount(temp);
                }

                // Only a debt-group root that has children gets its market value replaced by the
                // sum of its children's values. The sum uses BigDecimal, so children at 10.1 and
                // 20.2 give exactly 30.3 before conversion back to double. A debt root with no
                // children keeps its own value.
                if (CollectionUtilsKt.isNotEmptyCollection(transSummaries)) {
                    if (accountVo.isInDebtGroup()) {
                        BigDecimal marketValue = BigDecimal.ZERO;
                        for (AccountVo account : accountVo.getSubAccountList()) {
                            marketValue = marketValue.add(BigDecimal.valueOf(account.getMarketValue()));
                        }
                        accountVo.setMarketValue(marketValue.doubleValue());
                    }
                }
            }
        }

        return accountVo;
    }

    @Override
    public void clearAccounts() {
        // Delegates to accountDao.refresh with no transaction bracket and no logEvent.
        accountDao.refresh();
    }

    @Override
    public boolean hasAnyAccount(boolean isInvalidDataIncluded) {
        // The same query as isAnyAccountSelected but with first argument 2; only the list's size
        // is used.
        List selectedAccounts = accountDao.listByType(2, isInvalidDataIncluded);
        return selectedAccounts.size() > 0;
    }

    @Override
    public List<AccountWrapper> listAccountItems(boolean isInvalidDataIncluded, boolean excludeVisibilityFlag) {
        List<AccountWrapper> accountVoList = new ArrayList<>();
        // The investment cache is refreshed before listAccountsFiltered runs, so the market values
        // that toAccountVo reads through getInvestmentValue come after the refresh.
        InvestmentCacheHelper.getInstance().refreshAccountMarketValue();

        long nowGroupId = 0;
        List<AccountVo> accountList = listAccountsFiltered(isInvalidDataIncluded, excludeVisibilityFlag);
        // Header totals are always loaded with true, whatever isInvalidDataIncluded the caller
        // passed, and are keyed by group name.
        Map<String, AccountListHeader> headLinkedHashMap = getGroupTotals(true);
        List<AccountVo> netDebtList = new ArrayList<>();
        int index = 0;
        Iterator<AccountVo> iterator = accountList.iterator();
        while (iterator.hasNext()) {
            AccountVo accountVo = iterator.next();
            AccountGroupVo accountGroupVo = accountVo.getAccountGroupVo();
            // A debt-group account's market value is added to its own balance. When the header
            // named by AccountServiceImpl_res_id_1 exists and the account is not counted out of
            // assets, the exchanged value is also added to that header. For example, header 1000,
            // market value 200 and rate 1.5 give an exchange of 300 and a header of 1300.
            if (accountVo.isInDebtGroup()) {
                accountVo.setBalance(accountVo.getBalance() + accountVo.getMarketValue());
                AccountListHeader header = headLinkedHashMap.get(BaseApplication.application.getString(R.string.AccountServiceImpl_res_id_1));
                if (null != header) {
                    if (!accountVo.isCountedOutAssets()) {
                        BigDecimal balanceHead = BigDecimal.valueOf(header.getBalance());
                        double changeExchange = exchangeRateDao.getExchangeRate(accountVo.getCurrencyType());
                        double marketValueExchange = accountVo.getMarketValue() * changeExchange;
                        BigDecimal marketValueExchangeBig = BigDecimal.valueOf(marketValueExchange);
                        header.setBalance(balanceHead.add(marketValueExchangeBig).doubleValue());
                        accountVo.setMarketValueExchange(marketValueExchange);
                    }
                }
            }

            // index counts every account whose group's parent id is 2, including accounts removed
            // just below. It becomes the insertion point for the group-14 accounts.
            if (accountGroupVo.getParentAccountGroupId() == 2) {
                index++;
            }

            // Group-14 accounts are pulled out through the iterator, which avoids a
            // ConcurrentModificationException, and put back as one block at index. For example,
            // [A(parent 2), B(parent 2), N(group 14), C] gives index 2 and the final order [A, B,
            // N, C].
            if (accountGroupVo.getId() == 14) {
                netDebtList.add(accountVo);
                iterator.remove();
            }
        }
        // addAll keeps the group-14 accounts in the order they were met.
        accountList.addAll(index, netDebtList);

        for (AccountVo accountVo : accountList) {
            AccountGroupVo accountGroupVo = accountVo.getAccountGroupVo();
            long parentGroupId;
            // Group-14 accounts are grouped under their own id 14 instead of their parent group,
            // so they get a separate header named NET_DEBT_GROUP_NAME.
            if (accountGroupVo.getId() == 14) {
                parentGroupId = 14;
            } else {
                parentGroupId = accountGroupVo.getParentAccountGroupId();
            }
            // A header is emitted each time the grouping id differs from the previous account's,
            // so correct grouping depends on accounts of one group being adjacent. nowGroupId
            // starts at 0, so an account with grouping id 0 at the front gets no header.
            if (nowGroupId != parentGroupId) {
                String tempGroupName;

                if (accountGroupVo.getId() == 14) {
                    tempGroupName = AccountGroupIds.NET_DEBT_GROUP_NAME;
                } else {
                    AccountGroupIds entry = AccountGroupCache.getEntry(parentGroupId);
                    if (null != entry) {
                        tempGroupName = entry.getName();
                    } else {
                        // When the cache has no entry for the parent group, the header is looked
                        // up under the empty name. If that fails too, a zero-total header is
                        // created.
                        tempGroupName = "";
                    }
                }

                AccountListHeader accountListHeader = headLinkedHashMap.get(tempGroupName);
                if (null == accountListHeader) {
                    accountListHeader = new AccountListHeader(tempGroupName, 0);
                }
                // The sort index is set on the shared header object from the totals map, so a
                // group that appears in two separate runs gets the same header object twice.
                accountListHeader.setSortIndex(parentGroupId);
                accountVoList.add(new AccountWrapper(accountListHeader));
            }
            accountVoList.add(new AccountWrapper(accountVo));
            nowGroupId = parentGroupId;
        }

        return accountVoList;
    }

    /**
     * 按账户分组名汇总金额，作为账户列表的分组头
     */
    public final Map<String, AccountListHeader> getGroupTotals(boolean isInvalidDataIncluded) {
        Map<String, AccountListHeader> headers = new LinkedHashMap<>();
        // Each DAO map must carry "totalamount" and "accountgroupname". A missing or non-numeric
        // total makes Double.parseDouble throw. A repeated group name replaces the earlier header
        // but keeps the first insertion position in the LinkedHashMap.
        for (Map<String, String> groupTotal : accountDao.sumByGroup(isInvalidDataIncluded)) {
            double totalAmount = Double.parseDouble(groupTotal.get("totalamount"));
            String groupName = groupTotal.get("accountgroupname");
            headers.put(groupName, new AccountListHeader(groupName, totalAmount));
        }
        return headers;
    }

    @Override
    public List<AccountVo> listAccountsWithFlag(boolean isInvalidDataIncluded) {
        List<AccountVo> accountVoList = new ArrayList<>();
        List<TransSummary> accountList = accountDao.listByOrder(isInvalidDataIncluded, false, SortBy.SORT_BY_ORDER);

        for (TransSummary tempAccount : accountList) {
            if (1 == tempAccount.getTypedEntry().getType()) {
                // getTypedEntry().getId() is the same id toAccountVo uses to look up the account's
                // group vo.
                if (tempAccount.getTypedEntry().getId() != 14) {
                    accountVoList.add(toAccountVo(tempAccount, false));
                }
            }
        }

        return accountVoList;
    }


    @Override
    public List<AccountVo> listAccountsByName(SortBy sortBy) {
        List<AccountVo> accountVoList = new ArrayList<>();
        List<TransSummary> tempAccountList = accountDao.listByOrder(true, false, sortBy);

        for (TransSummary tempAccount : tempAccountList) {
            if (1 == tempAccount.getTypedEntry().getType()) {
                if (tempAccount.getTypedEntry().getId() != 14) {
                    accountVoList.add(toAccountVo(tempAccount, false));
                }
            }
        }

        return accountVoList;
    }

    @Override
    public List<AccountVo> listAccountsOrdered(SortBy sortBy) {
        // Group type 2 with the caller's sort order.
        return listAccountsOfTypeSorted(2, sortBy);
    }

    @Override
    public List<AccountVo> listAccountsByState(boolean isVisible, boolean isHidden) {
        List<AccountVo> accountVoList = new ArrayList<>();
        List<TransSummary> list = accountDao.listSorted(isVisible, isHidden, SortBy.SORT_BY_ORDER);
        for (TransSummary tempAccount : list) {
            accountVoList.add(findAccountByKey(tempAccount, false, false, false));
        }
        return accountVoList;
    }

    @Override
    public double sumAccountBalances(boolean isInvalidDataIncluded) {
        // The DAO's BigDecimal sum is narrowed to double here.
        return accountDao.sumAmounts(isInvalidDataIncluded).doubleValue();
    }

    @Override
    public double sumAccountTotals(boolean isInvalidDataIncluded) {
        // Same narrowing to double as sumAccountBalances, for the DAO's total sum.
        return accountDao.sumTotal(isInvalidDataIncluded).doubleValue();
    }

    @Override
    public double sumAccountAmount(long groupId, int groupType, boolean isAll, boolean excludeVisibilityFlag) {
        // Delegates directly to computeRate; all four arguments pass through unchanged.
        return accountDao.computeRate(groupId, groupType, isAll, excludeVisibilityFlag);
    }

    @Override
    public double sumAccountAmountAlt(long groupId, int groupType, boolean isAll, boolean excludeVisibilityFlag) {
        // Same arguments as sumAccountAmount, but delegates to computeTotal.
        return accountDao.computeTotal(groupId, groupType, isAll, excludeVisibilityFlag);
    }

    @Override
    public boolean isAccountEditable(AccountVo accountVo) {
        // The name is checked together with the root group id from AccountGroupVo.getRootId, the
        // same root id toAccountEntity uses. The result is just the DAO's answer.
        if (accountDao.existsByName(accountVo.getName(), AccountGroupVo.getRootId(accountVo.getAccountGroupVo()))) {
            return true;
        }

        return false;
    }

    @Override
    public AccountVo getAccount(long accountId, boolean excludeVisibilityFlag) {
        TransSummary tempAccountMap = accountDao.findByKey(accountId, excludeVisibilityFlag);
        AccountVo tempAccount = findAccountByKey(tempAccountMap, excludeVisibilityFlag, true, true);
        return tempAccount;
    }

    @Override
    public AccountVo findAccountByName(String name) {
        // Looks up by name with the visibility flag off, then builds the account with the root
        // group vo.
        TransSummary accountMap = accountDao.findById(name);
        AccountVo tempAccount = findAccountByKey(accountMap, false, true, true);
        return tempAccount;
    }

    @Override
    public AccountVo getAccountWithFlags(long accountId, boolean excludeVisibilityFlag, boolean excludeInvestment) {
        // excludeInvestment is passed as findAccountByKey's isInvalidDataIncluded, so it affects
        // only which children listChildren returns.
        TransSummary accountMap = accountDao.findByKey(accountId, excludeVisibilityFlag);
        AccountVo tempAccount = findAccountByKey(accountMap, excludeVisibilityFlag, true, excludeInvestment);
        return tempAccount;
    }

    @Override
    public AccountVo getAccountById(long accountId, boolean excludeVisibilityFlag, boolean excludeInvestment) {
        // Same as getAccountWithFlags, except the account and its children carry their own group
        // vo, not the root group.
        TransSummary accountMap = accountDao.findByKey(accountId, excludeVisibilityFlag);
        AccountVo tempAccount = findAccountByKey(accountMap, excludeVisibilityFlag, false, excludeInvestment);
        return tempAccount;
    }

    @Override
    public AccountVo getAccountByIdOptional(long accountId, boolean excludeVisibilityFlag) {
        // Own group vo, with the children query always given true.
        TransSummary tempAccountMap = accountDao.findByKey(accountId, excludeVisibilityFlag);
        AccountVo tempAccount = findAccountByKey(tempAccountMap, excludeVisibilityFlag, false, true);
        return tempAccount;
    }

    @Override
    public void saveAccounts(List<AccountVo> accountVoList) {
        try {
            closeDatabase();
            for (AccountVo accountVo : accountVoList) {
                if (accountVo.isRootAccount()) {
                    List<AccountVo> subAccountVoList = accountVo.getSubAccountList();
                    for (AccountVo subAccount : subAccountVoList) {
                        accountDao.isFlagged(subAccount.isHidden(), subAccount.getId());
                    }
                    accountDao.isFlagged(accountVo.isHidden(), accountVo.getId());
                } else {
                    accountDao.isFlagged(accountVo.isHidden(), accountVo.getId());
                }
            }

            compactDatabase();
        } finally {
            optimizeDatabase();
        }

        // logEvent sits after the try/finally, so an exception from a write skips the notification
        // while optimizeDatabase still runs.
        logEvent("updateAccount");
    }

    @Override
    public void updateAccountOrders(LongSparseArray<Integer> accountOrders, boolean isNotify) {
        int size = accountOrders.size();
        try {
            closeDatabase();
            for (int i = 0; i < size; i++) {
                accountDao.updateOrder(accountOrders.keyAt(i), accountOrders.valueAt(i).intValue());
            }
            compactDatabase();
        } finally {
            optimizeDatabase();
        }
        // isNotify controls only the event; the order writes happen either way.
        if (isNotify) {
            logEvent("updateAccount");
        }
    }

    @Override
    public long insertAccount(AccountVo accountVo, String mAccountBookUuid) {
        long accountId = 0;
//        添加账户，如果是根账户，则还需要更新其子账户
        if (accountVo.isRootAccount()) {
            TransSummary tempAccount = toAccountEntity(accountVo);
            try {
                closeDatabase();
                accountId = accountDao.getOrderIndex(tempAccount);

                // 更新子账户
                List<AccountVo> accountVoList = accountVo.getSubAccountList();
                for (AccountVo account : accountVoList) {
                    // parentId must be set before toAccountEntity, because that method copies it
                    // into the row's amount field.
                    account.setParentId(accountId);
                    TransSummary transSummary = toAccountEntity(account);
                    long subAccountId = accountDao.getOrderIndex(transSummary);
                    // The id is stored on the vo before addOpeningTransaction, because the
                    // transaction holds this same AccountVo object.
                    account.setId(subAccountId);
                    addOpeningTransaction(account, mAccountBookUuid, null);
                }

                compactDatabase();
            } finally {
                optimizeDatabase();
            }
        } else {
            TransSummary tempAccount = toAccountEntity(accountVo);
            try {
                closeDatabase();

                accountId = accountDao.getOrderIndex(tempAccount);
                // The non-root path also sets the id first, so the opening transaction refers to
                // the saved account.
                accountVo.setId(accountId);
                addOpeningTransaction(accountVo, mAccountBookUuid, null);

                compactDatabase();
            } finally {
                optimizeDatabase();
            }
        }
        logEvent("addAccount");

        return accountId;
    }

    /**
     * 添加期初金额交易
     */
    public boolean addOpeningTransaction(AccountVo accountVo, String mAccountBookUuid, String memo) {
        // Only the changed amount creates a transaction; a zero amount returns false and logs
        // nothing.
        double balance = accountVo.getChangedAmount();
        boolean isSuccess = false;

        // Double.compare treats -0.0 and NaN as different from 0, so both go on to build a
        // transaction.
        if (Double.compare(balance, 0) != 0) {
            TransactionVo transactionVo = new TransactionVo();
            transactionVo.setCost(balance);
            transactionVo.setAccountVo(accountVo);
            transactionVo.setTradeTime(DateUtil.now());
            // An empty or null memo leaves the transaction memo untouched.
            if (!TextUtils.isEmpty(memo)) {
                transactionVo.setMemo(memo);
            }
            AccountGroupVo parentAccountGroupVo = accountVo.getAccountGroupVo();
            int groupType = -1;

            // Walks subAccountGroup to the deepest group and takes its type. A missing group
            // leaves -1, which matches no case, so nothing is saved. For example, root(type 0) →
            // sub(type 0) saves with trade type 8.
            if (parentAccountGroupVo != null) {
                AccountGroupVo tempAccountVo = parentAccountGroupVo;
                AccountGroupVo accountGroupVo = parentAccountGroupVo.getSubAccountGroup();
                while (accountGroupVo != null) {
                    tempAccountVo = accountGroupVo;
                    accountGroupVo = tempAccountVo.getSubAccountGroup();
                }
                groupType = tempAccountVo.getType();
            }

            TransactionQuery transactionQuery = ServiceRegistry.getInstance(accountBook).getTransactionService();
            // Group types 0, 1 and 2 map to trade types 8, 9 and 10. A saved id of 0 counts as
            // failure.
            switch (groupType) {
                case 0:
                    // 资产
                    long id = transactionQuery.saveTransactionRecord(transactionVo, 8, mAccountBookUuid, false, false);
                    isSuccess = (id != 0);
                    break;
                case 1:
                    // 负债类
                    id = transactionQuery.saveTransactionRecord(transactionVo, 9, mAccountBookUuid, false, false);
                    isSuccess = (id != 0);
                    break;
                case 2:
                    // 信用卡类
                    id = transactionQuery.saveTransactionRecord(transactionVo, 10, mAccountBookUuid, false, false);
                    isSuccess = (id != 0);
                    break;
            }
        }

        if (isSuccess) {
            logEvent("addTransaction");
        }

        return isSuccess;
    }

    @Override
    public boolean isAnyAccountSelected(boolean excludeVisibilityFlag) {
        // Uses listByType with first argument 1 and returns true when the list is non-empty.
        List selectedAccounts = accountDao.listByType(1, excludeVisibilityFlag);
        return selectedAccounts.size() > 0;
    }

    @Override
    public Map<Long, BigDecimal> mapAccountBalances(List<Long> accountIds, boolean excludeVisibilityFlag) {
        Map<Long, BigDecimal> accountBalances = accountDao.sumBalances(accountIds, excludeVisibilityFlag);
        Map<Long, BigDecimal> accountTotals = new LinkedHashMap<>(accountIds.size());
        BigDecimal totalAmount = BigDecimal.ZERO;
        for (Long accountId : accountIds) {
            BigDecimal amount = accountBalances.get(accountId);
            if (amount == null) {
                // Each stored value is rebuilt from doubleValue, so its scale follows the double's
                // string form, not the DAO's BigDecimal.
                accountTotals.put(accountId, BigDecimal.valueOf(totalAmount.doubleValue()));
            } else {
                // A repeated id adds its amount again to the running total, and its key keeps its
                // first position in the LinkedHashMap.
                totalAmount = totalAmount.add(amount);
                accountTotals.put(accountId, BigDecimal.valueOf(totalAmount.doubleValue()));
            }
        }

        return accountTotals;
    }

    @Override
    public Map<Long, BigDecimal> mapAccountTotals(long accountId, boolean includePending, List<Long> currencyIds, boolean excludeVisibilityFlag) {
        // Same running-total pattern keyed by currency ids. Values are stored as BigDecimal
        // directly, and since BigDecimal is immutable, entries can share one object. For example,
        // [1, 2] with {2: 3} gives 1→0 and 2→3.
        Map<Long, BigDecimal> accountBalances = accountDao.sumByAccounts(accountId, includePending, currencyIds, excludeVisibilityFlag);

        Map<Long, BigDecimal> accountTotals = new LinkedHashMap<>(currencyIds.size());

        BigDecimal totalAmount = BigDecimal.ZERO;
        for (Long currencyId : currencyIds) {
            BigDecimal amount = accountBalances.get(currencyId);

            if (amount == null) {
                accountTotals.put(currencyId, totalAmount);
            } else {
                totalAmount = totalAmount.add(amount);
                accountTotals.put(currencyId, totalAmount);
            }
        }

        return accountTotals;
    }

    @Override
    public List<AccountVo> listAllAccountsUnsorted() {
        return listAccountsByName(SortBy.SORT_BY_ORDER);
    }

    /**
     * Row fields map to vo fields under different names: getAmount becomes parentId, isSettled
     * becomes hidden, getDateText becomes memo, getCategoryName becomes currencyType, getCount
     * becomes ordered. toAccountEntity reverses these, except currency name, order and market
     * value, which it does not copy back.
     */
    public final AccountVo toAccountVo(TransSummary transSummary, boolean excludeNetRepayment) {
        if (null == transSummary) {
            return null;
        }

        AccountVo accountVo = new AccountVo();
        accountVo.setId(transSummary.getAccountId());
        accountVo.setName(transSummary.getAccountName());
        accountVo.setIconName(transSummary.getTypeName());
        accountVo.setCurrencyType(transSummary.getCategoryName());
        accountVo.setBalance(transSummary.getTotalAmount());
        accountVo.setAmountOfCredit(transSummary.getExpenseAmount());
        accountVo.setAmountOfLiability(transSummary.getTransferAmount());
        accountVo.setMemo(transSummary.getDateText());
        accountVo.setHidden(transSummary.isSettled());
        accountVo.setParentId(transSummary.getAmount());
        accountVo.setCurrencyName(transSummary.getMemberName());
        accountVo.setOrdered(transSummary.getCount());
        accountVo.setInstitutionName(transSummary.getLabelText());
        accountVo.setCountedOutAssets(transSummary.isReimbursable());
        accountVo.setClientId(transSummary.getTimestamp());

        long tempAccountGroupId = transSummary.getTypedEntry().getId();
        // Only accounts whose group's parent id is 23 read a market value from
        // InvestmentCacheHelper.
        if (transSummary.getTypedEntry().getParentId() == 23) {
            accountVo.setMarketValue(getInvestmentValue(accountVo.getId()));
        }

        // true attaches the root group vo from AccountGroupCache; false attaches the account's own
        // group vo.
        if (excludeNetRepayment) {
            accountVo.setAccountGroupVo(AccountGroupCache.getRootVo(tempAccountGroupId));
        } else {
            // 从缓存中获取自己的分组vo
            accountVo.setAccountGroupVo(AccountGroupCache.getVo(tempAccountGroupId));
        }

        return accountVo;
    }

    public double getInvestmentValue(long accountId) {
        // Reads the value straight from the InvestmentCacheHelper singleton.
        double investmentValue = InvestmentCacheHelper.getInstance().getAccountMarketValue(accountId);
        return investmentValue;
    }

    @Override
    public boolean isAccountDefault(long accountId) {
        // isSettled is the field toAccountVo maps to hidden. The result is true only for an
        // existing account that is not hidden, and false when no row is found.
        TransSummary tempAccount = accountDao.findByKey(accountId, false);
        if (tempAccount != null) {
            if (!tempAccount.isSettled()) {
                return true;
            }
        }

        return false;
    }

    @Override
    public boolean isAccountHidden(long accountId) {
        boolean isSuccess = false;
        boolean isNeedNotify = false;
        try {
            boolean isNeedCheck = false;
            // Details are read before closeDatabase. Missing "transactionpoid" or "type" keys make
            // the parse calls throw NumberFormatException, which the catch below does not handle.
            List<Map<String, String>> accountDetails = accountDao.listDetailMaps(accountId);
            closeDatabase();

            switch (accountDetails.size()) {
                case 0:
                    isNeedCheck = true;
                    break;
                case 1:
                    Map<String, String> realTransDetail = accountDetails.get(0);
                    long realTransId = Long.parseLong(realTransDetail.get("transactionpoid"));
                    int type = Integer.parseInt(realTransDetail.get("type"));
                    if (type == 8 || type == 9 || type == 10) {
                        // The single opening transaction goes through the transaction service's
                        // checkTransactionRemovable before the account itself is handled.
                        ServiceRegistry.getInstance(accountBook).getTransactionService().checkTransactionRemovable(realTransId, false, true);
                        isNeedCheck = true;
                    }
                    break;
                default:
                    break;
            }

            if (isNeedCheck) {
                // The result of accountDao.isDefault becomes the success flag. compactDatabase
                // runs before the cleanup below, so the cleanup happens after it but before
                // optimizeDatabase.
                isSuccess = accountDao.isDefault(accountId);
                compactDatabase();
                isNeedNotify = true;
            }

            if (isSuccess) {
                // On success, references to the account are cleared: categoryDao.deleteBook, the
                // default payout and income account preferences, the "accountIds" filter list, and
                // the seller and buyer account columns in scheduled tasks.
                categoryDao.deleteBook(accountId);
                ServiceRegistry.getInstance(accountBook).getPreferenceService().resetDefaultAccount("defaultPayoutAccountId", accountId, 0);
                ServiceRegistry.getInstance(accountBook).getPreferenceService().resetDefaultAccount("defaultIncomeAccountId", accountId, 1);
                TransDaoFactory.getInstance(accountBook.getDatabase()).getFilterConfigDao().removeIdFromList("accountIds", accountId);
                ArrayList<String> columns = new ArrayList<>();
                columns.add("sellerAccountPOID");
                columns.add("buyerAccountPOID");
                TransDaoFactory.getInstance(accountBook.getDatabase()).getScheduledTaskDao().clearReferenceFlags(columns, accountId);
            }
        } catch (UnsupportTransTypeException e) {
            LogHelper.logCaught("", "book", "AccountServiceImpl", e);
        } finally {
            optimizeDatabase();
            // The delete event fires only when the removal branch ran, even if isDefault returned
            // false.
            if (isNeedNotify) {
                logEvent("deleteAccount");
            }
        }
        return isSuccess;
    }

    @Override
    public boolean isAccountLocked(long accountId) {
        // Delegates to the DAO's isHidden.
        return accountDao.isHidden(accountId);
    }

    @Override
    public boolean isAccountLinked(long accountId) {
        // Delegates to the DAO's isLocked, the same call listAccountsForParent applies to parent
        // ids.
        return accountDao.isLocked(accountId);
    }

    @Override
    public boolean isAccountArchived(long parentAccountId) {
        // Reports whether the DAO finds children under the given parent id.
        return accountDao.hasChildren(parentAccountId);
    }

    @Override
    public long getAccountCount() {
        return accountDao.countAccounts();
    }

    @Override
    public boolean isAccountMatching(MergeRequest request) {
        long masterAccountId = request.getMasterAccountId();
        long slaveAccountId = request.getSlaveAccountId();
        TransSummary masterAccount = accountDao.findByKey(masterAccountId, false);
        TransSummary slaveAccount = accountDao.findByKey(slaveAccountId, false);
        if (!checkSameGroupType(masterAccount, slaveAccount)) {
            return false;
        }
        try {
            closeDatabase();
            // The return value of hasRelatedRecord is not used; the switch runs regardless.
            transactionDao.hasRelatedRecord(accountBook, masterAccountId, slaveAccountId);
            int transHandleWay = request.getTransHandleWay();
            switch (transHandleWay) {
                case 1:
                    accountDao.merge(slaveAccount, masterAccount);
                    transactionDao.hasAccountReference(accountBook, slaveAccountId);
                    accountDao.isDefault(slaveAccountId);
//                    更新合并账户备注
                    appendMergeMemo(slaveAccount, masterAccount);
//                    更新账户余额
                    updateAccountBalance(masterAccount);
                    break;
                case 2:
                    accountDao.merge(masterAccount, slaveAccount);
                    transactionDao.hasAccountReference(accountBook, masterAccountId);
                    accountDao.isDefault(masterAccountId);
//                    更新合并账户备注
                    appendMergeMemo(masterAccount, slaveAccount);
//                    更新账户余额
                    updateAccountBalance(slaveAccount);
                    break;
                case 3:
                    long[] foreignTransIds = request.getTransIds();
                    // A null or empty id array skips the canSaveTransactions check.
                    if (foreignTransIds != null && foreignTransIds.length > 0) {
                        try {
                            ServiceRegistry.getInstance(accountBook).getTransactionService().canSaveTransactions(foreignTransIds);
                        } catch (UnsupportTransTypeException e) {
                            LogHelper.logCaught("", "book", "AccountServiceImpl", e);
                            // Returning here skips compactDatabase and both events, while finally
                            // still calls optimizeDatabase.
                            return false;
                        }
                    }
                    accountDao.merge(masterAccount, slaveAccount);
                    accountDao.swap(masterAccount, slaveAccount);
                    accountDao.isDefault(masterAccountId);
//                    更新合并账户备注
                    appendMergeMemo(masterAccount, slaveAccount);
//                    更新账户余额
                    updateAccountBalance(slaveAccount);
                    break;
                default:
                    // An unknown handle way performs no merge but still compacts, logs both events
                    // and returns true.
                    LogHelper.logDetailed("", "book", "AccountServiceImpl", "mergeAccount, invalid trans handle way, ignore");
                    break;
            }
            compactDatabase();
        } finally {
            optimizeDatabase();
        }
        logEvent("deleteTransaction");
        logEvent("deleteAccount");
        return true;
    }

    @Override
    public List<SyncRecord5> listAccountTransactions(long accountId) {
        return accountDao.listRecords(accountId);
    }

    @Override
    public boolean updateAccount(AccountVo accountVo, String mAccountBookUuid) {
        return updateAccountDetails(accountVo, mAccountBookUuid, null);
    }

    @Override
    public boolean updateAccountDetails(AccountVo accountVo, String mAccountBookUuid, String remark) {
        boolean isSuccess = false;

        // For a root account, isSuccess is overwritten by each child's write, so it reports the
        // last child's result, or the root's when there are no children. Only the children get
        // opening transactions, not the root.
        if (accountVo.isRootAccount()) {
            try {
                closeDatabase();
                TransSummary accountEntity = toAccountEntity(accountVo);
                isSuccess = accountDao.isValid(accountEntity);

                // 更新子账号
                List<AccountVo> subAccountVoList = accountVo.getSubAccountList();
                for (AccountVo childAccount : subAccountVoList) {
                    TransSummary transSummary = toAccountEntity(childAccount);
                    isSuccess = accountDao.isValid(transSummary);
                    addOpeningTransaction(childAccount, mAccountBookUuid, remark);
                }

                compactDatabase();
            } finally {
                optimizeDatabase();
            }
        } else {
            try {
                closeDatabase();
                TransSummary accountEntity = toAccountEntity(accountVo);
                isSuccess = accountDao.isValid(accountEntity);
                // The remark becomes the memo of the opening transaction, which is created only
                // when the changed amount is non-zero.
                addOpeningTransaction(accountVo, mAccountBookUuid, remark);
                compactDatabase();
            } finally {
                optimizeDatabase();
            }
        }
        // The update event fires even when the write reported false.
        logEvent("updateAccount");

        return isSuccess;
    }

    public TransSummary toAccountEntity(AccountVo accountVo) {
        // The row's typed entry comes from the root group id, so updateAccountBalance and
        // checkSameGroupType see the root group's type.
        long rootAccountGroupId = AccountGroupVo.getRootId(accountVo.getAccountGroupVo());
        TransSummary transSummary = new TransSummary();
        transSummary.setAccountId(accountVo.getId());
        transSummary.setAccountName(accountVo.getName());
        transSummary.setTypeName(accountVo.getIconName());
        transSummary.setTotalAmount(accountVo.getBalance());
        transSummary.setExpenseAmount(accountVo.getAmountOfCredit());
        transSummary.setTransferAmount(accountVo.getAmountOfLiability());
        transSummary.setDateText(accountVo.getMemo());
        transSummary.setSettled(accountVo.isHidden());
        transSummary.setCategoryName(accountVo.getCurrencyType());
        transSummary.setTypedEntry(AccountGroupCache.getEntry(rootAccountGroupId));
        transSummary.setAmount(accountVo.getParentId());
        transSummary.setReimbursable(accountVo.isCountedOutAssets());
        transSummary.setLabelText(accountVo.getInstitutionName());
        transSummary.setTimestamp(accountVo.getClientId());

        return transSummary;
    }

    public final void updateAccountBalance(TransSummary accountEntity) {
        long accountId = accountEntity.getAccountId();
        // Chooses the balance source by root group type: 0 applies the DAO's income amount, 1
        // recomputes through refreshBalance, and 2 passes the DAO's expense amount to
        // isAmountEqual. The DAO return values are not used.
        int accountType = accountEntity.getTypedEntry().getType();
        double incomeAmount, creditAmount;

        switch (accountType) {
            case 0: // 资产
                incomeAmount = accountDao.getIncome(accountId);
                accountDao.applyDelta(accountId, incomeAmount);
                break;
            case 1: // 负债
                refreshBalance(accountId);
                break;
            case 2: // 信用卡
                creditAmount = accountDao.getExpense(accountId);
                accountDao.isAmountEqual(accountId, creditAmount);
                break;
            default:
                LogHelper.logDetailed("", "book", "AccountServiceImpl", "updateAccountBalance, invalid account group type");
                break;
        }
    }

    public final boolean refreshBalance(long accountId) {
        // Returns updateAmount's result for the balance just read.
        double amount = accountDao.getBalance(accountId);
        return accountDao.updateAmount(accountId, amount);
    }

    public final void appendMergeMemo(TransSummary deleteAccountEntity, TransSummary finalAccountEntity) {
        // The memo is stored in the row's date text field. A null memo is treated as empty, so the
        // first merge gives 『Name』.
        String rawRemark = finalAccountEntity.getDateText();
        if (null == rawRemark) {
            rawRemark = "";
        }

        LogHelper.logDebug("AccountServiceImpl", "updateAccountMemo, original memo is: " + rawRemark);

        // A memo that is a single 『…』 block is replaced, so "『Cash』" becomes "『Wallet』". A memo
        // ending in a block is cut at the last 『, so "Daily『Cash』" becomes "Daily『Wallet』" and
        // "『A』『B』" becomes "『A』『Wallet』". Any other memo gets the block appended.
        if (rawRemark.matches("^『[^『]+』$")) {
            rawRemark = "『" + deleteAccountEntity.getAccountName() + "』";
        } else if (rawRemark.matches(".+『.+』$")) {
            int lastIndexOf = rawRemark.lastIndexOf('『');
            rawRemark = rawRemark.substring(0, lastIndexOf);
            rawRemark += "『" + deleteAccountEntity.getAccountName() + "』";
        } else {
            rawRemark += "『" + deleteAccountEntity.getAccountName() + "』";
        }

        finalAccountEntity.setDateText(rawRemark);

        // The changed memo is written back through the same isValid call updateAccountDetails
        // uses. The caller's row object also keeps the new memo.
        accountDao.isValid(finalAccountEntity);
    }

    /**
     * 是否合并账户检查
     */
    public final boolean checkSameGroupType(TransSummary masterAccount, TransSummary slaveAccount) {
        // Compares only the root group types stored on the rows; a null row throws before the
        // comparison.
        if (masterAccount.getTypedEntry().getType() != slaveAccount.getTypedEntry().getType()) {
            LogHelper.logDetailed("", "book", "AccountServiceImpl", "checkParams, slave account group type is not the same as master account group type");
            return false;
        }

        return true;
    }

    /**
     * 查询数据库中指定账户类型的账户
     *
     * @param accountType 账户类型
     */
    public final List<AccountVo> listAccountsOfType(int accountType) {
        return listAccountsOfTypeSorted(accountType, SortBy.SORT_BY_ORDER);
    }

    /**
     * 查询数据库中指定账户类型的账户
     *
     * @param accountType 账户类型
     * @param sortBy      排序
     */
    public final List<AccountVo> listAccountsOfTypeSorted(int accountType, SortBy sortBy) {
        // The first listByOrder flag is always true on this path.
        return filterAccountsByType(true, accountType, sortBy);
    }

    @Override
    public List<AccountVo> listAccountsByFlags(boolean isVisible, boolean isHidden) {
        // Uses default order and passes both flags through unchanged.
        return listAccounts(isVisible, isHidden, SortBy.SORT_BY_ORDER);
    }

    @Override
    public List<AccountVo> listAccounts(boolean isVisible, boolean isHidden, SortBy sortBy) {
        List<AccountVo> accountVoList = new ArrayList<>();
        List<TransSummary> accountList = accountDao.listByOrder(isVisible, isHidden, sortBy);
        for (TransSummary tempAccount : accountList) {
            accountVoList.add(toAccountVo(tempAccount, false));
        }

        return accountVoList;
    }

    @Override
    public List<AccountVo> listVisibleAccounts() {
        return listAccountsByOrder(SortBy.SORT_BY_ORDER);
    }

    @Override
    public List<AccountVo> listAccountsFiltered(boolean isInvalidDataIncluded, boolean excludeVisibilityFlag) {
        List<AccountVo> accounts = new ArrayList<>();
        List<TransSummary> accountList = accountDao.listOrdered(isInvalidDataIncluded, excludeVisibilityFlag,
                SortBy.SORT_BY_ORDER);
        for (TransSummary tempAccount : accountList) {
            accounts.add(findAccountByKey(tempAccount, excludeVisibilityFlag, false, isInvalidDataIncluded));
        }

        return accounts;
    }

    @Override
    public List<AccountVo> listAccountsOfGroup(long groupId, boolean excludeVisibilityFlag) {
        List<AccountVo> accounts = new ArrayList<>();
        for (TransSummary tempAccount : accountDao.listByParentGroup(groupId, excludeVisibilityFlag)) {
            accounts.add(findAccountByKey(tempAccount, false, false, true));
        }

        return accounts;
    }

    @Override
    public List<AccountVo> listChildAccounts(long accountId, boolean isVisible, boolean isHidden, boolean excludeVisibilityFlag) {
        List<AccountVo> accountVoList = new ArrayList<>();
        List<TransSummary> tempAccountList = accountDao.listByParent(accountId, isVisible, isHidden, excludeVisibilityFlag);
        if (CollectionUtilsKt.isNotEmptyCollection(tempAccountList)) {
            for (TransSummary tempAccount : tempAccountList) {
                AccountVo accountVo = findAccountByKey(tempAccount, excludeVisibilityFlag, false, isHidden);
                if (accountVo.isInDebtGroup()) {
                    accountVo.setBalance(accountVo.getBalance() + accountVo.getMarketValue());
                    double changeExchange = exchangeRateDao.getExchangeRate(accountVo.getCurrencyType());
                    double marketValueExchange = accountVo.getMarketValue() * changeExchange;
                    accountVo.setMarketValueExchange(marketValueExchange);
                }
                accountVoList.add(accountVo);
            }
        }

        return accountVoList;
    }

    @Override
    public List<AccountVo> listAccountsByVisibility(boolean isInvalidDataIncluded) {
        return filterAccountsByType(isInvalidDataIncluded, 2, SortBy.SORT_BY_ORDER);
    }

    @Override
    public long getAccountParentId(long accountId) {
        return accountDao.getParentId(accountId);
    }

    @Override
    public List<String> listAccountNames() {
        List<String> nameList = accountDao.listNames();
        return nameList;
    }
}
