/*
 * Keeps short recent-name lists for accounts, corporations, projects and categories, and reads
 * those entities back from an AccountDataSource. Each save copies up to a fixed number of names
 * into NamedTypedItem records and hands them to saveRecent, which writes them under one type code
 * with running counts. Each read calls a service method and converts the returned rows one by one
 * into view objects through static converters.
 */
package unnamed;

import com.beltezo.book.db.dao.TransDaoFactory;

import com.beltezo.book.db.model.AccountGroupVo;
import com.beltezo.book.db.model.AccountVo;
import com.beltezo.book.db.model.CategoryVo;
import com.beltezo.book.db.model.CorporationVo;
import com.beltezo.book.db.model.ProjectVo;
import com.beltezo.book.helper.InvestmentCacheHelper;

import java.util.ArrayList;
import java.util.List;

public class LocalRecentService extends DataManagerBridge implements BookDataSource {

    /**
     * Obtained once from TransDaoFactory for the context's source; every read and every saveRecent
     * write goes through it.
     */
    public AccountDataSource service;

    public LocalRecentService(ServiceContext context) {
        super(context);
        service = TransDaoFactory.getInstance(context.getSource()).getAccountDataSource();
    }

    @Override
    public void saveAccounts(List<AccountVo> accounts) {
        // Active accounts use type code SMALL and updated ones SMALL_INACTIVE, and each getter
        // loads with the same code its matching save used.
        saveAccounts(accounts, SMALL);
    }

    @Override
    public List<AccountVo> getAccounts() {
        return loadAccounts(SMALL);
    }

    @Override
    public void updateAccounts(List<AccountVo> accounts) {
        saveAccounts(accounts, SMALL_INACTIVE);
    }

    @Override
    public List<AccountVo> getDeletedAccounts() {
        return loadAccounts(SMALL_INACTIVE);
    }

    @Override
    public void saveCorporations(List<CorporationVo> corporations) {
        // At most ten names are kept, taken from the head of the list: 25 corporations save the
        // first 10. A null list throws NullPointerException here.
        int max = corporations.size();
        if (max > 10) {
            max = 10;
        }
        List<NamedTypedItem> recents = new ArrayList<>(max);
        for (int i = 0; i < max; i++) {
            NamedTypedItem recent = new NamedTypedItem();
            recent.setName(corporations.get(i).getName());
            // saveRecent sets this type again, so the value set here is overwritten.
            recent.setType(COMPANY_ACTIVE_TYPE);
            recents.add(recent);
        }
        saveRecent(recents, COMPANY_ACTIVE_TYPE);
    }

    @Override
    public List<CorporationVo> getCorporations() {
        // Each BookInfo becomes one CorporationVo in source order; an empty result gives an empty
        // list.
        List<BookInfo> accounts = service.getAccounts();
        List<CorporationVo> corporations = new ArrayList<>(accounts.size());
        for (BookInfo account : accounts) {
            corporations.add(CorporationServiceImpl.toCorporationVo(account));
        }
        return corporations;
    }

    @Override
    public List<CorporationVo> getActiveCorporations() {
        List<BookInfo> accounts = service.getPayAccounts();
        List<CorporationVo> corporations = new ArrayList<>(accounts.size());
        for (BookInfo account : accounts) {
            corporations.add(CorporationServiceImpl.toCorporationVo(account));
        }
        return corporations;
    }

    @Override
    public void updateCorporations(List<CorporationVo> corporations) {
        // Same capping as saveCorporations, stored under COMPANY_INACTIVE_TYPE so the two lists
        // stay apart.
        int max = corporations.size();
        if (max > 10) {
            max = 10;
        }
        List<NamedTypedItem> recents = new ArrayList<>(max);
        for (int i = 0; i < max; i++) {
            NamedTypedItem recent = new NamedTypedItem();
            recent.setName(corporations.get(i).getName());
            recent.setType(COMPANY_INACTIVE_TYPE);
            recents.add(recent);
        }
        saveRecent(recents, COMPANY_INACTIVE_TYPE);
    }

    @Override
    public List<CorporationVo> getDeletedCorporations() {
        List<BookInfo> accounts = service.getIncomeAccounts();
        List<CorporationVo> corporations = new ArrayList<>(accounts.size());
        for (BookInfo account : accounts) {
            corporations.add(CorporationServiceImpl.toCorporationVo(account));
        }
        return corporations;
    }

    @Override
    public void saveProjects(List<ProjectVo> projects) {
        int max = projects.size();
        if (max > 10) {
            max = 10;
        }
        List<NamedTypedItem> recents = new ArrayList<>(max);
        for (int i = 0; i < max; i++) {
            NamedTypedItem recent = new NamedTypedItem();
            recent.setName(projects.get(i).getName());
            recent.setType(PROJECT_ACTIVE_TYPE);
            recents.add(recent);
        }
        saveRecent(recents, PROJECT_ACTIVE_TYPE);
    }

    @Override
    public List<ProjectVo> getProjects() {
        // Projects come back as TransactionQuery3 rows and are converted by
        // TagServiceImpl.toProjectVo.
        List<TransactionQuery3> queries = service.getProjects();
        List<ProjectVo> projects = new ArrayList<>(queries.size());
        for (TransactionQuery3 account : queries) {
            projects.add(TagServiceImpl.toProjectVo(account));
        }
        return projects;
    }

    @Override
    public void updateProjects(List<ProjectVo> projects) {
        int max = projects.size();
        if (max > 10) {
            max = 10;
        }
        List<NamedTypedItem> recents = new ArrayList<>(max);
        for (int i = 0; i < max; i++) {
            NamedTypedItem recent = new NamedTypedItem();
            recent.setName(projects.get(i).getName());
            recent.setType(PROJECT_INACTIVE_TYPE);
            recents.add(recent);
        }
        saveRecent(recents, PROJECT_INACTIVE_TYPE);
    }

    @Override
    public List<ProjectVo> getDeletedProjects() {
        List<TransactionQuery3> queries = service.getSortedProjects();
        List<ProjectVo> projects = new ArrayList<>(queries.size());
        for (TransactionQuery3 account : queries) {
            projects.add(TagServiceImpl.toProjectVo(account));
        }
        return projects;
    }

    @Override
    public void saveCategories(List<CategoryVo> categories) {
        // An empty list returns before anything is read or written, so existing category recents
        // stay as they are.
        if (CollectionUtilsKt.isEmptyCollection(categories)) {
            return;
        }
        // 先保存类型 0 的分类，再保存类型 1 的分类
        List<CategoryVo> categories1;
        List<CategoryVo> categories2;
        // The first element's type decides which half the given list fills, and any type other
        // than 0 counts as the type-1 half. The other half is fetched from the source so both are
        // written together. Example: 9 type-0 categories passed with 4 type-1 stored gives 6 + 4 =
        // 10 items, type 0 first.
        if (categories.get(0).getType() == 0) {
            categories1 = categories;
            categories2 = getCategories(1);
        } else {
            categories1 = getCategories(0);
            categories2 = categories;
        }
        int max1 = categories1.size();
        int max2 = categories2.size();

        // Each half is capped at six, so at most twelve category names are stored.
        int expect = 6;
        if (max1 > expect) {
            max1 = expect;
        }
        if (max2 > expect) {
            max2 = expect;
        }

        // Both halves share CATEGORY_ACTIVE_TYPE, so only their position in the list tells the
        // types apart.
        List<NamedTypedItem> recents = new ArrayList<>(max1 + max2);
        for (int i = 0; i < max1; i++) {
            NamedTypedItem recent = new NamedTypedItem();
            recent.setName(categories1.get(i).getName());
            recent.setType(CATEGORY_ACTIVE_TYPE);
            recents.add(recent);
        }
        for (int i = 0; i < max2; i++) {
            NamedTypedItem recent = new NamedTypedItem();
            recent.setName(categories2.get(i).getName());
            recent.setType(CATEGORY_ACTIVE_TYPE);
            recents.add(recent);
        }
        saveRecent(recents, CATEGORY_ACTIVE_TYPE);
    }

    @Override
    public List<CategoryVo> getCategories(int type) {
        // The type argument goes straight to the service, so getCategories(0) and getCategories(1)
        // give the two halves that saveCategories combines.
        List<Attachment> queries = service.getTransactions(type);
        List<CategoryVo> projects = new ArrayList<>(queries.size());
        for (Attachment account : queries) {
            projects.add(CategoryServiceImpl.toCategoryVo(account));
        }
        return projects;
    }

    @Override
    public List<Long> getAccountIds() {
        // Returns the service's list directly, with no copy or filtering; the same holds for the
        // other id getters below.
        return service.getMemberIds();
    }

    @Override
    public List<Long> getProjectIds() {
        return service.getProjectIds();
    }

    @Override
    public List<Long> getCategoryIds() {
        return service.getTagIds();
    }

    @Override
    public List<Long> getLegacyIds() {
        return service.getCategoryIds();
    }

    @Override
    public List<Long> getTemplateIds() {
        return service.getAccountIds();
    }

    /**
     * Type codes under which recent records are stored; each save and its matching load must use
     * the same code.
     */
    private static final int SMALL = 8;
    private static final int SMALL_INACTIVE = 7;
    private static final int CATEGORY_ACTIVE_TYPE = 6;
    private static final int COMPANY_ACTIVE_TYPE = 1;
    private static final int COMPANY_INACTIVE_TYPE = 4;
    private static final int PROJECT_ACTIVE_TYPE = 2;
    private static final int PROJECT_INACTIVE_TYPE = 3;

    /**
     * Runs closeDatabase, hasTransactions(type), one addRecord per item and compactDatabase in
     * that order. optimizeDatabase runs in finally even when a step fails.
     */
    public final void saveRecent(List<NamedTypedItem> items, int type) {
        try {
            closeDatabase();

            int num = items.size();
            service.hasTransactions(type);
            int count = 0;
            while (count < num) {
                NamedTypedItem recent = items.get(count);
                // Every item is stamped with the given type and a 1-based count from its position:
                // three items get counts 1, 2 and 3.
                recent.setType(type);
                recent.setCount(++count);
                service.addRecord(recent);
            }
            compactDatabase();
        } catch (Exception ex) {
            // Any Exception is only logged, so callers are not told that a save stopped before
            // every item was added.
            LogHelper.logCaught("", "book", "LocalRecentServiceImpl", ex);
        } finally {
            optimizeDatabase();
        }
    }

    public final List<AccountVo> loadAccounts(int type) {
        // Each TransSummary for the type becomes an AccountVo through toAccountVo; a null summary
        // yields a null entry.
        List<TransSummary> summarys = service.getBalances(type);
        List<AccountVo> accounts = new ArrayList<>(summarys.size());
        for (TransSummary summary : summarys) {
            accounts.add(toAccountVo(summary));
        }
        return accounts;
    }

    public final void saveAccounts(List<AccountVo> accounts, int type) {
        // An empty list returns early without touching stored recents; otherwise the first ten
        // names are saved under the given type.
        if (CollectionUtilsKt.isEmptyCollection(accounts)) {
            return;
        }
        int max = accounts.size();
        if (max > 10) {
            max = 10;
        }
        List<NamedTypedItem> items = new ArrayList<>(max);
        for (int i = 0; i < max; i++) {
            NamedTypedItem item = new NamedTypedItem();
            item.setName(accounts.get(i).getName());
            item.setType(type);
            items.add(item);
        }
        saveRecent(items, type);
    }

    public final AccountVo toAccountVo(TransSummary summary) {
        // A null summary maps to null rather than to an empty AccountVo.
        if (summary == null) {
            return null;
        }
        AccountVo account = new AccountVo();
        account.setId(summary.getAccountId());
        account.setName(summary.getAccountName());
        account.setCurrencyType(summary.getCategoryName());
        account.setBalance(summary.getTotalAmount());
        account.setAmountOfCredit(summary.getExpenseAmount());
        account.setAmountOfLiability(summary.getTransferAmount());
        account.setMemo(summary.getDateText());
        account.setHidden(summary.isSettled());
        account.setParentId(summary.getAmount());
        account.setCurrencyName(summary.getMemberName());
        account.setOrdered(summary.getCount());
        account.setInstitutionName(summary.getLabelText());
        account.setClientId(summary.getTimestamp());
        account.setIconName(summary.getTypeName());
        // getTypedEntry must not return null, or the reads below throw NullPointerException.
        AccountGroupIds categorical = summary.getTypedEntry();
        long groupId = categorical.getId();
        String groupName = categorical.getName();
        int groupType = categorical.getType();
        long parentId = categorical.getParentId();
        AccountGroupVo groupVo = new AccountGroupVo();
        groupVo.setId(groupId);
        groupVo.setName(groupName);
        groupVo.setType(groupType);
        groupVo.setParentAccountGroupId(parentId);
        // Only accounts whose group parent id is 23 get a market value, looked up by account id
        // from the InvestmentCacheHelper singleton; others keep the AccountVo default.
        if (parentId == 23L) {
            account.setMarketValue(InvestmentCacheHelper.getInstance().getAccountMarketValue(account.getId()));
        }
        account.setAccountGroupVo(groupVo);
        return account;
    }
}
