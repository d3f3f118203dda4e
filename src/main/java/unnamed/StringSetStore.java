/*
 * Contract for a store of string items tied to tags, exposing a map of string sets, key, tag and
 * alias sets, and calls to add or remove items.
 */
package unnamed;

import java.util.Map;
import java.util.Set;

public interface StringSetStore {
    Map<String, Set<String>> getTagMap();

    Set<String> getKeySet();

    Set<String> getTags();

    Set<String> getAliases();

    void addItem(String item, String tag);

    void putItem(String item, String tag);

    void removeItem(String item);

    void removeEntry(String item, String tag);
}
