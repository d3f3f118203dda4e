/*
 * Builds a single query parameter whose value is a pipe-separated list of names.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;

public class PipeJoinUtils {

    /**
     * Returns null when names is null; otherwise a one-entry map from key to the joined names,
     * e.g. {"a","b"} gives "a|b" and an empty array gives "".
     */
    public static Map joinToMap(String key, String[] names) {
        Map pipeQueryParams = null;
        if (null != names) {
            pipeQueryParams = new HashMap();
            StringBuilder builder = new StringBuilder();
            for (String name : names) {
                builder.append(name).append("|");
            }
            // drop the trailing separator
            String namesString = builder.length() > 0 ? builder.substring(0, builder.length() - 1) : "";
            pipeQueryParams.put(key, namesString);
        }
        return pipeQueryParams;
    }
}
