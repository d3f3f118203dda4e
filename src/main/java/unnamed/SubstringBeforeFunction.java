/*
 * Jaxen XPath function that returns the part of one string before the first occurrence of another.
 */
package unnamed;

import java.util.List;

import org.jaxen.Context;
import org.jaxen.Function;
import org.jaxen.FunctionCallException;
import org.jaxen.Navigator;

/**
 * Implements the <tt>substring-before()</tt>
 * function.
 *
 */
public class SubstringBeforeFunction implements Function {

    /**
     * Creates a new SubstringBeforeFunction object.
     */
    public SubstringBeforeFunction() {
    }

    /**
     * Both arguments go through StringFunction.stringValue first. "1999/04/01" and "/" give
     * "1999". A second string that is not found gives "", and so does an empty one, because it is
     * found at index 0.
     */
    public static String substringBefore(Object arg1, Object arg2, Navigator nav) {
        String string1 = StringFunction.stringValue(arg1, nav);
        String string2 = StringFunction.stringValue(arg2, nav);

        int position = string1.indexOf(string2);
        if (position < 0) {
            return "";
        }

        return string1.substring(0, position);
    }

    @Override
    public Object call(Context context, List args) throws FunctionCallException {
        // Exactly two arguments are accepted, and any other count raises FunctionCallException.
        if (args.size() == 2) {
            return substringBefore(args.get(0), args.get(1), context.getNavigator());
        }
        throw new FunctionCallException(
                "substring-before() requires two arguments.");
    }
}
