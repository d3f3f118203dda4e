/*
 * Finds a localized string in ICU resource bundles, walking each bundle's Fallback entry until the
 * tag is found or the chain ends, and returns the given default whenever the lookup fails.
 */
package unnamed;

import com.ibm.icu.impl.ICUResourceBundle;
import com.ibm.icu.util.ULocale;
import com.ibm.icu.util.UResourceBundle;

/**
 * {@link ULocale}语言环境的语言解析类。
 */
public class LocaleResourceLookup {
    /**
     * Looks up {@code tag} in the given table, following the bundle's "Fallback" chain;
     * returns {@code defaultString} when nothing is found.
     */
    public static String getStringWithFallback(ICUResourceBundle rb, String tableName,
            String subTableName, String tag, String defaultString) {
        try {
            String result = null;
            // Each pass searches one bundle; a found result breaks out, and each dead end returns
            // defaultString directly.
            while (true) { 
                ICUResourceBundle table = rb.b0(tableName);
                if (table == null) {
                    return defaultString;
                }
                ICUResourceBundle cur = table;
                if (subTableName != null) {
                    cur = cur.b0(subTableName);
                }
                if (cur != null) {
                    result = cur.Y(tag);
                    if (result != null) {
                        break;
                    }
                }
                // Without a sub-table, Countries and Languages tags are retried under the code
                // LocaleIds maps them to.
                if (subTableName == null) {
                    String shortTag = null;
                    if (tableName.equals("Countries")) {
                        shortTag = LocaleIds.mapCountryCode(tag);
                    } else if (tableName.equals("Languages")) {
                        shortTag = LocaleIds.mapLanguageCode(tag);
                    }
                    if (shortTag != null) {
                        result = table.Y(shortTag);
                        if (result != null) {
                            break;
                        }
                    }
                }
                String fallback = table.Y("Fallback");
                if (fallback == null) {
                    return defaultString;
                }
                // An empty Fallback value means the root bundle.
                if (fallback.length() == 0) {
                    fallback = "root";
                }
                // Stops when the fallback names the bundle being searched, which would otherwise
                // loop forever.
                if (fallback.equals(table.w().getName())) {
                    return defaultString;
                }
                rb = (ICUResourceBundle) UResourceBundle
                        .i(rb.d(), fallback);
            }
            if (result == null || result.length() <= 0) {
                return defaultString;
            }
            return result;
        } catch (Exception e) {
            return defaultString;
        }
    }

    public static String getLocalizedString(String bNameSuffix, ULocale locale, String tableName,
            String tag, String defaultString) {
        // Opens the bundle named by bNameSuffix for the locale's base name and searches tableName
        // directly, without a sub-table.
        ICUResourceBundle rb =
                (ICUResourceBundle) UResourceBundle.i(bNameSuffix,
                        locale.getBaseName());
        return getStringWithFallback(rb, tableName, null, tag, defaultString);
    }
}
