/*
 * Declares lookups over a book's titled items: listings, existence checks, and lookup by id and
 * name.
 */
package unnamed;

import java.util.List;

public interface AccountBookQuery {
    boolean existsByName(String name);

    List<TitledItem> getItems();

    TitledItem findByIdAndName(long id, String name);

    boolean existsById(long id);

    List<TitledItem> getAllItems();
}
