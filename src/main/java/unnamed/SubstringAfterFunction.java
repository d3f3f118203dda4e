package unnamed;

import java.util.List;

import org.jaxen.Context;
import org.jaxen.Function;
import org.jaxen.FunctionCallException;
import org.jaxen.Navigator;

public class SubstringAfterFunction implements Function {

    /**
     * Implements the XPath string function substring-after().
     *
     * @param context the context at the point in the expression when the
     *            function is called
     * @param args list containing exactly two items
     *
     * @return the substring after the first occurrence of the
     *         second in the first
     *
     * @throws FunctionCallException if args does not contain exactly two
     *             elements
     */
    @Override
    public Object call(Context context, List args)
            throws FunctionCallException
    {
        // Exactly two arguments are required. Both are converted to strings before searching.
        if (args.size() == 2) {
            return substringAfter(args.get(0),
                    args.get(1),
                    context.getNavigator());
        }
        throw new FunctionCallException("substring-after() "
                + "requires two arguments.");
    }

    /**
     * Returns the substring of the first argument string that follows the
     * first occurrence of the second argument string in the first argument string.
     *
     * @param str  the string to be searched
     * @param toSearchFor   the substring to search for
     * @param navigator used to access the XML object model
     * @return     the substring after the first occurrence of the
     *             second object in the first, or an empty string if
     *             the second object does not occur in the first
     */
    public static String substringAfter(
            Object str,
            Object toSearchFor,
            Navigator navigator
    )
    {
        String text = StringFunction.stringValue(str, navigator);
        String searchFor = StringFunction.stringValue(toSearchFor, navigator);
        // Only the first occurrence counts, so ("1999/04/01", "/") gives "04/01". An empty search
        // string matches at 0 and returns the whole text. No match gives "".
        int idx = text.indexOf(searchFor);
        if (idx < 0) {
            return "";
        }
        return text.substring(idx + searchFor.length());
    }

}
