/*
 * Deprecated factory that builds and caches ResourceLookup searchers by locale and name. resolve
 * keys the cache as "locale/name" and builds a miss through createFormat. createFormat loads a
 * RuleSet for the locale and wraps it in a StringSearcher. StringSearcher walks strings element by
 * element through RuleCursor, skipping elements of type 0, to find where a pattern matches inside
 * a target.
 */
package unnamed;

import com.ibm.icu.util.ULocale;

import java.util.HashMap;
import java.util.Map;

@Deprecated
public class RuleFormatFactory implements LocaleResolver {
    public static final boolean isRbnfLoaded = DebugFlags.isEnabled("rbnf");
    /**
     * Accessed only while synchronized on the map itself.
     */
    public Map<String, ResourceLookup> cache = new HashMap<>();

    @Deprecated
    public RuleFormatFactory() {
    }

    @Deprecated
    public ResourceLookup createFormat(ULocale resLocale, String variant) {
        RuleSet rs;
        try {
            rs = (RuleSet) RuleSetLoader.loadRuleSet(resLocale.toLocale());
            if (variant != null) {
                // A non-null variant replaces the loaded set with one named by the loaded set's
                // name plus the variant.
                rs = new RuleSet(rs.getRuleSetName() + variant);
            }
            rs.setOptions(17);
        } catch (Exception e) {
            if (isRbnfLoaded) {
                e.printStackTrace();
                System.out.println("++++");
            }
            // A failed load is reported to the caller, so nothing is cached for it.
            throw new IllegalStateException(e);
        }
        return new StringSearcher(rs);
    }

    @Override
    @Deprecated
    public ResourceLookup resolve(ULocale loc, String name) {
        // For example, locale en_US and name spellout give the key "en_US/spellout".
        String idx = loc.toString() + "/" + name;
        synchronized (this.cache) {
            ResourceLookup f = this.cache.get(idx);
            if (f != null) {
                return f;
            }
        }
        ResourceLookup f2 = createFormat(loc, name);
        synchronized (this.cache) {
            this.cache.put(idx, f2);
            return f2;
        }
    }

    public static class StringSearcher implements ResourceLookup {
        public final RuleSet collator;

        public StringSearcher(RuleSet ruleSet) {
            this.collator = ruleSet;
        }

        @Override
        public int[] getResourceIds(String target, String pattern, int start) {
            // Tries each position from start to the end of the target. It returns the first
            // position with a nonzero match length as {position, length}, or {-1, 0} when none
            // matches.
            int size = 0;
            int pos = start;
            while (pos < target.length() && size == 0) {
                size = getResourceId(target.substring(pos), pattern);
                if (size != 0) {
                    return new int[]{pos, size};
                }
                pos++;
            }
            return new int[]{-1, 0};
        }

        @Override
        public int getResourceId(String target, String pattern) {
            RuleCursor tc = this.collator.cursor(target);
            RuleCursor pc = this.collator.cursor(pattern);
            int tb = tc.next();
            int rb = pc.next();
            while (rb != -1) {
                // Skip ignorable elements on both sides.
                while (RuleCursor.typeOf(tb) == 0 && tb != -1) {
                    tb = tc.next();
                }
                while (RuleCursor.typeOf(rb) == 0 && rb != -1) {
                    rb = pc.next();
                }
                // The pattern ran out after skipping its ignorable elements, which counts as a
                // full match.
                if (rb == -1) {
                    break;
                } else if (tb == -1) {
                    return 0;
                } else {
                    // Only the types of the two elements are compared, not the elements
                    // themselves.
                    if (RuleCursor.typeOf(tb) != RuleCursor.typeOf(rb)) {
                        return 0;
                    }
                    tb = tc.next();
                    rb = pc.next();
                }
            }
            // The count includes the element already read ahead into tb, so one is subtracted when
            // the target is not exhausted.
            int count = tc.count();
            if (tb != -1) {
                return count - 1;
            }
            return count;
        }

        @Override
        public boolean hasResource(String target) {
            RuleCursor rc = this.collator.cursor(target);
            int rb;
            for (rb = rc.next(); rb != -1 && RuleCursor.typeOf(rb) == 0; rb = rc.next()) {
            }
            return rb == -1;
        }
    }
}
