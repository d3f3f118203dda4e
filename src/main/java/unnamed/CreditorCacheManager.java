package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the debt centre's creditor list (LoanCenterActivityV12 fills it after each load and
 * clears it when it closes) so the creditor search page can filter the same rows without a
 * query. Each new list is announced as "creditorCacheDataUpdated", the event the search page
 * listens to.
 */
public class CreditorCacheManager {
    private static final CreditorCacheManager INSTANCE = new CreditorCacheManager();

    private final List<ReorderableList.ListItem> listItems = new ArrayList<>();

    public static CreditorCacheManager getInstance() {
        return INSTANCE;
    }

    public synchronized void setItemList(ReorderableList itemList) {
        listItems.clear();
        listItems.addAll(itemList.getItems());
        EventBus.post("creditorCacheDataUpdated");
    }

    public synchronized List<ReorderableList.ListItem> getListItems() {
        return new ArrayList<>(listItems);
    }

    public synchronized void clear() {
        listItems.clear();
    }
}
