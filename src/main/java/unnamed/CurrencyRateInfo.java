/*
 * Mutable holder pairing a currency code with a rate and a scale.
 */
package unnamed;

public class CurrencyRateInfo {
    /**
     * 货币代码，例如：USD
     */
    public String currencyCode;

    /**
     * 汇率
     */
    public double rate;

    public int scale;
}
