/*
 * Implements the XPath lower-case() function for Jaxen. call takes the first argument as the text
 * and an optional second one as a locale converted by toLocale. It uses Locale.ENGLISH when no
 * locale is given, and throws FunctionCallException when there are no arguments.
 */
package unnamed;

import java.util.List;
import java.util.Locale;

import org.jaxen.Context;
import org.jaxen.FunctionCallException;
import org.jaxen.Navigator;

public class LowerCaseFunction extends LocaleFunction {
    /**
     * @param arg first arg
     * @param locale Locale，如果为空的话，使用 Locale.ENGLISH。
     * @param navigator 用于取值的 Navigator
     * @return 转换为小写之后的字符串。
     */
    public static String lowerCase(Object arg, Locale locale, Navigator navigator) {
        String str = StringFunction.stringValue(arg, navigator);

        if (locale == null) locale = Locale.ENGLISH;
        str = str.toLowerCase(locale);
        return str;
    }

    @Override
    public Object call(Context context, List args) throws FunctionCallException {
        Navigator nav = context.getNavigator();
        int size = args.size();

        if (size > 0) {

            Locale locale = null;

            if (size > 1) {
                // Arguments after the second are ignored.
                locale = toLocale(args.get(1), nav);
            }

            return lowerCase(args.get(0), locale, nav);

        }
        throw new FunctionCallException("lower-case() requires at least one argument.");
    }
}
