/*
 * Guards the bookkeeping services with permission checks and keeps one guard object per database
 * key. getInstanceFor looks up a shared map by the context's SQLite open-options key. On a miss it
 * builds an instance whose ServiceFactory and TransServiceFactory both come from that context. The
 * instance's getters create nested wrapper classes lazily, and each wrapper takes its underlying
 * services and the AclService from those two factories once, in its constructor. Most wrapper
 * methods call checkPermission and then delegate; a few first count related transactions and add a
 * TRANSACTION check when any exist.
 */
package com.beltezo.book.db.service.common.impl;

import unnamed.AccountBookManager;

import unnamed.SQLiteManager;
import unnamed.ServiceContext;
import com.beltezo.book.db.model.AccountVo;
import com.beltezo.book.db.model.AclPermission;
import com.beltezo.book.db.model.BudgetVo;
import com.beltezo.book.db.model.CorporationVo;
import com.beltezo.book.db.model.Tag;
import com.beltezo.book.db.model.TransactionTemplateVo;
import com.beltezo.book.db.model.TransactionVo;
import com.beltezo.book.db.model.TransferVo;
import com.beltezo.book.db.model.invest.AccountFundVo;
import com.beltezo.book.db.model.invest.AccountStockVo;
import com.beltezo.book.db.model.invest.FundTransactionVo;
import com.beltezo.book.db.model.invest.StockTransactionVo;
import com.beltezo.book.db.service.AccountFundService;
import com.beltezo.book.db.service.AccountService;
import com.beltezo.book.db.service.AccountStockService;
import com.beltezo.book.db.service.CategoryBudgetService;
import com.beltezo.book.db.service.CategoryService;
import com.beltezo.book.db.service.CorporationService;
import com.beltezo.book.db.service.TagService;
import com.beltezo.book.db.service.TransServiceFactory;
import com.beltezo.book.db.service.TransactionService;
import com.beltezo.book.db.service.TransactionTemplateService;
import com.beltezo.book.db.service.common.AclService;
import com.beltezo.book.db.service.common.BatchDeleteTranService;
import com.beltezo.book.db.service.common.FundHoldingService;
import com.beltezo.book.db.service.common.FundTransactionService;
import com.beltezo.book.db.service.common.InvestFundHoldService;
import com.beltezo.book.db.service.common.InvestStockHoldService;
import com.beltezo.book.db.service.common.LoanService;
import com.beltezo.book.db.service.common.ServiceFactory;
import com.beltezo.book.db.service.common.StockHoldingService;
import com.beltezo.book.db.service.common.StockTransactionService;
import com.beltezo.book.exception.AclPermissionException;
import com.beltezo.book.exception.BudgetException;
import com.beltezo.book.exception.UnsupportTransTypeException;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Wraps the book services so that each modifying call first checks the matching ACL permission.
 */
public class AclDecoratorService {

  /**
   * Maps the getKey() value of a context's SQLiteManager.OpenOptions to the instance built for it.
   * Contexts whose options share a key also share one instance. The synchronizedMap wrapper makes
   * each get and put atomic, and getInstanceFor adds its own class lock to make the check-then-put
   * step atomic as well.
   */
  public static final Map<String, AclDecoratorService> instances = Collections.synchronizedMap(new HashMap<>());

  /**
   * Set by getInstanceFor right after construction and read by every lazy getter below. The
   * getters pass it into wrapper constructors, so it must be assigned before any getter runs.
   */
  public ServiceFactory serviceFactory;
  /**
   * Supplies the account, category, corporation, tag, transaction, template and budget services to
   * the wrappers that need them. The fund, stock, loan and batch-delete wrappers take only
   * serviceFactory.
   */
  public TransServiceFactory transServiceFactory;

  /**
   * Resolves whichever book AccountBookManager reports as current at the moment of the call. Two
   * calls made around a book switch can therefore return different instances, when the books' keys
   * differ.
   */
  public static AclDecoratorService getInstance() {
    return getInstanceFor(AccountBookManager.getInstance().getCurrentBook());
  }

  public static AclDecoratorService getInstanceFor(ServiceContext businessBridge) {
    SQLiteManager.OpenOptions sQLiteParams = businessBridge.getSQLiteParams();
    // Fast path without the class lock: once an instance exists for this key, callers get it
    // straight from the map.
    AclDecoratorService aclDecoratorService = instances.get(sQLiteParams.getKey());
    if (aclDecoratorService == null) {
      // On a miss, takes the class lock and looks again. Two threads that both missed cannot then
      // each build an instance and overwrite the other's map entry.
      synchronized (AclDecoratorService.class) {
        aclDecoratorService = instances.get(sQLiteParams.getKey());
        if (aclDecoratorService == null) {
          aclDecoratorService = new AclDecoratorService();
          // Both factories come from the bridge passed on the first call for this key. A later
          // call with a different bridge but the same key gets this instance back unchanged, still
          // bound to the first bridge's factories.
          aclDecoratorService.serviceFactory = ServiceFactory.forBridge(businessBridge);
          aclDecoratorService.transServiceFactory = TransServiceFactory.forBridge(businessBridge);
          // The put comes only after both factory fields are assigned, so an instance found in the
          // map already has its factories.
          instances.put(sQLiteParams.getKey(), aclDecoratorService);
        }
      }
    }

    return aclDecoratorService;
  }

  /**
   * Gates account edits on ACCOUNT. On delete it also needs TRANSACTION when the account still has
   * transactions, which is why it holds a TransactionService next to the AccountService.
   */
  public static final class AclAccountService {
    public AccountService accountService;
    public AclService aclService;
    public TransactionService transactionService;

    public AclAccountService(ServiceFactory serviceFactory, TransServiceFactory transServiceFactory) {
      accountService = transServiceFactory.getAccountService();
      aclService = serviceFactory.getAclService();
      transactionService = transServiceFactory.getTransactionService();
    }

    public long saveAccount(final AccountVo accountVo, final String remark) throws AclPermissionException {
      aclService.checkPermission(AclPermission.ACCOUNT);
      return accountService.saveAccount(accountVo, remark);
    }

    /**
     * Counts the account's transactions and checks permissions in order before deleting. For
     * example, with 3 transactions it checks ACCOUNT, then TRANSACTION, then deletes. With 0
     * transactions only ACCOUNT is checked. If either check throws, deleteAccount on the
     * underlying service is never reached.
     */
    public boolean deleteAccount(final long accountID) throws AclPermissionException {
      aclService.checkPermission(AclPermission.ACCOUNT);
      // The count query runs only after the ACCOUNT check has passed, so a caller without ACCOUNT
      // never triggers it.
      if (transactionService.countByAccountId(accountID) > 0) {
        aclService.checkPermission(AclPermission.TRANSACTION);
      }
      return accountService.deleteAccount(accountID);
    }

    public boolean updateAccount(final AccountVo accountVo, final String remark) throws AclPermissionException {
      aclService.checkPermission(AclPermission.ACCOUNT);
      return accountService.updateAccount(accountVo, remark);
    }

    /**
     * Same ACCOUNT gate as updateAccount. The parent and new names are forwarded untouched for the
     * underlying service to apply.
     */
    public boolean updateAccountNames(final AccountVo accountVo, final String parentName, final String newName) throws AclPermissionException {
      aclService.checkPermission(AclPermission.ACCOUNT);
      return accountService.updateAccountNames(accountVo, parentName, newName);
    }
  }

  /**
   * Wraps bulk transaction deletion, choosing the permission by what the delete is scoped to.
   * Single, range and account-wide deletes need ACCOUNT. Category-wide deletes need the permission
   * for that category level. None of these methods checks TRANSACTION.
   */
  public static final class AclBatchDeleteTranService {
    public BatchDeleteTranService batchDeleteTranService;
    public AclService aclService;

    public AclBatchDeleteTranService(ServiceFactory serviceFactory) {
      batchDeleteTranService = serviceFactory.getBatchDeleteTranService();
      aclService = serviceFactory.getAclService();
    }

    /**
     * Gated by ACCOUNT, not TRANSACTION. updateBalance is passed straight through to the
     * underlying delete.
     */
    public boolean deleteTrans(long transID, boolean updateBalance) throws AclPermissionException {
      aclService.checkPermission(AclPermission.ACCOUNT);
      return batchDeleteTranService.deleteTrans(transID, updateBalance);
    }

    public boolean deleteAccountTrans(long accountID) throws AclPermissionException {
      aclService.checkPermission(AclPermission.ACCOUNT);
      return batchDeleteTranService.deleteAccountTrans(accountID);
    }

    /**
     * Needs FIRST_LEVEL_CATEGORY only, with no count of affected transactions first;
     * AclCategoryService.deleteCategory, by contrast, adds a TRANSACTION check when transactions
     * exist.
     */
    public boolean deleteFirstLevelCategoryTrans(long firstLevelCategoryId) throws AclPermissionException {
      aclService.checkPermission(AclPermission.FIRST_LEVEL_CATEGORY);
      return batchDeleteTranService.deleteFirstLevelCategoryTrans(firstLevelCategoryId);
    }

    public boolean deleteSecondLevelCategoryTrans(long secondLevelCategoryId) throws AclPermissionException {
      aclService.checkPermission(AclPermission.SECOND_LEVEL_CATEGORY);
      return batchDeleteTranService.deleteSecondLevelCategoryTrans(secondLevelCategoryId);
    }

    /**
     * Both time bounds and the balance flag are forwarded as given. Their units and inclusiveness
     * are decided by the underlying service.
     */
    public boolean deleteTransInRange(long startTime, long endTime, boolean updateBalance) throws AclPermissionException {
      aclService.checkPermission(AclPermission.ACCOUNT);
      return batchDeleteTranService.deleteTransInRange(startTime, endTime, updateBalance);
    }
  }

  /**
   * Gates category deletion by level and escalates to TRANSACTION when the category still has
   * transactions, mirroring AclAccountService.deleteAccount.
   */
  public static final class AclCategoryService {
    public CategoryService categoryService;
    public AclService aclService;
    public TransactionService transactionService;

    public AclCategoryService(ServiceFactory serviceFactory, TransServiceFactory transServiceFactory) {
      categoryService = transServiceFactory.getCategoryService();
      aclService = serviceFactory.getAclService();
      transactionService = transServiceFactory.getTransactionService();
    }

    /**
     * Picks the permission from level and the matching count query. For example, level 1 with 5
     * transactions checks FIRST_LEVEL_CATEGORY and then TRANSACTION. Level 2 with 0 transactions
     * checks only SECOND_LEVEL_CATEGORY. The delete itself receives only categoryID, so level
     * matters only for these checks.
     */
    public boolean deleteCategory(int level, long categoryID) throws AclPermissionException {
      if (level == 1) {
        aclService.checkPermission(AclPermission.FIRST_LEVEL_CATEGORY);
        // The count is taken by first-level id here and by second-level id in the branch below, so
        // the right count query must be paired with the level.
        if (transactionService.countByFirstLevelCategoryId(categoryID) > 0) {
          aclService.checkPermission(AclPermission.TRANSACTION);
        }
      } else if (level == 2) {
        aclService.checkPermission(AclPermission.SECOND_LEVEL_CATEGORY);
        if (transactionService.countBySecondLevelCategoryId(categoryID) > 0) {
          aclService.checkPermission(AclPermission.TRANSACTION);
        }
      }
      // Reached for every level. A level other than 1 or 2 goes through neither branch, so no
      // permission is checked before this delete.
      return categoryService.deleteCategory(categoryID);
    }
  }

  /**
   * Chooses the permission from a corporation type code: type 2 needs PROJECT_MEMBER_STORE and
   * type 3 needs CREDITOR. Any other type goes to the underlying service with no check.
   */
  public static final class AclCorporationService {
    public CorporationService corporationService;
    public AclService aclService;

    public AclCorporationService(ServiceFactory serviceFactory, TransServiceFactory transServiceFactory) {
      corporationService = transServiceFactory.getCorporationService();
      aclService = serviceFactory.getAclService();
    }

    /**
     * Takes the type from the value object itself. For example, a vo with type 3 checks CREDITOR,
     * while one with type 1 goes to saveCorporation with no check.
     */
    public long saveCorporation(final CorporationVo corporationVo) throws AclPermissionException {
      int type = corporationVo.getType();
      if (type == 2) {
        aclService.checkPermission(AclPermission.PROJECT_MEMBER_STORE);
      } else if (type == 3) {
        aclService.checkPermission(AclPermission.CREDITOR);
      }
      return corporationService.saveCorporation(corporationVo);
    }

    /**
     * Always checks CREDITOR, whatever type the creditor object carries, unlike saveCorporation
     * which branches on the type.
     */
    public long saveCreditor(final CorporationVo creditor) throws AclPermissionException {
      aclService.checkPermission(AclPermission.CREDITOR);
      return corporationService.saveCreditor(creditor);
    }

    /**
     * Branches on the type argument, not on a stored record. The permission checked therefore
     * follows what the caller passes, and the same type goes on to deleteCorporation.
     */
    public boolean deleteCorporation(long id, int type) throws AclPermissionException {
      if (type == 2) {
        aclService.checkPermission(AclPermission.PROJECT_MEMBER_STORE);
      } else if (type == 3) {
        aclService.checkPermission(AclPermission.CREDITOR);
      }
      return corporationService.deleteCorporation(id, type);
    }

    public boolean updateCorporation(long corporationID, String name, String note, int corporationType) throws AclPermissionException {
      if (corporationType == 2) {
        aclService.checkPermission(AclPermission.PROJECT_MEMBER_STORE);
      } else if (corporationType == 3) {
        aclService.checkPermission(AclPermission.CREDITOR);
      }
      // Passes true as a fixed fifth argument. This wrapper offers no way to call the underlying
      // update with false.
      return corporationService.updateCorporation(corporationID, name, note, corporationType, true);
    }

    /**
     * Needs only CREDITOR. The amount and both creditor ids go to the underlying transfer without
     * any range or equality check here.
     */
    public boolean transferCreditorAmount(long fromCreditorID, String fromCreditorName, long transferAmount, long toCreditorID) throws AclPermissionException {
      aclService.checkPermission(AclPermission.CREDITOR);
      return corporationService.transferCreditorAmount(fromCreditorID, fromCreditorName, transferAmount, toCreditorID);
    }
  }

  /**
   * Gates fund holding removal on TRANSACTION. It uses two different services: FundHoldingService
   * to delete by holding id and InvestFundHoldService to delete by fund code.
   */
  public static final class AclFundHoldingService {
    public FundHoldingService fundHoldingService;
    public InvestFundHoldService investFundHoldService;
    public AclService aclService;

    public AclFundHoldingService(ServiceFactory serviceFactory) {
      fundHoldingService = serviceFactory.getFundHoldingService();
      investFundHoldService = serviceFactory.getInvestFundHoldService();
      aclService = serviceFactory.getAclService();
    }

    public boolean deleteFundHolding(long holdingID) throws AclPermissionException {
      aclService.checkPermission(AclPermission.TRANSACTION);
      return fundHoldingService.deleteFundHolding(holdingID);
    }

    /**
     * Delegates to InvestFundHoldService rather than FundHoldingService, so a delete by code and a
     * delete by id go through different services under the same permission.
     */
    public boolean deleteFundHoldingByCode(String code) throws AclPermissionException {
      aclService.checkPermission(AclPermission.TRANSACTION);
      return investFundHoldService.deleteByCode(code);
    }
  }

  /**
   * Gates fund transaction saves, updates and deletes on TRANSACTION, taking the delegate from
   * serviceFactory.
   */
  public static final class AclFundTransactionService {
    public FundTransactionService fundTransactionService;
    public AclService aclService;

    public AclFundTransactionService(ServiceFactory serviceFactory) {
      fundTransactionService = serviceFactory.getFundTransactionService();
      aclService = serviceFactory.getAclService();
    }

    /**
     * The book's standard symbol is forwarded untouched. The value returned is whatever
     * saveFundTransaction returns.
     */
    public long saveFundTransaction(FundTransactionVo transactionVo, String accountBookVoStandardSymbol) throws AclPermissionException {
      aclService.checkPermission(AclPermission.TRANSACTION);
      return fundTransactionService.saveFundTransaction(transactionVo, accountBookVoStandardSymbol);
    }

    public boolean deleteFundTransaction(long transactionID) throws AclPermissionException {
      aclService.checkPermission(AclPermission.TRANSACTION);
      return fundTransactionService.deleteFundTransaction(transactionID);
    }

    public boolean updateFundTransaction(FundTransactionVo transactionVo) throws AclPermissionException {
      aclService.checkPermission(AclPermission.TRANSACTION);
      return fundTransactionService.updateFundTransaction(transactionVo);
    }
  }

  /**
   * Every delegating method here checks TRANSACTION, then forwards all of its arguments unchanged
   * to LoanService, and returns LoanService's result where there is one.
   */
  public static final class AclLoanService {
    public LoanService loanService;
    public AclService aclService;

    public AclLoanService(ServiceFactory serviceFactory) {
      loanService = serviceFactory.getLoanService();
      aclService = serviceFactory.getAclService();
    }

    public boolean saveLoanTransaction(long accountID, long corporationID, TransactionVo transactionVo, int action, String description, boolean needCreatedTime, boolean needRefreshFeedTime) throws AclPermissionException {
      aclService.checkPermission(AclPermission.TRANSACTION);
      return loanService.saveLoanTransaction(accountID, corporationID, transactionVo, action, description, needCreatedTime, needRefreshFeedTime);
    }

    public boolean updateLoanTransaction(long transactionID, TransactionVo transactionVo, int action, String description, boolean needCreatedTime, boolean needRefreshFeedTime) throws AclPermissionException {
      aclService.checkPermission(AclPermission.TRANSACTION);
      return loanService.updateLoanTransaction(transactionID, transactionVo, action, description, needCreatedTime, needRefreshFeedTime);
    }

    public long saveLoanTransfer(long corporationId, TransferVo transferVo, int action, String description) throws AclPermissionException {
      aclService.checkPermission(AclPermission.TRANSACTION);
      return loanService.saveLoanTransfer(corporationId, transferVo, action, description);
    }

    public long updateLoanTransfer(long corporationId, long transferId, TransferVo transferVo, int action, String description) throws AclPermissionException {
      aclService.checkPermission(AclPermission.TRANSACTION);
      return loanService.updateLoanTransfer(corporationId, transferId, transferVo, action, description);
    }

    public boolean deleteLoanTransfer(long transferId, TransferVo transferVo, int action, String description) throws AclPermissionException {
      aclService.checkPermission(AclPermission.TRANSACTION);
      return loanService.deleteLoanTransfer(transferId, transferVo, action, description);
    }

    public boolean modifyLoanTransfer(long corporationId, TransferVo transferVo, int loanDirection, String remark, String dateChangede) throws AclPermissionException {
      aclService.checkPermission(AclPermission.TRANSACTION);
      return loanService.modifyLoanTransfer(corporationId, transferVo, loanDirection, remark, dateChangede);
    }

    public boolean batchSaveLoanTransfers(long[] idArray, long endAccountId, TransferVo transVo, int type, String remark) throws AclPermissionException {
      aclService.checkPermission(AclPermission.TRANSACTION);
      return loanService.batchSaveLoanTransfers(idArray, endAccountId, transVo, type, remark);
    }

    /**
     * Performs only the check, with no delegate call. It returns normally when TRANSACTION is
     * granted and throws AclPermissionException otherwise, so a caller can test up front before a
     * multi-step loan operation.
     */
    public void checkTransactionPermission() throws AclPermissionException {
      aclService.checkPermission(AclPermission.TRANSACTION);
    }

    public boolean settleLoan(long transactionID, boolean isRefund) throws AclPermissionException {
      aclService.checkPermission(AclPermission.TRANSACTION);
      return loanService.settleLoan(transactionID, isRefund);
    }

    /**
     * The permission is checked first, so a caller without TRANSACTION gets AclPermissionException
     * even for a transaction type that createLoanTransaction would reject with
     * UnsupportTransTypeException.
     */
    public boolean createLoanTransaction(TransactionVo transactionVo) throws UnsupportTransTypeException, AclPermissionException {
      aclService.checkPermission(AclPermission.TRANSACTION);
      return loanService.createLoanTransaction(transactionVo);
    }

    public boolean modifyLoanTransaction(TransactionVo transactionVo, int type, long loanTransId) throws UnsupportTransTypeException, AclPermissionException {
      aclService.checkPermission(AclPermission.TRANSACTION);
      return loanService.modifyLoanTransaction(transactionVo, type, loanTransId);
    }

    /**
     * Both account ids are forwarded as given with the loan transaction id. No check here ties
     * them to that transaction.
     */
    public boolean removeLoanTransaction(long loanTransactionId, long transactionFromAccountId, long transactionToAccountId) throws AclPermissionException {
      aclService.checkPermission(AclPermission.TRANSACTION);
      return loanService.removeLoanTransaction(loanTransactionId, transactionFromAccountId, transactionToAccountId);
    }

    /**
     * Returns nothing. After the check passes, only an exception from loanService.saveTransfer can
     * show a failure.
     */
    public void saveTransfer(TransferVo transfer, int evenTypeId) throws AclPermissionException {
      aclService.checkPermission(AclPermission.TRANSACTION);
      loanService.saveTransfer(transfer,evenTypeId);
    }

    public void updateTransfer(TransferVo transfer, int eventTypeId, long originCorporationId) throws AclPermissionException {
      aclService.checkPermission(AclPermission.TRANSACTION);
      loanService.updateTransfer(transfer,eventTypeId,originCorporationId);
    }
  }

  /**
   * Gates stock holding removal on TRANSACTION and splits the work the same way as the fund
   * holding wrapper: delete by code via InvestStockHoldService and by id via StockHoldingService.
   */
  public static final class AclStockHoldingService {
    public StockHoldingService stockHoldingService;
    public InvestStockHoldService investStockHoldService;
    public AclService aclService;

    public AclStockHoldingService(ServiceFactory serviceFactory) {
      stockHoldingService = serviceFactory.getStockHoldingService();
      investStockHoldService = serviceFactory.getInvestStockHoldService();
      aclService = serviceFactory.getAclService();
    }

    public boolean deleteStockHoldingByCode(String stockCode) throws AclPermissionException {
      aclService.checkPermission(AclPermission.TRANSACTION);
      return investStockHoldService.deleteByCode(stockCode);
    }

    public boolean deleteStockHolding(long holdingID) throws AclPermissionException {
      aclService.checkPermission(AclPermission.TRANSACTION);
      return stockHoldingService.deleteStockHolding(holdingID);
    }
  }

  /**
   * Gates stock transaction saves, updates and deletes on TRANSACTION, taking the delegate from
   * serviceFactory.
   */
  public static final class AclStockTransactionService {
    public StockTransactionService stockTransactionService;
    public AclService aclService;

    public AclStockTransactionService(ServiceFactory serviceFactory) {
      stockTransactionService = serviceFactory.getStockTransactionService();
      aclService = serviceFactory.getAclService();
    }

    public long saveStockTransaction(StockTransactionVo stockTransactionVo, String accountBookVoStandardSymbol) throws AclPermissionException {
      aclService.checkPermission(AclPermission.TRANSACTION);
      return stockTransactionService.saveStockTransaction(stockTransactionVo, accountBookVoStandardSymbol);
    }

    public boolean deleteStockTransaction(long transactionID) throws AclPermissionException {
      aclService.checkPermission(AclPermission.TRANSACTION);
      return stockTransactionService.deleteStockTransaction(transactionID);
    }

    public boolean updateStockTransaction(StockTransactionVo stockTransactionVo) throws AclPermissionException {
      aclService.checkPermission(AclPermission.TRANSACTION);
      return stockTransactionService.updateStockTransaction(stockTransactionVo);
    }
  }

  /**
   * Tag save, status change and delete all need PROJECT_MEMBER_STORE, the same permission
   * saveCorporation checks for type 2.
   */
  public static final class AclTagService {
    public TagService tagService;
    public AclService aclService;

    public AclTagService(ServiceFactory serviceFactory, TransServiceFactory transServiceFactory) {
      tagService = transServiceFactory.getTagService();
      aclService = serviceFactory.getAclService();
    }

    public long saveTag(Tag tag) throws AclPermissionException {
      aclService.checkPermission(AclPermission.PROJECT_MEMBER_STORE);
      return tagService.saveTag(tag);
    }

    /**
     * The status value is forwarded without a range check here.
     */
    public boolean updateTagStatus(long tagId, int status) throws AclPermissionException {
      aclService.checkPermission(AclPermission.PROJECT_MEMBER_STORE);
      return tagService.updateTagStatus(tagId, status);
    }

    public boolean deleteTag(Tag tag) throws AclPermissionException {
      aclService.checkPermission(AclPermission.PROJECT_MEMBER_STORE);
      return tagService.deleteTag(tag);
    }
  }

  /**
   * Wraps TransactionService writes. Every method checks TRANSACTION once and then forwards its
   * arguments unchanged.
   */
  public static final class AclTransactionService {
    public TransactionService transactionService;
    public AclService aclService;

    public AclTransactionService(ServiceFactory serviceFactory, TransServiceFactory transServiceFactory) {
      transactionService = transServiceFactory.getTransactionService();
      aclService = serviceFactory.getAclService();
    }

    /**
     * The first argument, named accountID, is passed as-is as the first argument of
     * transactionService.deleteTransaction.
     */
    public boolean deleteTransaction(long accountID, boolean isRefreshData, boolean isUpdateTime) throws UnsupportTransTypeException, AclPermissionException {
      aclService.checkPermission(AclPermission.TRANSACTION);
      return transactionService.deleteTransaction(accountID, isRefreshData, isUpdateTime);
    }

    public boolean deleteTransactionsByFlags(long transactionId, boolean needOperation, boolean isUpdateTime,boolean updateBalance) throws UnsupportTransTypeException, AclPermissionException {
      aclService.checkPermission(AclPermission.TRANSACTION);
      return transactionService.deleteTransactionsByFlags(transactionId, needOperation, isUpdateTime,updateBalance);
    }

    /**
     * One permission check covers the whole array. With TRANSACTION granted, every id goes to
     * deleteTransactions in a single call; without it, none are deleted.
     */
    public boolean deleteTransactions(long[] transactionIds) throws UnsupportTransTypeException, AclPermissionException {
      aclService.checkPermission(AclPermission.TRANSACTION);
      return transactionService.deleteTransactions(transactionIds);
    }

    public long updateTransaction(long transactionId, TransactionVo transactionVo, int action, String description) throws UnsupportTransTypeException, AclPermissionException {
      aclService.checkPermission(AclPermission.TRANSACTION);
      return transactionService.updateTransaction(transactionId, transactionVo, action, description);
    }

    public long saveTransaction(TransactionVo transactionVo, int action, String description, boolean needCreatedTime, boolean needRefreshFeedTime) throws AclPermissionException {
      aclService.checkPermission(AclPermission.TRANSACTION);
      return transactionService.saveTransaction(transactionVo, action, description, needCreatedTime, needRefreshFeedTime);
    }

    public boolean deleteTransactionRecord(TransactionVo transactionVo) throws UnsupportTransTypeException, AclPermissionException {
      aclService.checkPermission(AclPermission.TRANSACTION);
      return transactionService.deleteTransactionRecord(transactionVo);
    }

    /**
     * Returns the underlying boolean, whereas updateTransfer below returns a long from its
     * delegate.
     */
    public boolean saveTransfer(TransferVo transferVo, boolean needRefreshFeedTime) throws AclPermissionException {
      aclService.checkPermission(AclPermission.TRANSACTION);
      return transactionService.saveTransfer(transferVo, needRefreshFeedTime);
    }

    public long updateTransfer(TransferVo transVo, String description, boolean needRefreshFeedTime) throws AclPermissionException {
      aclService.checkPermission(AclPermission.TRANSACTION);
      return transactionService.updateTransfer(transVo, description, needRefreshFeedTime);
    }
  }

  /**
   * Template saves, updates and deletes need TRANSACTION, the same permission as the transactions
   * themselves.
   */
  public static final class AclTransactionTemplateService {
    public TransactionTemplateService transactionTemplateService;
    public AclService aclService;

    public AclTransactionTemplateService(ServiceFactory serviceFactory, TransServiceFactory transServiceFactory) {
      transactionTemplateService = transServiceFactory.getTransactionTemplateService();
      aclService = serviceFactory.getAclService();
    }

    public boolean saveTransactionTemplate(TransactionTemplateVo transactionTemplate) throws AclPermissionException {
      aclService.checkPermission(AclPermission.TRANSACTION);
      return transactionTemplateService.saveTransactionTemplate(transactionTemplate);
    }

    public boolean deleteTransactionTemplate(long transactionTemplateID) throws AclPermissionException {
      aclService.checkPermission(AclPermission.TRANSACTION);
      return transactionTemplateService.deleteTransactionTemplate(transactionTemplateID);
    }

    public boolean updateTransactionTemplate(TransactionTemplateVo transactionTemplateVo) throws AclPermissionException {
      aclService.checkPermission(AclPermission.TRANSACTION);
      return transactionTemplateService.updateTransactionTemplate(transactionTemplateVo);
    }
  }

  /**
   * Fund and stock account creation and deletion need ACCOUNT, the same as ordinary accounts in
   * AclAccountService. Unlike AclAccountService.deleteAccount, these deletes do not count
   * transactions or check TRANSACTION.
   */
  public static final class AclInvestAccountService {
    public AccountFundService accountFundService;
    public AccountStockService accountStockService;
    public AclService aclService;

    public AclInvestAccountService(ServiceFactory serviceFactory) {
      accountFundService = serviceFactory.getAccountFundService();
      accountStockService = serviceFactory.getAccountStockService();
      aclService = serviceFactory.getAclService();
    }

    public long saveFundAccount(final AccountVo accountVo, final AccountFundVo fundAccountVo, String remark) throws AclPermissionException {
      aclService.checkPermission(AclPermission.ACCOUNT);
      return accountFundService.saveFundAccount(accountVo, fundAccountVo, remark);
    }

    public long saveStockAccount(final AccountVo accountVo, final AccountStockVo stockAccountVo, String remark) throws AclPermissionException {
      aclService.checkPermission(AclPermission.ACCOUNT);
      return accountStockService.saveStockAccount(accountVo, stockAccountVo, remark);
    }

    public boolean deleteFundAccount(final AccountFundVo accountFundVo, String remark) throws AclPermissionException {
      aclService.checkPermission(AclPermission.ACCOUNT);
      return accountFundService.deleteFundAccount(accountFundVo, remark);
    }

    public boolean deleteStockAccount(final AccountStockVo accountStockVo, String remark) throws AclPermissionException {
      aclService.checkPermission(AclPermission.ACCOUNT);
      return accountStockService.deleteStockAccount(accountStockVo, remark);
    }
  }

  /**
   * Every budget write needs BUDGET before it reaches CategoryBudgetService.
   */
  public static final class AclCategoryBudgetService {
    public CategoryBudgetService categoryBudgetService;
    public AclService aclService;

    public AclCategoryBudgetService(ServiceFactory serviceFactory, TransServiceFactory transServiceFactory) {
      categoryBudgetService = transServiceFactory.getCategoryBudgetService();
      aclService = serviceFactory.getAclService();
    }

    public void deleteCategoryBudget(String uuid) throws AclPermissionException {
      aclService.checkPermission(AclPermission.BUDGET);
      categoryBudgetService.deleteCategoryBudget(uuid);
    }

    public void clearCategoryBudget(long operateBudgetId) throws AclPermissionException {
      aclService.checkPermission(AclPermission.BUDGET);
      categoryBudgetService.clearCategoryBudget(operateBudgetId);
    }

    /**
     * BudgetException can come only from the delegate, after the BUDGET check has passed.
     */
    public long saveCategoryBudget(BudgetVo budgetVo) throws AclPermissionException, BudgetException {
      aclService.checkPermission(AclPermission.BUDGET);
      return categoryBudgetService.saveCategoryBudget(budgetVo);
    }

    public boolean updateCategoryBudget(BudgetVo budgetVo) throws AclPermissionException {
      aclService.checkPermission(AclPermission.BUDGET);
      return categoryBudgetService.updateCategoryBudget(budgetVo);
    }
  }

  //provide instance for each service

  public AclAccountService getAccountService() {
    // Built on first use and reused afterwards. The wrapper captures the service references the
    // factories return at that moment.
    if (accountService == null) {
      accountService = new AclAccountService(serviceFactory, transServiceFactory);
    }
    return accountService;
  }

  /**
   * Filled by getAccountService. It stays null until that getter first runs.
   */
  public AclAccountService accountService;

  public AclCategoryBudgetService categoryBudgetService;

  public AclCategoryBudgetService getCategoryBudgetService() {
    // Built from both factories, since the budget service comes from transServiceFactory and the
    // AclService from serviceFactory.
    if (categoryBudgetService == null) {
      categoryBudgetService = new AclCategoryBudgetService(serviceFactory, transServiceFactory);
    }
    return categoryBudgetService;
  }

  public AclInvestAccountService investAccountService;

  public AclInvestAccountService getInvestAccountService() {
    // Needs only serviceFactory, which supplies both the fund and stock account services.
    if (investAccountService == null) {
      investAccountService = new AclInvestAccountService(serviceFactory);
    }
    return investAccountService;
  }

  public AclBatchDeleteTranService batchDeleteTranService;

  public AclBatchDeleteTranService getBatchDeleteTranService() {
    // One wrapper per instance. All batch deletes made through this book's instance therefore
    // share the BatchDeleteTranService fetched here.
    if (batchDeleteTranService == null) {
      batchDeleteTranService = new AclBatchDeleteTranService(serviceFactory);
    }
    return batchDeleteTranService;
  }

  public AclCategoryService categoryService;

  public AclCategoryService getCategoryService() {
    // Built from both factories because the category wrapper also needs TransactionService for its
    // per-level counts.
    if (categoryService == null) {
      categoryService = new AclCategoryService(serviceFactory, transServiceFactory);
    }
    return categoryService;
  }

  public AclCorporationService corporationService;

  public AclCorporationService getCorporationService() {
    if (corporationService == null) {
      corporationService = new AclCorporationService(serviceFactory, transServiceFactory);
    }
    return corporationService;
  }

  public AclFundHoldingService fundHoldingService;

  public AclFundHoldingService getFundHoldingService() {
    // The fund holding wrapper fetches FundHoldingService and InvestFundHoldService together,
    // once, at this construction.
    if (fundHoldingService == null) {
      fundHoldingService = new AclFundHoldingService(serviceFactory);
    }
    return fundHoldingService;
  }

  public AclFundTransactionService fundTransactionService;

  public AclFundTransactionService getFundTransactionService() {
    if (fundTransactionService == null) {
      fundTransactionService = new AclFundTransactionService(serviceFactory);
    }
    return fundTransactionService;
  }

  public AclLoanService loanService;

  public AclLoanService getLoanService() {
    // Only serviceFactory is needed, since LoanService and the AclService both come from it.
    if (loanService == null) {
      loanService = new AclLoanService(serviceFactory);
    }
    return loanService;
  }

  public AclStockHoldingService stockHoldingService;

  public AclStockHoldingService getStockHoldingService() {
    // Fetches StockHoldingService and InvestStockHoldService together when first built.
    if (stockHoldingService == null) {
      stockHoldingService = new AclStockHoldingService(serviceFactory);
    }
    return stockHoldingService;
  }

  public AclStockTransactionService stockTransactionService;

  public AclStockTransactionService getStockTransactionService() {
    if (stockTransactionService == null) {
      stockTransactionService = new AclStockTransactionService(serviceFactory);
    }
    return stockTransactionService;
  }

  public AclTagService tagService;

  public AclTagService getTagService() {
    if (tagService == null) {
      tagService = new AclTagService(serviceFactory, transServiceFactory);
    }
    return tagService;
  }

  public AclTransactionService transactionService;

  public AclTransactionService getTransactionService() {
    // The transaction wrapper shares the transServiceFactory with the account and category
    // wrappers, so each of them asks it for a TransactionService.
    if (transactionService == null) {
      transactionService = new AclTransactionService(serviceFactory, transServiceFactory);
    }
    return transactionService;
  }

  public AclTransactionTemplateService transactionTemplateService;

  public AclTransactionTemplateService getTransactionTemplateService() {
    // The last of the lazy getters. It follows the same create-on-null-then-return pattern as the
    // others.
    if (transactionTemplateService == null) {
      transactionTemplateService = new AclTransactionTemplateService(serviceFactory, transServiceFactory);
    }
    return transactionTemplateService;
  }
}
