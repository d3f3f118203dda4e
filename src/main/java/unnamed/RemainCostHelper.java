package unnamed;

import com.beltezo.book.db.model.AccountVo;
import com.beltezo.book.db.model.TransactionVo;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Available balance (remaining credit) shown beside the transactions of one account.
 */
public class RemainCostHelper {
    public final AccountVo account;

    /** Remaining balance after each transaction, by transaction id (filled by the list's presenter). */
    private final Map<Long, Double> remainCosts = new ConcurrentHashMap<>();
    private volatile boolean calculated;
    private boolean enabled;

    public RemainCostHelper(AccountVo account) {
        this.account = account;
    }

    /**
     * The amount one transaction moves on the account: a single account counts in its own
     * currency (cost); a parent account adds up its sub-accounts in one currency, so it takes the
     * converted amount when the transaction has one (currencyCost, as TransactionChartBuilder.amountOf).
     */
    public static double computeAmount(boolean isParentAccount, TransactionVo trans) {
        if (isParentAccount && trans.isHasCurrencyCost()) {
            return trans.getCurrencyCost();
        }
        return trans.getCost();
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void toggle() {
        enabled = !enabled;
    }

    public boolean isCalculated() {
        return calculated;
    }

    public void clear() {
        remainCosts.clear();
        calculated = false;
    }

    public void updateRemainCosts(Map<Long, Double> costs) {
        remainCosts.putAll(costs);
        calculated = true;
    }

    /** The remaining balance after the transaction, formatted; empty until it is calculated. */
    public String formatText(TransactionVo trans) {
        Double remain = remainCosts.get(trans.getId());
        return remain == null ? "" : MoneyFormatUtil.formatAmount(remain);
    }
}
