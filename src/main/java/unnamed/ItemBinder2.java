package unnamed;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import me.drakeet.multitype.ItemViewBinder;
import me.drakeet.multitype.MultiTypeAdapter;

/**
 * Binds items of one type to view holders of a {@link MultiTypeAdapter}: MultiType's
 * {@link ItemViewBinder} under the names this app's binders use.
 *
 */
public abstract class ItemBinder2<T, VH extends RecyclerView.ViewHolder> extends ItemViewBinder<T, VH> {
  public MultiTypeAdapter adapter;

  /*
   * Creates the view holder from the given inflater and parent.
   * */
  @NonNull public abstract VH onCreateViewHolder2(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent);

  /*
   * Pass parameter:getItemId, if setHasStableIds(true) is called it should return the id of
   * the item at position.
   * */
  public long getItemId(@NonNull T item) {
    // Default reports no stable id; override this when the adapter calls setHasStableIds(true).
    return RecyclerView.NO_ID;
  }

  /*
   * Binds with payloads; by default ignores them and calls bind.
   * */
  public void bindWithPayloads(@NonNull VH holder, @NonNull T item,
      @NonNull List<Object> payloads) {
    // Payloads are dropped, so a partial-change notification rebinds the whole item; override to
    // apply only the changed parts.
    bind(holder, item);
  }

  /*
   * Sets the contents of the viewHolder from the item.
   * */
  public abstract void bind(@NonNull VH holder, @NonNull T item);

  public boolean onFailedToRecycleView(@NonNull VH holder) {
    // Returning false lets RecyclerView discard a holder it could not recycle.
    return false;
  }

  public void onViewAttachedToWindow(@NonNull VH holder) {
  }

  public void onViewDetachedFromWindow(@NonNull VH holder) {
  }

  public void onViewRecycled(@NonNull VH holder) {
  }

  @NonNull
  @Override
  protected VH onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
    return onCreateViewHolder2(inflater, parent);
  }

  @Override
  protected void onBindViewHolder(@NonNull VH holder, @NonNull T item) {
    bind(holder, item);
  }

  @Override
  protected void onBindViewHolder(@NonNull VH holder, @NonNull T item, @NonNull List<Object> payloads) {
    bindWithPayloads(holder, item, payloads);
  }
}
