package unnamed;

/*
 * A substitution whose divisor is taken from its rule.
 * The divisor must never be zero.
 */

public class DivisorSubstitution extends BaseMathFunction 
{
	/**
	 * Sets up a substitution from the rule descriptor.
	 * @param pos The offset of this substitution in the description
	 * @param formatter Supplies the divisor
	 * @param owningRule Passed on to the base substitution
	 * @param description The rule text
	 */
	public DivisorSubstitution(int pos,
							   com.ibm.icu.text.b formatter,
							   NumberValue owningRule,
							   String description)
	{
		super(pos, owningRule, description);
	
		// The divisor comes from the formatter. A zero divisor is rejected, with the rule text
		// split at pos to show where it occurred.
		divisor = formatter.k();
		if (divisor == 0) {
			throw new IllegalStateException("Substitution with divisor 0 " + description.substring(0, pos)
				+ " | " + description.substring(pos));
		}
	}
    
    @Override
    public double divisorAsDouble(double n)
    {
        return (double)divisor;
    }

    @Override
	public double inverse(double scaledLong, double unscaledLong)
    {
        // This multiplies back. Example: with divisor 100, 3 becomes 300.
        return scaledLong * this.divisor;
    }
	
	@Override
	public boolean equals(Object rhs){
		// Equal only when the base fields and the divisor both match.
		return super.equals(rhs) && divisor == ((DivisorSubstitution)rhs).divisor;
	}

	@Override
	public void readDivisor(int radix, short exp)
	{
	    divisor = com.ibm.icu.text.b.p(radix, exp);
		if (divisor == 0) {
			throw new IllegalStateException("Substitution with divisor 0");
		}
	}

	@Override
	public double transformDouble(double value)
	{
	    // Floors only when a rounding rule exists. Example: with divisor 100, 250 gives 2.5, or
	    // 2.0 when floored.
	    if (roundingRule == null){
	        return value/divisor;
	    } else {
	        return Math.floor(value/divisor);
	    }
	}

	@Override
	public long transformLong(long value)
	{
	    // Example: with divisor 100, 250 gives 2.
	    return (long)Math.floor(value/divisor);
	}

	@Override
	public char getSymbol()
	{
		return '<';
	}
	
	public long divisor;
}
