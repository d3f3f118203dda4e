/*
 * Implements the XPath round() function for Jaxen. call checks for exactly one argument, evaluate
 * converts it with NumberFunction, and NaN and infinite values are returned unchanged. Any other
 * value is rounded with Math.round, which rounds halves upward.
 */
package unnamed;

import org.jaxen.function.NumberFunction;

import org.jaxen.Function;
import java.util.List;

import org.jaxen.Context;
import org.jaxen.FunctionCallException;
import org.jaxen.Navigator;

/**
 * The XPath round() function.
 *
 */
public class RoundFunction implements Function
{
    /**
     * 解析 <code>XPath</code> 的四舍五入函数。
     *
     * @param context 上下文对象。
     * @param args 参数列表对象。
     */
    @Override
    public Object call(Context context, List args)
            throws FunctionCallException
    {
        if (args.size() == 1) {
            return evaluate(args.get(0), context.getNavigator());
        }

        // Zero or two or more arguments are rejected here.
        throw new FunctionCallException("round() requires one argument.");
    }

    /**
     * 将给定节点对象作为数值进行解析，并将其转换为最接近的整数值。
     *
     * <pre>
     * {@code
     * Math.round(1.5); // 2
     * Math.round(2.5); // 3
     * }
     * </pre>
     */
    public static Double evaluate(Object contextNode, Navigator nav) {
        Double doubleValue = NumberFunction.evaluate(contextNode, nav);

        if (doubleValue.isNaN() || doubleValue.isInfinite()) {
            return doubleValue;
        }

        // Math.round gives a long, so halves go toward positive infinity: -2.5 becomes -2.0 and
        // -0.4 becomes 0.0. Values beyond the long range are clamped to its limits.
        return new Double(Math.round(doubleValue));
    }
}
