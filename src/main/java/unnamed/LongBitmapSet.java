package unnamed;

/**
 * Set of long indices with bulk transfer to and from long[] arrays.
 */
public interface LongBitmapSet {
    boolean contains(long newIndex);

    void copyInto(long[] out, int index);

    boolean isEmpty(long newIndex);

    void readFrom(long[] fromBitmap);

    boolean remove(long index);

    boolean set(long index, boolean set);

    void writeTo(long[] toBitmap);

    boolean setRange(long start, long end, boolean set);

    void fill(long[] result);

    void clear(long[] result);
}
