package unnamed;

import androidx.recyclerview.widget.RecyclerView;

public interface ExpandableBinder<GVH extends RecyclerView.ViewHolder, CVH extends RecyclerView.ViewHolder>
        extends ExpandableAdapter<GVH, CVH> {

    /**
     * Child binding gets the group index, the flat adapter position and the index within the
     * group.
     */
    ChildBindResult bindChildViewHolder(CVH holder, int groupIndex, int flatPosition, int childIndex);

    ChildBindResult bindGroupViewHolder(GVH holder, int groupIndex, int flatPosition);
}
