/*
 * Tracks child RecyclerView adapters, their wrappers and the data observers registered on them, on
 * behalf of a parent subject. The lists are index-aligned: release walks registeredAdapters and
 * observers together, so entry i of one must match entry i of the other. A position inside a child
 * adapter is packed into one long with pack.
 */
package unnamed;

import androidx.recyclerview.widget.RecyclerView;

import com.h6ah4i.android.widget.advrecyclerview.adapter.BridgeAdapterDataObserver;

import java.util.ArrayList;
import java.util.List;

public class NestedAdapterRegistry {
    public static long NO_ID = -1;
    public List<Item2> wrappers;
    public List<RecyclerView.Adapter> adapters;
    public List<RecyclerView.Adapter> registeredAdapters;
    public List<ListDataObserver> observers;
    public BridgeAdapterDataObserver.Subject observer;

    public NestedAdapterRegistry(BridgeAdapterDataObserver.Subject parent) {
        this.observer = parent;
        this.wrappers = new ArrayList<>();
        this.adapters = new ArrayList<>();
        this.registeredAdapters = new ArrayList<>();
        this.observers = new ArrayList<>();
    }

    /**
     * The adapter index fills the high 32 bits and the local position the low 32. For example,
     * pack(2, 5) gives 0x0000000200000005, and the unpack methods return 2 and 5.
     */
    public static long pack(int adapterIndex, int localPosition) {
        return (((long) adapterIndex) << 32) | (((long) localPosition) & 0xffffffffL);
    }

    public static int unpackFirst(long packed) {
        return (int) (packed >>> 32);
    }

    /**
     * The int cast by itself keeps the low 32 bits.
     */
    public static int unpackSecond(long packed) {
        return (int) (packed & 0xffffffff);
    }

    public int getAdapterCount() {
        return adapters.size();
    }

    public Item2 getWrapper(int adapterIndex) {
        return wrappers.get(adapterIndex);
    }

    public RecyclerView.Adapter getAdapter(int adapterIndex) {
        return adapters.get(adapterIndex);
    }

    public int indexOfWrapper(Item2 wrapper) {
        return wrappers.indexOf(wrapper);
    }

    public List<RecyclerView.Adapter> getRegisteredAdapters() {
        return registeredAdapters;
    }

    /**
     * Each observer is unregistered from its adapter and then emptied, and only afterwards are the
     * lists cleared.
     */
    public void release() {
        wrappers.clear();
        adapters.clear();

        final int size = registeredAdapters.size();
        for (int i = 0; i < size; i++) {
            final ListDataObserver observer = observers.get(i);
            final RecyclerView.Adapter adapter = registeredAdapters.get(i);

            adapter.unregisterAdapterDataObserver(observer);
            observer.clearItems();
        }

        registeredAdapters.clear();
        observers.clear();
    }
}
