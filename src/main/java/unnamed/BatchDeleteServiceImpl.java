/*
 * Removes categories and accounts in batches. For each item it first gathers the transaction ids
 * tied to it from transactionService and asks canDeleteTransactions about them, then calls the
 * category or account service on the item itself. The services are fetched once in the
 * constructor, from the shared ServiceRegistry and the per-book BookServiceHolder, and every
 * method reuses them. The category paths end with notifyEvent broadcasts. setRange wraps its steps
 * in a transaction. Several methods catch and log exceptions and return false instead of throwing.
 */
package unnamed;

import com.beltezo.book.db.model.AccountVo;
import com.beltezo.book.db.model.CategoryVo;
import com.beltezo.book.db.model.TransactionVo;
import com.beltezo.book.exception.UnsupportTransTypeException;

import java.util.ArrayList;
import java.util.List;

public class BatchDeleteServiceImpl extends DataManagerBridge implements BatchDeleteTransactionService {
    public final BookServiceHolder bookComponent;
    public final ServiceRegistry repositoryHub;
    public TransactionQuery transactionService;
    public AccountDao accountService;
    public CategoryDao budgetService;
    public ProjectDao investmentService;
    public CorporationDao loanService;
    public AccountRepository bookAccountService;
    public AccountOperations investAccountService;
    public InvestFundRepository projectService;
    public AccountBookQuery reportService;

    /**
     * Every service field is resolved here, so the registry and the holder must be usable for this
     * context before construction. Because the fields are public, reassigning one later changes
     * which service each method calls.
     */
    public BatchDeleteServiceImpl(ServiceContext context) {
        super(context);
        bookComponent = BookServiceHolder.forBook(context);
        // 初始化repositoryHub
        repositoryHub = ServiceRegistry.getInstance(context);
        transactionService = repositoryHub.getTransactionService();
        accountService = repositoryHub.getAccountService();
        budgetService = repositoryHub.getCategoryService();
        investmentService = repositoryHub.getTagService();
        loanService = repositoryHub.getCorporationService();
        bookAccountService = bookComponent.getAccountFundService();
        investAccountService = bookComponent.getAccountStockService();
        projectService = bookComponent.getInvestFundHoldService();
        reportService = bookComponent.getInvestStockHoldService();

    }

    /**
     * Runs deleteCategoryCascade on each direct child that listChildren returns.
     * deleteCategoryCascade does not walk any further down. Then setHidden(id, false) is called on
     * the parent only when isLocked(id) is true, because && skips it otherwise. Both events are
     * sent whatever the result, but an exception skips them and returns false.
     */
    @Override
    public boolean contains(long id) {
        try {
            List<CategoryVo> categoryVos = budgetService .listChildren(id);
            for (CategoryVo child : categoryVos) {
                deleteCategoryCascade(child.getCategoryId(), false);
            }
            boolean result = budgetService.isLocked(id) && budgetService.setHidden(id, false);
            notifyEvent("deleteBudgetItem");
            notifyEvent("deleteCategory");
            return result;
        } catch (Exception e) {
            LogHelper.logDebug("BatchDeleteServiceImpl",
                    "BatchDeleteCategoryWhiteSubCategory错误: " + e);
            return false;
        }
    }

    /**
     * Passes the ids and size straight to investmentService.updateSortOrder, with no checks and no
     * events.
     */
    @Override
    public void deleteProjects(long[] ids, int size) {
        investmentService.updateSortOrder(ids, size);
    }

    /**
     * Collects the account's template transaction ids and then picks one call. When
     * listAccountTransactions returns more than one entry, it returns isAccountLocked(id).
     * Otherwise it returns isAccountHidden(id) when there are no transactions, or when isDeletable
     * and then canDeleteTransactions both pass. For example, three transactions with isDeletable
     * true but canDeleteTransactions false fall through to false.
     */
    @Override
    public boolean isEmpty(long id) {
        try {
            List<TransactionVo> transList = transactionService.queryTransactionsByTemplate(id);
            long[] ids = null;
            if (CollectionUtilsKt.isNotEmptyCollection(transList)) {
                ids = new long[transList.size()];
                for (int j = 0; j < transList.size(); j++) {
                    ids[j] = transList.get(j).getTransactionId();
                }
            }
            List<SyncRecord5> subAccount = accountService.listAccountTransactions(id);
            if (subAccount != null && subAccount.size() > 1) {
                return accountService.isAccountLocked(id);
            } else if (ids == null || ids.length == 0
                    || (transactionService.isDeletable(ids) && transactionService.canDeleteTransactions(ids))) {
                return accountService.isAccountHidden(id);
            }
        } catch (Exception e) {
            LogHelper.logDebug("BatchDeleteServiceImpl", "BatchDeleteAccountWhiteTrans错误; " + e);
        }

        return false;
    }

    /**
     * For each category id, passes its transaction ids to canDeleteTransactions when it has any,
     * then calls setHidden(id, false) whatever that returned. An UnsupportTransTypeException stops
     * the loop at that id, but the finally block still sends deleteCategory. Other exceptions
     * propagate after that event.
     */
    @Override
    public void readFrom(long[] ids) {
        try {
            for (int i = 0; i < ids.length; i++) {
                long id = ids[i];
                List<Long> transList = transactionService.queryTransactionIds(id);
                long[] transIds = null;
                if (CollectionUtilsKt.isNotEmptyCollection(transList)) {
                    transIds = new long[transList.size()];
                    for (int j = 0; j < transList.size(); j++) {
                        transIds[j] = transList.get(j);
                    }
                }
                if (transIds != null && transIds.length > 0) {
                    transactionService.canDeleteTransactions(transIds);
                }
                budgetService.setHidden(id, false);
            }
        } catch (UnsupportTransTypeException e) {
            LogHelper.logDebug("BatchDeleteServiceImpl", e.getMessage());
        } finally {
            notifyEvent("deleteCategory");
        }
    }

    /**
     * Returns true only when the category has at least one transaction, canDeleteTransactions
     * accepts them and isSystem(id) is true. A category with no transactions returns false without
     * isSystem ever being called.
     */
    @Override
    public boolean remove(long id) {
        boolean result = false;
        try {
            List<Long> transList = transactionService.queryTransactionIds(id);
            long[] ids = null;
            if (CollectionUtilsKt.isNotEmptyCollection(transList)) {
                ids = new long[transList.size()];
                for (int j = 0; j < transList.size(); j++) {
                    ids[j] = transList.get(j);
                }
            }
            if (ids != null && ids.length > 0 && transactionService.canDeleteTransactions(ids)) {
                result = budgetService.isSystem(id);
            }
        } catch (Exception e) {
            LogHelper.logDebug("BatchDeleteServiceImpl", "BatchDeleteAccountWhiteSubAccount 错误: " + e);
        }
        return result;
    }

    /**
     * Loads the account with its sub accounts, passing deleteChild to getAccountById. Each sub
     * account goes to isAccountHidden when it has no template transactions or when
     * canDeleteTransactions accepts them. The return value is the parent's own isAccountHidden
     * result, whatever happened to the children. A null parent throws inside the try, which yields
     * false.
     */
    @Override
    public boolean set(long id, boolean deleteChild) {
        boolean result = false;
        try {
            AccountVo parentAccount = accountService.getAccountById(id, deleteChild, false);
            List<AccountVo> accountList = parentAccount.getSubAccountList();
            if (CollectionUtilsKt.isNotEmptyCollection(accountList)) {
                int len = accountList.size();
                for (int i = 0; i < len; i++) {
                    List<TransactionVo> transList = transactionService.queryTransactionsByTemplate(accountList.get(i).getAccountId());
                    int size = transList.size();
                    long[] ids = new long[size];
                    for (int j = 0; j < transList.size(); j++) {
                        ids[j] = transList.get(j).getTransactionId();
                    }
                    if (size > 0) {
                        boolean deleteTransOK = transactionService.canDeleteTransactions(ids);
                        if (deleteTransOK) {
                            accountService.isAccountHidden(accountList.get(i).getAccountId());
                            LogHelper.logDebug("BatchDeleteServiceImpl", "子账户" + id + "删除成功");
                        }
                    } else if (size == 0) {
                        accountService.isAccountHidden(accountList.get(i).getAccountId());
                    }
                }
            }
            result = accountService.isAccountHidden(id);
        } catch (Exception e) {
            LogHelper.logDebug("BatchDeleteServiceImpl", "BatchDeleteAccountWhiteSubAccount 错误: " + e);
        }

        return result;
    }

    /**
     * Follows the same per-id steps as contains, but without the isLocked check and without a try.
     * An exception therefore ends the loop and skips the single deleteCategory event sent after
     * all ids.
     */
    @Override
    public void writeTo(long[] ids) {
        for (int i = 0; i < ids.length; i++) {
            long id = ids[i];
            List<CategoryVo> categoryList = budgetService .listChildren(id);
            for (CategoryVo child : categoryList) {
                deleteCategoryCascade(child.getCategoryId(), false);
            }
            budgetService.setHidden(id, false);

        }
        notifyEvent("deleteCategory");
    }

    /**
     * Inside one transaction, first runs a hide step. With hide true it goes through isEmpty(id).
     * Otherwise, when the invest feature is on, fromId 24 uses bookAccountService and 25 uses
     * investAccountService, and every other case uses accountService. It then checks the matching
     * holding and account services for 24 or 25. With fromId 24 and the feature off, both invest
     * flags are true, so the result equals the hide step. Any other fromId leaves both flags
     * false, so the result is false.
     */
    @Override
    public boolean setRange(long id, long fromId, boolean hide) {
        boolean result = false;
        boolean hasInvestFunction = InvestConfigHelper.isInvestFunctionEnabled();
        try {
            beginTransaction();
            boolean hiddenDone = hide ? isEmpty(id)
                    : fromId == 24L && hasInvestFunction ? bookAccountService.isAccountHidden(id)
                    : fromId == 25L && hasInvestFunction ? investAccountService.isAccountHidden(id)
                    : accountService.isAccountHidden(id);
            boolean investHidden = false;
            boolean investHidden2 = false;
            if (fromId == 24L) {
                if (hasInvestFunction) {
                    investHidden = projectService.existsById(id);
                    investHidden2 = bookAccountService.isDeleted(id);
                } else {
                    investHidden = true;
                    investHidden2 = true;
                }
            } else if (fromId == 25L) {
                if (hasInvestFunction) {
                    investHidden = reportService.existsById(id);
                    investHidden2 = investAccountService.isValidAccountId(id);
                } else {
                    investHidden = true;
                    investHidden2 = true;
                }
            } else {
                LogHelper.logDetailed("", "book", "BatchDeleteServiceImpl", "删除的账户类型不是投资账户，不能调用batchDeleteInvestAccount方法");
            }

            // 批量删除返回正确条件，除了账户被删除还需要判断投资信息中是有被删除的投资信息
            if (hiddenDone && investHidden2 && investHidden) {
                result = true;
            }
            // setTransactionSuccessful is called only for a true result, while endTransaction in
            // finally runs on every path, including the catch that returns false.
            if (result) {
                setTransactionSuccessful();
            }
        } catch (Exception e) {
            LogHelper.logCaught("", "book", "BatchDeleteServiceImpl", e);
            return false;
        } finally {
            endTransaction();
        }
        return result;
    }

    /**
     * Handles a single category. When it has transaction ids, canDeleteTransactions must accept
     * them first. With none, setHidden(id, forceDelete) runs directly. Returns setHidden's result,
     * or false when the transaction step fails or anything throws.
     */
    public final boolean deleteCategoryCascade(long id, boolean forceDelete) {
        boolean result = false;
        try {
            List<Long> transList = transactionService.queryTransactionIds(id);
            long[] ids = null;
            if (CollectionUtilsKt.isNotEmptyCollection(transList)) {
                ids = new long[transList.size()];
                for (int j = 0; j < transList.size(); j++) {
                    ids[j] = transList.get(j);
                }
            }
            boolean deleteTransOK = true;
            if (ids != null && ids.length > 0) {
                deleteTransOK = transactionService.canDeleteTransactions(ids);
            }
            if (deleteTransOK) {
                result = budgetService.setHidden(id, forceDelete);
            }
        } catch (Exception e) {
            LogHelper.logDebug("BatchDeleteServiceImpl", "BatchDeleteAccountWhiteSubAccount 错误: " + e);
        }
        return result;
    }

    /**
     * Hands the whole array to loanService.deleteByIds, with no checks and no events.
     */
    @Override
    public void deleteByIds(long[] ids) {
        loanService.deleteByIds(ids);
    }

    /**
     * For each id, loads the account and picks a path. For a root account, each sub account goes
     * to isAccountHidden once canDeleteTransactions accepts its template transactions, or at once
     * when it has none, and then the root itself follows. A non-root account goes to
     * isAccountHidden when archived, to setRange when it is in a debt group, and otherwise through
     * isEmpty's steps. Null accounts are skipped. An UnsupportTransTypeException ends the loop, so
     * later ids are not handled.
     */
    @Override
    public void deleteAccounts(long[] ids) {
        try {
            for (long id : ids) {
                AccountVo accountVo = accountService.getAccountById(id, true, false);
                if (accountVo != null) {
                    if (accountVo.isRootAccount()) {
                        ArrayList<AccountVo> subList = accountVo.getSubAccountList();
                        if (CollectionUtilsKt.isNotEmptyCollection(subList)) {
                            for (int i = 0; i < subList.size(); i++) {
                                long subAccountId = subList.get(i).getAccountId();
                                List<TransactionVo> transList = transactionService.queryTransactionsByTemplate(subAccountId);
                                long[] transIds = null;
                                if (CollectionUtilsKt.isNotEmptyCollection(transList)) {
                                    transIds = new long[transList.size()];
                                    for (int j = 0; j < transList.size(); j++) {
                                        transIds[j] = transList.get(j).getTransactionId();
                                    }
                                }
                                if (transIds != null && transIds.length > 0) {
                                    if (transactionService.canDeleteTransactions(transIds)) {
                                        accountService.isAccountHidden(subAccountId);
                                    }
                                } else {
                                    accountService.isAccountHidden(subAccountId);
                                }
                            }
                        }
                        // Reached even when canDeleteTransactions refused some sub accounts.
                        accountService.isAccountHidden(id);
                    } else {
                        boolean archiveAccountResult = accountService.isAccountArchived(accountVo.getAccountId());
                        if (archiveAccountResult) {
                            accountService.isAccountHidden(accountVo.getAccountId());
                        } else if (accountVo.isInDebtGroup()) {
                            // hide is true, so setRange's hide step goes through isEmpty. The
                            // result is discarded here.
                            setRange(accountVo.getAccountId(), accountVo.getAccountGroup().getId(), true);
                        } else {
                            List<SyncRecord5> subAccountList = accountService.listAccountTransactions(id);
                            if (subAccountList != null && subAccountList.size() > 1) {
                                accountService.isAccountLocked(id);
                            } else {
                                List<TransactionVo> transList = transactionService.queryTransactionsByTemplate(id);
                                long[] transIds = null;
                                if (CollectionUtilsKt.isNotEmptyCollection(transList)) {
                                    transIds = new long[transList.size()];
                                    for (int j = 0; j < transList.size(); j++) {
                                        transIds[j] = transList.get(j).getTransactionId();
                                    }
                                }
                                if (transIds == null || transIds.length == 0
                                        || (transactionService.isDeletable(transIds)
                                        && transactionService.canDeleteTransactions(transIds))) {
                                    accountService.isAccountHidden(id);
                                }
                            }

                        }
                    }
                }
            }
        } catch (UnsupportTransTypeException e) {
            LogHelper.logDebug("BatchDeleteServiceImpl", e.getMessage());
        }
    }
}
