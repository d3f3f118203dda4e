/*
 * BaseMathFunction whose symbol is '>'. It reports Double.MAX_VALUE as its maximum whatever the
 * argument, uses Math.abs for absolute values, and negates only a, ignoring b.
 */
package unnamed;

public class MathFunction extends BaseMathFunction {
    public MathFunction(int depth, NumberValue reckoner, String expression) {
        super(depth,reckoner,expression);
    }

    @Override
    public char getSymbol()  {
        return '>';
    }

    @Override
    public double maxValue(double maxValue)  {
        return Double.MAX_VALUE;
    }

    @Override
    public double abs(double value) {
        return Math.abs(value);
    }

    /**
     * Math.abs(Long.MIN_VALUE) overflows and returns Long.MIN_VALUE unchanged.
     */
    @Override
    public long abs(long value)  {
        return Math.abs(value);
    }

    @Override
    public double negate(double a, double b)  {
        return -a;
    }
}
