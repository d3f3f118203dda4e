/*
 * Gives each open account book one BookManager, cached by the open-options path, and lazily builds
 * a set of permission-checking services for that book. Every service takes its
 * AclPermissionService from the book's BookServiceHolder and its store from either that holder or
 * the book's ServiceRegistry. Its methods call grantPermission with one or more AclPermission
 * values (in a few methods only for certain types or levels) and then delegate to the store,
 * passing any returned value through unchanged. If grantPermission throws AclPermissionException,
 * the store call is skipped and the exception reaches the caller, since nothing here catches it.
 * Go through getInstance or getDefault so both factories are set before any getter builds a
 * service.
 */
package unnamed;

import com.beltezo.book.db.model.AccountVo;
import com.beltezo.book.db.model.AclPermission;
import com.beltezo.book.db.model.CorporationVo;
import com.beltezo.book.db.model.TransactionTemplateVo;
import com.beltezo.book.db.model.TransactionVo;
import com.beltezo.book.db.model.invest.FundTransactionRecord;
import com.beltezo.book.db.model.invest.StockTransactionRecord;
import com.beltezo.book.exception.AclPermissionException;
import com.beltezo.book.exception.BudgetException;
import com.beltezo.book.exception.UnsupportTransTypeException;

import java.util.Collections;

import java.util.HashMap;
import java.util.Map;

/**
 * Per-book access to services that check ACL permissions before delegating to the stores.
 */
public class BookManager {
    /**
     * Supplies every nested service's permission checker through getAclService(), plus the stores
     * of the services whose constructors take only this holder. It is assigned once in
     * getInstance, before the manager is put into instances.
     */
    public BookServiceHolder daoFactory;
    /**
     * Supplies the stores for the services whose constructors take two arguments. A manager
     * created with new instead of getInstance leaves both factories null, and its getters would
     * then throw NullPointerException inside the service constructors.
     */
    public ServiceRegistry settingFactory;
    /**
     * Each cached service field stays null until its getter first runs. From the next field on,
     * field names do not match the service types they hold, so match them to getters by type.
     */
    public AccountService accountService;
    public BudgetService corporationService;
    public TransactionProxyService tagService;
    public InvestAccountService budgetService;
    public CategoryService categoryService;
    public CorporationService projectService;
    public ProjectService investService;
    public InvestTransactionService investTransactionService;
    public TransactionService transactionService;
    public InvestAccountDeleteService memberService;
    public InvestTradeService tradeService;
    public MemberService templateService;
    public TradeService reimbursementService;
    public TemplateService loanService;
    /**
     * Cache of managers keyed by the book's open-options path. The synchronized wrapper makes each
     * single get or put atomic, which lets getInstance read it without holding the class lock.
     */
    public static final Map<String, BookManager> instances = Collections.synchronizedMap(new HashMap<String, BookManager>());

    /**
     * Looks up the book currently selected in AccountBookManager and returns its cached or newly
     * built manager.
     */
    public static BookManager getDefault() {
        return getInstance(AccountBookManager.getInstance().getCurrentBook());
    }

    /**
     * Returns the manager for the book in context and creates it at most once per path, using
     * double-checked locking: a lock-free lookup for the common case, then a second lookup under
     * the class lock.
     */
    public static BookManager getInstance(ServiceContext context) {
        // Only getPath2() of the options is used as the key, so two contexts with the same path
        // share one manager, wired from whichever context arrived first.
        SQLiteManager.OpenOptions openOptions = context.getOpenOptions();
        BookManager bookManager = instances.get(openOptions.getPath2());
        if (bookManager == null) {
            synchronized (BookManager.class) {
                // Repeats the lookup inside the lock because another thread may have stored a
                // manager between the first check and taking the lock; without this, one path
                // could end up with two managers.
                bookManager = instances.get(openOptions.getPath2());
                if (bookManager == null) {
                    bookManager = new BookManager();
                    // Both factories are set before put, and put synchronizes on the same map
                    // monitor as get, so a thread that later finds this entry sees the wired
                    // fields.
                    bookManager.daoFactory = BookServiceHolder.forBook(context);
                    bookManager.settingFactory = ServiceRegistry.getInstance(context);
                    instances.put(openOptions.getPath2(), bookManager);
                }
            }
        }
        return bookManager;
    }

    /**
     * Builds the AccountService from both factories on the first call and returns that same
     * instance afterwards.
     */
    public AccountService getAccountService() {
        if (accountService == null) {
            accountService = new AccountService(daoFactory, settingFactory);
        }
        return accountService;
    }

    /**
     * Caches the BudgetService in the corporationService field.
     */
    public BudgetService getBudgetService() {
        if (corporationService == null) {
            corporationService = new BudgetService(daoFactory, settingFactory);
        }
        return corporationService;
    }

    /**
     * Returns a TransactionProxyService built from daoFactory alone and kept in tagService.
     */
    public TransactionProxyService getTagService() {
        if (tagService == null) {
            tagService = new TransactionProxyService(daoFactory);
        }
        return tagService;
    }

    /**
     * Returns an InvestAccountService built from daoFactory and cached in budgetService.
     */
    public InvestAccountService getCategoryService() {
        if (budgetService == null) {
            budgetService = new InvestAccountService(daoFactory);
        }
        return budgetService;
    }

    /**
     * Returns a CategoryService built from both factories and cached in categoryService.
     */
    public CategoryService getCorporationService() {
        if (categoryService == null) {
            categoryService = new CategoryService(daoFactory, settingFactory);
        }
        return categoryService;
    }

    /**
     * Returns a CorporationService cached in projectService.
     */
    public CorporationService getProjectService() {
        if (projectService == null) {
            projectService = new CorporationService(daoFactory, settingFactory);
        }
        return projectService;
    }

    /**
     * Returns a ProjectService built from daoFactory and cached in investService.
     */
    public ProjectService getInvestService() {
        if (investService == null) {
            investService = new ProjectService(daoFactory);
        }
        return investService;
    }

    /**
     * Built from daoFactory alone.
     */
    public InvestTransactionService getInvestTransactionService() {
        if (investTransactionService == null) {
            investTransactionService = new InvestTransactionService(daoFactory);
        }
        return investTransactionService;
    }

    /**
     * Built from daoFactory alone, whose getLoanService() supplies its store.
     */
    public TransactionService getTransactionService() {
        if (transactionService == null) {
            transactionService = new TransactionService(daoFactory);
        }
        return transactionService;
    }

    /**
     * Returns an InvestAccountDeleteService cached in memberService.
     */
    public InvestAccountDeleteService getMemberService() {
        if (memberService == null) {
            memberService = new InvestAccountDeleteService(daoFactory);
        }
        return memberService;
    }

    /**
     * Returns an InvestTradeService cached in tradeService.
     */
    public InvestTradeService getTradeService() {
        if (tradeService == null) {
            tradeService = new InvestTradeService(daoFactory);
        }
        return tradeService;
    }

    /**
     * Returns a MemberService built from both factories and cached in templateService.
     */
    public MemberService getTemplateService() {
        if (templateService == null) {
            templateService = new MemberService(daoFactory, settingFactory);
        }
        return templateService;
    }

    /**
     * Returns a TradeService cached in reimbursementService.
     */
    public TradeService getReimbursementService() {
        if (reimbursementService == null) {
            reimbursementService = new TradeService(daoFactory, settingFactory);
        }
        return reimbursementService;
    }

    /**
     * Returns a TemplateService cached in loanService.
     */
    public TemplateService getLoanService() {
        if (loanService == null) {
            loanService = new TemplateService(daoFactory, settingFactory);
        }
        return loanService;
    }

    /**
     * Account operations gated by AclPermission.ACCOUNT. The account store and the transaction
     * query come from ServiceRegistry; the checker comes from BookServiceHolder.
     */
    public static final class AccountService {
        public AccountDao accountStore;
        public AclPermissionService permissionChecker;
        public TransactionQuery transactionQuery;

        public AccountService(BookServiceHolder daoFactory, ServiceRegistry settingFactory) {
            this.accountStore = settingFactory.getAccountService();
            this.permissionChecker = daoFactory.getAclService();
            this.transactionQuery = settingFactory.getTransactionService();
        }

        /**
         * Checks ACCOUNT first, so a denied caller never reaches insertAccount. The account and
         * its currency code are passed through, and the long returned is the one insertAccount
         * gives back.
         */
        public long addAccount(AccountVo account,String account_currency_code) throws AclPermissionException {
            permissionChecker.grantPermission(AclPermission.ACCOUNT);
            return accountStore.insertAccount(account,account_currency_code);
        }

        public boolean updateAccount(AccountVo account,String account_currency_code) throws AclPermissionException {
            permissionChecker.grantPermission(AclPermission.ACCOUNT);
            return accountStore.updateAccount(account,account_currency_code);
        }

        /**
         * Uses the same gate as updateAccount and also forwards syncKey to updateAccountDetails.
         */
        public boolean updateAccountInfo(AccountVo account,String account_currency_code, String syncKey) throws AclPermissionException {
            permissionChecker.grantPermission(AclPermission.ACCOUNT);
            return accountStore.updateAccountDetails(account,account_currency_code, syncKey);
        }

        /**
         * Always needs ACCOUNT, and needs TRANSACTION only when the account has transactions: if
         * countByBook returns 3 both checks run, if it returns 0 only the first does. The boolean
         * comes from accountStore.isAccountHidden for the same id.
         */
        public boolean deleteAccount(long accountId) throws AclPermissionException {
            permissionChecker.grantPermission(AclPermission.ACCOUNT);
            // check if has any related transaction.
            long transCount = transactionQuery.countByBook(accountId);
            // Any count above zero adds the TRANSACTION check; the count is not used for anything
            // else. Because ACCOUNT is checked first, a caller without it triggers no count query.
            if (transCount > 0) {
                permissionChecker.grantPermission(AclPermission.TRANSACTION);
            }
            return accountStore.isAccountHidden(accountId);
        }
    }

    /**
     * Wraps one BatchDeleteTransactionService from daoFactory. Each method checks a single
     * permission (ACCOUNT or one of the two category levels) and then returns that store's
     * boolean.
     */
    public static final class InvestAccountService {
        public BatchDeleteTransactionService investAccountStore;
        public AclPermissionService permissionChecker;

        public InvestAccountService(BookServiceHolder daoFactory) {
            this.investAccountStore = daoFactory.getBatchDeleteTransactionService();
            this.permissionChecker = daoFactory.getAclService();
        }

        public boolean deleteAccount(long accountId) throws AclPermissionException {
            permissionChecker.grantPermission(AclPermission.ACCOUNT);
            return investAccountStore.isEmpty(accountId);
        }

        /**
         * Passes the available flag to set unchanged.
         */
        public boolean deleteParentAccount(long accountId, boolean available) throws AclPermissionException {
            permissionChecker.grantPermission(AclPermission.ACCOUNT);
            return investAccountStore.set(accountId, available);
        }

        /**
         * Gated by FIRST_LEVEL_CATEGORY; the answer is the store's contains for the id.
         */
        public boolean isFirstLevelCategoryUsed(long firstLevelCategoryId) throws AclPermissionException {
            permissionChecker.grantPermission(AclPermission.FIRST_LEVEL_CATEGORY);
            return investAccountStore.contains(firstLevelCategoryId);
        }

        /**
         * Gated by SECOND_LEVEL_CATEGORY; the result is whatever remove returns for the id.
         */
        public boolean isSecondLevelCategoryUsed(long secondLevelCategoryId) throws AclPermissionException {
            permissionChecker.grantPermission(AclPermission.SECOND_LEVEL_CATEGORY);
            return investAccountStore.remove(secondLevelCategoryId);
        }

        /**
         * Forwards both account ids and parent2, in that order, to setRange under ACCOUNT.
         */
        public boolean deleteDebtAccount(long srcAccountId, long targetAccountId, boolean parent2) throws AclPermissionException {
            permissionChecker.grantPermission(AclPermission.ACCOUNT);
            return investAccountStore.setRange(srcAccountId, targetAccountId, parent2);
        }
        
    }

    /**
     * Category removal whose required permissions depend on the level and on whether transactions
     * refer to the category.
     */
    public static final class CategoryService {
        public CategoryDao categoryStore;
        public AclPermissionService permissionChecker;
        public TransactionQuery transactionQuery;

        public CategoryService(BookServiceHolder daoFactory, ServiceRegistry settingFactory) {
            this.categoryStore = settingFactory.getCategoryService();
            this.permissionChecker = daoFactory.getAclService();
            this.transactionQuery = settingFactory.getTransactionService();
        }

        /**
         * Level 1 needs FIRST_LEVEL_CATEGORY, plus TRANSACTION if countTransactionsByStatus finds
         * references. Level 2 needs SECOND_LEVEL_CATEGORY and uses countByCategory instead. Any
         * other level runs no check and no count. Example: level 2 with countByCategory returning
         * 5 checks SECOND_LEVEL_CATEGORY and then TRANSACTION.
         */
        public boolean deleteCategory(int level, long categoryId) throws AclPermissionException {
            if (level == 1) {
                permissionChecker.grantPermission(AclPermission.FIRST_LEVEL_CATEGORY);
                // check if any transaction refers to this category
                if (transactionQuery.countTransactionsByStatus(categoryId) > 0) {
                    permissionChecker.grantPermission(AclPermission.TRANSACTION);
                }
            } else if (level == 2) {
                permissionChecker.grantPermission(AclPermission.SECOND_LEVEL_CATEGORY);
                if (transactionQuery.countByCategory(categoryId) > 0) {
                    permissionChecker.grantPermission(AclPermission.TRANSACTION);
                }
            }
            // Reached only if no check threw. The result is categoryStore.isSystem for the id and
            // does not depend on the level.
            return categoryStore.isSystem(categoryId);
        }
    }

    /**
     * Budget operations gated by AclPermission.BUDGET, with the store taken from
     * settingFactory.getCategoryBudgetService().
     */
    public static final class BudgetService {
        public BudgetDao budgetStore;
        public AclPermissionService permissionChecker;

        public BudgetService(BookServiceHolder daoFactory, ServiceRegistry settingFactory) {
            this.budgetStore = settingFactory.getCategoryBudgetService();
            this.permissionChecker = daoFactory.getAclService();
        }

        /**
         * Returns the long from saveItem. BudgetException is declared next to the ACL exception,
         * and neither is caught here.
         */
        public long saveBudget(RecurringTransaction budget) throws AclPermissionException, BudgetException {
            permissionChecker.grantPermission(AclPermission.BUDGET);
            return budgetStore.saveItem(budget);
        }

        /**
         * The method is void, so the result of existsName is not passed back and callers learn of
         * problems only through exceptions.
         */
        public void deleteBudget(String budgetName) throws AclPermissionException {
            permissionChecker.grantPermission(AclPermission.BUDGET);
            budgetStore.existsName(budgetName);
        }

        /**
         * The method is void, so the result of isDeleted is not passed back to the caller.
         */
        public void deleteBudgetById(long budgetId) throws AclPermissionException {
            permissionChecker.grantPermission(AclPermission.BUDGET);
            budgetStore.isDeleted(budgetId);
        }

        /**
         * Takes the whole budget object and returns deleteItem's boolean.
         */
        public boolean isBudgetUsed(RecurringTransaction budget) throws AclPermissionException {
            permissionChecker.grantPermission(AclPermission.BUDGET);
            return budgetStore.deleteItem(budget);
        }
    }

    /**
     * Corporation records whose permission depends on their type: type 2 maps to
     * PROJECT_MEMBER_STORE and type 3 maps to CREDITOR.
     */
    public static final class CorporationService {
        public CorporationDao corporationStore;
        public AclPermissionService permissionChecker;

        public CorporationService(BookServiceHolder daoFactory, ServiceRegistry settingFactory) {
            this.corporationStore = settingFactory.getCorporationService();
            this.permissionChecker = daoFactory.getAclService();
        }

        /**
         * Reads the type from the record. Type 2 needs PROJECT_MEMBER_STORE, type 3 needs
         * CREDITOR, and any other value goes to upsertCorporation with no check.
         */
        public long add(CorporationVo corporation) throws AclPermissionException {
            int type = corporation.getType();
            if (type == 2) {
                permissionChecker.grantPermission(AclPermission.PROJECT_MEMBER_STORE);
            } else if (type == 3) {
                permissionChecker.grantPermission(AclPermission.CREDITOR);
            }
            return corporationStore.upsertCorporation(corporation);
        }

        /**
         * Always needs CREDITOR, whatever the record's type, and uses addCorporation rather than
         * upsertCorporation.
         */
        public long saveCreditor(CorporationVo corporation) throws AclPermissionException {
            permissionChecker.grantPermission(AclPermission.CREDITOR);
            return corporationStore.addCorporation(corporation);
        }

        /**
         * Uses the same type mapping as add, but the type is passed in rather than read from a
         * record. Both the id and the type go to checkPermission.
         */
        public boolean isCorporationUsed(long corporationName, int type) throws AclPermissionException {
            if (type == 2) {
                permissionChecker.grantPermission(AclPermission.PROJECT_MEMBER_STORE);
            } else if (type == 3) {
                permissionChecker.grantPermission(AclPermission.CREDITOR);
            }
            return corporationStore.checkPermission(corporationName, type);
        }

        /**
         * Uses the same type mapping, then always passes true as the final argument of
         * updateCorporation.
         */
        public boolean updateCorporation(long corporationId, String corporationName, String corporationRemark, int corporationType) throws AclPermissionException {
            if (corporationType == 2) {
                permissionChecker.grantPermission(AclPermission.PROJECT_MEMBER_STORE);
            } else if (corporationType == 3) {
                permissionChecker.grantPermission(AclPermission.CREDITOR);
            }
            return corporationStore.updateCorporation(corporationId, corporationName, corporationRemark, corporationType, true);
        }

        /**
         * Needs CREDITOR regardless of the records' types, then forwards all four arguments in
         * order.
         */
        public boolean transferCorporation(long fromId, String corporationName, long toId, long toName) throws AclPermissionException {
            permissionChecker.grantPermission(AclPermission.CREDITOR);
            return corporationStore.updateCorporationInfo(fromId, corporationName, toId, toName);
        }
    }

    /**
     * Two lookups, one by id and one by name, each on its own repository from daoFactory and both
     * gated by TRANSACTION.
     */
    public static final class ProjectService {
        public FundHoldingRepository projectStore;
        public InvestFundRepository projectDao;
        public AclPermissionService permissionChecker;

        public ProjectService(BookServiceHolder daoFactory) {
            this.projectStore = daoFactory.getFundHoldingService();
            this.projectDao = daoFactory.getInvestFundHoldService();
            this.permissionChecker = daoFactory.getAclService();
        }

        public boolean deleteProject(long projectID) throws AclPermissionException {
            permissionChecker.grantPermission(AclPermission.TRANSACTION);
            return projectStore.isAccountExists(projectID);
        }

        public boolean deleteProjectByName(String projectName) throws AclPermissionException {
            permissionChecker.grantPermission(AclPermission.TRANSACTION);
            return projectDao.existsByName(projectName);
        }
    }

    /**
     * Fund trade records under TRANSACTION, stored through daoFactory.getFundTransactionService().
     */
    public static final class InvestTransactionService {
        public InvestAccountDao investTradeStore;
        public AclPermissionService permissionChecker;

        public InvestTransactionService(BookServiceHolder daoFactory) {
            this.investTradeStore = daoFactory.getFundTransactionService();
            this.permissionChecker = daoFactory.getAclService();
        }

        /**
         * investIdKey travels with the record to addRecordWithTransaction, and the returned long
         * is the store's.
         */
        public long saveInvestTrade(FundTransactionRecord investTrade, String investIdKey) throws AclPermissionException {
            permissionChecker.grantPermission(AclPermission.TRANSACTION);
            return investTradeStore.addRecordWithTransaction(investTrade, investIdKey);
        }

        public boolean deleteInvestTrade(long investTradeID) throws AclPermissionException {
            permissionChecker.grantPermission(AclPermission.TRANSACTION);
            return investTradeStore.deleteRecord(investTradeID);
        }

        public boolean updateInvestTrade(FundTransactionRecord investTrade) throws AclPermissionException {
            permissionChecker.grantPermission(AclPermission.TRANSACTION);
            return investTradeStore.updateRecord(investTrade);
        }
    }

    /**
     * Transaction writes on the store from daoFactory.getLoanService(); every method first
     * requires TRANSACTION.
     */
    public static final class TransactionService {
        public TransactionDao transactionStore;
        public AclPermissionService permissionChecker;

        public TransactionService(BookServiceHolder daoFactory) {
            this.transactionStore = daoFactory.getLoanService();
            this.permissionChecker = daoFactory.getAclService();
        }

        /**
         * All seven arguments go to modifyTransaction in the same order; the two flags are not
         * read here.
         */
        public boolean saveTransaction(long accountId, long targetAccountId, TransactionVo transaction, int status, String accountIdKey, boolean withPartner, boolean allowStatus) throws AclPermissionException {
            permissionChecker.grantPermission(AclPermission.TRANSACTION);
            return transactionStore.modifyTransaction(accountId, targetAccountId, transaction, status, accountIdKey, withPartner, allowStatus);
        }

        public long addTransaction(long accountId, TransactionVo2 transaction, int status, String accountIdKey) throws AclPermissionException {
            permissionChecker.grantPermission(AclPermission.TRANSACTION);
            return transactionStore.insertTransaction(accountId, transaction, status, accountIdKey);
        }

        public boolean updateTransaction(long accountId, TransactionVo transaction, int status, String accountIdKey, boolean withPartner, boolean allowStatus) throws AclPermissionException {
            permissionChecker.grantPermission(AclPermission.TRANSACTION);
            return transactionStore.updateTransaction(accountId, transaction, status, accountIdKey, withPartner, allowStatus);
        }

        public long copyTransaction(long sourceAccountId, long targetAccountId, TransactionVo2 tradeInfo, int nAccounts, String accountIdKey) throws AclPermissionException {
            permissionChecker.grantPermission(AclPermission.TRANSACTION);
            return transactionStore.saveOrUpdate(sourceAccountId, targetAccountId, tradeInfo, nAccounts, accountIdKey);
        }

        public boolean deleteTransaction(long accountId, TransactionVo2 transactionVo, int status, String accountIdKey) throws AclPermissionException {
            permissionChecker.grantPermission(AclPermission.TRANSACTION);
            return transactionStore.checkExisting(accountId, transactionVo, status, accountIdKey);
        }

        /**
         * Runs only the TRANSACTION check, so a caller can learn of a denial through
         * AclPermissionException before doing any work of its own.
         */
        public void checkTransactionPermission() throws AclPermissionException {
            permissionChecker.grantPermission(AclPermission.TRANSACTION);
        }

        public boolean saveTransactionWithRemark(long remindId, TransactionVo2 data, int isTong, String keyVoucherId, String dateRemindType) throws AclPermissionException {
            permissionChecker.grantPermission(AclPermission.TRANSACTION);
            return transactionStore.verifyRecord(remindId, data, isTong, keyVoucherId, dateRemindType);
        }

        public boolean setTransactionFlag(long accountId, boolean setRemind) throws AclPermissionException {
            permissionChecker.grantPermission(AclPermission.TRANSACTION);
            return transactionStore.setEnabled(accountId, setRemind);
        }

        /**
         * The id array is forwarded as it is; nothing here checks it for null or for being empty.
         */
        public boolean batchSaveTransactions(long[] pendingStatus, long accountDevice, TransactionVo2 data, int moveToTop, String newStatusIdHex) throws AclPermissionException {
            permissionChecker.grantPermission(AclPermission.TRANSACTION);
            return transactionStore.deleteTransactions(pendingStatus, accountDevice, data, moveToTop, newStatusIdHex);
        }

        /**
         * Also declares UnsupportTransTypeException, which, like the ACL exception, is left to the
         * caller.
         */
        public boolean isTransactionSupported(TransactionVo transaction) throws UnsupportTransTypeException, AclPermissionException {
            permissionChecker.grantPermission(AclPermission.TRANSACTION);
            return transactionStore.validateTransaction(transaction);
        }

        public boolean saveTransactionCopy(TransactionVo transaction, int status, long id) throws UnsupportTransTypeException, AclPermissionException {
            permissionChecker.grantPermission(AclPermission.TRANSACTION);
            return transactionStore.checkTransactionType(transaction, status, id);
        }

        /**
         * Forwards the ids to hasConflict in this order: transaction, source account, target
         * account.
         */
        public boolean moveTransaction(long transactionId, long accountId, long targetAccountId) throws AclPermissionException {
            permissionChecker.grantPermission(AclPermission.TRANSACTION);
            return transactionStore.hasConflict(transactionId, accountId, targetAccountId);
        }

        public void removeTransactions(TransactionVo2 transaction, int nIndex) throws AclPermissionException {
            permissionChecker.grantPermission(AclPermission.TRANSACTION);
            transactionStore.clearRecords(transaction, nIndex);
        }

        public void updateTransactions(TransactionVo2 transaction, int nIndex, long accountId) throws AclPermissionException {
            permissionChecker.grantPermission(AclPermission.TRANSACTION);
            transactionStore.refreshCache(transaction, nIndex, accountId);
        }
    }

    /**
     * Stock holding lookups, by id through investStore and by name through investQuery, both under
     * TRANSACTION.
     */
    public static final class InvestAccountDeleteService {

        public RecordRepository investStore;
        public AccountBookQuery investQuery;
        public AclPermissionService permissionChecker;

        public InvestAccountDeleteService(BookServiceHolder daoFactory) {
            this.investStore = daoFactory.getStockHoldingService();
            this.investQuery = daoFactory.getInvestStockHoldService();
            this.permissionChecker = daoFactory.getAclService();
        }

        public boolean deleteInvestById(long market) throws AclPermissionException {
            permissionChecker.grantPermission(AclPermission.TRANSACTION);
            return investStore.exists(market);
        }

        public boolean deleteInvestByName(String market) throws AclPermissionException {
            permissionChecker.grantPermission(AclPermission.TRANSACTION);
            return investQuery.existsByName(market);
        }
    }

    /**
     * Stock trade records under TRANSACTION, the counterpart of InvestTransactionService for fund
     * trades.
     */
    public static final class InvestTradeService {

        public InvestDao investTradeDao;
        public AclPermissionService permissionChecker;

        public InvestTradeService(BookServiceHolder daoFactory) {
            this.investTradeDao = daoFactory.getStockTransactionService();
            this.permissionChecker = daoFactory.getAclService();
        }

        public long saveInvestRecord(StockTransactionRecord investRecord, String investIdKey) throws AclPermissionException {
            permissionChecker.grantPermission(AclPermission.TRANSACTION);
            return investTradeDao.addStockTrade(investRecord, investIdKey);
        }

        public boolean deleteInvestRecord(long investRecordID) throws AclPermissionException {
            permissionChecker.grantPermission(AclPermission.TRANSACTION);
            return investTradeDao.deleteStockTrade(investRecordID);
        }

        public boolean updateInvestRecord(StockTransactionRecord investTrade) throws AclPermissionException {
            permissionChecker.grantPermission(AclPermission.TRANSACTION);
            return investTradeDao.updateStockTrade(investTrade);
        }
    }

    /**
     * Member records under PROJECT_MEMBER_STORE, with the store from
     * settingFactory.getTagService().
     */
    public static final class MemberService {
        public ProjectDao memberStore;
        public AclPermissionService permissionChecker;

        public MemberService(BookServiceHolder daoFactory, ServiceRegistry settingFactory) {
            this.memberStore = settingFactory.getTagService();
            this.permissionChecker = daoFactory.getAclService();
        }

        public long add(TransactionQuery3 member) throws AclPermissionException {
            permissionChecker.grantPermission(AclPermission.PROJECT_MEMBER_STORE);
            return memberStore.insertProject(member);
        }
        
        /**
         * Forwards the id and status to updateStatus and returns its boolean.
         */
        public boolean isMemberUsed(long member, int status) throws AclPermissionException {
            permissionChecker.grantPermission(AclPermission.PROJECT_MEMBER_STORE);
            return memberStore.updateStatus(member, status);
        }

        public boolean update(TransactionQuery3 member) throws AclPermissionException {
            permissionChecker.grantPermission(AclPermission.PROJECT_MEMBER_STORE);
            return memberStore.updateProject(member);
        }
    }

    /**
     * Account entries held in two stores from daoFactory, one keyed by DefaultContent and one by
     * StockAccountItem, with each call gated by ACCOUNT.
     */
    public static final class TransactionProxyService {
        public AccountRepository transactionDao;
        public AccountOperations transactionTemplateDao;
        public AclPermissionService permissionChecker;

        /**
         * The constructor is private, so in this code only BookManager.getTagService creates one.
         */
        private TransactionProxyService(BookServiceHolder daoFactory) {
            this.transactionDao = daoFactory.getAccountFundService();
            this.transactionTemplateDao = daoFactory.getAccountStockService();
            this.permissionChecker = daoFactory.getAclService();
        }

        public long addAccountTransaction(AccountVo tag, DefaultContent accountTransactionId, String tagIdKey) throws AclPermissionException {
            permissionChecker.grantPermission(AclPermission.ACCOUNT);
            return transactionDao.saveAccount(tag, accountTransactionId, tagIdKey);
        }

        public long addAccountTemplate(AccountVo tag, StockAccountItem accountTemplateId, String tagIdKey) throws AclPermissionException {
            permissionChecker.grantPermission(AclPermission.ACCOUNT);
            return transactionTemplateDao.insertAccount(tag, accountTemplateId, tagIdKey);
        }

        public boolean deleteAccountTransaction(DefaultContent accountTransactionId, String tagIdKey) throws AclPermissionException {
            permissionChecker.grantPermission(AclPermission.ACCOUNT);
            return transactionDao.rename(accountTransactionId, tagIdKey);
        }

        public boolean deleteAccountTemplate(StockAccountItem tagId, String accountTemplateName) throws AclPermissionException {
            permissionChecker.grantPermission(AclPermission.ACCOUNT);
            return transactionTemplateDao.checkNameExists(tagId, accountTemplateName);
        }
    }

    /**
     * Trade operations under TRANSACTION, on the TransactionQuery from
     * settingFactory.getTransactionService(), the same accessor AccountService and CategoryService
     * use for counting.
     */
    public static final class TradeService {

        public TransactionQuery tradeStore;
        public AclPermissionService permissionChecker;

        public TradeService(BookServiceHolder daoFactory, ServiceRegistry settingFactory) {
            this.tradeStore = settingFactory.getTransactionService();
            this.permissionChecker = daoFactory.getAclService();
        }

        public long addTradeTransaction(long tradeTransactionId, TransactionVo tradeTransaction, int status, String tradeRemark) throws UnsupportTransTypeException, AclPermissionException {
            permissionChecker.grantPermission(AclPermission.TRANSACTION);
            return tradeStore.saveTransaction(tradeTransactionId, tradeTransaction, status, tradeRemark);
        }

        public boolean batchDeleteTrades(long[] statusIds) throws UnsupportTransTypeException, AclPermissionException {
            permissionChecker.grantPermission(AclPermission.TRANSACTION);
            return tradeStore.canDeleteTransactions(statusIds);
        }

        public long saveTradeTransaction(TransactionVo trade, int status, String remark, boolean save, boolean flag) throws AclPermissionException {
            permissionChecker.grantPermission(AclPermission.TRANSACTION);
            return tradeStore.saveTransactionRecord(trade, status, remark, save, flag);
        }

        public boolean saveTrade(long remindId, boolean deleteId, boolean allowStatus) throws UnsupportTransTypeException, AclPermissionException {
            permissionChecker.grantPermission(AclPermission.TRANSACTION);
            return tradeStore.checkTransactionRemovable(remindId, deleteId, allowStatus);
        }

        public boolean deleteTradeTransaction(TransactionVo tradeTransaction) throws UnsupportTransTypeException, AclPermissionException {
            permissionChecker.grantPermission(AclPermission.TRANSACTION);
            return tradeStore.isTransactionSupported(tradeTransaction);
        }

        public boolean removeTrade(TransactionVo2 tradeCopy, boolean deleteId) throws AclPermissionException {
            permissionChecker.grantPermission(AclPermission.TRANSACTION);
            return tradeStore.checkAccountFlag(tradeCopy, deleteId);
        }

        public long updateTrade(TransactionVo2 tradeCopy, String tradeRemark, boolean save) throws AclPermissionException {
            permissionChecker.grantPermission(AclPermission.TRANSACTION);
            return tradeStore.countForAccount(tradeCopy, tradeRemark, save);
        }

        /**
         * Forwards the id and the three flags, in order, to checkEditable.
         */
        public boolean saveTradeWithOptions(long remindId, boolean deleteId, boolean allowUpdate, boolean allowStatus) throws UnsupportTransTypeException, AclPermissionException {
            permissionChecker.grantPermission(AclPermission.TRANSACTION);
            return tradeStore.checkEditable(remindId, deleteId, allowUpdate, allowStatus);
        }
    }

    /**
     * Transaction templates gated by TRANSACTION rather than by a template-specific permission,
     * with the store taken from settingFactory.
     */
    public static final class TemplateService {
        public com.beltezo.book.db.service.TransactionTemplateService templateStore;
        public AclPermissionService permissionChecker;

        public TemplateService(BookServiceHolder daoFactory, ServiceRegistry settingFactory) {
            this.templateStore = settingFactory.getTransactionTemplateService();
            this.permissionChecker = daoFactory.getAclService();
        }

        public boolean saveTemplate(TransactionTemplateVo template) throws AclPermissionException {
            permissionChecker.grantPermission(AclPermission.TRANSACTION);
            return templateStore.addTemplate(template);
        }

        public boolean deleteTemplate(long templateId) throws AclPermissionException {
            permissionChecker.grantPermission(AclPermission.TRANSACTION);
            return templateStore.deleteTemplateById(templateId);
        }

        public boolean updateTemplate(TransactionTemplateVo template) throws AclPermissionException {
            permissionChecker.grantPermission(AclPermission.TRANSACTION);
            return templateStore.updateTemplate(template);
        }
    }
}
