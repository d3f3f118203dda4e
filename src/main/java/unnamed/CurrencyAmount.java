package unnamed;

import com.ibm.icu.util.Currency;

/**
 * <p>
 * A <code>CurrencyAmount</code> holds a numeric amount together with a <code>Currency</code> object.
 * </p>
 */
public class CurrencyAmount extends MeasureValue {
	/**
	 * Creates a new CurrencyAmount with the given numeric amount and currency type.
	 * 
	 * @param number
	 *            the numeric amount
	 * @param currency
	 *            the currency type object
	 */
	public CurrencyAmount(Number number, Currency currency) {
		super(number, currency);
	}

	/**
	 * The constructor hands the Currency to the superclass as the unit, and this cast reads it
	 * back.
	 */
	public Currency getCurrency() {
		return (Currency) getUnit();
	}
}
