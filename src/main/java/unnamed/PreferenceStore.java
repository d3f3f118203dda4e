package unnamed;

import java.util.Map;

/**
 * Read-only store that offers lookups and a full map but no writes.
 */
public interface PreferenceStore {
    DataRecord getItem(String str);

    long getLong(String str, String str2);

    String getValue(String str);

    boolean contains(String str);

    Map<String, String> getAll();
}
