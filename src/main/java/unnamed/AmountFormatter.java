/*
 * Supplies amount parsing and formatting hooks tied to an account book, falling back to the
 * current book when none is set. Subclasses supply parsing, value reads and user notices, while
 * the format methods default to shared money and integer formatters.
 */
package unnamed;

import android.content.Context;

import com.beltezo.model.AccountBookVo;

public abstract class AmountFormatter {
    /** The book this item reads (AmountFormatterFactory.createForBook); null: the current book at each read. */
    public AccountBookVo book;

    public AccountBookVo currentBook() {
        return book != null ? book : AccountBookManager.getInstance().getCurrentBook();
    }

    /**
     * The registry follows currentBook(), so when book is null the registry can change whenever
     * the current book changes.
     */
    public ServiceRegistry registry() {
        return ServiceRegistry.getInstance(currentBook());
    }

    public abstract String parseAmount(String str);
    public abstract void notifyUser(Context context, String message);

    public abstract double readValue(String key);
    public String resolveValue(String key) {
        return parseAmount(key);
    }
    public String formatNumber(double value) {
        return FormatUtils.formatInteger(value);
    }
    public String formatRatio(String key, double value) {
        return MoneyFormatUtil.formatMoneySigned(value);
    }
    public String formatAmount(String key, double value) {
        return MoneyFormatUtil.formatMoney(value);
    }
}
