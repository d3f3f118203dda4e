/*
 * Growable list of primitive longs whose first size slots of the backing array hold the elements.
 * add doubles the capacity when the array is full, get checks bounds against size, and toArray
 * returns a trimmed copy.
 */
package unnamed;

import java.util.Arrays;

public final class LongArrayList  {

    public long[] elements;

    public int size;

    public LongArrayList() {
        this(32);
    }

    public LongArrayList(int initialCapacity) {
        this.elements = new long[initialCapacity];
    }

    public void add(long element) {

        if (size == elements.length) {
            // Math.max(1, ...) lets a zero-capacity list grow to 1 instead of staying at 0.
            elements = Arrays.copyOf(elements, Math.max(1, size * 2));
        }

        elements[size++] = element;
    }

    public long get(int index) {
        if (index < 0 || index >= size) {
            throw new IndexOutOfBoundsException("Invalid index " + index + ", size is " + size);
        }
        return elements[index];
    }

    public int getSize() {
        return size;
    }

    public long[] toArray() {
        return Arrays.copyOf(elements, size);
    }
}
