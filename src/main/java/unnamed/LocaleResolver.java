/*
 * Deprecated contract mapping an ICU ULocale and context string to a ResourceLookup.
 */
package unnamed;

import com.ibm.icu.util.ULocale;

@Deprecated
public interface LocaleResolver {
    @Deprecated
    public ResourceLookup resolve(ULocale locale, String context);
}
