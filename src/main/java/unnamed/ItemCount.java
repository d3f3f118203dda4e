/*
 * Wraps one int count, given at construction and read through getCount.
 */
package unnamed;

public class ItemCount {
    public int count;

    public ItemCount(int count) {
        this.count = count;
    }

    public int getCount() {
        return count;
    }
}
