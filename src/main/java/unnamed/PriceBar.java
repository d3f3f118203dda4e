/*
 * Mutable holder for one price bar: open, high, low and close prices, traded volume, a symbol and
 * a name. Fields are public and set through plain setters; only close and volume have getters.
 */
package unnamed;

public class PriceBar {
    public double open;
    public double close;
    public long volume;
    public String symbol;
    public String name;
    public double low;
    public double high;

    public double getClose() {
        return close;
    }

    public long getVolume() {
        return volume;
    }

    public void setClose(double close) {
        this.close = close;
    }

    public void setSymbol(String symbol) {
        this.symbol = symbol;
    }

    public void setOpen(double open) {
        this.open = open;
    }

    public void setLow(double low) {
        this.low = low;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setHigh(double high) {
        this.high = high;
    }

    public void setVolume(long volume) {
        this.volume = volume;
    }

}
