package unnamed;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;

/**
 * Provides access to the index of a given Item.
 */
public interface IndexProvider<T> {
    /**
     * Gets the index for the provided item.
     *
     * @param item the item to retrieve the index for.
     * @return index of the item.
     */
    @IntRange(from = 0)
    int getIndex(@NonNull T item);
}
