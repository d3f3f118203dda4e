/*
 * Declares the account operations common to all account kinds; AccountFundService and
 * AccountStockService both extend it, so a method added here must also be supplied by every
 * implementation of those sub-interfaces. Queries return AccountVo values, with several variants
 * taking a SortBy. Amounts come back either as double totals or as per-id BigDecimal maps. The
 * interface holds no state, so it imposes no call order.
 */
package com.beltezo.book.db.service;

import androidx.collection.LongSparseArray;

import com.beltezo.book.db.model.Account;
import com.beltezo.book.db.model.AccountInfo;
import com.beltezo.book.db.model.AccountVo;
import unnamed.AccountWrapper;
import com.beltezo.book.db.model.MergeAccountParams;
import com.beltezo.data.db.dao.SortBy;

import java.math.BigDecimal;
import java.util.List;
import java.util.Map;

public interface AccountService {
    boolean isAccountUsed(long id);
    boolean canDeleteAccount(long id);
    List<AccountVo> listVisibleAccounts();

    List<AccountVo> listAccountsSorted(SortBy sortBy);

    List<AccountVo> listAllAccounts();

    List<String> listAccountNames();

    boolean isAccountEnabled(long id);

    List<AccountVo> listAccountsByType(boolean withEnabled, boolean withHidden);

    boolean hasAccountName(String name);

    long getDefaultAccountId();

    List<AccountWrapper> listAccountWrappers(boolean enabled, boolean asset);

    /**
     * LongSparseArray maps primitive long keys to Integer values without boxing the keys, and the
     * whole batch of orders arrives in one call together with the boolean flag.
     */
    void updateAccountOrder(LongSparseArray<Integer> orders, boolean enabled);

    List<AccountVo> listAccountsOrdered(SortBy sortBy);

    boolean isAccountShared(long id);

    /**
     * Returns one BigDecimal per Long key, so values keep exact decimal precision, unlike the
     * double results of getTotalBalance, getNetWorth and getAccountBalanceAt.
     */
    Map<Long, BigDecimal> getAccountBalances(List<Long> ids, boolean isIncome);

    boolean saveAccount(AccountVo accountVo);

    List<AccountVo> listActiveAccounts(boolean withEnabled, boolean withDisabled);

    long insertAccount(AccountVo accountVo, String sortOrder);

    AccountVo findAccountById(long id, boolean withDisabled, boolean enabled);

    List<AccountVo> listAccountsRanked(SortBy sortBy);

    boolean updateAccount(AccountVo accountVo, String accountId);

    /**
     * A double result is subject to floating-point rounding, so totals read here may differ
     * slightly from sums of the BigDecimal balance maps.
     */
    double getTotalBalance(boolean balanceVisible);

    List<AccountVo> listChildAccounts(long parentId, boolean enabled, boolean withAll, boolean showHidden);

    AccountVo findAccountByName(String fromAccountName);

    List<AccountVo> listAccountsSortedByBalance(SortBy sortBy);

    List<AccountVo> listAccountTree();

    void refreshAccounts();

    /**
     * Uses the same Map<Long, BigDecimal> result type as getAccountBalances, but takes a single
     * account id and two flags alongside the List<Long> of ids.
     */
    Map<Long, BigDecimal> getAccountBalanceMap(long accountId, boolean includeSubAccounts, List<Long> ids, boolean includeBalance);

    boolean renameAccount(AccountVo accountVo, String oldName, String newName);

    long countChildAccounts(long parentId);

    void saveAccountList(List<AccountVo> list);

    /**
     * Takes an Account and returns an AccountVo, the value type that the list and find methods of
     * this interface hand back.
     */
    AccountVo convertAccount(Account account, boolean filter, boolean enabled, boolean asset);

    List<AccountVo> listAccountsForReport();

    List<AccountVo> listRootAccounts();

    boolean hasAccounts(boolean withSubAccounts);

    boolean isAccountExists(long id);

    double getAccountBalanceAt(long id, int year, boolean addThisMonth, boolean isAsset);

    double getAccountIncome(long id, int year, boolean thisYear, boolean isAsset);

    List<AccountVo> listAccountsGrouped(SortBy sortBy);

    List<AccountVo> listAccountsWithHidden(boolean showHidden, boolean showDisabled);

    AccountVo findAccountOrNull(long id, boolean withAll, boolean withDisabled);

    boolean mergeAccounts(MergeAccountParams params);

    List<AccountVo> listSubAccounts(long parentId, boolean enabled);

    List<AccountVo> listAccountsExcludingHidden(boolean showDisabled);

    AccountVo getAccount(long id, boolean withDisabled);

    /**
     * Returns void, so the call itself reports no outcome; canDeleteAccount and isAccountUsed are
     * the boolean checks this interface offers instead.
     */
    void deleteAccount(long id);

    List<AccountInfo> listAccountInfos(long typeId);

    double getNetWorth(boolean excludeHidden);

    List<AccountVo> listEnabledAccounts(boolean showHidden);

    List<AccountVo> listAccountsOfParent(long parentId, boolean enabled);

    List<AccountVo> listAccountsFiltered(boolean hidden, boolean enabled, SortBy sortBy);

    boolean hasHiddenAccounts(boolean includeHidden);

    List<AccountVo> listCreditAccounts();

    List<AccountVo> listAssetAccounts(boolean excludeHidden);

    AccountVo loadAccount(long id, boolean withHidden);
}
