package unnamed;

import java.util.Locale;

/**
 * A basic helper for {@link Locale} related functions.
 */
public class LocaleHelper {
    /**
     * Splits on the first two underscores: "en" gives ("en","",""), "en_US" gives ("en","US",""),
     * and "ja_JP_x_y" keeps "x_y" as the variant. name must not be null.
     */
    public static Locale parseLocale(String name) {
        String language = name;
        String country = "";
        String variant = "";

        int index1 = name.indexOf('_');
        if (index1 < 0) {
            country = "";
            variant = "";
        } else {
            language = name.substring(0, index1);

            int index2 = name.indexOf('_', index1 + 1);
            if (index2 < 0) { // Need to check for -1 for substring as substring
                // accepts 0 as legal.
                country = name.substring(index1 + 1);
                variant = "";
            } else {
                country = name.substring(index1 + 1, index2);
                variant = name.substring(index2 + 1);
            }
        }

        return new Locale(language, country, variant);
    }

    /**
     * @return true if r starts with s and is followed by a '_' or end of string.
     */
    public static boolean startsWithLocale(String s, String r) {
        int length;
        // Example: "en" matches "en" and "en_US" but not "eng".
        return (r.startsWith(s)) && ((length = s.length()) == r.length() || r.charAt(length) == '_');
    }
}
