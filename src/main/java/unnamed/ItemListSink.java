package unnamed;

import java.util.List;

/**
 * Holds a list of items.
 *
 * @param <T> Type of the items.
 */
public interface ItemListSink<T> {
    /**
     * Returns the list of items.
     *
     * @return List of items.
     */
    List<T> getItems();

    /**
     * Sets the list of items.
     */
    void setItems(List<T> items);
}
