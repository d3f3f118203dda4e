/*
 * Receives a RecyclerView item holder when it becomes selected and again when it is cleared.
 */
package unnamed;

import androidx.recyclerview.widget.RecyclerView;

public interface ItemTouchListener {
    void onItemSelected(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder);
    void onItemClear(RecyclerView.ViewHolder viewHolder);
}
