/*
 * Holds a static map of default settings, filled with one entry when the class loads.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;

public class DefaultSettings extends BaseSettings {

    public static final Map<String, String> DEFAULTS;

    public int state;

    // 初始默认设置
    static {
        DEFAULTS = new HashMap<>();
        DEFAULTS.put("language", "Java");
    }
}
