/*
 * Navigates chains of RecyclerView adapters that wrap other adapters. resolveFlatPosition walks
 * from an outer adapter inward, letting each WrappingAdapter translate a position into its child's
 * position through one reused AdapterBinding. It can record each step as an AdapterPathSegment in
 * an AdapterItemList. findItemAdapter and findRelativePosition consume that recorded path: the
 * first searches it for an adapter of a given class, and the second maps a position back outward
 * through unwrapPosition. releaseWrappers tears a wrapper tree down recursively.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.h6ah4i.android.widget.advrecyclerview.adapter.AdapterPathSegment;

import com.h6ah4i.android.widget.advrecyclerview.adapter.SimpleWrapperAdapter;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class AdapterWrapperUtils {
    /**
     * Follows getWrappedAdapter() through nested SimpleWrapperAdapter instances until one is an instance of
     * aClass. Returns null when the chain ends without a match.
     */
    public static <T> T findAdapterOfType(RecyclerView.Adapter adapter, Class<T> aClass) {
        if (aClass.isInstance(adapter)) {
            return aClass.cast(adapter);
        } else {
            // A null adapter fails both type checks and ends the search with null.
            if (adapter instanceof SimpleWrapperAdapter) {
                return findAdapterOfType(((SimpleWrapperAdapter)adapter).getWrappedAdapter(), aClass);
            } else {
                return null;
            }
        }
    }

    public static <T> T findItemAdapter(RecyclerView.Adapter adapter, Class<T> tClass, int position) {
        AdapterItemList itemList = new AdapterItemList();
        if (resolveFlatPosition(adapter, null, null, position, itemList) == -1) {
            return null;
        } else {
            // The recorded path holds the outer adapter first and then each bound child in walk
            // order, so the outermost match wins.
            Iterator tmpIterator = itemList.getItems().iterator();

            AdapterPathSegment tmpItem;
            do {
                if (!tmpIterator.hasNext()) {
                    return null;
                }

                tmpItem = (AdapterPathSegment)tmpIterator.next();
            } while(!tClass.isInstance(tmpItem.adapter));

            return tClass.cast(tmpItem.adapter);
        }
    }

    public static RecyclerView.Adapter unwrapAdapter(RecyclerView.Adapter adapter) {
        // Returns the very adapter it was given, not an inner one.
        return  releaseWrappers(adapter);
    }

    public static RecyclerView.Adapter releaseWrappers(RecyclerView.Adapter adapter) {
        if (!(adapter instanceof WrappingAdapter)) {
            return adapter;
        } else {
            WrappingAdapter tmpAdapter = (WrappingAdapter)adapter;
            // The list is handed to setWrappedAdapters before release and walked afterwards, so
            // whatever adapters end up in it are released next, last entry first.
            List<RecyclerView.Adapter> tmpList = new ArrayList<>();
            tmpAdapter.setWrappedAdapters(tmpList);
            tmpAdapter.release();

            for(int i = tmpList.size() - 1; i >= 0; --i) {
                RecyclerView.Adapter tmpAdapter2 = tmpList.get(i);
                releaseWrappers(tmpAdapter2);
            }

            tmpList.clear();
            return adapter;
        }
    }

    public static int findFlatPosition(@NonNull RecyclerView.Adapter adapter, @Nullable RecyclerView.Adapter adapter2, int position) {
        return resolveFlatPosition(adapter, adapter2, null, position, null);
    }

    /**
     * Like findFlatPosition, but the last binding must also carry this exact tag object.
     */
    public static int findFlatPositionForData(@NonNull RecyclerView.Adapter adapter, @Nullable RecyclerView.Adapter adapter2,
                                              Object tag, int position) {
        return resolveFlatPosition(adapter, adapter2, tag, position, null);
    }

    public static int resolveFlatPosition(RecyclerView.Adapter adapter, RecyclerView.Adapter adapter2,
                                          Object tag, int position, @Nullable AdapterItemList itemList) {
        // One binding is reused for every step, and clear() before each bindItem keeps a previous
        // step's adapter or tag from leaking into the next.
        AdapterBinding tmpBinding = new AdapterBinding();
        if (itemList != null) {
            itemList.clear();
        }
        if (adapter == null) {
            return -1;
        }

        Object tmpTag = null;
        if (itemList != null) {
            itemList.addItem(new AdapterPathSegment(adapter, null));
        }

        RecyclerView.Adapter tmpAdapter = adapter;
        // Each pass moves the position into the child chosen by bindItem; for example, position 5
        // on a wrapper whose binding reports child C at 3 continues with C and 3. If adapter
        // already equals adapter2 the loop is skipped and the position comes back unchanged,
        // unless a tag was requested, since no binding supplied one.
        while (position != -1 && tmpAdapter != adapter2) {
            // A plain adapter ends the walk and is a valid end point only when no target adapter
            // was given.
            if (!(tmpAdapter instanceof WrappingAdapter)) {
                if (adapter2 != null) {
                    position = -1;
                }
                break;
            }

            WrappingAdapter tmpAdapter2 = (WrappingAdapter)tmpAdapter;
            tmpBinding.clear();
            tmpAdapter2.bindItem(tmpBinding, position);
            position = tmpBinding.position;
            tmpTag = tmpBinding.tag;
            if (tmpBinding.isBound() && itemList != null) {
                itemList.addPair(tmpBinding);
            }

            tmpAdapter = tmpBinding.adapter;
            if (tmpAdapter == null) {
                break;
            }
        }

        if (adapter2 != null && tmpAdapter != adapter2) {
            position = -1;
        }

        // Tags are compared by reference, so an equal but distinct object fails.
        if (tag != null && tmpTag != tag) {
            position = -1;
        }

        // On failure the path is emptied, so an empty list means no resolution.
        if (position == -1 && itemList != null) {
            itemList.clear();
        }

        return position;
    }

    /**
     * Walks the path from index start down toward end, letting the parent segment's
     * WrappingAdapter map the position for each child segment through getItemType. For example,
     * start 2 and end 0 asks index 1 about segment 2, then index 0 about segment 1. When start <=
     * end the position returns unchanged, and a -1 from any step stops the walk.
     */
    public static int unwrapPosition(@NonNull AdapterItemList itemList, int start, int end, int position) {
        List<AdapterPathSegment> itemList2 = itemList.getItems();
        int newPosition = position;

        for(int i = start; i > end; --i) {
            AdapterPathSegment item = itemList2.get(i);
            AdapterPathSegment parentItem = itemList2.get(i - 1);
            WrappingAdapter wrappingAdapter = (WrappingAdapter)parentItem.adapter;
            newPosition = wrappingAdapter.getItemType(item, newPosition);
            if (newPosition == -1) {
                break;
            }
        }

        return newPosition;
    }

    /**
     * A null adapter means the last segment and a null adapter2 means the root at index 0; a
     * repeated adapter takes its last index. Returns -1 when either adapter is absent, when
     * adapter2 sits deeper than adapter, or when the path is empty.
     */
    public static int findRelativePosition(@NonNull AdapterItemList itemList, @Nullable RecyclerView.Adapter adapter,
                                           @Nullable RecyclerView.Adapter adapter2, int position) {
        List<AdapterPathSegment> itemList2 = itemList.getItems();
        int tmpSize = itemList2.size();
        int oldAdapterPos = -1;
        int newAdapterPos = -1;
        int tmpIndex = 0;
        if (adapter == null) {
            oldAdapterPos = tmpSize - 1;
        }

        if (adapter2 == null) {
            newAdapterPos = 0;
        }

        if (adapter != null || adapter2 != null) {
            while( tmpIndex < tmpSize) {
                AdapterPathSegment tmpItem = itemList2.get(tmpIndex);
                if (adapter != null && tmpItem.adapter == adapter) {
                    oldAdapterPos = tmpIndex;
                }

                if (adapter2 != null && tmpItem.adapter == adapter2) {
                    newAdapterPos = tmpIndex;
                }

                ++tmpIndex;
            }
        }

        if (oldAdapterPos != -1 && newAdapterPos != -1 && newAdapterPos <= oldAdapterPos) {
            return unwrapPosition(itemList, oldAdapterPos, newAdapterPos, position);
        } else {
            return -1;
        }
    }
}
