/*
 * Callbacks fired when a CurrentSource item is added or removed.
 */
package unnamed;

public interface ItemChangeListener {
    void onItemAdded(CurrentSource item);
    void onItemRemoved(CurrentSource item);
}
