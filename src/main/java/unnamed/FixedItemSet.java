/*
 * Presents at most one TextParams item as a single-entry Subtitle timeline that starts at position
 * zero. getItemsAt returns the held list for any non-negative position and an empty list before
 * zero. seek gives 0 for a negative position and -1 otherwise.
 */
package unnamed;

import java.util.Collections;
import java.util.List;

public final class FixedItemSet implements Subtitle {
    /**
     * EMPTY is built with the no-argument constructor, so its items list holds nothing.
     */
    public static final FixedItemSet EMPTY = new FixedItemSet();
    public final List<TextParams> items;

    public FixedItemSet(TextParams item) {
        this.items = Collections.singletonList(item);
    }

    public FixedItemSet() {
        this.items = Collections.emptyList();
    }

    @Override
    public long getValue(int index) {
        MediaAssertions.checkArgument(index == 0);
        return 0L;
    }

    @Override
    public int count() {
        return 1;
    }

    @Override
    public int seek(long position) {
        // For example, seek(-5) returns 0, the only event index, while seek(0) and seek(100)
        // return -1.
        byte notFound = -1;
        return position < 0L ? 0 : notFound;
    }

    @Override
    public List<TextParams> getItemsAt(long position) {
        Object result;
        if (position >= 0L) {
            result = this.items;
        } else {
            result = Collections.emptyList();
        }

        return (List) result;
    }
}
