/*
 * XPath ceiling() function for the Jaxen engine: the single argument is converted with XPath
 * number rules through NumberFunction.evaluate and then rounded up with Math.ceil.
 */
package unnamed;

import org.jaxen.Function;
import org.jaxen.function.NumberFunction;

import java.util.List;

import org.jaxen.Context;
import org.jaxen.FunctionCallException;
import org.jaxen.Navigator;

public class CeilingFunction implements Function {
    public static Double ceiling2(Object value, Navigator navigator) {
        Double number = NumberFunction.evaluate(value, navigator);
        // Math.ceil keeps NaN and infinities as they are and rounds -0.5 up to -0.0.
        return new Double(Math.ceil(number));
    }

    @Override
    public Object call(Context context, List args) throws FunctionCallException {
        if (args.size() != 1) {
            throw new FunctionCallException("ceiling() requires one argument.");
        } else {
            return ceiling2(args.get(0), context.getNavigator());
        }
    }
}
