/*
 * Maps long keys to long values in parallel arrays with open addressing. A slot counts as empty
 * when its value equals EMPTY_KEY, and get returns EMPTY_KEY for a missing key. put grows the
 * table through rehash when size reaches 3/4 of capacity. Growth moves up the prime list, and once
 * the list is used up capacity doubles plus one.
 */
package unnamed;

/** A long-to-long hash map using open addressing with double hashing. */
public class LongLongHashMap {
    public static final int[] PRIME_CAPACITIES = {61, 127, 509, 1021, 2039, 4093, 8191, 16381,
            32749, 65521, 131071, 262139};
    public static long EMPTY_KEY = Long.MIN_VALUE;
    public int sizeIndex = 0;
    /**
     * Every put increments size, including writes to an existing key.
     */
    public int size = 0; // number of entries added since the last resize
    public int capacity;
    public int threshold; // when to expand the capacity
    public long[] keys;
    public long[] values;

    public LongLongHashMap() {
        this.capacity = PRIME_CAPACITIES[0];
        this.threshold = this.capacity * 3 / 4;
        this.keys = new long[this.capacity];
        this.values = new long[this.capacity];
        resetTable(this.capacity);
    }

    public final int findSlot(long key) {
        int firstIndex = hash(key);
        int index = firstIndex;
        int offset = 0;
        while (true) {
            // The loop ends only on an empty slot or a matching key, which the 3/4 fill limit and
            // a step coprime to the prime capacity make reachable.
            if ((values[index] == EMPTY_KEY) || (keys[index] == key)) {
                return index;
            }
            if (offset == 0) {
                offset = probeStep(key);
            }
            // Both index and offset are below capacity, so the sum stays far from int overflow.
            index = (index + offset) % this.capacity;
        }
    }

    public synchronized long  get(long key) {
        return values[findSlot(key)];
    }

    public final int hash(long key) {
        // The product may wrap and the remainder may be negative, hence the correction. Example:
        // key -1 with capacity 61 gives -15820 % 61 = -21, which becomes 40.
        int j = (int) (((key * 15821) + 1) % this.capacity);
        if (j < 0) {
            j += this.capacity;
        }
        return j;
    }

    public final int probeStep(long key) {
        // For any key the step lies in 1..capacity-2, so it is coprime to a prime
        // capacity. For example, capacity 61 and key 100 give 59 - 41 = 18.
        return this.capacity - 2 - ((int) Math.floorMod(key, (long) (this.capacity - 2)));
    }

    public final void resetTable(int capacity) {
        this.keys = new long[capacity];
        this.values = new long[capacity];
        for (int i = 0; i < capacity; i++) {
            this.values[i] = EMPTY_KEY;
        }
        this.capacity = capacity;
        this.threshold = (int)(capacity * 0.75);
        this.size = 0;
    }

    public synchronized void put(long key, long value) {
        // Example: capacity 61 has threshold 45, so the 46th put first rehashes into 127 slots
        // with threshold 95.
        if (this.size >= this.threshold) {
            rehash();
        }
        int slot = findSlot(key);
        this.keys[slot] = key;
        this.values[slot] = value;
        this.size++;
    }

    public final void rehash() {
        int oldCapacity = this.capacity;
        long[] oldKeys = this.keys;
        long[] oldValues = this.values;
        // re-initialize the arrays
        if (this.sizeIndex < PRIME_CAPACITIES.length - 1) {
            this.sizeIndex++;
            this.capacity = PRIME_CAPACITIES[this.sizeIndex];
        } else {
            this.capacity = this.capacity * 2 + 1;
        }
        // resetTable sets size to 0; re-inserting each old entry through put brings it back to the
        // entry count.
        resetTable(this.capacity);
        // re-hash
        for (int i = 0; i < oldCapacity; i++) {
            if (oldValues[i] != EMPTY_KEY) {
                put(oldKeys[i], oldValues[i]);
            }
        }
    }

}
