package unnamed;

import com.beltezo.biz.addtrans.adapter.CommonDataSortableAdapterV12;

import java.util.List;

/**
 * The search host the corporation list reports to (CorpDataSearchActivityV12): a chosen item by
 * id or, for an item without id, by name; and the items a list has loaded, with its data type.
 */
public interface CommonDataCallback {

    void onResultId(long id);

    void onResultName(String name);

    void onSortableDataLoaded(List<CommonDataSortableAdapterV12.SortableItem> items, int dataType);
}
