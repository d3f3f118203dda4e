/*
 * Implements the XPath normalize-space function for Jaxen: call picks the context node set or the
 * single argument, and normalizeString turns it into its string value, drops leading and trailing
 * whitespace and collapses each inner whitespace run to one space. Only space, newline, carriage
 * return and tab count as whitespace.
 */
package unnamed;

import org.jaxen.Function;
import java.util.List;

import org.jaxen.Context;
import org.jaxen.FunctionCallException;
import org.jaxen.Navigator;

public class NormalizeSpaceFunction implements Function {
    public static String normalizeString(Object obj, Navigator nav) {
        String s = StringFunction.stringValue(obj, nav);
        char[] chars = s.toCharArray();
        int i = 0;
        int x = 0;

        // 结果长度，不含末尾的空白
        int length = 0;
        // b becomes true after the first non-whitespace char, so leading whitespace never produces
        // a space.
        boolean b = false;
        while (i < chars.length) {
            if (isXmlWhitespace(chars[i])) {
                if (b) {
                    // A whitespace run after content is written as one space; writing into the
                    // same array is sound because x never moves past i.
                    chars[x++] = ' ';
                }
                do {
                    i = i + 1;
                } while (i < chars.length && isXmlWhitespace(chars[i]));
            } else {
                chars[x++] = chars[i];
                // length marks the end of the last non-whitespace char, so a trailing space
                // written above is cut off. Example: "  a  b  " writes "a b " and returns the
                // first 3 chars, "a b".
                length = x;
                b = true;
                i = i + 1;
            }
        }
        return new String(chars, 0, length);
    }


    public static boolean isXmlWhitespace(char c) {
        return c == ' ' || c == '\n' || c == '\r' || c == '\t';
    }


    public Object call(Context context, List args) throws FunctionCallException {
        // No argument uses the context node set, one argument is normalized itself, and more than
        // one throws FunctionCallException.
        if (args.size() == 0) {
            return normalizeString(context.getNodeSet(), context.getNavigator());
        } else if (args.size() == 1) {
            return normalizeString(args.get(0), context.getNavigator());
        } else {
            throw new FunctionCallException("normalize-space() cannot have more than one argument");
        }
    }
}
