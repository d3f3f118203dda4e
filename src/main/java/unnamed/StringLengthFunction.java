/*
 * Implements the XPath string-length() function for Jaxen. It converts the argument, or the
 * context node set when none is given, to its string value. It returns the number of Unicode code
 * points as a Double and rejects malformed surrogate pairs with FunctionCallException.
 */
package unnamed;

import java.util.List;

import org.jaxen.Context;
import org.jaxen.Function;
import org.jaxen.FunctionCallException;
import org.jaxen.Navigator;

public class StringLengthFunction implements Function {
    // Counts characters, treating each surrogate pair as one
    public static Double countCodePoints(Object value, Navigator navigator) throws FunctionCallException {
        String text = StringFunction.stringValue(value, navigator);
        char[] chars = text.toCharArray();
        int count = 0;

        for(int index = 0; index < chars.length; ++count) {
            char c = chars[index];
            // A char anywhere in D800 to DFFF takes the next char with it, and that next char must
            // lie in DC00 to DFFF.
            if (c >= '\ud800' && c <= '\udfff') {
                try {
                    ++index;
                    c = chars[index];
                    if (c < '\udc00' || c > '\udfff') {
                        throw new FunctionCallException(new StringBuffer().append("Bad surrogate pair in string ").append(text).toString());
                    }
                } catch (ArrayIndexOutOfBoundsException e) {
                    throw new FunctionCallException(new StringBuffer().append("Bad surrogate pair in string ").append(text).toString());
                }
            }

            ++index;
        }

        return new Double((double)count);
    }

    @Override
    public Object call(Context context, List args) throws FunctionCallException {
        if (args.size() == 0) {
            return countCodePoints(context.getNodeSet(), context.getNavigator());
        } else if (args.size() != 1) {
            throw new FunctionCallException("string-length() requires one argument.");
        } else {
            return countCodePoints(args.get(0), context.getNavigator());
        }
    }
}
