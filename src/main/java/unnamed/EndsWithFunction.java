/*
 * Implements XPath ends-with(a, b) as a Jaxen function. Both arguments are converted to strings
 * with StringFunction.stringValue using the context's navigator, and the result is whether the
 * first string ends with the second.
 */
package unnamed;

import org.jaxen.Function;

import org.jaxen.Function;
import java.util.List;

import org.jaxen.Context;
import org.jaxen.FunctionCallException;
import org.jaxen.Navigator;

public class EndsWithFunction implements Function {
    @Override
    public Object call(Context context, List args) throws FunctionCallException {
        // Anything other than exactly two arguments throws FunctionCallException.
        if (args.size() != 2) {
            throw new FunctionCallException("ends-with() requires two arguments.");
        }
        return evaluateEndsWith(
                args.get(0),
                args.get(1),
                context.getNavigator()
        );
    }

    public static Boolean evaluateEndsWith(Object obj1, Object obj2,
                                           Navigator navigator) {
        String s1 = StringFunction.stringValue(obj1, navigator);
        String s2 = StringFunction.stringValue(obj2, navigator);

        // An empty second string gives TRUE, because every string ends with the empty string.
        return (s1.endsWith(s2) ? Boolean.TRUE : Boolean.FALSE);
    }
}
