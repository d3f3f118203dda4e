package unnamed;

/**
 * One currency row of the indexed currency lists (currency picker, exchange-rate list): the
 * currency, and the tag of the section it is pinned to ("常用" for the common currencies).
 */
public class CurrencyItem implements Indexed {

    public final CurrencyVo currency;
    public String tag;

    public CurrencyItem(CurrencyVo currency) {
        this.currency = currency;
    }

    public CurrencyVo getCurrency() {
        return currency;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getCurrencyCode() {
        return currency.getCode();
    }

    /** A tagged row stands in its tag's section, ahead of the letters. */
    public boolean isPinned() {
        return tag != null;
    }

    /** 1 for the currencies of the rank table (CurrencySortHelper), else 0. */
    public int getPriority() {
        return CurrencySortHelper.isKnownCurrency(getCurrencyCode());
    }

    /** The section: the tag, else the first letter of the code ("#" if it is no letter). */
    @Override
    public String getIndex() {
        if (tag != null) {
            return tag;
        }
        String code = getCurrencyCode();
        if (code != null && !code.isEmpty()) {
            char c = Character.toUpperCase(code.charAt(0));
            if (c >= 'A' && c <= 'Z') {
                return String.valueOf(c);
            }
        }
        return "#";
    }

    @Override
    public int getOrder() {
        return tag != null ? Integer.MIN_VALUE : 0;
    }
}
