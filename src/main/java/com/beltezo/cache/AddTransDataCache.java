/*
 * Keeps per-account-book, in-memory lists of accounts, categories, projects, corporations and
 * default settings for the add-transaction screens, one instance per book group in the static
 * cacheInstances map. getInstance creates an instance the first time a non-cloud book asks for
 * one. The constructor registers it on the EventBus and starts UpdateAccountBookCacheTask, which
 * fills every list. onReceive2 turns each data-change event into a narrower Load...Task and, for
 * some events, an UpdateDefaultDataTask. Each task reloads its lists in the background and posts
 * an update event to the book's group so that listeners re-read through the getters, which also
 * load lazily on demand. Static helpers unregister and drop instances whose group no longer
 * matches the current book.
 */
package com.beltezo.cache;

import android.os.Bundle;
import android.text.TextUtils;

import com.beltezo.base.task.SimpleAsyncTask;
import com.beltezo.biz.basicdatamanagement.comparator.AccountSortByNameComparator;
import com.beltezo.biz.basicdatamanagement.comparator.CategorySortByNameComparator;
import com.beltezo.biz.basicdatamanagement.comparator.CorporationSortByNameComparator;
import com.beltezo.biz.basicdatamanagement.comparator.ProjectSortByNameComparator;
import com.beltezo.book.db.model.AccountGroupVo;
import com.beltezo.book.db.model.AccountVo;
import com.beltezo.book.db.model.CategoryVo;
import com.beltezo.book.db.model.CorporationVo;
import com.beltezo.book.db.model.ProjectVo;
import com.beltezo.book.db.model.TransactionTemplateVo;
import com.beltezo.model.AccountBookVo;
import com.beltezo.model.invest.CorpProjectSelectWayVo;
import com.beltezo.trans.R;
import com.ixterio.worker.IOAsyncTask;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import unnamed.AccountBookConfig;
import unnamed.AccountDao;
import unnamed.AccountGroupCache;
import unnamed.AccountGroupHolder;
import unnamed.AccountBookManager;
import unnamed.BaseApplication;
import unnamed.EventBus;
import unnamed.CollectionUtilsKt;
import unnamed.GroupedEventReceiver;
import unnamed.LogHelper;
import unnamed.ServiceRegistry;
import unnamed.SortConfigChecker;
import unnamed.TransactionQueryFilter;

/**
 * Through getSupportedKeys it only receives the events named in eventNames, and getGroup, the
 * group of its account book, is how those events address it.
 */
public class AddTransDataCache implements GroupedEventReceiver {
    /**
     * Built on first call to getSelectWaysAlt and then reused; volatile so that a list assigned on
     * one thread is seen by the others.
     */
    public static volatile List<CorpProjectSelectWayVo> corpProjectSelectWaysAlt = null;
    /**
     * Built on first call to getSelectWays and then reused; volatile for the same reason as
     * corpProjectSelectWaysAlt.
     */
    public static volatile List<CorpProjectSelectWayVo> corpProjectSelectWays = null;
    /**
     * Returned by getSupportedKeys; onReceive2 has no branch for updateDefaultCurrency, so that
     * event changes nothing.
     */
    public static final String[] eventNames = {"restoreOriginalData", "restoreData", "syncFinish", "bill_import_success",
            "importAccountBookData", "addAccount", "deleteAccount", "updateAccount", "addCategory", "updateCategory",
            "deleteCategory", "updateProject", "updateMember", "updateCorporation", "updateCreditor", "updateReimburse",
            "updateDefaultAccount", "updateDefaultCurrency", "batchDeleteTransaction", "refreshTransactionWithId",
            "account_book_removed"};
    /**
     * Shared by all books; AutoTemplateVoTask replaces the reference rather than filling this
     * list, so a caller still holding the earlier list keeps the old contents.
     */
    public static ArrayList<TransactionTemplateVo> autoTemplates = new ArrayList<>();
    /**
     * Keyed by book group; every access in this class happens while holding the AddTransDataCache
     * class lock.
     */
    public static final Map<String, AddTransDataCache> cacheInstances = new HashMap<>();
    /**
     * Registry for this instance's book and the source of every load here, except isSyncEnabled,
     * isPaymentEnabled and the auto templates, which use ServiceRegistry.getDefault().
     */
    public ServiceRegistry dataManager;
    public AccountBookVo accountBook;
    /**
     * Null until buildTransCache first runs; each rebuild swaps in a whole new holder instead of
     * editing the old one.
     */
    public AccountGroupHolder transCache;
    /**
     * Each list below stays null until its load method runs; the getters decide either on null or
     * on isEmptyCollection whether to load.
     */
    public List<AccountVo> accountsAll;
    public List<AccountVo> accountsVisible;
    public List<CategoryVo> categoriesSetTwo;
    public List<CategoryVo> categoriesSetOne;
    public List<CategoryVo> categoriesOfType0;
    public List<CategoryVo> categoriesOfType1;
    public List<ProjectVo> projectsSetTwo;
    public List<ProjectVo> projectsSetOne;
    public List<ProjectVo> projectsFromIds;
    public List<ProjectVo> projectsBase;
    public List<CorporationVo> corporationsFromIds;
    public List<CorporationVo> corporations;
    public List<CorporationVo> corporationsLegacy;
    public List<CorporationVo> corporationsDisabled;
    public List<CorporationVo> corporationsAll;
    public List<CorporationVo> corporationsByIds;
    /**
     * Replaced whole by loadPaymentConfigValue, but UpdateDefaultDataTask edits single fields of
     * the current object in place.
     */
    public TransactionQueryFilter paymentConfig;
    /**
     * Raw assets_management_setting preference that the SortConfigChecker calls read to decide
     * name sorting; stays null until loadAssetsSettingValue runs.
     */
    public String assetsSetting;

    /**
     * Every removal path in this class calls unregisterCache before it drops an instance from
     * cacheInstances.
     */
    public static void registerCache(AddTransDataCache cache) {
        EventBus.register(cache);
    }

    /**
     * Unregisters every cached instance whose key differs from the group the AccountBookManager
     * reports as current, and removes it, keeping at most the current book's instance.
     */
    public static void removeStaleCaches() {
        AccountBookManager manager = AccountBookManager.getInstance();
        String currentGroup = manager.getGroup();
        synchronized (AddTransDataCache.class) {
            Set<Map.Entry<String, AddTransDataCache>> entries = cacheInstances
                    .entrySet();
            Iterator<Map.Entry<String, AddTransDataCache>> iterator = entries.iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, AddTransDataCache> entry = iterator.next();
                String sortName = entry.getKey();
                if (!TextUtils.equals(currentGroup, sortName)) {
                    unregisterCache(entry.getValue());
                    // Removing through the iterator is what allows deletion during the walk;
                    // calling cacheInstances.remove here would break the iteration.
                    iterator.remove();
                }
            }
        }
    }

    /**
     * Returns the live static list, not a copy.
     */
    public static ArrayList<TransactionTemplateVo> getAutoTemplates() {
        return autoTemplates;
    }

    /**
     * Lazily builds two options; if two threads arrive while the field is null, both may build a
     * list, and whichever assignment comes last is kept.
     */
    public static List<CorpProjectSelectWayVo> getSelectWays() {
        if (corpProjectSelectWays == null) {
            List<CorpProjectSelectWayVo> radioVos = new ArrayList(2);
            String[] names = new String[]{
                    BaseApplication.application.getString(R.string.trans_common_res_id_157),
                    BaseApplication.application.getString(R.string.trans_common_res_id_158)
            };
            // Pairs ids 0 and 1 in order with the two string resources above.
            int[] ids = new int[]{0, 1};
            for (int i = 0; i < 2; ++i) {
                CorpProjectSelectWayVo vo = new CorpProjectSelectWayVo();
                vo.setId(ids[i]);
                vo.setName(names[i]);
                radioVos.add(vo);
            }
            corpProjectSelectWays = radioVos;
        }
        return corpProjectSelectWays;
    }

    public static void unregisterCache(AddTransDataCache cache) {
        EventBus.unregister(cache);
    }

    /**
     * Unregisters all instances and then empties the map.
     */
    public static void clearCaches() {
        synchronized (AddTransDataCache.class) {
            Set<Map.Entry<String, AddTransDataCache>> entries = cacheInstances
                    .entrySet();
            for (Map.Entry<String, AddTransDataCache> entry : entries) {
                unregisterCache(entry.getValue());
            }
            // The map is cleared after the loop because removing entries inside a for-each over
            // entrySet would throw ConcurrentModificationException.
            cacheInstances.clear();
        }
    }

    public static void clearAutoTemplates() {
        autoTemplates.clear();
    }

    /**
     * Builds the same two options as getSelectWays, but into its own list and field, so neither
     * list is shared with the other.
     */
    public static List<CorpProjectSelectWayVo> getSelectWaysAlt() {
        if (corpProjectSelectWaysAlt == null) {
            List<CorpProjectSelectWayVo> radioVos = new ArrayList(3);
            String[] names = new String[]{
                    BaseApplication.application.getString(R.string.trans_common_res_id_157),
                    BaseApplication.application.getString(R.string.trans_common_res_id_158)
            };
            int[] ids = new int[]{0, 1};
            for (int i = 0; i < 2; ++i) {
                CorpProjectSelectWayVo vo = new CorpProjectSelectWayVo();
                vo.setId(ids[i]);
                vo.setName(names[i]);
                radioVos.add(vo);
            }
            corpProjectSelectWaysAlt = radioVos;
        }
        return corpProjectSelectWaysAlt;
    }

    @Override
    public String getGroup() {
        return accountBook.getGroup();
    }

    @Override
    public String[] getSupportedKeys() {
        return eventNames;
    }

    /**
     * Dispatches by event name; each action schedules background work and returns at once, except
     * removeCache, which runs right away.
     */
    @Override
    public void onReceive2(String eventName, Bundle bundle) {
        // A sync or bill import can change everything, so refreshAllInstances reloads the current
        // book fully and drops the caches of other books.
        if ("syncFinish".equals(eventName) || "bill_import_success".equals(eventName)) {
            refreshAllInstances();
        } else {
            // A restore or an import of book data reloads every list of this instance with
            // notifications turned on.
            if ("restoreOriginalData".equals(eventName) ||
                    "importAccountBookData".equals(eventName) ||
                    "restoreData".equals(eventName)) {
                reloadCache(true);
            } else if (!"addAccount".equals(eventName) && !"updateAccount".equals(eventName) && !"deleteAccount".equals(eventName)) {
                if (!"addCategory".equals(eventName) && !"deleteCategory".equals(eventName) && !"updateCategory".equals(eventName)) {
                    // Projects, members and corporations each pair their load task with default
                    // types 3, 4 and 5; creditor, reimburse and default-account events start a
                    // task only.
                    if ("updateProject".equals(eventName)) {
                        (new LoadProjectTask()).execute();
                        updateDefaults(3);
                    } else if ("updateMember".equals(eventName)) {
                        (new LoadMemberTask()).execute();
                        updateDefaults(4);
                    } else if ("updateCorporation".equals(eventName)) {
                        (new LoadCorporationTask()).execute();
                        updateDefaults(5);
                    } else if ("updateCreditor".equals(eventName)) {
                        (new LoadCreditorTask()).execute();
                    } else if ("updateReimburse".equals(eventName)) {
                        (new LoadReimburseTask()).execute();
                    } else if ("updateDefaultAccount".equals(eventName)) {
                        (new LoadDefaultDataTask()).execute();
                    } else if ("batchDeleteTransaction".equals(eventName)) {
                        (new LoadAccountTask()).execute();
                    } else if ("refreshTransactionWithId".equals(eventName)) {
                        // Nothing happens without a bundle; a bundle that has no id array passes
                        // null, which refreshAccountsByIds accepts.
                        if (bundle != null) {
                            long[] ids = bundle.getLongArray("keyTransactionRefreshAccountId");
                            (new RefreshAccountByIdsTask(ids)).execute();
                        }
                    } else if ("account_book_removed".equals(eventName)) {
                        // Drops and unregisters this instance, because its own group is the key.
                        removeCache(getGroup());
                    }
                } else {
                    (new LoadCategoryTask()).execute();
                    updateDefaults(2);
                }
            } else {
                (new LoadAccountTask()).execute();
                updateDefaults(1);
            }
        }
    }

    /**
     * When nothing has been built yet, buildTransCache runs synchronously on the calling thread,
     * and that includes its database reads.
     */
    public AccountGroupHolder getTransCache() {
        if (transCache == null) {
            buildTransCache();
        }
        return transCache;
    }

    /**
     * Registers first and then schedules the full reload, so events that arrive while the load is
     * pending still reach this instance; getInstance calls this while holding the class lock.
     */
    public AddTransDataCache(AccountBookVo book,
                             boolean forceRefresh) {
        accountBook = book;
        dataManager = ServiceRegistry.getInstance(book);
        registerCache(this);
        reloadCache(forceRefresh);
    }

    /**
     * Does nothing when no instance exists for the group.
     */
    public static void removeCache(String bookGroup) {
        synchronized (AddTransDataCache.class) {
            AddTransDataCache cache = cacheInstances.get(bookGroup);
            if (cache != null) {
                unregisterCache(cache);
                cacheInstances.remove(bookGroup);
            }
        }
    }

    /**
     * A null book falls back to the current book; a cloud book, or no book at all, returns null
     * and creates no cache.
     */
    public static AddTransDataCache getInstance(AccountBookVo book,
                                                boolean forceRefresh) {
        if (book == null) {
            AccountBookManager bookManager = AccountBookManager.getInstance();
            book = bookManager.getCurrentBook();
        }
        // Lookup and creation both happen inside the class lock, so two callers for the same group
        // get the same instance and forceRefresh only affects the call that creates it.
        if (book != null && !book.isCloudBook()) {
            String bookGroup = book.getGroup();
            synchronized (AddTransDataCache.class) {
                    AddTransDataCache cache = cacheInstances.get(bookGroup);
                    if (cache == null) {
                        cache = new AddTransDataCache(book, forceRefresh);
                        cacheInstances.put(bookGroup, cache);
                    }
                    return cache;
                }
        }
        return null;
    }

    public static AddTransDataCache getCurrentInstance(boolean forceRefresh) {
        return getInstance(null,
                forceRefresh);
    }

    /**
     * The flag becomes UpdateAccountBookCacheTask.refreshNotify, which decides whether each
     * section posts its update event.
     */
    public final void reloadCache(boolean isGroupChange) {
        (new UpdateAccountBookCacheTask(isGroupChange)).execute();
    }

    /**
     * Runs on an IOAsyncTask; the new templates become visible only once autoTemplates is
     * reassigned.
     */
    public static void loadAutoTemplates() {
        (new AutoTemplateVoTask()).execute();
    }

    /**
     * With no holder yet it builds one from scratch and ignores ids; otherwise it updates balance,
     * credit and liability in place on the cached account objects, leaving the group structure as
     * it is.
     */
    public final void refreshAccountsByIds(long[] ids) {
        if (transCache == null) {
            buildTransCache();
        } else if (ids != null && ids.length > 0) {
            Map<AccountVo, AccountGroupVo> accountMap = transCache.getAccountToGroup();
            List<AccountVo> hiddenAccounts = transCache.getHiddenAccounts();
            // Both the account-to-group map and the hidden list must be non-empty, or no account
            // is touched.
            if (!CollectionUtilsKt.isEmptyMap(accountMap)
                    && !CollectionUtilsKt.isEmptyCollection(hiddenAccounts)) {
                // Zero ids are skipped; for example ids {0, 7, 7} give the set {7}, and only
                // accounts with id 7 are re-read.
                Set<Long> targetIdSet = new HashSet();
                long[] idArray = ids;
                for (long id : idArray) {
                    if (id != 0L) {
                        targetIdSet.add(id);
                    }
                }
                AccountDao accountDao = dataManager.getAccountService();

                AccountVo source;

                Set<AccountVo> accountVoSet = accountMap.keySet();
                // The DAO is queried once per matching account; an id whose account no longer
                // exists, so that getAccount returns null, leaves the cached values unchanged.
                for (AccountVo acct : accountVoSet) {
                    if (targetIdSet.contains(acct.getId())) {
                        source = accountDao.getAccount(acct.getId(), false);
                        if (source != null) {
                            acct.setBalance(source.getBalance());
                            acct.setAmountOfCredit(source.getAmountOfCredit());
                            acct.setAmountOfLiability(source.getAmountOfLiability());
                        }
                    }
                }
                // The hidden list holds account objects built in a separate pass by
                // buildAccountLists, so it gets the same update on its own.
                Iterator<AccountVo> accountIterator = hiddenAccounts.iterator();

                while (accountIterator.hasNext()) {
                    AccountVo acct = accountIterator.next();
                    if (targetIdSet.contains(acct.getId())) {
                        source = accountDao.getAccount(acct.getId(), false);
                        if (source != null) {
                            acct.setBalance(source.getBalance());
                            acct.setAmountOfCredit(source.getAmountOfCredit());
                            acct.setAmountOfLiability(source.getAmountOfLiability());
                        }
                    }
                }
            }
        }
    }

    /**
     * Only types 1 to 5 change fields or post defaultCacheUpdate; see UpdateDefaultDataTask.
     */
    public final void updateDefaults(int defaultType) {
        (new UpdateDefaultDataTask(defaultType)).execute();
    }

    /**
     * Acts on every instance, not only this one: the current group's cache reloads with
     * notifications, and all others are unregistered and removed, which may include this instance.
     */
    public final void refreshAllInstances() {
        AccountBookManager bookManager = AccountBookManager.getInstance();
        String currentGroup = bookManager.getGroup();
        synchronized (AddTransDataCache.class) {
            Set<Map.Entry<String, AddTransDataCache>> entries = cacheInstances.entrySet();
            Iterator<Map.Entry<String, AddTransDataCache>> iterator = entries.iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, AddTransDataCache> entry = iterator
                        .next();
                String group = entry.getKey();
                if (TextUtils.equals(currentGroup, group)) {
                    entry.getValue().reloadCache(true);
                } else {
                    unregisterCache(entry.getValue());
                    iterator.remove();
                }
            }
        }
    }

    /**
     * Groups the accounts under the top account groups and fills the holder's maps; the same list
     * object is stored for a group in both groupedAccounts and hiddenGroupedAccounts, so later
     * edits to a list show up in both maps.
     */
    public final void buildAccountMaps(AccountGroupHolder holder) {
        // Reads assetsSetting as it was last loaded, so callers load it first, as every task does.
        boolean sortByName = SortConfigChecker.isAccountSortedByName(getAssetsSetting());
        List<AccountGroupVo> accountGroups = AccountGroupCache.getTopGroups(true);
        Map<AccountGroupVo, List<AccountVo>> groupedAccounts = new LinkedHashMap();
        Map<AccountVo, AccountGroupVo> accountToGroup = new HashMap();
        List<AccountGroupVo> hiddenAccountGroups = new ArrayList();
        Map<AccountGroupVo, List<AccountVo>> hiddenGroupedAccounts = new HashMap();
        Map<AccountVo, AccountGroupVo> hiddenAccountToGroup = new HashMap();
        AccountGroupVo billableGroup = null;
        AccountGroupVo defaultGroup = null;

        AccountDao accountDao = dataManager.getAccountService();

        for (AccountGroupVo group : accountGroups) {
            List<AccountVo> accounts = new ArrayList();
            // A root account is replaced by its sub accounts, so a parent never appears in the
            // lists, only its children.
            for (AccountVo account : accountDao.listAccountsForBook(group.getId(), true)) {
                if (account.isRootAccount()) {
                    // sub accounts are listed in place of their parent
                    Iterator subAccountIterator = account.getSubAccountList().iterator();
                    while (subAccountIterator.hasNext()) {
                        accounts.add((AccountVo) subAccountIterator.next());
                    }
                } else {
                    accounts.add(account);
                }
            }

            if (sortByName) {
                Collections.sort(accounts, new AccountSortByNameComparator());
            }

            // The LinkedHashMap keeps groups in the order getTopGroups returned them.
            groupedAccounts.put(group, accounts);

            // Groups 12 and 15 are left out of the hidden maps and lists.
            if (group.getId() != 12L && group
                    .getId() != 15L) {
                hiddenAccountGroups.add(group);
                hiddenGroupedAccounts.put(group, accounts);
            }

            // Group 12 must be among the top groups, because its list is read below without a null
            // check; group 14 must be present whenever an account is moved into it.
            if (group.getId() == 12L) {
                defaultGroup = group;
            } else if (group.getId() == 14L) {
                billableGroup = group;
            }
        }

        // accounts of group 14 found under group 12 are moved to group 14
        List<AccountVo> billableAccounts = new ArrayList();
        // Accounts listed under group 12 whose own group is 14 are taken out of it; for example 12
        // holding [A(12), B(14)] leaves [A] in 12 and appends B to 14's list.
        Iterator<AccountVo> accountIterator = groupedAccounts.get(defaultGroup).iterator();
        boolean flag = false;

        while (accountIterator.hasNext()) {
            AccountVo acct = accountIterator.next();
            if (acct.getAccountGroupVo().getId() == 14L) {
                billableAccounts.add(acct);
                accountIterator.remove();
                flag = true;
            }
        }

        // Appending goes into the list object shared with hiddenGroupedAccounts, so the moved
        // accounts show up there as well.
        List<AccountVo> billables = groupedAccounts.get(billableGroup);
        // The list is sorted again only when something was moved, since the appended accounts
        // break the earlier name order.
        if (flag) {
            billables.addAll(billableAccounts);
            if (sortByName) {
                Collections.sort(billables, new AccountSortByNameComparator());
            }
        }

        // This pass runs after the move, so a group left empty by it, including group 12, is
        // dropped here too.
        Iterator<AccountGroupVo> iterator1 = accountGroups.iterator();

        while (iterator1.hasNext()) {
            AccountGroupVo g = iterator1.next();
            List<AccountVo> groupAccounts = groupedAccounts.get(g);
            // A group left empty is removed from hiddenAccountGroups, which always contains it
            // because it was added above under the same id test.
            if (g.getId() != 12L && g.getId() != 15L) {
                if (groupAccounts.isEmpty()) {
                    int idx = hiddenAccountGroups.indexOf(g);
                    hiddenAccountGroups.remove(idx);
                } else {
                    for (AccountVo acct : groupAccounts) {
                        hiddenAccountToGroup.put(acct, g);
                    }
                }
            }

            // Empty groups are removed from accountGroups, yet their entries stay in
            // groupedAccounts and hiddenGroupedAccounts.
            if (groupAccounts.isEmpty()) {
                iterator1.remove();
            } else {
                for (AccountVo acct : groupAccounts) {
                    accountToGroup.put(acct, g);
                }
            }
        }

        holder.setAccountGroups(accountGroups);
        holder.setGroupedAccounts(groupedAccounts);
        holder.setAccountToGroup(accountToGroup);
        holder.setHiddenAccountGroups(hiddenAccountGroups);
        holder.setHiddenGroupedAccounts(hiddenGroupedAccounts);
        holder.setHiddenAccountToGroup(hiddenAccountToGroup);
    }

    /**
     * Builds flat account lists by kind from the accounts listAccountsByState returns, replacing
     * root accounts with their sub accounts in the same way as buildAccountMaps.
     */
    public final void buildAccountLists(AccountGroupHolder holder) {
        List<AccountVo> accounts = new ArrayList();
        List<AccountVo> assets = new ArrayList();
        List<AccountVo> loans = new ArrayList();
        List<AccountVo> others = new ArrayList();
        List<AccountVo> investors = new ArrayList();
        List<AccountVo> credits = new ArrayList();
        List<AccountVo> billables = new ArrayList();
        List<AccountVo> nonBillables = new ArrayList();

        Iterator iterator = dataManager.getAccountService().listAccountsByState(false, false).iterator();

        Iterator subIterator;
        AccountVo acct;

        while (iterator.hasNext()) {
            AccountVo acct2 = (AccountVo) iterator.next();
            if (acct2.isRootAccount()) {
                subIterator = acct2.getSubAccountList().iterator();
                while (subIterator.hasNext()) {
                    acct = (AccountVo) subIterator.next();
                    accounts.add(acct);
                }
            } else {
                accounts.add(acct2);
            }
        }

        // Splits the accounts by their own group: those of group 14 go one way, all others the
        // other way, with order kept inside each part.
        for (iterator = accounts.iterator(); iterator.hasNext(); ) {
            acct = (AccountVo) iterator.next();
            if (acct.getAccountGroupVo().getId() == 14L) {
                billables.add(acct);
            } else {
                nonBillables.add(acct);
            }
        }

        // accounts of group 14 are placed after those whose parent group is 2
        if (!billables.isEmpty() && !nonBillables.isEmpty()) {
            // Reorders only when both parts are non-empty: accounts whose group has parent 2 come
            // first, then the group 14 accounts, then the rest; for example [X(parent 2),
            // Y(other), Z(14)] becomes [X, Z, Y].
            accounts = new ArrayList();
            List<AccountVo> items = new ArrayList();
            iterator = nonBillables.iterator();

            while (iterator.hasNext()) {
                acct = (AccountVo) iterator.next();
                if (acct.getAccountGroupVo().getParentAccountGroupId() == 2L) {
                    accounts.add(acct);
                } else {
                    items.add(acct);
                }
            }

            accounts.addAll(billables);
            accounts.addAll(items);
        }

        // Hidden accounts are skipped for every list but the full one; a visible account goes to
        // assets and then to lists chosen by its group's type, and types other than 0, 1 and 2 end
        // up in assets only.
        iterator = accounts.iterator();

        while (iterator.hasNext()) {
            AccountVo account = (AccountVo) iterator.next();
            if (!account.isHidden()) {
                assets.add(account);
                switch (account.getAccountGroupVo().getType()) {
                    case 0:
                        investors.add(account);
                        credits.add(account);
                        break;
                    // Type 1 accounts of group 14 go with the invest accounts instead of the other
                    // accounts, and every type 1 account is also counted as credit.
                    case 1:
                        if (account.getAccountGroupVo().getId() == 14L) {
                            investors.add(account);
                        } else {
                            others.add(account);
                        }

                        credits.add(account);
                        break;
                    case 2:
                        loans.add(account);
                }
            }
        }

        // The full reordered list, hidden accounts included, is stored as the holder's hidden
        // accounts.
        holder.setHiddenAccounts(accounts);
        holder.setAccounts(assets);
        holder.setLoanAccounts(loans);
        holder.setOtherAccounts(others);
        holder.setInvestAccounts(investors);
        holder.setCreditAccounts(credits);
    }
    /**
     * transCache is assigned only after both builders finish, so an exception in either leaves the
     * previous holder in place.
     */
    public final AccountGroupHolder buildTransCache() {
        AccountGroupHolder holder = new AccountGroupHolder();
        buildAccountMaps(holder);
        buildAccountLists(holder);
        transCache = holder;
        return holder;
    }

    /**
     * Unlike the null checks further down, this load runs whenever isEmptyCollection holds for the
     * current list, not only before the first load.
     */
    public List<AccountVo> getAccountsAll() {
        if (CollectionUtilsKt.isEmptyCollection(accountsAll)) {
            loadAccountsAllList();
        }
        return accountsAll;
    }

    public List<AccountVo> getAccountsVisible() {
        if (CollectionUtilsKt.isEmptyCollection(accountsVisible)) {
            loadAccountsVisibleList();
        }
        return accountsVisible;
    }

    public String getAssetsSetting() {
        return assetsSetting;
    }

    /**
     * Null check only: once loaded, the list is kept even if later data changes, until a task
     * reloads it.
     */
    public List<CategoryVo> getCategoriesSetTwo() {
        if (categoriesSetTwo == null) {
            loadCategoriesSetTwoList();
        }
        return categoriesSetTwo;
    }

    public List<CategoryVo> getCategoriesSetOne() {
        if (categoriesSetOne == null) {
            loadCategoriesSetOneList();
        }
        return categoriesSetOne;
    }

    public List<CategoryVo> getCategoriesOfType0() {
        if (CollectionUtilsKt.isEmptyCollection(categoriesOfType0)) {
            loadCategoriesOfType0List();
        }
        return categoriesOfType0;
    }

    public List<CategoryVo> getCategoriesOfType1() {
        if (CollectionUtilsKt.isEmptyCollection(categoriesOfType1)) {
            loadCategoriesOfType1List();
        }
        return categoriesOfType1;
    }

    public List<ProjectVo> getProjectsSetOne() {
        if (CollectionUtilsKt.isEmptyCollection(projectsSetOne)) {
            loadProjectsSetOneList();
        }
        return projectsSetOne;
    }

    public List<ProjectVo> getProjectsSetTwo() {
        if (CollectionUtilsKt.isEmptyCollection(projectsSetTwo)) {
            loadProjectsSetTwoList();
        }
        return projectsSetTwo;
    }

    public List<ProjectVo> getProjectsBase() {
        if (CollectionUtilsKt.isEmptyCollection(projectsBase)) {
            loadProjectsBaseList();
        }
        return projectsBase;
    }

    public List<ProjectVo> getProjectsFromIds() {
        if (CollectionUtilsKt.isEmptyCollection(projectsFromIds)) {
            loadProjectsFromIdsList();
        }
        return projectsFromIds;
    }

    /**
     * Null check only, so a load that found none of its ids keeps its empty list until a task
     * reloads it.
     */
    public List<CorporationVo> getCorporationsByIds() {
        if (corporationsByIds == null) {
            loadCorporationsByIdsList();
        }
        return corporationsByIds;
    }

    public List<CorporationVo> getCorporations() {
        if (CollectionUtilsKt.isEmptyCollection(corporations)) {
            loadCorporationsList();
        }
        return corporations;
    }

    public List<CorporationVo> getCorporationsFromIds() {
        if (CollectionUtilsKt.isEmptyCollection(corporationsFromIds)) {
            loadCorporationsFromIdsList();
        }
        return corporationsFromIds;
    }

    public List<CorporationVo> getCorporationsAll() {
        if (corporationsAll == null) {
            loadCorporationsAllList();
        }
        return corporationsAll;
    }

    public List<CorporationVo> getCorporationsDisabled() {
        if (corporationsDisabled == null) {
            loadCorporationsDisabledList();
        }
        return corporationsDisabled;
    }

    /**
     * A null config triggers a synchronous load from this book's preferences.
     */
    public TransactionQueryFilter getPaymentConfigValue() {
        if (paymentConfig == null) {
            loadPaymentConfigValue();
        }
        return paymentConfig;
    }

    /**
     * Reads the preferences of the default registry, not those of this book's dataManager;
     * isPaymentEnabled does the same.
     */
    public boolean isSyncEnabled() {
        AccountBookConfig preferenceDao =
                ServiceRegistry.getDefault().getPreferenceService();
        return preferenceDao.isDefaultPayoutRecentUsed();
    }

    public boolean isPaymentEnabled() {
        AccountBookConfig preferenceDao =
                ServiceRegistry.getDefault().getPreferenceService();
        return preferenceDao.isDefaultIncomeRecentUsed();
    }

    /**
     * Replaces the config object, dropping any field changes UpdateDefaultDataTask made to the
     * previous one.
     */
    public final TransactionQueryFilter loadPaymentConfigValue() {
        AccountBookConfig preference =
                dataManager.getPreferenceService();
        paymentConfig = preference.getDefaultSettingsBundle();
        return paymentConfig;
    }

    public final String loadAssetsSettingValue() {
        AccountBookConfig preferenceDao =
                dataManager.getPreferenceService();
        assetsSetting = preferenceDao.getValue("assets_management_setting");
        return assetsSetting;
    }

    /**
     * Fills accountsAll from the local recent service's getDeletedAccounts; the visible list below
     * comes from its getAccounts.
     */
    public final List<AccountVo> loadAccountsAllList() {
        accountsAll = dataManager.getLocalRecentService().getDeletedAccounts();
        return accountsAll;
    }

    public final List<AccountVo> loadAccountsVisibleList() {
        accountsVisible = dataManager.getLocalRecentService().getAccounts();
        return accountsVisible;
    }

    /**
     * Loads every category from listCategories(true); the top-level variant below reads
     * listTopCategories(true) and follows the same steps.
     */
    public final List<CategoryVo> loadCategoriesSetTwoList() {
        List<CategoryVo> categories = dataManager.getCategoryService().listCategories(true);
        // With no categories it adds one default parent holding one default child, so the stored
        // list is never empty and the sorting step is skipped.
        if (categories.isEmpty()) {
            CategoryVo childCategory = CategoryVo.createDefault();
            CategoryVo parentCategory = CategoryVo.createDefault();
            parentCategory.addChildCategory(childCategory);
            categories.add(parentCategory);
        } else if (SortConfigChecker.isCategorySortedByName(getAssetsSetting())) {
            Collections.sort(categories,
                    new CategorySortByNameComparator());
            for (CategoryVo category : categories) {
                Collections.sort(category.getChildList(),
                        new CategorySortByNameComparator());
            }
        }
        categoriesSetTwo = categories;
        return categories;
    }

    public final List<CategoryVo> loadCategoriesSetOneList() {
        List<CategoryVo> categories = dataManager.getCategoryService().listTopCategories(true);
        if (categories.isEmpty()) {
            CategoryVo childCategory = CategoryVo.createDefault();
            CategoryVo parentCategory = CategoryVo.createDefault();
            parentCategory.addChildCategory(childCategory);
            categories.add(parentCategory);
        } else if (SortConfigChecker.isCategorySortedByName(getAssetsSetting())) {
            Collections.sort(categories,
                    new CategorySortByNameComparator());
            for (CategoryVo category : categories) {
                Collections.sort(category.getChildList(),
                        new CategorySortByNameComparator());
            }
        }
        categoriesSetOne = categories;
        return categories;
    }

    /**
     * Both typed lists come from the local recent service, with type 0 and type 1 as the argument.
     */
    public final List<CategoryVo> loadCategoriesOfType0List() {
        categoriesOfType0 = dataManager.getLocalRecentService().getCategories(0);
        return categoriesOfType0;
    }

    public final List<CategoryVo> loadCategoriesOfType1List() {
        categoriesOfType1 = dataManager.getLocalRecentService().getCategories(1);
        return categoriesOfType1;
    }

    /**
     * Type 1 projects are sorted only when there are any and the project sort setting asks for it.
     */
    public final List<ProjectVo> loadProjectsSetOneList() {
        List<ProjectVo> projects = dataManager.getTagService().getProjectList(1, false);
        if (CollectionUtilsKt.isNotEmptyCollection(projects)
                && SortConfigChecker.isProjectSortedByName(getAssetsSetting())) {
            Collections.sort(projects, new ProjectSortByNameComparator());
        }
        // The default is inserted at index 0 after sorting, so it always comes first and the list
        // is never empty.
        projects.add(0, ProjectVo.createTypeOneDefault());
        projectsSetOne = projects;
        return projects;
    }

    /**
     * Maps each stored id to a project through findProjectByIdSetOne, which returns a fresh
     * default for an unknown id; for example ids [5, 99] with 99 unknown give [project 5,
     * default].
     */
    public final List<ProjectVo> loadProjectsSetTwoList() {
        List<Long> ids = dataManager.getLocalRecentService().getTemplateIds();
        List<ProjectVo> projects = new ArrayList();
        ProjectVo projectVo;
        if (CollectionUtilsKt.isNotEmptyCollection(ids)) {
            // The update clause adds projectVo after the body has assigned it, so every id adds
            // exactly one entry and duplicate ids add duplicates.
            for (Iterator iterator = ids.iterator(); iterator.hasNext(); projects.add(projectVo)) {
                long id = (Long) iterator.next();
                projectVo = findProjectByIdSetOne(id);
            }
        } else {
            projects.add(ProjectVo.createTypeOneDefault());
        }
        projectsSetTwo = projects;
        return projectsSetTwo;
    }

    /**
     * Type 2 projects follow the member sort setting instead of the project one, and the type-two
     * default goes first.
     */
    public final List<ProjectVo> loadProjectsBaseList() {
        List<ProjectVo> projects = dataManager.getTagService().getProjectList(2, false);
        if (CollectionUtilsKt.isNotEmptyCollection(projects)
                && SortConfigChecker.isMemberSortedByName(getAssetsSetting())) {
            Collections.sort(projects, new ProjectSortByNameComparator());
        }
        projects.add(0, ProjectVo.createTypeTwoDefault());
        projectsBase = projects;
        return projects;
    }

    /**
     * Same mapping as loadProjectsSetTwoList, but over getLegacyIds and projectsBase; unknown ids
     * become the type-two default.
     */
    public final List<ProjectVo> loadProjectsFromIdsList() {
        List<Long> ids = dataManager.getLocalRecentService().getLegacyIds();
        List<ProjectVo> projects = new ArrayList();
        ProjectVo projectVo;
        if (CollectionUtilsKt.isNotEmptyCollection(ids)) {
            for (Iterator iterator = ids.iterator(); iterator.hasNext(); projects.add(projectVo)) {
                long id = (Long) iterator.next();
                projectVo = findProjectById(id);
            }
        } else {
            projects.add(ProjectVo.createTypeTwoDefault());
        }
        projectsFromIds = projects;
        return projectsFromIds;
    }

    /**
     * Visible corporations, sorted by name when the setting asks for it, with the default always
     * inserted at index 0.
     */
    public final List<CorporationVo> loadCorporationsList() {
        List<CorporationVo> corporationList = dataManager.getCorporationService().getVisibleCorporations(false);
        if (CollectionUtilsKt.isNotEmptyCollection(corporationList)
                && SortConfigChecker.isCorporationSortedByName(getAssetsSetting())) {
            Collections.sort(corporationList,
                    new CorporationSortByNameComparator());
        }
        corporationList.add(0, CorporationVo.createDefault());
        corporations = corporationList;
        return corporationList;
    }

    /**
     * Maps each id from getCategoryIds to a corporation through findCorporationById; unknown ids
     * become defaults, so the list has one entry per id.
     */
    public final List<CorporationVo> loadCorporationsFromIdsList() {
        List<Long> ids = dataManager.getLocalRecentService().getCategoryIds();
        List<CorporationVo> corporations = new ArrayList();
        CorporationVo corpVo;
        if (CollectionUtilsKt.isNotEmptyCollection(ids)) {
            for (Iterator iterator = ids.iterator(); iterator.hasNext(); corporations.add(corpVo)) {
                long id = (Long) iterator.next();
                corpVo = findCorporationById(id);
            }
        } else {
            corporations.add(CorporationVo.createDefault());
        }
        corporationsFromIds = corporations;
        return corporationsFromIds;
    }

    public final List<CorporationVo> loadCorporationsAllList() {
        corporationsAll = dataManager.getCorporationService().getCorporations(false);
        return corporationsAll;
    }

    /**
     * Unknown ids are skipped instead of replaced, so the list may be shorter than the ids or
     * empty; only when there are no ids at all does it hold the alternate default.
     */
    public final List<CorporationVo> loadCorporationsByIdsList() {
        List<Long> ids = dataManager.getLocalRecentService().getAccountIds();
        List<CorporationVo> corporations = new ArrayList();
        CorporationVo corpVo;
        if (CollectionUtilsKt.isNotEmptyCollection(ids)) {
            for (Iterator iterator = ids.iterator(); iterator.hasNext(); ) {
                long id = (Long) iterator.next();
                corpVo = findCorporationInAll(id);
                if (corpVo != null) {
                    corporations.add(corpVo);
                }
            }
        } else {
            corporations.add(CorporationVo.createAlternateDefault());
        }
        corporationsByIds = corporations;
        return corporationsByIds;
    }

    /**
     * Looks ids up in corporationsDisabled and skips unknown ones; with no ids the list is empty,
     * with no default added.
     */
    public final List<CorporationVo> loadCorporationsLegacyList() {
        List<Long> ids = dataManager.getLocalRecentService().getProjectIds();
        List<CorporationVo> corporations = new ArrayList();
        CorporationVo corpVo;
        if (CollectionUtilsKt.isNotEmptyCollection(ids)) {
            for (Iterator iterator = ids.iterator(); iterator.hasNext(); ) {
                long id = (Long) iterator.next();
                corpVo = findCorporationByIdLegacy(id);
                if (corpVo != null) {
                    corporations.add(corpVo);
                }
            }
        }
        corporationsLegacy = corporations;
        return corporationsLegacy;
    }

    /**
     * The list named corporationsDisabled is filled from getActiveCorporations(false).
     */
    public final List<CorporationVo> loadCorporationsDisabledList() {
        corporationsDisabled = dataManager.getCorporationService().getActiveCorporations(false);
        return corporationsDisabled;
    }

    /**
     * Linear search for the first match in getCorporations, which loads that list if needed; no
     * match returns a new default instead of null.
     */
    public final CorporationVo findCorporationById(long id) {
        List<CorporationVo> corporations = getCorporations();
        Iterator iterator = corporations.iterator();

        CorporationVo corp;
        do {
            if (!iterator.hasNext()) {
                return CorporationVo.createDefault();
            }

            corp = (CorporationVo) iterator.next();
        } while (corp.getId() != id);

        return corp;
    }

    /**
     * Searches getProjectsBase; no match returns a new type-two default.
     */
    public final ProjectVo findProjectById(long projectId) {
        List<ProjectVo> projects = getProjectsBase();
        Iterator iterator = projects.iterator();

        ProjectVo project;
        do {
            if (!iterator.hasNext()) {
                return ProjectVo.createTypeTwoDefault();
            }

            project = (ProjectVo) iterator.next();
        } while (project.getId() != projectId);

        return project;
    }

    /**
     * Searches getProjectsSetOne; no match returns a new type-one default.
     */
    public final ProjectVo findProjectByIdSetOne(long projectId) {
        List<ProjectVo> projects = getProjectsSetOne();
        Iterator iterator = projects.iterator();

        ProjectVo project;
        do {
            if (!iterator.hasNext()) {
                return ProjectVo.createTypeOneDefault();
            }

            project = (ProjectVo) iterator.next();
        } while (project.getId() != projectId);

        return project;
    }

    /**
     * Searches corporationsDisabled and returns null on no match, which loadCorporationsLegacyList
     * filters out.
     */
    public final CorporationVo findCorporationByIdLegacy(long corpId) {
        List<CorporationVo> corporations = getCorporationsDisabled();
        Iterator iterator = corporations.iterator();
        CorporationVo corporation;

        do {
            if (!iterator.hasNext()) {
                return null;
            }
            corporation = (CorporationVo) iterator.next();
        } while (corporation.getId() != corpId);

        return corporation;
    }

    /**
     * Searches corporationsAll and returns null on no match, which loadCorporationsByIdsList
     * filters out.
     */
    public final CorporationVo findCorporationInAll(long corpId) {
        List<CorporationVo> corporations = getCorporationsAll();
        Iterator iterator = corporations.iterator();
        CorporationVo corporation;
        do {
            if (!iterator.hasNext()) {
                return null;
            }

            corporation = (CorporationVo) iterator.next();
        } while (corporation.getId() != corpId);

        return corporation;
    }

    /**
     * Static, so it holds no reference to any instance; the templates come from the default
     * registry and are shared by all books.
     */
    public static class AutoTemplateVoTask extends IOAsyncTask<Void, Void, Void> {
        public ArrayList<TransactionTemplateVo> templates;

        @Override
        public Void doInBackground(Void... voids) {
            this.templates = ServiceRegistry.getDefault().getAutoTransactionTemplateService().getTemplates();
            // Publishes by reassigning the static field from the background thread.
            autoTemplates = this.templates;
            return null;
        }
    }

    /**
     * Base class for the per-instance tasks; each subclass reloads lists in doWork and posts its
     * events in onFinished.
     */
    public abstract class LoadAddTransDataTask extends SimpleAsyncTask {
        @Override
        public String getSerialKey() {
            // Appends the book group to the inherited serial key, so the key differs from one
            // account book to another.
            return super.getSerialKey() + " " + accountBook.getGroup();
        }
    }

    /**
     * Refreshes the balances of the given accounts in place and then reloads both creditor lists.
     */
    public class RefreshAccountByIdsTask extends AddTransDataCache.LoadAddTransDataTask {
        public long[] accountIds;

        public RefreshAccountByIdsTask(long[] ids) {
            this.accountIds = ids;
        }

        @Override
        public void doWork() {
            AddTransDataCache.this.refreshAccountsByIds(this.accountIds);
            AddTransDataCache.this.loadCorporationsAllList();
            AddTransDataCache.this.loadCorporationsByIdsList();
        }

        @Override
        public void onFinished() {
            // Posts both the account and the creditor update, because doWork changed both sets of
            // lists.
            EventBus.postToGroup(AddTransDataCache.this.getGroup(), "accountCacheUpdate");
            EventBus.postToGroup(AddTransDataCache.this.getGroup(), "creditorCacheUpdate");
        }
    }

    /**
     * Reloads the whole payment config instead of patching it the way UpdateDefaultDataTask does.
     */
    public class LoadDefaultDataTask extends AddTransDataCache.LoadAddTransDataTask {
        public LoadDefaultDataTask() {
        }

        @Override
        public void doWork() {
            AddTransDataCache.this.loadPaymentConfigValue();
        }

        @Override
        public void onFinished() {
            EventBus.postToGroup(AddTransDataCache.this.getGroup(), "defaultCacheUpdate");
        }
    }

    /**
     * The disabled list is reloaded before the legacy list because findCorporationByIdLegacy loads
     * corporationsDisabled only when it is null, so otherwise it would search the old list.
     */
    public class LoadReimburseTask extends AddTransDataCache.LoadAddTransDataTask {
        public LoadReimburseTask() {
        }

        @Override
        public void doWork() {
            AddTransDataCache.this.loadCorporationsDisabledList();
            AddTransDataCache.this.loadCorporationsLegacyList();
        }

        @Override
        public void onFinished() {
            EventBus.postToGroup(AddTransDataCache.this.getGroup(), "reimburseCacheUpdate");
        }
    }

    /**
     * corporationsAll is reloaded first for the same reason: findCorporationInAll loads it only
     * when null.
     */
    public class LoadCreditorTask extends AddTransDataCache.LoadAddTransDataTask {
        public LoadCreditorTask() {
        }

        @Override
        public void doWork() {
            AddTransDataCache.this.loadCorporationsAllList();
            AddTransDataCache.this.loadCorporationsByIdsList();
        }

        @Override
        public void onFinished() {
            EventBus.postToGroup(AddTransDataCache.this.getGroup(), "creditorCacheUpdate");
        }
    }

    /**
     * The assets setting is reloaded first because the sort decision reads it, and corporations
     * come before the id-mapped list that searches them.
     */
    public class LoadCorporationTask extends AddTransDataCache.LoadAddTransDataTask {
        public LoadCorporationTask() {
        }

        @Override
        public void doWork() {
            AddTransDataCache.this.loadAssetsSettingValue();
            AddTransDataCache.this.loadCorporationsList();
            AddTransDataCache.this.loadCorporationsFromIdsList();
        }

        @Override
        public void onFinished() {
            EventBus.postToGroup(AddTransDataCache.this.getGroup(), "corporationCacheUpdate");
        }
    }

    /**
     * Reloads projectsBase before projectsFromIds, since findProjectById searches it.
     */
    public class LoadMemberTask extends AddTransDataCache.LoadAddTransDataTask {
        public LoadMemberTask() {
        }

        @Override
        public void doWork() {
            AddTransDataCache.this.loadAssetsSettingValue();
            AddTransDataCache.this.loadProjectsBaseList();
            AddTransDataCache.this.loadProjectsFromIdsList();
        }

        @Override
        public void onFinished() {
            EventBus.postToGroup(AddTransDataCache.this.getGroup(), "memberCacheUpdate");
        }
    }

    /**
     * Reloads projectsSetOne before projectsSetTwo, since findProjectByIdSetOne searches it.
     */
    public class LoadProjectTask extends AddTransDataCache.LoadAddTransDataTask {
        public LoadProjectTask() {
        }

        @Override
        public void doWork() {
            AddTransDataCache.this.loadAssetsSettingValue();
            AddTransDataCache.this.loadProjectsSetOneList();
            AddTransDataCache.this.loadProjectsSetTwoList();
        }

        @Override
        public void onFinished() {
            EventBus.postToGroup(AddTransDataCache.this.getGroup(), "projectProjectUpdate");
        }
    }

    /**
     * Reloads the setting that controls category sorting and then all four category lists.
     */
    public class LoadCategoryTask extends AddTransDataCache.LoadAddTransDataTask {
        public LoadCategoryTask() {
        }

        @Override
        public void doWork() {
            AddTransDataCache.this.loadAssetsSettingValue();
            AddTransDataCache.this.loadCategoriesSetTwoList();
            AddTransDataCache.this.loadCategoriesSetOneList();
            AddTransDataCache.this.loadCategoriesOfType0List();
            AddTransDataCache.this.loadCategoriesOfType1List();
        }

        @Override
        public void onFinished() {
            EventBus.postToGroup(AddTransDataCache.this.getGroup(), "categoryCacheUpdate");
        }
    }

    /**
     * Rebuilds the account holder and lists after reloading the sort setting, then refreshes the
     * creditor lists, all before the two events are posted.
     */
    public class LoadAccountTask extends AddTransDataCache.LoadAddTransDataTask {
        public LoadAccountTask() {
        }

        @Override
        public void doWork() {
            AddTransDataCache.this.loadAssetsSettingValue();
            AddTransDataCache.this.buildTransCache();
            AddTransDataCache.this.loadAccountsAllList();
            AddTransDataCache.this.loadAccountsVisibleList();
            AddTransDataCache.this.loadCorporationsAllList();
            AddTransDataCache.this.loadCorporationsByIdsList();
        }

        @Override
        public void onFinished() {
            EventBus.postToGroup(AddTransDataCache.this.getGroup(), "accountCacheUpdate");
            EventBus.postToGroup(AddTransDataCache.this.getGroup(), "creditorCacheUpdate");
        }
    }

    /**
     * Full reload; when refreshNotify is set, each section's event is posted from doWork as soon
     * as that section is done, so listeners can react before the rest has loaded.
     */
    public class UpdateAccountBookCacheTask extends AddTransDataCache.LoadAddTransDataTask {
        public boolean refreshNotify;

        public UpdateAccountBookCacheTask(boolean doRefresh) {
            this.refreshNotify = doRefresh;
        }

        @Override
        public void doWork() {
            // A failure while loading the payment config is logged and swallowed so that the
            // remaining sections still load; failures in later steps are not caught here.
            try {
                AddTransDataCache.this.loadPaymentConfigValue();
            } catch (Exception e) {
                LogHelper.logCaught("流水", "trans", "AddTransDataCache", e);
            }
            AddTransDataCache.this.loadAssetsSettingValue();
            AddTransDataCache.this.buildTransCache();
            AddTransDataCache.this.loadAccountsAllList();
            AddTransDataCache.this.loadAccountsVisibleList();
            // The account event is posted after the holder and both account lists are in place.
            if (this.refreshNotify) {
                EventBus.postToGroup(AddTransDataCache.this.getGroup(), "accountCacheUpdate");
            }
            AddTransDataCache.this.loadCategoriesSetTwoList();
            AddTransDataCache.this.loadCategoriesSetOneList();
            AddTransDataCache.this.loadCategoriesOfType0List();
            AddTransDataCache.this.loadCategoriesOfType1List();
            if (this.refreshNotify) {
                EventBus.postToGroup(AddTransDataCache.this.getGroup(), "categoryCacheUpdate");
            }
            AddTransDataCache.this.loadProjectsSetOneList();
            AddTransDataCache.this.loadProjectsSetTwoList();
            if (this.refreshNotify) {
                EventBus.postToGroup(AddTransDataCache.this.getGroup(), "projectProjectUpdate");
            }
            AddTransDataCache.this.loadProjectsBaseList();
            AddTransDataCache.this.loadProjectsFromIdsList();
            if (this.refreshNotify) {
                EventBus.postToGroup(AddTransDataCache.this.getGroup(), "memberCacheUpdate");
            }
            AddTransDataCache.this.loadCorporationsList();
            AddTransDataCache.this.loadCorporationsFromIdsList();
            if (this.refreshNotify) {
                EventBus.postToGroup(AddTransDataCache.this.getGroup(), "corporationCacheUpdate");
            }
            AddTransDataCache.this.loadCorporationsAllList();
            AddTransDataCache.this.loadCorporationsByIdsList();
            if (this.refreshNotify) {
                EventBus.postToGroup(AddTransDataCache.this.getGroup(), "creditorCacheUpdate");
            }
            AddTransDataCache.this.loadCorporationsDisabledList();
            AddTransDataCache.this.loadCorporationsLegacyList();
            if (this.refreshNotify) {
                EventBus.postToGroup(AddTransDataCache.this.getGroup(), "reimburseCacheUpdate");
            }
        }
    }

    /**
     * Updates only the default pair for one data kind, leaving the rest of paymentConfig as it is.
     */
    public class UpdateDefaultDataTask extends AddTransDataCache.LoadAddTransDataTask {
        public int defaultType;

        public UpdateDefaultDataTask(int type) {
            this.defaultType = type;
        }

        @Override
        public void doWork() {
            // With no config yet the whole config is loaded whatever the type; otherwise only the
            // matching pair is re-read from preferences.
            if (AddTransDataCache.this.paymentConfig == null) {
                AddTransDataCache.this.loadPaymentConfigValue();
            } else {
                AccountBookConfig preference =
                        AddTransDataCache.this.dataManager.getPreferenceService();
                // For example type 3 sets project and fromProject from the payout and income
                // project defaults; a type outside 1 to 5 changes nothing.
                switch (this.defaultType) {
                    case 1:
                        AddTransDataCache.this.paymentConfig.setAccount(preference.getDefaultPayoutAccount());
                        AddTransDataCache.this.paymentConfig
                                .setToAccount(preference.getDefaultIncomeAccount());
                        break;
                    case 2:
                        AddTransDataCache.this.paymentConfig.setCategory(preference.getDefaultPayoutCategory());
                        AddTransDataCache.this.paymentConfig
                                .setToCategory(preference.getDefaultIncomeCategory());
                        break;
                    case 3:
                        AddTransDataCache.this.paymentConfig.setProject(preference.getDefaultPayoutProject());
                        AddTransDataCache.this.paymentConfig
                                .setFromProject(preference.getDefaultIncomeProject());
                        break;
                    case 4:
                        AddTransDataCache.this.paymentConfig
                                .setToProject(preference.getDefaultPayoutMember());
                        AddTransDataCache.this.paymentConfig
                                .setTargetProject(preference.getDefaultIncomeMember());
                        break;
                    case 5:
                        AddTransDataCache.this.paymentConfig.setCorporation(preference.getDefaultPayoutCorporation());
                        AddTransDataCache.this.paymentConfig
                                .setToCorporation(preference.getDefaultIncomeCorporation());
                }

            }
        }

        @Override
        public void onFinished() {
            // The event is posted only for types 1 to 5, the same range the switch handles.
            if (this.defaultType >= 1 && this.defaultType <= 5) {
                EventBus.postToGroup(AddTransDataCache.this.getGroup(), "defaultCacheUpdate");
            }
        }
    }
}
