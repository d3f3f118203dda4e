/*
 * Represents one statistic identified by a type key. The amount is read and formatted through an
 * AmountFormatter that the factory picks from the type and, optionally, an account book. When
 * cached is true, the getters return the cached strings and kind, and load and loadData do
 * nothing. Otherwise load must run before the text getters, since amount starts at 0.
 */
package unnamed;

import android.content.Context;

import com.beltezo.model.AccountBookVo;

public class StatItem {
    /**
     * Returned only in cached mode.
     */
    public int kind = 2;
    public String type;
    public AmountFormatter calculator;

    public double amount;
    public String extra;

    public boolean cached;
    public String cachedText;
    public String cachedAmount;

    public StatItem(String type) {
        this.type = type;
        this.calculator = AmountFormatterFactory.getInstance().create(type);
    }

    public StatItem(String type, AccountBookVo accountBookVo) {
        this.type = type;
        this.calculator = AmountFormatterFactory.getInstance().createForBook(type, accountBookVo);
    }

    public AmountFormatter getCalculator() {
        return calculator;
    }

    public String getValueText() {
        if (cached) {
            return cachedText;
        }
        ProjectDataGroup.Companion companion = ProjectDataGroup.Companion;
        // Project-count and travel-day keys are formatted as plain numbers; every other type is
        // formatted as an amount.
        if (type.equals(companion.getProjectCountKey()) ||
                type.equals(companion.getTravelDayCountKey())) {
            return calculator.formatNumber(amount);
        } else {
            return calculator.formatAmount(type, amount);
        }
    }

    public String getSecondaryText() {
        if (cached) {
            // In cached mode this returns the same cachedText as getValueText.
            return cachedText;
        }
        ProjectDataGroup.Companion companion = ProjectDataGroup.Companion;
        if (type.equals(companion.getProjectCountKey()) ||
                type.equals(companion.getTravelDayCountKey())) {
            return calculator.formatNumber(amount);
        } else {
            return calculator.formatRatio(type, amount);
        }
    }

    public int getKind() {
        if (cached) {
            return kind;
        }
        // Returns 2 for a MonthlyDataItem formatter and 0 otherwise.
        return calculator instanceof MonthlyDataItem ? 2 : 0;
    }

    public String getAmount() {
        if (cached) {
            return cachedAmount;
        }
        return calculator.resolveValue(type);
    }

    public String getExtra() {
        return extra;
    }

    public void reload() {
        // Passes a null book, so an AccountBalance_ type gets a formatter created for a null book.
        this.load(null);
    }

    public void load(AccountBookVo accountBook) {
        if (cached) {
            return;
        }

        // An AccountBalance_ type rebuilds its formatter from the given book on every load,
        // replacing the one chosen by the constructor.
        if (type.startsWith("AccountBalance_")) {
            calculator = AmountFormatterFactory.getInstance().createForBook(type, accountBook);
        }

        amount = calculator.readValue(type);

        // extra is set only for a BabyDataGroup formatter; otherwise it keeps its earlier value,
        // which is null at first.
        if (calculator instanceof BabyDataGroup) {
            this.extra = ((BabyDataGroup) calculator).getDisplayText(type);
        }
    }

    public void loadData(Context context) {
        if (cached) {
            return;
        }
        calculator.notifyUser(context, type);
    }

    public String getType() {
        return type;
    }
}
