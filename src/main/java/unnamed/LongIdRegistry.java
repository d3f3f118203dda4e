/*
 * Shared singleton set of long ids. Adding a duplicate keeps one copy, and removeId reports
 * whether the id was present.
 */
package unnamed;

import java.util.HashSet;
import java.util.Set;

public class LongIdRegistry {
    public static LongIdRegistry INSTANCE = new LongIdRegistry();
    public Set<Long> ids;

    public LongIdRegistry() {
        ids = new HashSet<>();
    }

    public static LongIdRegistry getInstance() {
        return INSTANCE;
    }

    public void addId(long id) {
        ids.add(id);
    }

    public boolean removeId(long id) {
        return ids.remove(id);
    }

    public void clearIds() {
        ids.clear();
    }
}
