/*
 * Keeps a list of records and a second list of the selected ones, using each record's locked flag
 * as its selection mark. toggleSelection, selectAll and deselectAll update the flag and the list
 * together, which keeps the two in step.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public class SelectionManager {
    public List<TradeRecord2> items;
    public List<TradeRecord2> selectedItems;

    public SelectionManager() {
        this.items = new ArrayList<>();
        this.selectedItems = new ArrayList<>();
    }

    public void addItem(TradeRecord2 item) {
        items.add(item);
    }

    public void toggleSelection(int position) {
        TradeRecord2 item = getItem(position);
        // The flag, not membership in selectedItems, decides the branch; for example, an unlocked
        // item at position 2 is added to the list and then locked.
        boolean alreadySelected = item.isLocked();
        if (alreadySelected) {
            selectedItems.remove(item);
        } else {
            selectedItems.add(item);
        }
        item.setLocked(!alreadySelected);
    }

    public void clearItems() {
        items.clear();
    }

    public int getItemCount() {
        return items.size();
    }

    public List<TradeRecord2> getItems() {
        return items;
    }

    public TradeRecord2 getItem(int index) {
        return items.get(index);
    }

    public List<TradeRecord2> getSelectedItems() {
        return selectedItems;
    }

    public boolean isAllSelected() {
        // With no items this returns true, since containsAll of an empty list always holds.
        return selectedItems.containsAll(items);
    }

    public void selectAll() {
        selectedItems.clear();
        for (TradeRecord2 item : items) {
            item.setLocked(true);
        }
        selectedItems.addAll(items);
    }

    public void deselectAll() {
        selectedItems.clear();
        for (TradeRecord2 item : items) {
            item.setLocked(false);
        }
    }
}
