package unnamed;

/**
 * List of ByteSlice entries that can be added singly or from an array.
 */
public interface ItemList {
    void add(ByteSlice item);

    void addAll(ByteSlice[] items);


    /** The number of items in the list.  */
    int size();

    /** Remove all items from the list. */
    void clear();

    /**
     * Return the first item in the list.
     */
    ByteSlice first();

}
