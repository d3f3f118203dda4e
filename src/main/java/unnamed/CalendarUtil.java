/*
 * Resolves a locale's calendar type in three steps: an explicit "calendar" keyword on the locale,
 * then the same keyword on the canonicalized locale ID, then a per-region table. That table lives
 * in a singleton whose constructor passes itself to the bundle's h0 call for
 * calendarPreferenceData. The onResult callback then fills a TreeMap with only the non-gregorian
 * regions. Any region missing from the map resolves to "gregorian".
 */
package unnamed;

import com.ibm.icu.impl.ICUResourceBundle;
import com.ibm.icu.util.ULocale;
import com.ibm.icu.util.UResourceBundle;

import java.util.Locale;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.TreeMap;

public final class CalendarUtil {
    public static final class RegionCalendarMap extends ResultCallback8 {
        public static final RegionCalendarMap INSTANCE = new RegionCalendarMap();
        public Map<String, String> regionCalendars;

        public RegionCalendarMap() {
            this.regionCalendars = new TreeMap<>();
            // If the supplemental bundle is missing, the exception is swallowed and the map stays
            // empty, so every region lookup returns "gregorian".
            try {
                ((ICUResourceBundle) UResourceBundle.getBundleInstance("com/ibm/icu/impl/data/icudt71b", "supplementalData")).h0("calendarPreferenceData", this);
            } catch (MissingResourceException e) {
            }
        }

        public static RegionCalendarMap getInstance() {
            return INSTANCE;
        }

        @Override
        public void onResult(Node color, Visitor visitor, boolean isFamily) {
            // Walks entries by index i until the searcher's process call returns false. Only
            // entries whose matcher accepts index 0 yield a calendar value.
            ItemSearcher iterator = visitor.getSearcher();
            int i = 0;
            while (iterator.process(i, color, visitor)) {
                Matcher keyMatcher = visitor.getMatcher();
                if (keyMatcher.matches(0, visitor)) {
                    String cal = visitor.getValue();
                    // Only non-default calendars are stored per region
                    if (!cal.equals("gregorian")) {
                        // Keyed by the node passed to onResult. A later non-gregorian value for
                        // the same key overwrites the earlier one.
                        this.regionCalendars.put(color.toString(), cal);
                    }
                }
                i++;
            }
        }

        public String getCalendarForRegion(String region) {
            String calType = this.regionCalendars.get(region);
            // A region absent from the map, including a null region, gets the gregorian default.
            return calType == null ? "gregorian" : calType;
        }
    }

    public static String getCalendarType(ULocale uloc) {
        String calType = uloc.getKeywordValue("calendar");
        if (calType != null) {
            // Lowercased with Locale.ROOT so the result does not depend on the device locale. The
            // value found on the canonical locale below is returned without lowercasing.
            return calType.toLowerCase(Locale.ROOT);
        }
        String origLocID = uloc.toString();
        ULocale ulocimp = ULocale.createCanonical(origLocID);
        calType = ulocimp.getKeywordValue("calendar");
        if (calType != null) {
            return calType;
        }
        String region = ULocale.getRegionForSupplementalData(ulocimp, true);
        return RegionCalendarMap.getInstance().getCalendarForRegion(region);
    }
}
