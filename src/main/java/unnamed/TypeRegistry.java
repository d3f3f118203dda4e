/*
 * Caches the currency records of the book that is current when first needed, loading them once
 * through CurrencyDao, and builds a name map and an id SparseArray lazily on the first lookup of
 * each kind. Each index is filled in a local and published to its volatile field only when
 * complete.
 */
package unnamed;

import android.util.SparseArray;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class TypeRegistry {
    public static volatile List<CurrencyRecord> items;
    public static volatile Map<String, CurrencyRecord> itemsByName;
    public static volatile SparseArray<CurrencyRecord> itemsById;

    public static CurrencyRecord findByName(String name) {
        if (itemsByName == null) {
            ensureLoaded();
            // 30 records request capacity 44, above 30 / 0.75 = 40, so the map holds them all
            // without resizing; a repeated name keeps the last record.
            Map<String, CurrencyRecord> map = new HashMap<>(items.size() * 4 / 3 + 4);
            for (CurrencyRecord item : items) {
                map.put(item.getName(), item);
            }
            itemsByName = map;
        }
        return itemsByName.get(name);
    }

    public static CurrencyRecord findById(int id) {
        if (itemsById == null) {
            ensureLoaded();
            SparseArray<CurrencyRecord> array = new SparseArray<>(items.size());
            for (CurrencyRecord item : items) {
                // Keyed by each record's getCount() value; a repeated key keeps the later record.
                array.append(item.getCount(), item);
            }
            itemsById = array;
        }
        return itemsById.get(id);
    }

    public static String getDisplayName(String name) {
        CurrencyRecord item = findByName(name);
        return item != null ? item.getCode() : null;
    }

    public static List<CurrencyRecord> getAll() {
        ensureLoaded();
        // Returns the cached list itself, so changes by a caller affect later getAll and
        // getAllExcept results.
        return items;
    }

    public static List<CurrencyRecord> getAllExcept(String[] names) {
        ensureLoaded();
        List<CurrencyRecord> result;
        final Set<String> removals;
        if (names == null || names.length == 0) {
            result = new ArrayList<>(items.size());
            removals = new HashSet<>();
        } else {
            // Capacity is only an estimate: 10 records minus 3 names gives 7, and if some names
            // match nothing the list simply grows.
            result = new ArrayList<>(Math.max(0, items.size() - names.length));
            removals = new HashSet<>(Arrays.asList(names));
        }
        for (CurrencyRecord item : items) {
            if (!removals.contains(item.getName())) {
                result.add(item);
            }
        }
        return result;
    }

    public static void ensureLoaded() {
        // Loaded only once; a later change of current book does not reload the list or the
        // indexes.
        if (items == null) {
            items = new CurrencyDao(AccountBookManager.getInstance().getCurrentBook().getOpenOptions()).getItems();
        }
    }
}
