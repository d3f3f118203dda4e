/*
 * Holds a copy of a list of value pairs with a count and a flag, and compares instances by items
 * and flag.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public final class PermissionSnapshot {
    public final List<ValuePair> items;

    public final int count;

    public final boolean flag;

    public PermissionSnapshot(List<ValuePair> items, int count, boolean flag) {
        // The list is copied, so later changes to the caller's list don't show here. getItems
        // still returns this internal copy.
        this.items = new ArrayList<>(items);
        this.count = count;
        this.flag = flag;
    }

    public List<ValuePair> getItems() {
        return items;
    }

    public int getCount() {
        return count;
    }

    public boolean sameItemsAs(List<ValuePair> otherItems) {
        return items.equals(otherItems);
    }

    @Override
    public boolean equals(Object o) {
        // count is not part of equality or hashCode, so snapshots that differ only in count are
        // equal.
        if (!(o instanceof PermissionSnapshot)) return false;
        PermissionSnapshot that = (PermissionSnapshot) o;
        return this.items.equals(that.getItems()) && this.flag == that.flag;
    }

    @Override
    public int hashCode() {
        return items.hashCode() ^ Boolean.valueOf(this.flag).hashCode();
    }

    @Override
    public String toString() {
        return "{ " + items + " }";
    }
}
