/*
 * Bridge data observer, built with all three superclass arguments null, that treats the inherited
 * a() result as a list of Item2 and can clear it.
 */
package unnamed;

import com.h6ah4i.android.widget.advrecyclerview.adapter.BridgeAdapterDataObserver;

import java.util.List;

public class ListDataObserver extends BridgeAdapterDataObserver {

    protected ListDataObserver() {
        super(null, null, null);
    }

    public final List<Item2> getItems() {
        return (List<Item2>) a();
    }

    public void clearItems() {
        getItems().clear();
    }
}
