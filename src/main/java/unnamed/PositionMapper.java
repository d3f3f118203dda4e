package unnamed;

import java.util.Arrays;

/**
 * Tracks how the nested adapters map to the overall adapter.
 */
public class PositionMapper {

    public NestedAdapterRegistry adapter;
    /**
     * itemCounts[i] caches adapter i's count, with -1 meaning unknown. offsets[i] is the flat
     * position of adapter i's first item. Both start with 128 slots and grow as needed.
     */
    public int itemCounts[];
    public int offsets[];

    // Offsets are known for all adapters up to and including this index.
    public int lastCachedIndex;

    // Avoid recomputing total count.
    public int cachedTotal;

    public PositionMapper(NestedAdapterRegistry adapter) {
        this.adapter = adapter;
        // offsets[0] is 0 by default, so adapter 0's offset is known from the start.
        lastCachedIndex = 0;
        cachedTotal = -1;
        itemCounts = new int[128];
        offsets = new int[128];
        Arrays.fill(itemCounts, -1);
    }

    public final int computeItemCount() {
        int count = adapter.getAdapterCount();

        if (count == 0)
            return 0;

        return getOffset(count - 1) + getItemCountAt(count - 1);
    }

    /**
     * The offset prefix grows only when the count for the next uncached index is fetched. For
     * example, counts 3 and 5 give offsets 0, 3 and 8.
     */
    public int getItemCountAt(int index) {
        ensureCapacity(index);
        int rv;
        if ((rv = itemCounts[index]) != -1)
            return rv;

        rv = adapter.getAdapter(index).getItemCount();
        itemCounts[index] = rv;
        if (index == lastCachedIndex) {
            offsets[index + 1] = offsets[index] + rv;
            lastCachedIndex++;
        }
        return rv;
    }

    private void ensureCapacity(int index) {
        if (index + 1 < offsets.length)
            return;
        int size = Math.max(offsets.length * 2, index + 2);
        int oldLength = itemCounts.length;
        itemCounts = Arrays.copyOf(itemCounts, size);
        Arrays.fill(itemCounts, oldLength, size, -1);
        offsets = Arrays.copyOf(offsets, size);
    }

    /**
     * Beyond the cached prefix, counts are summed from the last known offset, and the in-order
     * calls extend the cache.
     */
    public int getOffset(int index) {
        if (index <= lastCachedIndex)
            return offsets[index];

        int rv = offsets[lastCachedIndex];
        adapter.getAdapterCount();

        for (int i = lastCachedIndex; i < index; i++) {
            rv += getItemCountAt(i);
        }

        return rv;
    }

    public int getFlatPosition(int adapterIndex, int offset) {
        return getOffset(adapterIndex) + offset;
    }

    /**
     * Example: offsets 0, 3, 8 and flat position 5. binarySearch returns -3, start becomes 1, and
     * the result is adapter 1 at offset 2. Positions past the total give NO_ID.
     */
    public long getPackedPosition(int flatPosition) {
        if (flatPosition == -1)
            return -1;

        int rv = -1;
        int offsetInAdapter = 0;

        // Try searching here if possible
        int start = Arrays.binarySearch(offsets, 0, lastCachedIndex, flatPosition);
        if (start >= 0) {
            // flatPosition is the first item of this adapter
            rv = start;
        } else {
            // flatPosition is not a valid offset, but we got an insertion point. Use it to
            // init start
            // -2 to get the first smaller offset, not the one after the insertion point
            start = -1 * start - 2;
        }

        // If there's nothing in the cache, start from the beginning (looked for 0). Negative
        // insertion point result should become 0 if that's the case.
        start = Math.max(0, start);

        int count = adapter.getAdapterCount();
        int currentOffset = offsets[start];

        // Zero-count adapters are passed over, because their end never exceeds flatPosition.
        for (int i = start; i < count; i++) {
            int newOffset = currentOffset + getItemCountAt(i);

            if (newOffset > flatPosition) {
                rv = i;
                offsetInAdapter = flatPosition - currentOffset;
                break;
            }

            currentOffset = newOffset;
        }

        return rv >= 0 ?
          NestedAdapterRegistry.pack(rv, offsetInAdapter) :
          NestedAdapterRegistry.NO_ID;
    }

    /**
     * Cached until reset or invalidateFrom clears it.
     */
    public int getTotalCount() {
        if (-1 == cachedTotal)
            cachedTotal = computeItemCount();
        return cachedTotal;
    }

    public void reset() {
        cachedTotal = -1;
        lastCachedIndex = 0;
        Arrays.fill(itemCounts, -1);
    }

    /**
     * Rolls the offset prefix back to idx and drops that adapter's count and the total. Counts of
     * other adapters stay cached.
     */
    public void invalidateFrom(int idx) {
        cachedTotal = -1;
        lastCachedIndex = Math.min(lastCachedIndex, idx);
        ensureCapacity(idx);

        // And invalidate the cached count for this one
        itemCounts[idx] = -1;
    }

    /**
     * Drops all references. Any later call on this mapper throws NullPointerException.
     */
    public void release() {
        adapter = null;
        itemCounts = null;
        offsets = null;
    }
}
