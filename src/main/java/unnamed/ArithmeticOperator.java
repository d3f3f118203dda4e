/*
 * Gives BaseOperator plain arithmetic: identity hands back its argument, add returns the sum,
 * floor rounds toward negative infinity with Math.floor, and maxValue ignores its input and always
 * returns Double.MAX_VALUE.
 */
package unnamed;

public class ArithmeticOperator extends BaseOperator {
    public ArithmeticOperator(int precedence, NumberValue n, String fnName) {
        super(precedence, n, fnName);
    }

    @Override // unnamed.BaseOperator
    public long identity(long defaultValue) {
        return defaultValue;
    }

    @Override // unnamed.BaseOperator
    public char symbol() {
        return '<';
    }

    @Override // unnamed.BaseOperator
    public double add(double left, double right) {
        return left + right;
    }

    @Override // unnamed.BaseOperator
    public double maxValue(double originValue) {
        return Double.MAX_VALUE;
    }

    @Override // unnamed.BaseOperator
    public double floor(double originValue) {
        return Math.floor(originValue);
    }
}
