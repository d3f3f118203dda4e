/*
 * Declares the loan and creditor operations, centred on a loan main record addressed by a long
 * loanMainId. Against it, callers create transfers, repayments, interest and principal entries,
 * list its creditor transactions, and read or set its settled and closed state. Many calls also
 * take an int account book type, and some take a client id string. The two isTransactionSupported
 * checks declare UnsupportTransTypeException, so callers must handle it.
 */
package com.beltezo.book.db.service.common;

import com.beltezo.book.db.model.CorporationVo;
import com.beltezo.book.db.model.CreditorTransDataProvider;
import com.beltezo.book.db.model.CreditorTransListItemVo;
import com.beltezo.book.db.model.LoanMainItemVo;
import com.beltezo.book.db.model.LoanMainVo;
import com.beltezo.book.db.model.LoanMigrateInDetailVo;
import com.beltezo.book.db.model.LoanMigrateInMainVo;
import com.beltezo.book.db.model.LoanMigrateOutMainItemVo;
import com.beltezo.book.db.model.TransFilterParams;
import com.beltezo.book.db.model.TransactionDebt;
import com.beltezo.book.db.model.TransactionDebtGroup;
import com.beltezo.book.db.model.TransactionVo;
import com.beltezo.book.db.model.TransferVo;
import com.beltezo.book.exception.UnsupportTransTypeException;

import java.util.Collection;
import java.util.List;

public interface LoanService {

    /**
     * Returns one item for a loan main id, while listLoanMainItems returns many, filtered by a
     * choose type and a completed flag.
     */
    public LoanMainItemVo getLoanMainItem(long loanMainId);

    public List<CreditorTransListItemVo> listCreditorTransByLoan(long loanMainId);

    public long createLoanTransfer(long loanMainId, long currentAccountId, TransferVo transferVo, int bookType, String clientId, boolean fromImportServiceOra);

    public List<LoanMainItemVo> listLoanMainItems(int accountChooseType, boolean completed);

    public boolean saveLoanTransaction(long loadMainId, TransactionVo transactionVo, int type, String clientId, boolean completed, boolean fromImportService);

    /**
     * Looks up the debt record of a single transaction by that transaction's id, not by loan main
     * id.
     */
    public TransactionDebt getTransactionDebt(long tid);

    /**
     * 类型有多少
     *
     * @param loanMainId
     * @return
     */
    public int countLoanTransactions(long loanMainId);

    /**
     * Works over an array of source account ids with one sample transfer, and takes the creditor
     * ids as a single string rather than a collection.
     */
    public boolean batchCreateLoanTransfer(long[] transferFromAccountIds, long transactionTypeId, TransferVo sampleTransfer, int accountBookType, String filterCreditorIds);

    /**
     * 生成借贷单号
     *
     * @param currentAccountBookType
     * @param currentAccountBookId
     * @return
     */
    public String buildLoanNumber(int currentAccountBookType, long currentAccountBookId);

    /**
     * 列出迁出的借贷类交易的迁出交易项
     *
     * @param accountChooseType
     * @return
     */
    public List<LoanMigrateOutMainItemVo> listLoanMigrateOutItems(int accountChooseType);

    /**
     * 归还借贷
     *
     * @param loanMainId
     * @param transferVo
     * @param accountBookType
     * @param transactionType
     * @return
     */
    public long createLoanRepayment(long loanMainId, TransferVo transferVo, int accountBookType, String transactionType);

    /**
     * 获得债权债务中的公司
     *
     * @param accountBookType
     * @param ignoreAccountId
     * @return
     */
    public List<CorporationVo> listCorporations(int accountBookType, long ignoreAccountId);

    /**
     * Returns a data provider for a user number id rather than a list, with a flag for including
     * invisible entries.
     */
    public CreditorTransDataProvider getCreditorTransProvider(long userNumberId, boolean includeInvisible);

    /**
     * 判断个人对应的借贷账户相关的主交易是否已结账
     *
     * @return已结账返回true
     */
    public boolean isLoanSettled(long loanMainId);

    /**
     * 判断loanService是否支持该交易
     *
     * @param transactionVo
     * @return
     */
    public boolean isTransactionSupported(TransactionVo transactionVo) throws UnsupportTransTypeException;

    /**
     * 支付借贷利息
     *
     * @param loanMainId
     * @param transferVo
     * @param accountBookType
     * @param transactionType
     * @return
     */
    public long createLoanInterest(long loanMainId, TransferVo transferVo, int accountBookType, String transactionType, boolean fromFreeLoanInterest);

    /**
     * 判断借贷是否已偿清
     *
     * @param loanMainId
     * @return
     */
    public boolean isLoanClosed(long loanMainId);

    /**
     * 某个借贷可用跳转的数量
     *
     * @param loanMainId
     * @return
     */
    public int countLoanItems(long loanMainId);

    /**
     * 执行转账
     *
     * @param transferVo
     * @param type
     */
    public void applyLoanTransfer(TransferVo transferVo, int type);

    /**
     * Takes no arguments, so its answer depends only on state held by the implementation.
     */
    public boolean hasLoanData();

    /**
     * Returns a single loan main chosen by an int type rather than by id.
     */
    public LoanMainVo getLoanMainByType(int type);

    /**
     * Takes the creditor type as a long, while most other methods here carry a type as an int.
     */
    public boolean isLoanLinked(long loanId, long iCreditorType);

    /**
     * Batch form that takes boxed Long ids, a status string and the owning book id and type, with
     * one boolean for the whole batch.
     */
    public boolean batchUpdateLoanStatus(Long[] ids, String status, long accountBookID, int accountType);

    /**
     * Creates a principal entry for a loan and returns a long, with an audit status string and a
     * copy flag passed alongside the transfer.
     */
    public long createLoanPrincipal(long id, TransferVo transferVo, int type, String auditStatus, boolean isCopyTransfer);

    /**
     * Checks one loan against a transaction type and a stop time, all given as longs.
     */
    public boolean isLoanRepayable(long loanId, long trancType, long stopTime);

    /**
     * Updates an existing transfer and returns a boolean, where the create methods return a long.
     */
    public boolean updateLoanTransfer(long loadMainId, TransferVo t, int type, String auditStatus);

    /**
     * Same result type as listCreditorTransByLoan, narrowed by a TransFilterParams object.
     */
    public List<CreditorTransListItemVo> listFilteredCreditorTrans(long loanMainId, TransFilterParams filterParams);

    /**
     * Variant of isTransactionSupported that also takes a type and a loan main id and declares the
     * same checked exception.
     */
    public boolean isTransactionSupportedForLoan(TransactionVo transactionVo, int type, long loanMainId) throws UnsupportTransTypeException;

    /**
     * Spans two times rather than a single loan main.
     */
    public List<CreditorTransListItemVo> listCreditorTransBetween(long startTime, long endTime);

    /**
     * 反向转账
     *
     * @param transferVo
     * @param accountBookType
     * @param transactionType
     */
    public void reverseLoanTransfer(TransferVo transferVo, int accountBookType, long transactionType);

    /**
     * Saves a debt group and returns a long.
     */
    public long saveTransactionDebtGroup(TransactionDebtGroup debtGroup);

    /**
     * Deletes a collection of transaction ids in one call, with the data type as a long.
     */
    public void deleteLoanTransactions(Collection<Long> loadTransactionIds, long dataType);

    /**
     * 更新债权债务
     *
     * @param loanMainId
     * @param existedTransactionId
     * @param modifiedTransactionVO
     * @param accountBookType
     * @param accountBookId
     * @param doBackup
     * @return
     */
    public boolean updateLoanTransaction(long loanMainId, long existedTransactionId, TransactionVo modifiedTransactionVO, int accountBookType, String accountBookId, boolean isLastTransaction, boolean doBackup);

    /**
     * Changes only a transfer's note, with the transfer found by the old transfer, its type and a
     * source account id given as a string.
     */
    public boolean updateLoanTransferNote(long loanMainId, TransferVo oldTransfer, int type, String fromAccountId, String newNote);

    /**
     * @param loanMainId
     * @param isSettled  标记已结账时标记为true
     * @return 是否成功更新
     */
    public boolean setLoanSettled(long loanMainId, boolean isSettled);

    /**
     * 列出所有迁入的借贷类交易的主交易项
     *
     * @return
     */
    public List<LoanMigrateInMainVo> listLoanMigrateInMains();

    /**
     * 列出债权债务主交易项下的所有子交易
     *
     * @param loanMainId
     * @return
     */
    public List<CreditorTransListItemVo> listCreditorTransByAccount(long loanMainId);

    /**
     * 迁移至新账本
     *
     * @param accountChooseType
     * @param clientId
     * @return
     */
    public long createLoanMigrateOut(long currentAccountId, long accountChooseType, TransferVo transferVo, int type, String clientId);

    /**
     * 列出某个迁出的交易的迁入明细
     *
     * @param loanMainId
     * @return
     */
    public List<LoanMigrateInDetailVo> listLoanMigrateInDetails(long loanMainId);

    /**
     * A boolean selects between all items and a subset, whereas listLoanMainItems also takes an
     * account choose type.
     */
    public List<LoanMainItemVo> listLoanMainItemsByStatus(boolean isAll);
}
