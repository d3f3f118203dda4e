package unnamed;

import androidx.recyclerview.widget.RecyclerView;

/**
 * An adapter that another adapter wraps; the wrapping adapters of this package extend it.
 */
public interface WrappedItemAdapter<VH extends RecyclerView.ViewHolder> {
}
