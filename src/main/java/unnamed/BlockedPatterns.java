/*
 * Keeps a static list of six fixed pattern strings, filled once at class load; each entry already
 * includes its own single quotes.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public final class BlockedPatterns {
    public static final List<String> patterns;

    static {
        patterns = new ArrayList<String>();
        patterns.add("'sms^%'");
        patterns.add("'mail^%'");
        patterns.add("'TMMB01^%'");
        patterns.add("'TMDB01^%'");
        patterns.add("'TEMB01^%'");
        patterns.add("'TEDB01^%'");
    }
}
