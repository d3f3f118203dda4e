/*
 * Process-wide singleton that holds DeepLinkConfig entries by key. Its lookups return an empty
 * list or an empty string when a key is absent. consume works at most once per entry: it succeeds
 * only while the entry is enabled and its title is "1", then disables the entry and turns the
 * matching setting switch on.
 */
package unnamed;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FlagStore {
    public static volatile FlagStore instance;
    /**
     * A plain HashMap with no locking; only getInstance is synchronized.
     */
    public Map<String, DeepLinkConfig> entries = new HashMap<>(3);

    /**
     * Double-checked locking: volatile makes the instance built inside the lock visible to threads
     * that see it non-null and skip the lock.
     */
    public static FlagStore getInstance() {
        if (instance == null) {
            synchronized (FlagStore.class) {
                if (instance == null) {
                    instance = new FlagStore();
                }
            }
        }
        return instance;
    }

    public DeepLinkConfig get(String key) {
        return entries.get(key);
    }

    /**
     * Note the mapping: getTags returns the config's filters, getItems returns its tags, and
     * getTitle returns its id.
     */
    public List<String> getTags(String key) {
        DeepLinkConfig value = entries.get(key);
        if (value != null) {
            return value.getFilters();
        }
        return Collections.emptyList();
    }

    public List<String> getItems(String key) {
        DeepLinkConfig value = entries.get(key);
        if (value != null) {
            return value.getTags();
        }
        return Collections.emptyList();
    }

    public String getTitle(String key) {
        DeepLinkConfig value = entries.get(key);
        if (value != null) {
            return value.getId();
        }
        return "";
    }

    public boolean consume(String key) {
        DeepLinkConfig target = entries.get(key);
        // Disabling before applying the switch makes a second call with the same key return false.
        if (target != null && target.isEnabled() && "1".equals(target.getTitle())) {
            target.setEnabled(false);
            SettingSwitchHelper.applySwitch(key, true);
            return true;
        }
        return false;
    }
}
