/*
 * Implements the XPath sum() function for Jaxen. call checks that there is exactly one argument,
 * and sum2 adds up the numeric value of each node in that node-set.
 */
package unnamed;

import java.util.List;

import org.jaxen.Context;
import org.jaxen.Function;
import org.jaxen.function.NumberFunction;
import org.jaxen.FunctionCallException;
import org.jaxen.Navigator;

public class SumFunction implements Function {

    public static Double sum2(final Object args, final Navigator nav) throws FunctionCallException {
        if (!(args instanceof List)) {
            throw new FunctionCallException("The argument to the sum function must be a node-set");
        }
        double sum = 0.0d;
        for (final Object node : (List) args) {
            // Each node goes through the XPath number conversion, so nodes "1" and "2.5" give 3.5,
            // an empty set gives 0, and any non-numeric node makes the total NaN.
            sum += NumberFunction.evaluate(node, nav);
        }
        return new Double(sum);
    }

    @Override
    public Object call(final Context context, final List args) throws FunctionCallException {
        if (args.size() != 1) {
            throw new FunctionCallException("sum() requires one argument.");
        }
        return sum2(args.get(0), context.getNavigator());
    }
}
