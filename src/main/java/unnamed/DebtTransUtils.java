package unnamed;

import android.app.Activity;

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
}
