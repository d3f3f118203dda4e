package unnamed;

/**
 * A finance product's sales button (P2pProductDetail's "salesButton"): its sales status (code), the
 * market page it buys on (label), the countdown to the sale (timestamp) and its profit calculator.
 */
public class RecordEntry {
    public final int code;
    public final String label;
    public final long timestamp;
    public ExchangeRate rate;

    public RecordEntry(int salesStatus, String hrefUrl, long countDown) {
        this.code = salesStatus;
        this.label = hrefUrl;
        this.timestamp = countDown;
    }

    public int getCode() {
        return code;
    }

    public String getLabel() {
        return label;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public ExchangeRate getRate() {
        return rate;
    }

    public void setRate(ExchangeRate rate) {
        this.rate = rate;
    }

    /**
     * The product's profit calculator ("calculator"): its type (index; 2 opens its page, currency,
     * instead of the calculator dialog) and the simple interest an amount earns over the product's
     * days, at the product's rate and at the bank's, each on its own days-per-year. The rates are
     * taken as the server gives them (annual, as fractions). note: the product id, for the click log.
     */
    public static class ExchangeRate {
        public final int index;
        public final String currency;
        public final double investDay;
        public final double investRate;
        public final double investYearDay;
        public final double bankRate;
        public final double bankYearDay;
        public String note;

        public ExchangeRate(int calculatorType, String calculatorUrl, double investDay, double investRate,
                            double investYearDay, double bankRate, double bankYearDay) {
            this.index = calculatorType;
            this.currency = calculatorUrl;
            this.investDay = investDay;
            this.investRate = investRate;
            this.investYearDay = investYearDay;
            this.bankRate = bankRate;
            this.bankYearDay = bankYearDay;
        }

        public int getIndex() {
            return index;
        }

        public String getCurrency() {
            return currency;
        }

        public String getNote() {
            return note;
        }

        public void setNote(String note) {
            this.note = note;
        }

        /** The product's profit on amount. */
        public double scaleValue(double amount) {
            return amount * investRate * investDay / investYearDay;
        }

        /** The bank's interest on amount over the same days. */
        public double applyRate(double amount) {
            return amount * bankRate * investDay / bankYearDay;
        }
    }
}
