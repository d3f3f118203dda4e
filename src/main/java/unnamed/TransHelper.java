/*
 * Static helpers for integer transaction type codes: which codes are supported, the label string
 * and icon for codes 1 to 6, and checks on a debt record's buyer or seller account, chosen by
 * code. Strings come from AppContextHolder's context and services from ServiceRegistry's default
 * instance, so both must be set up first.
 */
package unnamed;

import android.app.Activity;

import com.beltezo.book.db.model.AccountVo;
import com.beltezo.book.db.model.CorporationVo;
import com.beltezo.book.db.model.TradingEntityDebtVo;
import com.beltezo.trans.R;

public class TransHelper {
    public static boolean isSupportedType(int i) {
        // Only codes 0 to 3 pass; codes 4 to 6 have labels and icons but return false here.
        return i == 1 || i == 0 || i == 2 || i == 3;
    }

    public static String typeLabel(int i) {
        String label;
        switch (i) {
            case 1:
                label = AppContextHolder.context.getString(R.string.trans_common_res_id_625);
                break;
            case 2:
                label = AppContextHolder.context.getString(R.string.trans_common_res_id_626);
                break;
            case 3:
                label = AppContextHolder.context.getString(R.string.trans_common_res_id_628);
                break;
            case 4:
                label = AppContextHolder.context.getString(R.string.trans_common_res_id_627);
                break;
            case 5:
                label = AppContextHolder.context.getString(R.string.DebtHelper_res_id_6);
                break;
            case 6:
                label = AppContextHolder.context.getString(R.string.DebtHelper_res_id_5);
                break;
            default:
                // Unknown codes, including 0, give an empty string rather than null.
                label = "";
                break;
        }
        return label;
    }

    public static void showMessageAndFinish(Activity activity) {
        // The toast is shown first, and then the caller's activity is finished.
        ToastHelper.show(AppContextHolder.context.getString(R.string.trans_common_res_id_199));
        activity.finish();
    }

    public static int countForType(int i) {
        int icon;
        // The result is an icon resource from BasicDataIconHelper, or 0 for codes outside 1 to 6.
        switch (i) {
            case 1:
                icon = BasicDataIconHelper.getLendIcon();
                break;
            case 2:
                icon = BasicDataIconHelper.getBorrowIcon();
                break;
            case 3:
                icon = BasicDataIconHelper.getCollectIcon();
                break;
            case 4:
                icon = BasicDataIconHelper.getRepayIcon();
                break;
            case 5:
                icon = BasicDataIconHelper.getDebtReliefIcon();
                break;
            case 6:
                icon = BasicDataIconHelper.getBadDebtIcon();
                break;
            default:
                icon = 0;
                break;
        }
        return icon;
    }

    public static boolean hasSameName(AccountVo accountVo, AccountVo accountVo2) {
        // Names are compared ignoring case; either account being null gives false.
        return (accountVo == null || accountVo2 == null || !accountVo.getName().equalsIgnoreCase(accountVo2.getName())) ? false : true;
    }

    public static boolean hasDebtAmount(long j, int i) {
        TradingEntityDebtVo debtVo = ServiceRegistry.getDefault().getCorporationService().getDebtById(j);
        // A missing debt record for id j gives false.
        if (debtVo == null) {
            return false;
        }
        // Codes 1, 3 and 6 need the liability (buyer) account id; codes 2, 4 and 5 the claims (seller) one.
        if (i != 1 && i != 3 && i != 6) {
            if (i != 2 && i != 4 && i != 5) {
                return false;
            }
            // True only when the chosen account id is nonzero. Example: code 4 with a seller id of
            // 0 gives false, and codes outside 1 to 6 give false.
            if (debtVo.getSellerAccountId() != 0) {
                return true;
            }
        } else if (debtVo.getBuyerAccountId() != 0) {
            return true;
        }
        return false;
    }

    /**
     * Uses the same code split as hasDebtAmount, but takes the debt record from the corporation
     * and also requires getAccount(id, false) to find the account.
     */
    public static boolean hasValidDebtAccount(CorporationVo corporationVo, int i) {
        TradingEntityDebtVo debtVo = corporationVo.getTradingEntityDebtVo();
        if (debtVo == null) {
            return false;
        }
        AccountDao accountDao = ServiceRegistry.getDefault().getAccountService();
        if (i != 1 && i != 3 && i != 6) {
            if (i != 2 && i != 4 && i != 5) {
                return false;
            }
            long accountId = debtVo.getSellerAccountId();
            if (accountId == 0 || accountDao.getAccount(accountId, false) == null) {
                return false;
            }
        } else {
            long accountId = debtVo.getBuyerAccountId();
            if (accountId == 0 || accountDao.getAccount(accountId, false) == null) {
                return false;
            }
        }
        return true;
    }

    public static boolean isNonZeroType(int i) {
        // Codes 1 to 6 pass, and 0 or any other value fails.
        return i == 1 || i == 2 || i == 4 || i == 3 || i == 5 || i == 6;
    }

    public static boolean isPrincipalType(int i) {
        // These are the same codes that pick the buyer account in hasDebtAmount.
        return i == 1 || i == 3 || i == 6;
    }

    public static boolean isValidTransition(int i, int i2) {
        // Only the pairs (1, 2), (1, 3), (0, 1) and (0, 4) return true.
        return (i == 1 && (i2 == 2 || i2 == 3)) || (i == 0 && (i2 == 1 || i2 == 4));
    }

    /**
     * The copy screens' name for isValidTransition: a (type, loan type) pair that is kept as an
     * ordinary transaction, so it does not take the loan copy path.
     */
    public static boolean isExcludedLoanType(int type, int loanType) {
        return isValidTransition(type, loanType);
    }
}
