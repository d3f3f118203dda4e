package unnamed;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Callbacks for moving, selecting and removing items. Positions are adapter positions.
 */
public interface MultiEditItemListener {
    void onItemMoved(int adapterPosition);

    void onItemSelected(RecyclerView.ViewHolder viewHolder);

    void onItemRemoved(int adapterPosition);
}
