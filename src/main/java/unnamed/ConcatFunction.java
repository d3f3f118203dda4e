/*
 * Implements the XPath concat() function for Jaxen: call checks the argument count, then
 * concatStrings turns each argument into its XPath string value through the context's navigator
 * and joins the results in order, with no separator.
 */
package unnamed;

import org.jaxen.Function;

import java.util.Iterator;
import java.util.List;

import org.jaxen.Context;
import org.jaxen.FunctionCallException;
import org.jaxen.Navigator;

public class ConcatFunction implements Function {

    public ConcatFunction() {
    }

    public static String concatStrings(List args, Navigator nav) {
        StringBuffer result = new StringBuffer();

        for (Iterator i = args.iterator(); i.hasNext();) {
            String nextStr = StringFunction.stringValue(i.next(), nav);
            result.append(nextStr);
        }

        return result.toString();
    }

    @Override
    public Object call(Context context, List args) throws FunctionCallException {
        // Fewer than two arguments is an error, so concat('a') fails instead of returning "a".
        if (args.size() < 2) throw new FunctionCallException("concat() requires at least two arguments");
        return concatStrings(args, context.getNavigator());
    }
}
