/*
 * Builds number-format settings as a chain: a and withLocale each return a new object that takes
 * this builder as parent plus one key and value, with withLocale storing the locale under key 1.
 */
package unnamed;

import com.ibm.icu.util.ULocale;

public class NumberFormatBuilder extends com.ibm.icu.number.e<NumberFormatBuilder> {
    public NumberFormatBuilder() {
        super(null, 14, new Long(3L));
    }

    @Override
    public NumberFormatBuilder a(int key, Object value) {
        return new NumberFormatBuilder(this, key, value);
    }

    public CachingNumberFormatter withLocale(ULocale locale) {
        return new CachingNumberFormatter(this, 1, locale);
    }

    public NumberFormatBuilder(com.ibm.icu.number.e<?> parent, int key, Object value) {
        super(parent, key, value);
    }
}
