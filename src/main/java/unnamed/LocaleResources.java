/*
 * Holds the resources for one locale: a shared cache reference, a resource bundle, collation data,
 * a lookup map, exemplars and an options word.
 */
package unnamed;

import com.ibm.icu.impl.g;
import com.ibm.icu.impl.h;
import com.ibm.icu.impl.m;
import com.ibm.icu.text.UnicodeSet;
import com.ibm.icu.util.ULocale;
import com.ibm.icu.util.UResourceBundle;

import java.util.Map;

public final class LocaleResources {
    public RefCounted.SharedRef<CacheEntry> cache;
    public UResourceBundle bundle;
    public m resourceCache;
    public String name;
    public CollationData data;
    public CollationData defaultData;
    public Map<Integer, Integer> lookupMap;
    public UnicodeSet exemplars;
    public ULocale locale = ULocale.ROOT;
    public int options = 0;

    /**
     * defaultData is built only on the first call. Every call then points data at it, replacing
     * whatever data held before.
     */
    public void ensureData() {
        if (this.defaultData == null) {
            h dataSource = g.d().a;
            this.defaultData = new CollationData(dataSource);
        }

        this.data = this.defaultData;
    }

    public LocaleResources(RefCounted.SharedRef<CacheEntry> cachedLocaleData) {
        if (cachedLocaleData != null) {
            // When a shared reference is passed in, its clone is kept; otherwise a new reference
            // to a fresh CacheEntry is made.
            this.cache = cachedLocaleData.clone();
        } else {
            this.cache = new RefCounted.SharedRef<>(new CacheEntry());
        }

    }

    public String getName() {
        if (this.name != null) {
            return this.name;
        } else {
            // An explicitly set name wins; without a name or a bundle the result is an empty
            // string.
            return this.bundle != null ? this.bundle.t() : "";
        }
    }

    public int getOptions() {
        // Moves bits 14-15 to bits 0-1 and bits 16-23 to bits 4-11; bits 2-3 of the result are
        // always 0. For example, options 0x1C000 gives 3 | 0x10 = 0x13.
        return this.options >> 14 & 3 | this.options >> 12 & 4080;
    }

    public void setBundle(UResourceBundle bundle) {
        this.bundle = bundle;
    }
}
