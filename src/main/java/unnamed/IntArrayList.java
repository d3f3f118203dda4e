/*
 * Growable list of primitive ints. data holds the values and size counts the used slots. clear and
 * removeAt set the freed slots back to 0. Capacity doubles from 4 and is capped at MAX_ARRAY_SIZE.
 * equals, hashCode and toString look only at the first size slots, so spare capacity never changes
 * the result.
 */
package unnamed;

import java.util.Arrays;

public class IntArrayList {
    public static final int[] EMPTY_ARRAY = new int[0];
    private static final int MAX_ARRAY_SIZE = Integer.MAX_VALUE - 8;

    public int[] data = EMPTY_ARRAY;
    public int size;

    public final int getSize() {
        return size;
    }

    public final int[] toArray() {
        if (size == 0) {
            // Returns the shared zero-length array instead of allocating a new one.
            return EMPTY_ARRAY;
        }
        return Arrays.copyOf(data, size);
    }

    public final void add(int i) {
        if (data.length == size) {
            ensureCapacity(size + 1);
        }
        data[size] = i;
        ++size;
    }

    public final void clear() {
        Arrays.fill(data, 0, size, 0);
        size = 0;
    }

    /**
     * Throws OutOfMemoryError for a negative requirement or one above the cap. It always
     * reallocates, even when data is already large enough. Example: a length of 4 with a
     * requirement of 5 grows to 8, and a length of 0 with a requirement of 1 grows to 4.
     */
    public final void ensureCapacity(int minCapacity) {
        // overflow-conscious code
        if (minCapacity < 0 || minCapacity > MAX_ARRAY_SIZE) {
            throw new OutOfMemoryError();
        }
        int oldCapacity = data.length;
        int newCapacity = (oldCapacity == 0) ? 4 : oldCapacity;
        // overflow-conscious code
        while (newCapacity < minCapacity) {
            newCapacity <<= 1;
            // Doubling past Integer.MAX_VALUE turns negative, so the new capacity is clamped to
            // the cap instead.
            if (newCapacity < 0 || newCapacity > MAX_ARRAY_SIZE) {
                newCapacity = MAX_ARRAY_SIZE;
            }
        }
        data = Arrays.copyOf(data, newCapacity);
    }

    public final int get(int index) {
        if (index < 0 || index >= size) {
            throw new IndexOutOfBoundsException();
        }
        return data[index];
    }

    public final boolean isEmpty() {
        return size == 0;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof IntArrayList)) {
            return false;
        }
        IntArrayList that = (IntArrayList)o;
        if (this.size != that.size) {
            return false;
        }
        for (int i = 0; i < size; ++i) {
            if (this.data[i] != that.data[i]) {
                return false;
            }
        }
        return true;
    }

    @Override
    public int hashCode() {
        int hashCode = 1;
        for (int i = 0; i < size; ++i) {
            // Uses the same 31*h+e formula as List.hashCode does for the same Integer values.
            hashCode = 31 * hashCode + data[i];
        }
        return hashCode;
    }

    @Override
    public String toString() {
        return Arrays.toString(toArray());
    }

    public final int removeAt(int index) {
        // get checks the bounds before anything is shifted. Example: removeAt(0) on [5,6,7] moves
        // two values, leaving [6,7,0] with size 2.
        int r = get(index);
        System.arraycopy(data, index + 1, data, index, size - index - 1);
        data[size - 1] = 0;
        --size;
        return r;
    }
}
