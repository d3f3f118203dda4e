package unnamed;

/**
 * A currency of the book (t_currency: id, code, name, icon) with its exchange row (t_exchange:
 * row id, rate, manual setting) when one was merged in.
 */
public class CurrencyVo {

    private long id;
    private String code;
    private String name;
    private String icon;
    private long rowId;
    private double rate;
    private boolean manual;

    public long getId() {
        return id;
    }

    /** The currency's id (currencyPOID). */
    public void setCount(int count) {
        this.id = count;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getCurrencyCode() {
        return code;
    }

    public void setCurrencyCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCurrencyName() {
        return name;
    }

    public void setCurrencyName(String name) {
        this.name = name;
    }

    /** The icon name (CurrencyIconUtils). */
    public String getIcon() {
        return icon;
    }

    public String getIconName() {
        return icon;
    }

    public void setDescription(String icon) {
        this.icon = icon;
    }

    /** The t_exchange row (exchangePOID); 0 when no rate was merged in. */
    public long getExchangePoid() {
        return rowId;
    }

    public void setRowId(long rowId) {
        this.rowId = rowId;
    }

    public double getRate() {
        return rate;
    }

    public void setRate(double rate) {
        this.rate = rate;
    }

    /** Whether the rate was set by hand (manualSetting). */
    public boolean isManual() {
        return manual;
    }

    public void setEnabled(boolean manual) {
        this.manual = manual;
    }
}
