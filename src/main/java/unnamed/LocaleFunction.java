package unnamed;

import org.jaxen.Function;
import java.util.List;
import java.util.Locale;
import java.util.StringTokenizer;

import org.jaxen.Context;
import org.jaxen.FunctionCallException;
import org.jaxen.Navigator;

/**
 * Base class for functions whose evaluation involves
 * a locale. Subclasses must implement call() and can make use of
 * toLocale() to parse a language code or locale code
 * (language-country) into a Locale. Furthermore, if a language-only
 * code is provided then locales will be enumerated to check for a
 * locale with a matching language with no country.
 */
public abstract class LocaleFunction implements Function {
    /**
     * Parse a locale string which may contain some combination of language,
     * country or variant, separated by '-'.
     * @param localeString a language code or a locale code, e.g.
     *                de, or de-DE or de-DE-EURO.
     * @return a Locale if one matches, or <code>null</code> if no locale matches.
     */
   public Locale parseLocale(String localeString) {
        // StringTokenizer skips empty tokens, so "de--DE" parses like "de-DE" and a leading '-' is
        // ignored. Tokens after the third are dropped.
        StringTokenizer toker = new StringTokenizer(localeString, "-");
        Locale locale = null;

        if (toker.hasMoreTokens()) {
            String language = toker.nextToken();
            if (!toker.hasMoreTokens()) {
                locale = findLocaleByLanguage(language);
            } else {
                String country = toker.nextToken();
                if (!toker.hasMoreTokens()) {
                    // Built directly and never checked against the available locales, so two or
                    // three tokens never yield null.
                    locale = new Locale(language, country);
                } else {
                    String variant = toker.nextToken();
                    locale = new Locale(language, country, variant);
                }
            }
        }
        return locale;
    }

    /**
     * The match is exact and case-sensitive, so "DE" does not match "de". Returns the first
     * available locale with that language and no country or variant, or null when only regional
     * ones exist.
     */
    public Locale findLocaleByLanguage(String language) {
        for (Locale locale : Locale.getAvailableLocales()) {
            if (language.equals(locale.getLanguage())) {
                String country = locale.getCountry();
                if (country == null || country.length() == 0) {
                    String variant = locale.getVariant();
                    if (variant == null || variant.length() == 0) {
                        return locale;
                    }
                }
            }
        }
        return null;
    }

    /**
     * If the argument is a Locale, return it, if it is a string, parse it into a
     * Locale. If the list contains a value then return the value of the first item in the
     * list. If the value is an empty list, or the first value isn't parsable as a Locale
     * return null.
     * @param obj the object to attempt to reduce to a locale
     * @return a Locale instance, or <code>null</code>.
     */
    @SuppressWarnings("rawtypes")
	public Locale toLocale(Object obj, Navigator nav) {
        // Only the first list element is used, and nested lists recurse until a non-list value is
        // reached.
        if (obj instanceof java.util.Locale) {
            return (Locale) obj;
        } else if (obj instanceof List) {
            List list = (List) obj;
            if (!list.isEmpty()) {
                // recursive call on first value
                return toLocale(list.get(0), nav);
            }
        } else {
            // An empty string value yields null instead of being parsed.
            String localeString = StringFunction.stringValue(obj, nav);
            if (localeString != null && localeString.length() > 0) {
               return parseLocale(localeString);
            }
        }
        return null;
    }

    /** {@inheritDoc} */
    @SuppressWarnings("rawtypes")
    @Override
	public abstract Object call(Context context, List args) throws FunctionCallException;
}
