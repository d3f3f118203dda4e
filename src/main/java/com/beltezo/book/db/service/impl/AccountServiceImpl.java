/*
 * Provides account reads and writes for one book by turning `Account` rows from the DAOs into
 * `AccountVo` objects and back. Most listing methods fetch rows in a chosen sort order, filter
 * them in memory by account group type or id, and convert each one with `toAccountVo` or
 * `convertAccount`. Writes run inside `beginTransaction`, `setTransactionSuccessful` and
 * `endTransaction`, and most of them call `sendEvent` once the transaction has closed. Creating or
 * editing an account can also add an opening-balance transaction through the transaction service.
 * Merging and deleting move or clear what refers to the account, then recompute balances or reset
 * preferences.
 */
package com.beltezo.book.db.service.impl;

import android.text.TextUtils;

import androidx.collection.LongSparseArray;

import com.zenlanix.tlog.TLog;
import com.beltezo.BaseApplication;
import unnamed.ServiceContext;
import unnamed.DataManagerBridge;
import com.beltezo.book.R;
import unnamed.AccountGroupCache;
import com.beltezo.book.db.dao.AccountDao;
import com.beltezo.book.db.dao.BudgetEventDao;
import com.beltezo.book.db.dao.ExchangeDao;
import com.beltezo.book.db.dao.TransDaoFactory;
import com.beltezo.book.db.dao.TransactionDao;
import com.beltezo.book.db.model.Account;
import com.beltezo.book.db.model.AccountGroup;
import com.beltezo.book.db.model.AccountGroupVo;
import com.beltezo.book.db.model.AccountInfo;
import com.beltezo.book.db.model.AccountListHeaderVo;
import com.beltezo.book.db.model.AccountVo;
import unnamed.AccountWrapper;
import com.beltezo.book.db.model.MergeAccountParams;
import com.beltezo.book.db.model.TransactionVo;
import com.beltezo.book.db.service.AccountService;
import com.beltezo.book.db.service.TransServiceFactory;
import com.beltezo.book.db.service.TransactionService;
import com.beltezo.book.exception.UnsupportTransTypeException;
import com.beltezo.book.helper.InvestmentCacheHelper;
import com.beltezo.data.db.dao.SortBy;
import com.beltezo.utils.DateUtils;
import com.ixterio.android.extensions.collection.CollectionUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 账户服务类
 */
public class AccountServiceImpl extends DataManagerBridge implements AccountService {

    /**
     * The four DAOs all come from the one factory instance for the book database. They are set
     * once in the constructor and every method below shares them.
     */
    public TransactionDao transactionDao;
    public ExchangeDao exchangeDao;
    public AccountDao accountDao;
    public BudgetEventDao budgetEventDao;

    /**
     * Passes the context to the base class first, then takes every DAO from the factory for the
     * book database that this context provides.
     */
    public AccountServiceImpl(ServiceContext bridge) {
        super(bridge);
        TransDaoFactory factory = TransDaoFactory.getInstance(bridge.getBookDatabase());
        accountDao = factory.getAccountDao();
        transactionDao = factory.getTransactionDao();
        exchangeDao = factory.getExchangeDao();
        budgetEventDao = factory.getBudgetEventDao();
    }

    @Override
    public boolean isAccountUsed(long accountId) {
        return accountDao.hasAccount(accountId);
    }

    /**
     * 刷新账户余额
     *
     * @param id 账户id
     * @return 是否成功
     */
    public final boolean refreshAccountBalance(long id) {
        // Recomputes the stored total and writes it back through `updateAccountCredit`. The result
        // is whether that update succeeded. `updateAccountBalance` uses this path for group type
        // 1.
        double total = accountDao.getAccountTotal(id);
        return accountDao.updateAccountCredit(id, total);
    }


    @Override
    public boolean canDeleteAccount(long accountId) {
        return accountDao.deleteAccount(accountId);
    }

    @Override
    public List<AccountVo> listVisibleAccounts() {
        // Group type 1 accounts in stored order, filtered in memory by `listFilteredAccounts`.
        return listAccountsOfType(1);
    }

    @Override
    public List<AccountVo> listAccountsSorted(SortBy sortBy) {
        return listAccountsByTypeSorted(1, sortBy);
    }

    @Override
    public List<AccountVo> listAllAccounts() {
        return listAccountsSortedByBalance(SortBy.SORT_BY_ORDER);
    }

    /**
     * 获取所有账户名称
     *
     * @return List<String>
     */
    @Override
    public List<String> listAccountNames() {
        return accountDao.getAccountNames();
    }

    @Override
    public boolean isAccountEnabled(long accountId) {
        return accountDao.hasSubAccounts(accountId);
    }

    @Override
    public List<AccountVo> listAccountsByType(boolean clean, boolean includeSubs) {
        return listAccountsFiltered(clean, includeSubs, SortBy.SORT_BY_ORDER);
    }

    /**
     * @param accountName 账户名称
     * @return true 存在 false 不存在
     */
    @Override
    public boolean hasAccountName(String accountName) {
        return accountDao.getAccountByName(accountName) != null;
    }

    @Override
    public long getDefaultAccountId() {
        return accountDao.getAccountCount();
    }

    @Override
    public List<AccountWrapper> listAccountWrappers(boolean includeChild, boolean includeHidden) {
        // The cache is refreshed first because `toAccountVo` reads investment values from it for
        // accounts whose group parent is 23.
        InvestmentCacheHelper.getInstance().refresh();
        List<AccountVo> accountVoList = listActiveAccounts(includeChild, includeHidden);
        // Header totals keyed by group name are built fresh on each call. The amounts added below
        // change only this map, not stored data.
        Map<String, AccountListHeaderVo> headMap = getAccountHeaderMap(true);
        List<AccountWrapper> wrappers = new ArrayList<>();
        // 账户组14的账户移到父账户组为2的账户之后
        int addIndex = 0;
        // Collects group-14 accounts so they can be taken out of the list and put back at another
        // position.
        List<AccountVo> hasAccountTemps = new ArrayList<>();
        for (Iterator<AccountVo> ite = accountVoList.iterator(); ite.hasNext(); ) {
            AccountVo accountVo = ite.next();
            AccountGroupVo accountGroupVo = accountVo.getAccountGroupVo();
            // A foreign-currency account shows its foreign amount added to its balance. If it is
            // visible and the foreign-currency header exists, the header also gains rate times
            // foreign amount. For example, a rate of 7.0 and 10 units adds 70 to the header and
            // sets the converted amount to 70.
            if (accountVo.isForeignCurrency()) {
                accountVo.setBalance(accountVo.getBalance() + accountVo.getForeignAmount());
                AccountListHeaderVo foreignCurrencyHeaderVo = headMap.get(BaseApplication.context.getString(R.string.AccountServiceImpl_res_id_1));
                if (foreignCurrencyHeaderVo != null && !accountVo.isHidden()) {
                    BigDecimal about = BigDecimal.valueOf(foreignCurrencyHeaderVo.getAmount());
                    double exchange = exchangeDao.getExchangeRate(accountVo.getCurrencyType());
                    double convertedAmount = exchange * accountVo.getForeignAmount();
                    about = about.add(BigDecimal.valueOf(convertedAmount));
                    foreignCurrencyHeaderVo.setAmount(about.doubleValue());
                    accountVo.setConvertedAmount(convertedAmount);
                }
            }
            // Counts every account whose group parent is 2, including one that the group-14 check
            // below then removes.
            if (accountGroupVo.getParentId() == 2L) {
                addIndex++;
            }
            if (accountGroupVo.getId() == 14L) {
                hasAccountTemps.add(accountVo);
                // Removing through the iterator avoids the `ConcurrentModificationException` that
                // a direct list removal would raise during the loop.
                ite.remove();
            }
        }
        // The group-14 accounts go back in at position `addIndex`. They end up directly after the
        // parent-2 accounts when those accounts lead the sorted list.
        accountVoList.addAll(addIndex, hasAccountTemps);
        // `lastId` starts at 0, so the first account gets a header unless its grouping key is
        // itself 0.
        long lastId = 0;
        for (AccountVo accountVo : accountVoList) {
            final AccountGroupVo accountGroupVo = accountVo.getAccountGroupVo();
            long parentId;
            // Group-14 accounts are grouped under their own id, not their parent's, so they form a
            // separate section named `SPECIAL_GROUP_NAME`.
            if (accountGroupVo.getId() == 14L) {
                parentId = 14L;
            } else {
                parentId = accountGroupVo.getParentId();
            }
            // A header is emitted each time the grouping key differs from the previous account's.
            // Sections therefore follow list order, and a key that shows up again after another
            // key gets a second header.
            if (lastId != parentId) {
                String headName = "";
                if (accountGroupVo.getId() == 14L) {
                    headName = AccountGroup.SPECIAL_GROUP_NAME;
                } else {
                    AccountGroup parentAccountGroup = AccountGroupCache.getGroup(parentId);
                    if (parentAccountGroup != null) {
                        headName = parentAccountGroup.getName();
                    }
                }
                // A name that is missing from the header map, including an empty name when the
                // group cache has no parent group, gets a new header with amount 0.0.
                final AccountListHeaderVo header = headMap.get(headName);
                AccountListHeaderVo wrapHead = header;
                if (header == null) {
                    wrapHead = new AccountListHeaderVo(headName, 0.0);
                }
                wrapHead.setGroupId(parentId);
                wrappers.add(new AccountWrapper(wrapHead));
            }
            wrappers.add(new AccountWrapper(accountVo));
            lastId = parentId;
        }
        return wrappers;
    }

    /**
     * 保存账户的排序
     *
     * @param accountOrdersToSave 排序Array
     */
    @Override
    public void updateAccountOrder(LongSparseArray<Integer> accountOrdersToSave, boolean deleted) {
        // All order values are written in one transaction. If any write throws,
        // `setTransactionSuccessful` is skipped and `endTransaction` still runs in `finally`. The
        // event is sent only when `deleted` is true.
        final int accountOrderSize = accountOrdersToSave.size();
        try {
            beginTransaction();
            for (int i = 0; i < accountOrderSize; i++) {
                accountDao.setAccountStatus(accountOrdersToSave.keyAt(i), accountOrdersToSave.valueAt(i));
            }
            setTransactionSuccessful();
        } finally {
            endTransaction();
        }
        if (deleted) {
            sendEvent("updateAccount");
        }
    }

    @Override
    public List<AccountVo> listAccountsOrdered(SortBy type) {
        // Group type 2 accounts in stored order with the caller's sort.
        return listAccountsByTypeSorted(2, type);
    }

    @Override
    public boolean isAccountShared(long id) {
        // True only when the row is found and is not hidden.
        Account account = accountDao.findAccount(id, false);
        return account != null && !account.isHidden();
    }

    /**
     * 账户余额（按列表顺序累计）
     */
    @Override
    public Map<Long, BigDecimal> getAccountBalances(List<Long> accountList, boolean includeSubAccount) {
        // Builds running totals in the order of `accountList`. For ids [5, 6, 7] with DAO sums {5:
        // 10, 7: 3}, the result is 5→10, 6→10, 7→13. An id with no sum repeats the previous total.
        // Each value is rebuilt from a double, and a repeated id keeps its first position but
        // takes the later total.
        Map<Long, BigDecimal> balanceSumMap = accountDao.getAccountBalanceMap(accountList, includeSubAccount);
        Map<Long, BigDecimal> accountMap = new LinkedHashMap<>(accountList.size());
        final BigDecimal ZERO = BigDecimal.ZERO;
        BigDecimal total = ZERO;
        for (Long accountId : accountList) {
            BigDecimal temp = balanceSumMap.get(accountId);
            if (temp == null) {
                accountMap.put(accountId, BigDecimal.valueOf(total.doubleValue()));
            } else {
                total = total.add(temp);
                accountMap.put(accountId, BigDecimal.valueOf(total.doubleValue()));
            }
        }
        return accountMap;
    }

    /**
     * 账户是否存在
     *
     * @param accountVo
     * @return true 存在 false 不存在
     */
    @Override
    public boolean saveAccount(AccountVo accountVo) {
        AccountGroupVo accGroupVo = accountVo.getAccountGroupVo();
        // Only checks whether an account with this name already exists in the VO's group. Nothing
        // is written.
        long groupId = AccountGroupVo.getGroupId(accGroupVo);
        boolean result = accountDao.hasAccountNamed(accountVo.getName(), groupId);
        return result;
    }

    /**
     * 加载可用的账户
     *
     * @return
     */
    @Override
    public List<AccountVo> listActiveAccounts(boolean whitoutHidden, boolean whitoutChild) {
        List<AccountVo> result = new ArrayList<>();
        SortBy sortBy = SortBy.SORT_BY_ORDER;
        //账户获取
        List<Account> accountList = accountDao.getSortedAccounts(whitoutHidden, whitoutChild, sortBy);
        for (Account account : accountList) {
            final AccountVo accountVo = convertAccount(account, whitoutChild, false, whitoutHidden);
            result.add(accountVo);
        }
        return result;
    }

    @Override
    public long insertAccount(AccountVo accountVo, String balanceTransMemo) {
        long id = 0;
        /**
         *  处理带子账户的账户
         */
        if (accountVo.isParentAccount()) {
            Account creditParentAccount = toAccount(accountVo);
            try {
                beginTransaction();
                id = accountDao.insertAccount(creditParentAccount);
                ArrayList<AccountVo> subAccountList = accountVo.getSubAccounts();
                for (AccountVo childAccountVo : subAccountList) {
                    childAccountVo.setParentId(id);
                    Account childAccount = toAccount(childAccountVo);
                    // The child's id must be set before `createBalanceTransaction`, because the
                    // new transaction carries this VO as its account.
                    childAccountVo.setId(accountDao.insertAccount(childAccount));
                    createBalanceTransaction(childAccountVo, balanceTransMemo, null);
                }
                setTransactionSuccessful();
            } finally {
                endTransaction();
            }
        } else {
            final Account account = toAccount(accountVo);
            try {
                beginTransaction();
                id = accountDao.insertAccount(account);
                accountVo.setId(id);
                createBalanceTransaction(accountVo, balanceTransMemo, null);
                setTransactionSuccessful();
            } finally {
                endTransaction();
            }
        }
        // Sent only after the transaction ends normally. An exception thrown above skips the
        // event.
        sendEvent("addAccount");
        return id;
    }

    @Override
    public AccountVo findAccountById(long id, boolean needBalance, boolean whitoutChild) {
        Account account = accountDao.findAccount(id, needBalance);
        // Returns null when no row matches, because `convertAccount` returns null for a null
        // account.
        return convertAccount(account, needBalance, true, whitoutChild);
    }

    @Override
    public List<AccountVo> listAccountsRanked(SortBy sortBy) {
        // Group type 0 accounts with the caller's sort.
        return listAccountsByTypeSorted(0, sortBy);
    }

    /**
     * 账户更新
     *
     * @param accountVo
     * @param balanceTransMemo
     * @return true 更新成功 false 更新失败
     */
    @Override
    public boolean updateAccount(AccountVo accountVo, String balanceTransMemo) {
        boolean result;
        /**
         * 带子账户的账户
         */
        if (accountVo.isParentAccount()) {
            try {
                beginTransaction();
                result = accountDao.accountExists(toAccount(accountVo));
                ArrayList<AccountVo> subAccountList = accountVo.getSubAccounts();
                for (AccountVo childAccountVo : subAccountList) {
                    result = accountDao.accountExists(toAccount(childAccountVo));
                    createBalanceTransaction(childAccountVo, balanceTransMemo, null);
                }
                setTransactionSuccessful();
            } finally {
                endTransaction();
            }
        } else {
            try {
                beginTransaction();
                result = accountDao.accountExists(toAccount(accountVo));
                createBalanceTransaction(accountVo, balanceTransMemo, null);
                setTransactionSuccessful();
            } finally {
                endTransaction();
            }
        }
        sendEvent("updateAccount");
        return result;
    }

    @Override
    public double getTotalBalance(boolean withHidden) {
        return accountDao.getTotalAssets(withHidden).doubleValue();
    }

    @Override
    public List<AccountVo> listChildAccounts(long parentId, boolean withDefault, boolean whitoutHidden, boolean couldEmpty) {
        List<AccountVo> result = new ArrayList<>();
        //从数据库中查询账户
        List<Account> accountList = accountDao.getFilteredAccounts(parentId, withDefault, whitoutHidden, couldEmpty);
        if (CollectionUtils.isNotEmpty(accountList)) {
            for (Account account : accountList) {
                final AccountVo accountVo = convertAccount(account, couldEmpty, false, whitoutHidden);
                if (accountVo.isForeignCurrency()) {
                    accountVo.setBalance(accountVo.getBalance() + accountVo.getForeignAmount());
                    double exchange = exchangeDao.getExchangeRate(accountVo.getCurrencyType());
                    accountVo.setConvertedAmount(accountVo.getForeignAmount() * exchange);
                }
                result.add(accountVo);
            }
        }
        return result;
    }

    @Override
    public AccountVo findAccountByName(String name) {
        return convertAccount(accountDao.getAccountByName(name), false, true, true);
    }

    @Override
    public List<AccountVo> listAccountsSortedByBalance(SortBy sortBy) {
        final List<AccountVo> result = new ArrayList<>();
        // Keeps group type 0 accounts, and also type 1 accounts whose group name matches the
        // resource string, ignoring case. Because `&&` binds tighter than `||`, the name check
        // applies only to type 1.
        List<Account> accounts = accountDao.listAccounts(true, false, sortBy);
        for (Account account : accounts) {
            int accountType = account.getAccountGroup().getType();
            String parentName = account.getAccountGroup().getName();
            if (0 == accountType
                    || 1 == accountType && BaseApplication.context.getString(R.string.AccountServiceImpl_res_id_0).equalsIgnoreCase(parentName)) {
                result.add(toAccountVo(account, false));
            }
        }
        return result;
    }

    @Override
    public List<AccountVo> listAccountTree() {
        // Accounts under category 23. Returns null when the DAO returns null, not an empty list.
        final List<Account> accountList = accountDao.getAccountsByCategory(23L, true);
        if (accountList != null) {
            final List<AccountVo> accountVoList = new ArrayList<>(accountList.size());
            for (Account item : accountList) {
                accountVoList.add(toAccountVo(item, false));
            }
            return accountVoList;
        }
        return null;
    }


    @Override
    public void refreshAccounts() {
        accountDao.clearAllAccounts();
    }

    /**
     * 获取账户余额Map（按列表顺序累计）
     *
     * @param accountList  账户列表
     * @param whitoutChild 不包含子账户
     * @return 每个账户对应的余额（Map）
     */
    @Override
    public Map<Long, BigDecimal> getAccountBalanceMap(long startTime, boolean withHidden, List<Long> accountList, boolean whitoutChild) {
        // Same running-total rule as `getAccountBalances`, but the `BigDecimal` sums are stored as
        // they are, not rebuilt through double. For ids [1, 2] with sums {2: 5}, the result is
        // 1→0, 2→5.
        Map<Long, BigDecimal> accountSumMap = accountDao.getAccountAmountMap(startTime, withHidden, accountList, whitoutChild);
        Map<Long, BigDecimal> accountMap = new LinkedHashMap<>(accountList.size());
        final BigDecimal ZERO = BigDecimal.ZERO;
        BigDecimal total = ZERO;
        for (Long accountid : accountList) {
            BigDecimal temp = accountSumMap.get(accountid);
            if (temp == null) {
                accountMap.put(accountid, total);
            } else {
                total = total.add(temp);
                accountMap.put(accountid, total);
            }
        }
        return accountMap;
    }

    @Override
    public boolean renameAccount(AccountVo accountVo, String balanceTransName, String balanceTransMemo) {
        boolean result;
        // Follows the same steps as `updateAccount`, but passes both a name and a memo to
        // `createBalanceTransaction` for each opening balance.
        if (accountVo.isParentAccount()) {
            try {
                beginTransaction();
                result = accountDao.accountExists(toAccount(accountVo));
                ArrayList<AccountVo> subAccountList = accountVo.getSubAccounts();
                for (AccountVo childAccountVo : subAccountList) {
                    result = accountDao.accountExists(toAccount(childAccountVo));
                    createBalanceTransaction(childAccountVo, balanceTransName, balanceTransMemo);
                }
                setTransactionSuccessful();
            } finally {
                endTransaction();
            }
        } else {
            try {
                beginTransaction();
                result = accountDao.accountExists(toAccount(accountVo));
                createBalanceTransaction(accountVo, balanceTransName, balanceTransMemo);
                setTransactionSuccessful();
            } finally {
                endTransaction();
            }
        }
        sendEvent("updateAccount");
        return result;
    }

    @Override
    public long countChildAccounts(long targetAccountId) {
        return accountDao.getDefaultAccountId(targetAccountId);
    }

    /**
     * save accountlist
     *
     * @param accountToSave 保存的账户列表
     */
    @Override
    public void saveAccountList(List<AccountVo> accountToSave) {
        // Writes only the counted flag. Each parent's children are written before the parent, all
        // in one transaction, and one event is sent at the end.
        try {
            beginTransaction();
            for (AccountVo accountVo : accountToSave) {
                if (accountVo.isParentAccount()) {
                    ArrayList<AccountVo> subAccountList = accountVo.getSubAccounts();
                    for (AccountVo childAccountVo : subAccountList) {
                        accountDao.updateCounted(childAccountVo.isCounted(), childAccountVo.getId());
                    }
                    accountDao.updateCounted(accountVo.isCounted(), accountVo.getId());
                } else {
                    accountDao.updateCounted(accountVo.isCounted(), accountVo.getId());
                }
            }
            setTransactionSuccessful();
        } finally {
            endTransaction();
        }
        sendEvent("updateAccount");
    }

    @Override
    public AccountVo convertAccount(Account account, boolean whitoutHidden, boolean couldEmpty, boolean whitoutChild) {
        // A null row gives a null VO. `couldEmpty` picks which group VO `toAccountVo` attaches.
        if (account == null) {
            return null;
        }
        final AccountVo accountVo = toAccountVo(account, couldEmpty);
        // 处理带子账户的父账户
        if (accountVo.isParentAccount()) {
            int type = account.getAccountGroup().getType();
            double currentBalance = accountDao.getAccountBalanceAtPeriod(accountVo.getId(), type, false);
            switch (type) {
                case 2:
                    accountVo.setAmountOfCredit(currentBalance);
                    break;
                case 1:
                    accountVo.setAmountOfLiability(currentBalance);
                    break;
                case 0:
                    accountVo.setBalance(currentBalance);
                    break;
            }

            List<Account> subAccountList = accountDao.getChildAccounts(accountVo.getId(), whitoutHidden, whitoutChild);
            for (Account subAccount : subAccountList) {
                AccountVo subAccountVo = toAccountVo(subAccount, couldEmpty);
                accountVo.addSubAccount(subAccountVo);
            }
            // A foreign-currency parent with children takes the sum of its children's foreign
            // amounts, added in `BigDecimal`. For example, 1.1 plus 2.2 gives exactly 3.3 before
            // converting back to double.
            if (CollectionUtils.isNotEmpty(subAccountList) && accountVo.isForeignCurrency()) {
                BigDecimal bigTotalBalance = BigDecimal.ZERO;
                ArrayList<AccountVo> subAccounts = accountVo.getSubAccounts();
                for (AccountVo subAccountVo : subAccounts) {
                    bigTotalBalance = bigTotalBalance.add(BigDecimal.valueOf(subAccountVo.getForeignAmount()));
                }
                accountVo.setForeignAmount(bigTotalBalance.doubleValue());
            }
        }
        return accountVo;
    }

    @Override
    public List<AccountVo> listAccountsForReport() {
        // Group type 0 accounts in stored order.
        return listAccountsOfType(0);
    }

    @Override
    public List<AccountVo> listRootAccounts() {
        // Group type 2 accounts in stored order.
        return listAccountsOfType(2);
    }


    /**
     * 账本中是否已经存在类型为2的账户
     *
     * @param ignoreHidden 是否忽略隐藏账户
     * @return true 存在 false 不存在
     */
    @Override
    public boolean hasAccounts(boolean ignoreHidden) {
        // True when the DAO returns at least one type 2 account.
        return accountDao.getAccountsByType(2, ignoreHidden).size() > 0;
    }

    /**
     * 删除账户
     * 存在一条类型为8、9、10的周期性流水时先删除该流水
     *
     * @param accountId 账户ID
     * @return true 删除成功 false 删除失败
     */
    @Override
    public boolean isAccountExists(long accountId) {
        // Periodic transactions are read before the transaction begins. With none, the DAO call
        // decides the result. With exactly one of type 8, 9 or 10 (the types
        // `createBalanceTransaction` uses for opening balances), that transaction is deleted
        // first. With more than one, or one of another type, the result stays false and the
        // transaction is not marked successful.
        boolean deleteSuccess = false;
        boolean isSyncSuccess = false;
        try {
            boolean result = false;
            try {
                List<Map<String, String>> periodicTrans = accountDao.getAccountMapsByBook(accountId);
                beginTransaction();
                if (periodicTrans.size() == 0) {
                    result = accountDao.isAccountHidden(accountId);
                    setTransactionSuccessful();
                    isSyncSuccess = true;
                } else if (periodicTrans.size() == 1) {
                    Map<String, String> item = periodicTrans.get(0);
                    // Both values are parsed from strings. A `NumberFormatException` is not caught
                    // here and propagates, while the `finally` block still ends the transaction.
                    long poid = Long.parseLong(item.get("transactionpoid"));
                    int type = Integer.parseInt(item.get("type"));
                    if (type == 8 || type == 9 || type == 10) {
                        TransServiceFactory.getInstance(accountBook).getTransactionService().
                                deleteTransaction(poid,
                                        false, true);
                        result = accountDao.isAccountHidden(accountId);
                        setTransactionSuccessful();
                        isSyncSuccess = true;
                    }
                }
                // On success, budget events for the account are removed and the default payout and
                // income preferences pointing at it are reset. The account id is also taken out of
                // the stored id list and cleared from the seller and buyer columns.
                if (result) {
                    deleteSuccess = true;
                    budgetEventDao.deleteByAccountId(accountId);
                    //默认支出、收入的账户配置
                    TransServiceFactory.getInstance(accountBook).getPreferenceService().resetDefaultAccount("defaultPayoutAccountId", accountId, 0);
                    TransServiceFactory.getInstance(accountBook).getPreferenceService().resetDefaultAccount("defaultIncomeAccountId", accountId, 1);
                    TransDaoFactory.getInstance(accountBook.getBookDatabase()).getAccountIdsDao().removeAccountId("accountIds", accountId);
                    ArrayList<String> columnName = new ArrayList<>();
                    columnName.add("sellerAccountPOID");
                    columnName.add("buyerAccountPOID");
                    TransDaoFactory.getInstance(accountBook.getBookDatabase()).getAccountColumnDao().clearAccountColumns(columnName, accountId);
                }
            } catch (UnsupportTransTypeException e) {
                // A transaction type the service cannot delete is logged and gives false, and the
                // transaction is left unmarked.
                TLog.error("", "book", "AccountServiceImpl", e);
                result = false;
            }
            return result;
        } finally {
            endTransaction();
            // The event is sent whenever a branch reached `setTransactionSuccessful`, even when
            // the final result is false.
            if (isSyncSuccess || deleteSuccess) {
                sendEvent("deleteAccount");
            }
        }
    }


    @Override
    public double getAccountBalanceAt(long accountId, int parentType, boolean expense, boolean includeSubAccount) {
        return accountDao.getAccountSum(accountId, parentType, expense, includeSubAccount);
    }

    @Override
    public double getAccountIncome(long accountId, int parentType, boolean expense, boolean isDefAccount) {
        return accountDao.getAccountAverage(accountId, parentType, expense, isDefAccount);
    }

    @Override
    public List<AccountVo> listAccountsGrouped(SortBy sortBy) {
        final List<AccountVo> accountList = new ArrayList<>();
        List<Account> accounts = accountDao.listAccounts(true, false, sortBy);
        for (Account account : accounts) {
            // Keeps group type 1 accounts except those in group 14.
            if (1 == account.getAccountGroup().getType() && account.getAccountGroup().getId() != 14L) {
                accountList.add(toAccountVo(account, false));
            }
        }
        return accountList;
    }


    @Override
    public List<AccountVo> listAccountsWithHidden(boolean whitoutChild, boolean sort) {
        List<AccountVo> accounts = new ArrayList<>();
        // Converts every row with all `convertAccount` flags false, so the plain group VO is
        // attached.
        List<Account> accountList = accountDao.getOrderedAccounts(whitoutChild, sort, SortBy.SORT_BY_ORDER);
        for (Account account : accountList) {
            final AccountVo accountVo = convertAccount(account, false, false, false);
            accounts.add(accountVo);
        }
        return accounts;
    }

    /**
     * Only compares the group types of the two accounts. It logs and returns false when they
     * differ.
     */
    public final boolean checkSameAccountType(Account masterAccount, Account slaveAccount) {
        if (masterAccount.getAccountGroup().getType() != slaveAccount.getAccountGroup().getType()) {
            TLog.i("", "book", "AccountServiceImpl", "checkParams, slave account group type is not the same as master account group type");
            return false;
        }
        return true;
    }


    @Override
    public AccountVo findAccountOrNull(long id, boolean withBalance, boolean whitoutChild) {
        final Account account = accountDao.findAccount(id, withBalance);
        return convertAccount(account, withBalance, false, whitoutChild);
    }

    /**
     * Copies the row's fields into a new VO. `zeroAccount` picks between `getFullGroupVo` and
     * `getGroupVo` from the group cache.
     */
    public final AccountVo toAccountVo(Account account, boolean zeroAccount) {
        if (account == null) {
            return null;
        }
        final AccountVo accountVo = new AccountVo();
        accountVo.setId(account.getId());
        accountVo.setName(account.getName());
        accountVo.setIconName(account.getIconName());
        accountVo.setCurrencyType(account.getCurrencyType());
        accountVo.setBalance(account.getBalance());
        accountVo.setAmountOfCredit(account.getAmountOfCredit());
        accountVo.setAmountOfLiability(account.getAmountOfLiability());
        accountVo.setMemo(account.getMemo());
        accountVo.setHidden(account.isHidden());
        accountVo.setParentId(account.getParentId());
        accountVo.setClientId(account.getClientId());
        accountVo.setRemoteId(account.getRemoteId());
        accountVo.setOrder(account.getOrder());
        accountVo.setCounted(account.isCounted());
        accountVo.setLastUpdateTime(account.getLastUpdateTime());

        long agvoId = account.getAccountGroup().getId();
        // Only accounts whose group parent is 23 get a foreign amount, read from the investment
        // cache. The others keep the VO's default.
        if (account.getAccountGroup().getParentId() == 23L) {
            accountVo.setForeignAmount(getInvestmentValue(accountVo.getId()));
        }
        AccountGroupVo accGroupVo = null;
        if (zeroAccount) {
            accGroupVo = AccountGroupCache.getFullGroupVo(agvoId);
        } else {
            accGroupVo = AccountGroupCache.getGroupVo(agvoId);
        }
        accountVo.setAccountGroupVo(accGroupVo);
        return accountVo;
    }

    /**
     * 账户合并
     *
     * @param mergeAccountParams
     * @return true 合并成功 false 合并失败
     */
    @Override
    public boolean mergeAccounts(MergeAccountParams mergeAccountParams) {
        // `success` is never changed. The method returns false only when the account types differ
        // or when the way-3 deletion fails.
        boolean success = true;
        //1、账户校验，不支持合并不同类型的账户
        long masterId = mergeAccountParams.getMasterAccountId();
        long slaveId = mergeAccountParams.getSlaveAccountId();
        // 获取主账户
        Account masterAccount = accountDao.findAccount(masterId, false);
        // 获取从账户
        Account slaveAccount = accountDao.findAccount(slaveId, false);
        if (!checkSameAccountType(masterAccount, slaveAccount)) {
            return false;
        }

        // 2、流水操作
        try {
            beginTransaction();

            // This runs for every handle way, including an unknown one, before the way-specific
            // steps.
            transactionDao.mergeAccountTransactions(accountBook, masterId, slaveId);

            switch (mergeAccountParams.getTransHandleWay()) {
                // Way 1 keeps the master. The slave's id goes to `updateTransactionsOfAccount` and
                // `isAccountHidden`, the slave's name is appended to the master's memo, and the
                // master's balance is recomputed. Way 2 is the mirror image: the master's id is
                // handled that way and the slave is kept.
                case 1:
                    accountDao.moveAccountReferences(slaveAccount, masterAccount);
                    transactionDao.updateTransactionsOfAccount(accountBook, slaveId);
                    accountDao.isAccountHidden(slaveId);
                    appendMergeMemo(slaveAccount, masterAccount);
                    updateAccountBalance(masterAccount);
                    break;
                case 2:
                    accountDao.moveAccountReferences(masterAccount, slaveAccount);
                    transactionDao.updateTransactionsOfAccount(accountBook, masterId);
                    accountDao.isAccountHidden(masterId);
                    appendMergeMemo(masterAccount, slaveAccount);
                    updateAccountBalance(slaveAccount);
                    break;
                case 3:
                    // Way 3 first deletes the chosen transactions, then proceeds like way 2. It
                    // uses `moveAccountTransactions` where way 2 uses
                    // `updateTransactionsOfAccount`.
                    long[] transIds = mergeAccountParams.getTransIds();
                    if (transIds != null && transIds.length > 0) {
                        try {
                            TransServiceFactory.getInstance(accountBook).getTransactionService().deleteTransactions(transIds);
                        } catch (UnsupportTransTypeException e) {
                            TLog.error("", "book", "AccountServiceImpl", e);
                            // Returning here skips `setTransactionSuccessful`, so `endTransaction`
                            // in `finally` closes the transaction unmarked and neither event below
                            // is sent.
                            return false;
                        }
                    }
                    accountDao.moveAccountReferences(masterAccount, slaveAccount);
                    accountDao.moveAccountTransactions(masterAccount, slaveAccount);
                    accountDao.isAccountHidden(masterId);
                    appendMergeMemo(masterAccount, slaveAccount);
                    updateAccountBalance(slaveAccount);
                    break;
                default:
                    // An unknown way is only logged. The earlier `mergeAccountTransactions` call
                    // is still committed and both events are still sent.
                    TLog.i("", "book", "AccountServiceImpl", "mergeAccount, invalid trans handle way, ignore");
                    break;
            }
            // 将账户合并过程提交
            setTransactionSuccessful();
        } finally {
            endTransaction();
        }
        sendEvent("deleteTransaction");
        sendEvent("deleteAccount");
        return success;
    }


    /**
     * 构造新的账户信息
     *
     * @param accountVo 账户信息的VO类
     * @return 账户
     */
    public Account toAccount(AccountVo accountVo) {
        // The group is looked up in the cache by the id taken from the VO's group VO.
        long groupId = AccountGroupVo.getGroupId(accountVo.getAccountGroupVo());
        Account account = new Account();
        account.setId(accountVo.getId());
        account.setName(accountVo.getName());
        account.setIconName(accountVo.getIconName());
        account.setBalance(accountVo.getBalance());
        account.setAmountOfCredit(accountVo.getAmountOfCredit());
        account.setAmountOfLiability(accountVo.getAmountOfLiability());
        account.setMemo(accountVo.getMemo());
        account.setCounted(accountVo.isCounted());
        account.setCurrencyType(accountVo.getCurrencyType());
        account.setAccountGroup(AccountGroupCache.getGroup(groupId));
        account.setParentId(accountVo.getParentId());
        account.setHidden(accountVo.isHidden());
        account.setOrder(accountVo.getOrder());
        account.setLastUpdateTime(accountVo.getLastUpdateTime());
        return account;
    }

    /**
     * 为账户的初始余额添加流水
     *
     * @param accountVo 新增流水所在的账户
     * @param name      传给流水服务的参数
     * @param memo      交易备注
     * @return 是否添加流水成功
     */
    public boolean createBalanceTransaction(AccountVo accountVo, String name, String memo) {
        // A zero initial balance creates no transaction, returns false and sends no event.
        boolean result = false;
        double balance = accountVo.getInitialBalance();
        if (Double.compare(balance, 0.0) != 0) {
            TransactionVo transactionVo = new TransactionVo();
            transactionVo.setCost(balance);
            transactionVo.setAccountVo(accountVo);
            transactionVo.setTradeTime(DateUtils.getCurrentTime());
            if (!TextUtils.isEmpty(memo)) {
                transactionVo.setMemo(memo);
            }

            // 取最顶层账户组的类型
            int type = -1;
            // Walks up the group chain so that `type` ends as the root group's type. Root type 0
            // gives transaction type 8, 1 gives 9 and 2 gives 10. No group leaves -1, so nothing
            // is added.
            AccountGroupVo parentAccountGroup = accountVo.getAccountGroupVo();
            while (parentAccountGroup != null) {
                type = parentAccountGroup.getType();
                parentAccountGroup = parentAccountGroup.getParent();
            }
            TransactionService transService = TransServiceFactory.getInstance(accountBook).getTransactionService();
            switch (type) {
                case 0:
                    // `addTransaction` counts as successful when it returns a non-zero value.
                    result = transService.addTransaction(transactionVo, 8, name, false, false) != 0;
                    break;
                case 1:
                    result = transService.addTransaction(transactionVo, 9, name, false, false) != 0;
                    break;
                case 2:
                    result = transService.addTransaction(transactionVo, 10, name, false, false) != 0;
                    break;
                default:
                    break;
            }
        }
        if (result) {
            sendEvent("addTransaction");
        }
        return result;
    }

    @Override
    public List<AccountVo> listSubAccounts(long id, boolean excludeHidden) {
        List<AccountVo> list = new ArrayList<>();
        // Accounts with parent id 0 or -1 are always kept. Any other account is kept only when
        // `hasSubAccounts` is true for its parent.
        List<Account> accounts = accountDao.getAccountsByCategory(id, excludeHidden);
        for (Account account : accounts) {
            if (account.getParentId() == 0 || account.getParentId() == -1) {
                list.add(toAccountVo(account, false));
            } else {
                if (accountDao.hasSubAccounts(account.getParentId())) {
                    list.add(toAccountVo(account, false));
                }
            }
        }
        return list;
    }


    @Override
    public List<AccountVo> listAccountsExcludingHidden(boolean sort) {
        final List<AccountVo> accountList = new ArrayList<>();
        // Uses the same filter as `listAccountsGrouped`, but passes `sort` as the first DAO
        // argument and always sorts by stored order.
        List<Account> accounts = accountDao.listAccounts(sort, false, SortBy.SORT_BY_ORDER);
        for (Account account : accounts) {
            if (1 == account.getAccountGroup().getType() && account.getAccountGroup().getId() != 14L) {
                accountList.add(toAccountVo(account, false));
            }
        }
        return accountList;
    }

    /**
     * 查询账户信息 返回账户组名称 + 账户余额
     *
     * @return key为账户组名称，value为账户组名称及总额
     */
    public final Map<String, AccountListHeaderVo> getAccountHeaderMap(boolean sort) {
        // Each row's `totalamount` string is parsed as a double. If two rows share a group name,
        // the later row replaces the earlier one but keeps the earlier position in the map.
        List<Map<String, String>> list = accountDao.getAccountMaps(sort);
        double balance;
        String accountGroupName;
        Map<String, AccountListHeaderVo> temp = new LinkedHashMap<>();
        for (Map<String, String> accountInfo : list) {
            balance = Double.parseDouble(accountInfo.get("totalamount"));
            accountGroupName = accountInfo.get("accountgroupname");
            AccountListHeaderVo headVo = new AccountListHeaderVo(accountGroupName, balance);
            temp.put(accountGroupName, headVo);
        }
        return temp;
    }

    /**
     * 获取投资总额
     *
     * @param accountId 账户ID
     * @return double
     */
    public double getInvestmentValue(long accountId) {
        return InvestmentCacheHelper.getInstance().getAccountValue(accountId);
    }

    @Override
    public AccountVo getAccount(long id, boolean deep) {
        final Account account = accountDao.findAccount(id, deep);
        return convertAccount(account, deep, true, true);
    }

    @Override
    public void deleteAccount(long id) {
        accountDao.removeAccount(id);
    }

    @Override
    public List<AccountInfo> listAccountInfos(long transId) {
        return accountDao.getAccountInfos(transId);
    }

    @Override
    public double getNetWorth(boolean withHidden) {
        return accountDao.getTotalBalance(withHidden).doubleValue();
    }

    @Override
    public List<AccountVo> listEnabledAccounts(boolean excludeHidden) {
        // Null entries are skipped. The converted amount is the foreign amount times the rate for
        // the account's currency, so it stays 0 unless `toAccountVo` set a foreign amount.
        List<Account> accountList = accountDao.getAccountsByBook(23L, true, excludeHidden, false);
        if (accountList != null) {
            List<AccountVo> accountVoList = new ArrayList<>(accountList.size());
            for (Account account : accountList) {
                if (account == null) {
                    continue;
                }
                AccountVo accountVo = toAccountVo(account, false);
                double exchangeRate = exchangeDao.getExchangeRate(account.getCurrencyType());
                accountVo.setConvertedAmount(accountVo.getForeignAmount() * exchangeRate);
                accountVoList.add(accountVo);
            }
            return accountVoList;
        }
        return null;
    }

    /**
     * 获取账户列表
     *
     * @param type 账户组类型
     * @return list
     */
    public final List<AccountVo> listAccountsOfType(int type) {
        return listAccountsByTypeSorted(type, SortBy.SORT_BY_ORDER);
    }

    @Override
    public List<AccountVo> listAccountsOfParent(long id, boolean excludeRemoved) {
        List<AccountVo> result = new ArrayList<>();
        List<Account> accounts = accountDao.getAccountsOfParent(id, excludeRemoved);
        for (Account account : accounts) {
            AccountVo accountVo = convertAccount(account, false, false, true);
            result.add(accountVo);
        }
        return result;
    }

    /**
     * List accounts by type and sort by specified sortBy
     *
     * @param type   账户组类型
     * @param sortBy 排序规则
     * @return 账户列表
     */
    public final List<AccountVo> listAccountsByTypeSorted(int type, SortBy sortBy) {
        // Always passes true as the DAO's first flag, and then filters by group type in memory.
        return listFilteredAccounts(true, type, sortBy);
    }

    @Override
    public List<AccountVo> listAccountsFiltered(boolean couldEmpty, boolean orderly, SortBy sortBy) {
        List<AccountVo> list = new ArrayList<>();
        List<Account> accounts = accountDao.listAccounts(couldEmpty, orderly, sortBy);
        for (Account account : accounts) {
            list.add(toAccountVo(account, false));
        }
        return list;
    }

    /**
     * 账本中是否已经存在类型为1的账户
     *
     * @param remove 是否移除
     * @return
     */
    @Override
    public boolean hasHiddenAccounts(boolean remove) {
        return accountDao.getAccountsByType(1, remove).size() > 0;
    }

    public final List<AccountVo> listFilteredAccounts(boolean remove, int type, SortBy sortBy) {
        List<AccountVo> result = new ArrayList<>();
        List<Account> accounts = accountDao.listAccounts(remove, false, sortBy);
        for (Account account : accounts) {
            // Only the group type is compared. The DAO query itself does not filter by type.
            if (type == account.getAccountGroup().getType()) {
                result.add(toAccountVo(account, false));
            }
        }
        return result;
    }

    @Override
    public List<AccountVo> listCreditAccounts() {
        return listAccountsGrouped(SortBy.SORT_BY_ORDER);
    }

    @Override
    public List<AccountVo> listAssetAccounts(boolean removeRecoverable) {
        // Group type 2 accounts, with the caller's flag passed to the DAO query.
        return listFilteredAccounts(removeRecoverable, 2, SortBy.SORT_BY_ORDER);
    }

    public final void updateAccountBalance(Account account) {
        long accountId = account.getId();
        int type = account.getAccountGroup().getType();
        double balance;
        // Recomputes the stored figure according to group type. Type 0 reads the balance and
        // writes it with `updateAccountBalance`. Type 1 goes through `refreshAccountBalance`. Type
        // 2 reads income and writes it with `setAccountBalance`. Any other type is only logged.
        switch (type) {
            case 0:
                balance = accountDao.getAccountBalance(accountId);
                accountDao.updateAccountBalance(accountId, balance);
                break;
            case 1:
                refreshAccountBalance(accountId);
                break;
            case 2:
                balance = accountDao.getAccountIncome(accountId);
                accountDao.setAccountBalance(accountId, balance);
                break;
            default:
                TLog.i("", "book", "AccountServiceImpl", "updateAccountBalance, invalid account group type");
                break;
        }
    }

    @Override
    public AccountVo loadAccount(long accountId, boolean needBalance) {
        Account account = accountDao.findAccount(accountId, needBalance);
        // Passes `needBalance` to the DAO lookup and to `convertAccount`, and attaches the plain
        // group VO.
        return convertAccount(account, needBalance, false, true);
    }

    public final void appendMergeMemo(Account masterAccount, Account slaveAccount) {
        // 将masterAccount的名称添加到slaveAccount的备注中
        String slaveMemo = slaveAccount.getMemo();
        if (slaveMemo == null) {
            slaveMemo = "";
        }
        TLog.debug("AccountServiceImpl", "updateAccountMemo, original memo is: " + slaveMemo);
        // 备注格式是：『名称』 或者 其他备注『名称』
        if (slaveMemo.matches("^\u300e[^\u300e]+\u300f$")) {// 整个备注是 『xx』
            slaveMemo = "\u300e" + masterAccount.getName() + "\u300f";
        } else if (slaveMemo.matches(".+\u300e.+\u300f$")) {// 开头是xx但是 结束 是 『xx』
            String memo = slaveMemo.substring(0, slaveMemo.lastIndexOf('\u300e'));
            slaveMemo = memo + "\u300e" + masterAccount.getName() + "\u300f";
        } else {
            slaveMemo += "\u300e" + masterAccount.getName() + "\u300f";
        }
        slaveAccount.setMemo(slaveMemo);
        // Passes the updated account to `accountExists`, the same DAO call that `updateAccount`
        // makes with converted accounts.
        accountDao.accountExists(slaveAccount);
    }

}
