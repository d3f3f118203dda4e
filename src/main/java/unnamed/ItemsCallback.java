package unnamed;

import java.util.List;

/**
 * Receives the loaded list of TextParams items.
 */
public interface ItemsCallback {
    /**
     * @param items the loaded items
     */
    void onItemsLoaded(List<TextParams> items);
}
