/*
 * Callback reporting that a RecyclerView item moved between two positions.
 */
package unnamed;

import androidx.recyclerview.widget.RecyclerView;

public interface ItemMoveListener {

    void onItemMoved(RecyclerView view, RecyclerView.ViewHolder holder, int from, int to);

}
