/*
 * Records which adapter, tag and position one binding belongs to; position -1 means unbound, and
 * isBound needs an adapter too.
 */
package unnamed;

import androidx.recyclerview.widget.RecyclerView;

public class AdapterBinding {
    public RecyclerView.Adapter adapter;
    public Object tag;
    public int position = -1;

    public void clear() {
        adapter = null;
        tag = null;
        position = -1;
    }

    public boolean isBound() {
        return adapter != null && position != -1;
    }
}
