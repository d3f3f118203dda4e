/*
 * Plain holder for a symbol with its price and its percentage change.
 */
package unnamed;

public class QuoteInfo {

	public String symbol;
	public double price;
	public double changePercent;

}
