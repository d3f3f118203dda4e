/*
 * Static configuration for overtime data. It lists the names of five tables, holds NamedArgs
 * entries in RELATION_CONFIGS and the column arrays of DEPENDENCY_MAP. Only overtime_preference
 * and overtime_category have relation entries, and only overtime_trans has a dependency.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;

public class OvertimeTableConfig {
    public static final String[] OVERTIME_TABLES = new String[]{
            "overtime_trans",
            "overtime_category",
            "overtime_record",
            "overtime_salary",
            "overtime_preference"
    };


    public static final Map<String, NamedArgs> RELATION_CONFIGS = new HashMap<String, NamedArgs>();
    public static final Map<String, String[]> DEPENDENCY_MAP = new HashMap<String, String[]>();

    static {
        // preference
        RELATION_CONFIGS.put("overtime_preference", new NamedArgs("p_key", null));

        // overtime category
        RELATION_CONFIGS.put("overtime_category", new NamedArgs("name", new String[]{"overtime_trans", "category_id"}));
    }

    static {
        DEPENDENCY_MAP.put("overtime_trans", new String[]{"category_id"});
    }

}
