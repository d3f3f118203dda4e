/*
 * Maps keys to values with separate chaining: an array of linked lists, where each slot holds the
 * entries whose hash, masked by the array length, lands there. Hashing and key matching both come
 * from the Equivalence given at construction, not from the keys' own equals and hashCode. put
 * finds or creates the chain, then either overwrites an equivalent key's value in place or appends
 * a new Entry, and doubles the array once count has passed threshold; get walks the same chain.
 * Null keys are neither stored nor found. containsValue, entrySet, equals, keySet, putAll and
 * remove throw UnsupportedOperationException.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;
import java.util.Set;

public class ChainedHashMap<K, V> implements Map<K, V> {

    /**
     * Chain node whose key is fixed once made. Its value is overwritten in place when put meets an
     * equivalent key, so a replace adds no node.
     */
    public static class Entry<K, V> {
        public final K key;
        public V value;

        public Entry(K k, V v) {
            this.key = k;
            this.value = v;
        }

        @Override
        public String toString() {
            // Calls toString on both key and value, so an entry holding a null value throws
            // NullPointerException here and in the map's toString.
            return this.key.toString() + ":" + this.value.toString();
        }
    }

    public ChainedHashMap(Equivalence<? super K> equivalence) {
        // With the defaults, a capacity of 16 gives a first threshold of floor(16 * 0.75) = 12,
        // while the bucket array starts with 8 slots.
        this(equivalence, 16, 8);
    }

    /**
     * Number of distinct keys stored; put raises it only when appending a new Entry, never on a
     * replace.
     */
    public int count;
    /**
     * Starts at 1 in the constructor and grows by 4 on each resize.
     */
    public int resizeCount;

    /**
     * Supplies hashOf for choosing a slot and equivalent for matching keys; the constructor swaps
     * a null argument for NullSafeEquivalence.INSTANCE, so this is never null.
     */
    public final Equivalence<? super K> hashStrategy;
    public final int initialBuckets;
    /**
     * Sets the first threshold, and clear uses it as the slot count of the rebuilt array.
     */
    public final int initialCapacity;
    /**
     * Slots stay null until put first lands in them, so every reader checks for null before
     * walking a chain.
     */
    public LinkedList<Entry<K, V>>[] buckets;
    public int threshold;
    /**
     * Java cannot create a generic array directly, so a raw LinkedList array is made and returned
     * under the generic type; all slots start null.
     */
    public static <K, V> LinkedList<Entry<K, V>>[] newBuckets(int i) {
        LinkedList<Entry<K, V>>[] linkedListArr = new LinkedList[i];
        return linkedListArr;
    }

    public void resize() {
        // The old array is kept in a local so its chains can still be walked after buckets points
        // at the doubled one.
        LinkedList<Entry<K, V>>[] linkedListArr = this.buckets;
        this.resizeCount += 4;
        // Doubling keeps the length a power of two for indexFor's mask: 8 slots become 16, then
        // 32.
        int length = this.buckets.length * 2;
        this.buckets = newBuckets(length);
        // With 16 slots the threshold becomes (int) (16 * 0.75) = 12.
        this.threshold = (int) (((double) length) * 0.75d);
        int i = this.count;
        for (LinkedList<Entry<K, V>> linkedList : linkedListArr) {
            if (linkedList != null) {
                for (Entry<K, V> entry : linkedList) {
                    if (entry == null) {
                        break;
                    }
                    // Each entry goes through put, so it lands in the slot its hash picks in the
                    // longer array, as a fresh Entry.
                    put(entry.key, entry.value);
                }
            }
        }
        // re-inserting the entries counted them again
        this.count = i;
    }

    @Override
    public void clear() {
        // Rebuilds with initialCapacity slots (16 by default) and threshold 12 for that default;
        // the old chains go with the old array.
        this.buckets = newBuckets(this.initialCapacity);
        this.count = 0;
        this.threshold = (int) Math.floor(this.initialCapacity * 0.75d);
    }

    @Override
    public boolean containsKey(Object obj) {
        // Goes through get, so a key stored with a null value reports false, as does any null key.
        return get(obj) != null;
    }

    @Override
    public boolean containsValue(Object obj) {
        throw new UnsupportedOperationException();
    }

    public int indexFor(K k) {
        // Masking with length - 1 yields an in-range slot for any hash, negative ones included;
        // with 8 slots, a hash of 21 (binary 10101) lands in slot 5.
        return this.hashStrategy.hashOf(k) & (this.buckets.length - 1);
    }

    @Override
    public Set<java.util.Map.Entry<K, V>> entrySet() {
        throw new UnsupportedOperationException();
    }

    @Override
    public boolean equals(Object obj) {
        throw new UnsupportedOperationException();
    }

    @Override
    public V get(Object k) {
        // Null keys are never stored, so lookup stops here.
        if (k == null) {
            return null;
        }
        LinkedList linkedList = this.buckets[indexFor((K) k)];
        if (linkedList == null) {
            return null;
        }
        Iterator it = linkedList.iterator();
        Entry<K, V> entry;
        // Walks the chain until the strategy calls a stored key equivalent; reaching the end
        // returns null.
        do {
            if (!it.hasNext()) {
                return null;
            }
            entry = (Entry) it.next();
        } while (!this.hashStrategy.equivalent(entry.key, (K) k));
        return entry.value;
    }

    @Override
    public int hashCode() {
        // Folds the hash of each key, never of a value, into a Murmur3 state in slot-then-chain
        // order, then finishes with the entry count.
        int emptyHash = Murmur3Hash.emptyHash();
        LinkedList<Entry<K, V>>[] buckets = this.buckets;
        int length = buckets.length;
        int i = emptyHash;
        int i2 = 0;
        while (i2 < length) {
            LinkedList<Entry<K, V>> linkedList = buckets[i2];
            if (linkedList != null) {
                int i3 = i;
                for (Entry<K, V> entry : linkedList) {
                    if (entry == null) {
                        i = i3;
                        break;
                    }
                    i3 = Murmur3Hash.update(i3, this.hashStrategy.hashOf(entry.key));
                }
                i = i3;
            }
            i2++;
        }
        // Because the fold follows the walk order, the result depends on where keys sit in the
        // array as well as on which keys are present.
        return Murmur3Hash.finish(i, size());
    }

    @Override
    public boolean isEmpty() {
        return this.count == 0;
    }

    @Override
    public Set<K> keySet() {
        throw new UnsupportedOperationException();
    }

    @Override
    public V put(K k, V v) {
        // A null key is ignored: nothing is stored and null is returned, the same result as for a
        // new key.
        if (k == null) {
            return null;
        }
        // Checked before inserting, so the key that pushes count past threshold is stored first
        // and the next put resizes. With threshold 12, the put after the 13th distinct key
        // resizes, even if it only replaces a value.
        if (this.count > this.threshold) {
            resize();
        }
        int indexFor = indexFor(k);
        LinkedList<Entry<K, V>>[] linkedListArr = this.buckets;
        LinkedList linkedList = linkedListArr[indexFor];
        // The chain is created the first time a key lands in this slot.
        if (linkedList == null) {
            linkedList = new LinkedList();
            linkedListArr[indexFor] = linkedList;
        }
        Iterator it = linkedList.iterator();
        while (it.hasNext()) {
            Entry<K, V> entry = (Entry<K, V>) it.next();
            // For an equivalent key, the value is overwritten in place and the old one returned;
            // count is unchanged.
            if (this.hashStrategy.equivalent(entry.key, k)) {
                V v2 = entry.value;
                entry.value = v;
                return v2;
            }
        }
        // A new key is appended at the chain's tail.
        linkedList.add(new Entry(k, v));
        this.count++;
        return null;
    }

    @Override
    public void putAll(Map<? extends K, ? extends V> map) {
        throw new UnsupportedOperationException();
    }

    @Override
    public V remove(Object k) {
        throw new UnsupportedOperationException();
    }

    @Override
    public int size() {
        return this.count;
    }

    @Override
    public String toString() {
        // An empty map prints as {} without walking the buckets.
        if (size() == 0) {
            return "{}";
        }
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append('{');
        // First-entry flag: the first entry printed clears it and gets no separator, and each
        // later one is preceded by ", ". For example, entries a:1 and b:2 print as {a:1, b:2}.
        int i = 1;
        LinkedList<Entry<K, V>>[] buckets = this.buckets;
        int length = buckets.length;
        int i2 = 0;
        while (i2 < length) {
            LinkedList<Entry<K, V>> linkedList = buckets[i2];
            if (linkedList != null) {
                int i3 = i;
                for (Entry entry : linkedList) {
                    if (entry == null) {
                        i = i3;
                        break;
                    }
                    if (i3 != 0) {
                        i3 = 0;
                    } else {
                        stringBuilder.append(", ");
                    }
                    stringBuilder.append(entry.toString());
                }
                i = i3;
            }
            i2++;
        }
        return stringBuilder.append('}').toString();
    }

    @Override
    public Collection<V> values() {
        // Presized to count; values come out in slot-then-chain order, nulls included.
        Collection<V> arrayList = new ArrayList(size());
        for (LinkedList<Entry<K, V>> linkedList : this.buckets) {
            if (linkedList != null) {
                for (Entry<K, V> entry : linkedList) {
                    arrayList.add(entry.value);
                }
            }
        }
        return arrayList;
    }

    /**
     * i sets initialCapacity and the first threshold, and i2 sets the starting slot count. i2 must
     * be a power of two for indexFor's mask to reach every slot.
     */
    public ChainedHashMap(Equivalence<? super K> equivalence, int i, int i2) {
        this.count = 0;
        this.resizeCount = 1;
        this.hashStrategy = equivalence == null ? NullSafeEquivalence.INSTANCE : equivalence;
        this.initialCapacity = i;
        this.initialBuckets = i2;
        // floor(i * 0.75): for example, 16 gives 12.
        this.threshold = (int) Math.floor(i * 0.75d);
        this.buckets = newBuckets(i2);
    }
}
