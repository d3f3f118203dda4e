/*
 * Loads plural-rule data from ICU's bundled plurals resource and builds PluralRules per locale
 * through a shared singleton. ensureLoaded lazily reads, once, the tables that map locale names to
 * rule-set keys for cardinal and ordinal rules. findMatchingKey then drops a locale's trailing
 * parts until a table hit. loadRules assembles that rule set's text and parses it, caching the
 * outcome, even null, per rule-set key and locale key. Every map access goes through ensureLoaded
 * first, and resource reads run outside the locks.
 */
package unnamed;

import com.ibm.icu.impl.ICUResourceBundle;
import com.ibm.icu.text.PluralRules;
import com.ibm.icu.util.ULocale;
import com.ibm.icu.util.UResourceBundle;

import java.text.ParseException;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.Set;
import java.util.TreeMap;

public class PluralRulesLoader extends PluralRules.b {
    /**
     * Keyed by rule-set key, slash, locale key; guarded by synchronizing on the map itself, and
     * may hold null for rule sets that failed to load.
     */
    public final Map<String, PluralRules> rulesCache = new HashMap();
    /**
     * Maps each rule-set key to the first locale listed with it, which resolveLocale returns as
     * that rule set's locale.
     */
    public Map<String, ULocale> localeByKey;
    public static final PluralRulesLoader INSTANCE = new PluralRulesLoader();
    /**
     * Null until ensureLoaded publishes it, so its nullness is the loaded flag; the three maps are
     * always assigned together.
     */
    public Map<String, String> cardinalNames;
    public Map<String, String> ordinalNames;

    public final void ensureLoaded() {
        boolean needsInit;
        synchronized (this) {
            // The check and the publish each take the lock, but the bundle is read between them
            // without it, so two threads may both load; only the first to publish keeps its maps.
            needsInit = this.cardinalNames == null;
        }
        if (needsInit) {
            Map<String, String> cards, ords;
            Map<String, ULocale> localeLookup;
            try {
                UResourceBundle plurals = openPluralsBundle();
                UResourceBundle locales = plurals.c("locales");
                // A TreeMap keeps locale names sorted, so getAvailableLocales lists them in that
                // order.
                cards = new TreeMap();
                localeLookup = new HashMap();
                for (int i = 0; i < locales.s(); ++i) {
                    UResourceBundle entry = locales.b(i);
                    String loc = entry.o();
                    String pluralKey = entry.t().intern();
                    cards.put(loc, pluralKey);
                    // Only the first locale seen for a key is kept; a later locale sharing that
                    // key does not replace it.
                    if (!localeLookup.containsKey(pluralKey)) {
                        localeLookup.put(pluralKey, new ULocale(loc));
                    }
                }
                locales = plurals.c("locales_ordinals");
                ords = new TreeMap();
                for (int i = 0; i < locales.s(); ++i) {
                    UResourceBundle entry = locales.b(i);
                    ords.put(entry.o(), entry.t().intern());
                }

            } catch (MissingResourceException mre) {
                cards = Collections.emptyMap();
                ords = Collections.emptyMap();
                localeLookup = Collections.emptyMap();
            }
            synchronized (this) {
                if (this.cardinalNames == null) {
                    this.cardinalNames = cards;
                    this.ordinalNames = ords;
                    this.localeByKey = localeLookup;
                }
            }
        }
    }

    public PluralRules getRules(ULocale locale, PluralRules.PluralType type) {
        PluralRules rules = this.loadRules(locale, type);
        // Falls back to PluralRules.DEFAULT when no rule set matches or it failed to load or
        // parse.
        return rules == null ? PluralRules.DEFAULT : rules;
    }

    public UResourceBundle openPluralsBundle() throws MissingResourceException {
        return ICUResourceBundle.t0("com/ibm/icu/impl/data/icudt71b", "plurals", ICUResourceBundle.e, true);
    }

    public PluralRules loadRules(ULocale locale, PluralRules.PluralType type) {
        String sampleLocale = this.findMatchingKey(locale, type);
        PluralRules rules = null;
        // A null, empty or all-whitespace key counts as no match.
        if (sampleLocale != null && sampleLocale.trim().length() != 0) {
            String matchLocale = LocaleKeys.localeKey(locale);
            // Including the locale key means locales that share one rule set still get separate
            // cache entries.
            String key = sampleLocale + "/" + matchLocale;
            boolean has;
            synchronized (this.rulesCache) {
                has = this.rulesCache.containsKey(key);
                if (has) {
                    Object object = this.rulesCache.get(key);
                    rules = (PluralRules) object;
                }
            }
            if (!has) {
                try {
                    UResourceBundle plurals = this.openPluralsBundle();
                    UResourceBundle locales = plurals.c("rules");
                    locales = locales.c(sampleLocale);
                    // Writes each entry as two parts joined by ': ', with '; ' before every entry
                    // except the first, forming one rule description to parse.
                    StringBuilder sb = new StringBuilder();
                    for (int i = 0; i < locales.s(); ++i) {
                        UResourceBundle kd = locales.b(i);
                        if (i > 0) {
                            sb.append("; ");
                        }
                        sb.append(kd.o());
                        sb.append(": ");
                        sb.append(kd.t());
                    }
                    LocaleKeys keys = LocaleKeys.forKey(matchLocale);
                    rules = PluralRules.newInternal(sb.toString(), keys);
                } catch (ParseException pe) {
                } catch (MissingResourceException pe) {
                    // Ignore.
                }
                // Re-checks under the lock: a value cached by another thread meanwhile wins over
                // this one. Otherwise this result is stored, even a null left by a parse error or
                // missing rule set, so that failure is not retried.
                synchronized (this.rulesCache) {
                    if (this.rulesCache.containsKey(key)) {
                        Object object = this.rulesCache.get(key);
                        rules = (PluralRules) object;
                    } else {
                        this.rulesCache.put(key, rules);
                    }
                }
            }
            return rules;
        } else {
            return null;
        }
    }

    public ULocale[] getAvailableLocales() {
        Set<String> keys = this.getMapForType(PluralRules.PluralType.CARDINAL).keySet();
        Set<ULocale> set = new LinkedHashSet();
        for (String key : keys) {
            set.add(ULocale.createCanonical(key));
        }
        // Canonicalizing can turn two keys into the same locale; the LinkedHashSet drops the
        // repeat while keeping first-seen order.
        return (ULocale[]) set.toArray(new ULocale[0]);
    }

    public ULocale resolveLocale(ULocale locale, boolean[] isAvailable) {

        // isAvailable is an optional out-parameter: element 0 reports whether the canonical base
        // name is itself a cardinal key, without the fallback used below.
        if (isAvailable != null && isAvailable.length > 0) {
            String lang = ULocale.canonicalize(locale.getBaseName());
            isAvailable[0] = this.getMapForType(PluralRules.PluralType.CARDINAL).containsKey(lang);
        }
        String lookupLocale = this.findMatchingKey(locale, PluralRules.PluralType.CARDINAL);
        if (lookupLocale != null && lookupLocale.trim().length() != 0) {
            ULocale result = this.getLocaleLookup().get(lookupLocale);
            return result == null ? ULocale.ROOT : result;
        } else {
            return ULocale.ROOT;
        }
    }

    public final Map<String, ULocale> getLocaleLookup() {
        this.ensureLoaded();
        return this.localeByKey;
    }


    public final Map<String, String> getMapForType(PluralRules.PluralType type) {
        this.ensureLoaded();
        // Any type other than CARDINAL gets the ordinal map.
        return type == PluralRules.PluralType.CARDINAL ? this.cardinalNames : this.ordinalNames;
    }

    public String findMatchingKey(ULocale locale, PluralRules.PluralType type) {
        String lookupLocale;
        String rulesKey;
        Map<String, String> map = this.getMapForType(type);
        lookupLocale = ULocale.canonicalize(locale.getBaseName());
        // Strip trailing locale parts until a match is found
        while ((rulesKey = map.get(lookupLocale)) == null) {
            // E.g. 'en_US_POSIX' next tries 'en_US', then 'en'; once no underscore remains the
            // loop stops and null is returned.
            int ix = lookupLocale.lastIndexOf("_");
            if (ix == -1) {
                break;
            }
            lookupLocale = lookupLocale.substring(0, ix);
        }

        return rulesKey;
    }

}
