/*
 * Implements XPath not() for Jaxen: the single argument is converted by XPath boolean rules
 * through BooleanFunction and inverted, so an empty node-set gives true; any other argument count
 * throws FunctionCallException.
 */
package unnamed;

import org.jaxen.Function;
import java.util.List;

import org.jaxen.Context;
import org.jaxen.FunctionCallException;
import org.jaxen.Navigator;
import org.jaxen.function.BooleanFunction;

public class NotFunction implements Function {
    public static Boolean evaluateNot(Object obj, Navigator navigator) {
        return BooleanFunction.evaluate(obj, navigator).booleanValue() ? Boolean.FALSE : Boolean.TRUE;
    }

    @Override
    public Object call(Context context, List list) throws FunctionCallException {
        if (list.size() == 1) {
            return evaluateNot(list.get(0), context.getNavigator());
        }
        throw new FunctionCallException("not() requires one argument.");
    }
}
