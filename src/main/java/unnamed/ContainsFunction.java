package unnamed;

import org.jaxen.Function;

import java.util.List;

import org.jaxen.Context;
import org.jaxen.FunctionCallException;
import org.jaxen.Navigator;

/**
 * Implements the XPath contains() function: returns whether the string value
 * of the first argument contains the string value of the second.
 */
public class ContainsFunction implements Function {

    @Override
    public Object call(Context context, @SuppressWarnings("rawtypes") List args) throws FunctionCallException {
        // XPath contains() takes exactly two arguments. Any other count is an error.
        if (args.size() != 2) {
            throw new FunctionCallException("contains() requires two arguments.");
        }


        Navigator navigator = context.getNavigator();

        return contains2(args.get(0), args.get(1), navigator);

    }

    public static Boolean contains2(Object arg1, Object arg2, Navigator nav) {
        String arg1String = StringFunction.stringValue(arg1, nav);
        String arg2String = StringFunction.stringValue(arg2, nav);

        // The match is case-sensitive. An empty second string always matches, because indexOf("")
        // returns 0.
        return (arg1String.indexOf(arg2String) >= 0) ? true : false;
    }
}
