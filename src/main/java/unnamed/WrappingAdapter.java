/*
 * Declares an adapter that wraps other RecyclerView adapters: it takes the wrapped list, binds an
 * item by binding and index, resolves item types per path segment, and can be released.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.h6ah4i.android.widget.advrecyclerview.adapter.AdapterPathSegment;

import java.util.List;

public interface WrappingAdapter<VH extends RecyclerView.ViewHolder> extends WrappedItemAdapter<VH> {

    void setWrappedAdapters(@NonNull List<RecyclerView.Adapter> wrappedAdapters);

    void bindItem(@NonNull AdapterBinding adapterBinding, int i);

    void release();

    int getItemType(@NonNull AdapterPathSegment pathItem, int i);
}
