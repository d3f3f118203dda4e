/*
 * Moves loan records into the new loan center. It reads type-3 creditor summaries from the loan
 * service, resolves a receivable and a payable account for each, and calls transferCorporation
 * once per summary. The first loop fills the two id maps for checked summaries and the second loop
 * reads them, so the maps are shared state between the two phases. Whatever the result,
 * onPostExecute switches the book away from the old loan center.
 */
package com.beltezo.biz.main.mainpage.task;

import android.text.TextUtils;

import com.beltezo.book.db.model.AccountVo;
import com.beltezo.book.exception.AclPermissionException;
import com.ixterio.worker.IOAsyncTask;

import java.util.HashMap;
import java.util.List;

import unnamed.AccountBookPreferences;
import unnamed.AccountDao;
import unnamed.BookManager;
import unnamed.BookServiceHolder;
import unnamed.CollectionUtilsKt;
import unnamed.AmountSummary;
import unnamed.ServiceRegistry;
import unnamed.TransactionDao;

/**
 * 更新借贷中心为新版
 */
public class UpgradeLoanCenterTask extends IOAsyncTask<Void, Void, Boolean> {
    /**
     * Both maps are keyed by summary time and hold account ids. They are cleared together when a
     * checked summary has no stored id.
     */
    public HashMap<Long, Long> receivableAccountIds = new HashMap<Long, Long>();//应收账户id
    public HashMap<Long, Long> payableAccountIds = new HashMap<Long, Long>();//应付账户id

    @Override
    public Boolean doInBackground(Void... voids) {
        TransactionDao loanService = BookServiceHolder.getDefault().getLoanService();
        // When the loan service reports ready, the task ends with false before doing any work.
        if (loanService.isReady()) {
            return false;
        }
        List<AmountSummary> creditorSummaries = loanService.listTransactionsByType(3, true);
        // No summaries, or no accounts in either list, count as success with nothing to move.
        if (CollectionUtilsKt.isEmptyCollection(creditorSummaries)) {
            return true;
        }

        AccountDao accountService = ServiceRegistry.getDefault().getAccountService();
        List<AccountVo> receivableAccounts = accountService.listOpenAccounts();
        List<AccountVo> payableAccounts = accountService.listAllAccountsUnsorted();
        if (CollectionUtilsKt.isEmptyCollection(receivableAccounts) && CollectionUtilsKt.isEmptyCollection(payableAccounts)) {
            return true;
        }

        // A value of 0 means no default. Otherwise it is the account named as receivables, or the
        // first account when no name matches.
        long receivableDefaultAccountId = 0;
        if (CollectionUtilsKt.isNotEmptyCollection(receivableAccounts)) {
            int index = findAccountIndex(receivableAccounts, 15);
            receivableDefaultAccountId = receivableAccounts.get(index).getId();
        }

        long payableDefaultAccountId = 0;
        if (CollectionUtilsKt.isNotEmptyCollection(payableAccounts)) {
            int index = findAccountIndex(payableAccounts, 12);
            payableDefaultAccountId = payableAccounts.get(index).getId();
        }

        for (AmountSummary creditorSummary : creditorSummaries) {
            if (!creditorSummary.isChecked()) {
                continue;
            }

            // Kind 2 gives the stored receivable id and kind 1 the payable id for this summary's
            // time. If either is missing, the task aborts with false.
            String receivableAccountIdStr = loanService.getCacheKey(2, creditorSummary.getTime());
            String payableAccountIdStr = loanService.getCacheKey(1, creditorSummary.getTime());

            if (receivableAccountIdStr == null || payableAccountIdStr == null) {
                receivableAccountIds.clear();
                payableAccountIds.clear();
                return false;
            }

            long receivableAccountId = Long.parseLong(receivableAccountIdStr);
            long payableAccountId = Long.parseLong(payableAccountIdStr);

            // -1 asks for the default. For example, with "-1" and a default of 42 the map gets 42;
            // with a default of 0 no entry is made and the second loop passes 0.
            if (receivableAccountId != -1) {
                receivableAccountIds.put(creditorSummary.getTime(), receivableAccountId);
            } else {
                if (receivableDefaultAccountId != 0) {
                    receivableAccountIds.put(creditorSummary.getTime(), receivableDefaultAccountId);
                }
            }

            if (payableAccountId != -1) {
                payableAccountIds.put(creditorSummary.getTime(), payableAccountId);
            } else {
                if (payableDefaultAccountId != 0) {
                    payableAccountIds.put(creditorSummary.getTime(), payableDefaultAccountId);
                }
            }
        }

        boolean b = false;
        boolean upgraded = true;
        try {
            long receivableAccountId = 0;
            long payableAccountId = 0;
            for (int i = 0; i < creditorSummaries.size(); i++) {
                AmountSummary creditorSummary = creditorSummaries.get(i);
                // Unchecked summaries skip the maps and use the two defaults directly.
                if (!creditorSummary.isChecked()) {
                    receivableAccountId = receivableDefaultAccountId;
                    payableAccountId = payableDefaultAccountId;
                } else {
                    if (CollectionUtilsKt.isNotEmptyMap(receivableAccountIds) && receivableAccountIds.containsKey(creditorSummary.getTime())) {
                        receivableAccountId = receivableAccountIds.get(creditorSummary.getTime());
                    } else {
                        receivableAccountId = 0;
                    }

                    if (CollectionUtilsKt.isNotEmptyMap(payableAccountIds)  && payableAccountIds.containsKey(creditorSummary.getTime())) {
                        payableAccountId = payableAccountIds.get(creditorSummary.getTime());
                    } else {
                        payableAccountId = 0;
                    }
                }

                upgraded = BookManager.getDefault().getProjectService().transferCorporation(creditorSummary.getTime(), creditorSummary.getTitle(), receivableAccountId, payableAccountId);
                // The first failed transfer stops the loop and returns false, leaving the
                // remaining summaries untouched.
                if (!upgraded) {
                    return false;
                }
            }
            // Reached only when every transfer succeeded. An AclPermissionException from a
            // transfer skips this line, so the task returns false.
            b = upgraded;
        } catch (AclPermissionException e) {
        }

        return b;
    }

    /**
     * 查找账户位置
     *
     * @param accountVos 账户
     * @return 位置
     */
    public final int findAccountIndex(List<AccountVo> accountVos, int type) {
        // Type 15 looks for the receivables name and any other type for the payables name. The
        // first exact match wins, and null or unnamed accounts are skipped. With no match it
        // returns index 0, which the callers only use on non-empty lists.
        int index = 0;
        String name = type == 15 ? "应收款项" : "应付款项";
        int size = accountVos.size();
        for (int i = 0; i < size; i++) {
            AccountVo accountVo = accountVos.get(i);
            if (accountVo == null) {
                continue;
            }
            String accountName = accountVo.getName();
            if (TextUtils.isEmpty(accountName)) {
                continue;
            }
            if (accountName.equals(name)) {
                index = i;
                break;
            }
        }

        return index;
    }


    @Override
    public void onPostExecute(Boolean result) {
        // Runs for every result, including false from a skipped or failed upgrade.
        AccountBookPreferences.getDefault().setUseOldLoanCenter(false);
    }
}
