package unnamed;

import android.app.Activity;
import android.text.TextUtils;

import com.beltezo.book.db.model.AccountVo;
import com.beltezo.trans.R;

/**
 * Helpers of the debt page (DebtTransFragmentV12).
 */
public final class DebtTransUtils {

    private DebtTransUtils() {
    }

    /**
     * Both accounts are present and keep one currency; codes are compared ignoring case, as the
     * transfer page compares its two accounts.
     */
    public static boolean isSameCurrency(AccountVo outAccount, AccountVo inAccount) {
        if (outAccount == null || inAccount == null) {
            return false;
        }
        String currencyCode = outAccount.getCurrencyType();
        return currencyCode != null && currencyCode.equalsIgnoreCase(inAccount.getCurrencyType());
    }

    /**
     * The page was opened without what it needs (no intent, no record id, an unknown scene): the
     * user is told, as when the record is missing, and the page closes.
     */
    public static void finishWithError(Activity activity) {
        if (activity == null) {
            return;
        }
        ToastUtil.show(activity.getString(R.string.trans_common_res_id_259));
        activity.finish();
    }

    /**
     * Whether a borrow/lend transaction already has repayments: another transaction of its debt
     * group (t_trans_debt_group, shared by a debt and the repayments saved against it) is a
     * repayment (debt type 3 = pay back, 4 = collect).
     */
    public static boolean hasRepayment(long transId) {
        DaoManager2 daoManager = DaoManager2.getInstance(AccountBookManager.getInstance().getCurrentBook().getOpenOptions());
        TransactionDao6 groupDao = daoManager.getTransactionDebtGroupDao();
        PeriodStat own = groupDao.findById(transId);
        if (own == null || TextUtils.isEmpty(own.getName())) {
            return false;
        }
        TransactionDebtRepository debtDao = daoManager.getTransactionDebtDao();
        for (PeriodStat row : groupDao.findAll()) {
            if (row.getStartTime() != transId && own.getName().equals(row.getName())) {
                int type = debtDao.queryLoanType(row.getStartTime());
                if (type == 3 || type == 4) {
                    return true;
                }
            }
        }
        return false;
    }
}
