/*
 * Contract for an expandable RecyclerView adapter: it reports groups and their children with ids
 * and view types, creates and binds group and child holders with or without payloads, and answers
 * whether a group may expand, be dragged, toggled or animated.
 */
package unnamed;

import android.view.ViewGroup;

import androidx.annotation.IntRange;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public interface ExpandableItemAdapter<GVH extends RecyclerView.ViewHolder, CVH extends RecyclerView.ViewHolder> {
    int getGroupCount();

    int getChildrenCount(int groupPosition);

    /**
     * Group and child ids are bounded to signed 28-bit values, -2^27 to 2^27 - 1.
     */
    @IntRange(from = -134217728L, to = 134217727L)
    long getGroupId(int groupPosition);

    @IntRange(from = -134217728L, to = 134217727L)
    long getChildId(int groupPosition, int childPosition);

    /**
     * View types here and in every create and bind method are bounded to signed 24-bit values,
     * -2^23 to 2^23 - 1.
     */
    @IntRange(from = -8388608L, to = 8388607L)
    int getGroupType(int groupPosition);

    @IntRange(from = -8388608L, to = 8388607L)
    int getChildViewType(int groupPosition, int childPosition);

    GVH onCreateGroupViewHolder(ViewGroup parent, @IntRange(from = -8388608L, to = 8388607L) int viewType);

    CVH onCreateChildViewHolder(ViewGroup parent, @IntRange(from = -8388608L, to = 8388607L) int viewType);

    void onBindGroupViewHolder(GVH holder, int groupPosition, @IntRange(from = -8388608L, to = 8388607L) int viewType);

    void onBindGroupViewHolderWithPayloads(GVH holder, int groupPosition, @IntRange(from = -8388608L, to = 8388607L) int viewType, List<Object> payloads);

    void onBindChildViewHolder(CVH holder, int groupPosition, int childPosition, @IntRange(from = -8388608L, to = 8388607L) int viewType);

    void onBindChildViewHolderWithPayloads(CVH holder, int groupPosition, int childPosition, @IntRange(from = -8388608L, to = 8388607L) int viewType, List<Object> payloads);

    boolean isGroupExpandable(int groupPosition);

    boolean canDragGroup(GVH holder, int xInGroup, int yInGroup, int ElementsCount, boolean hasChildSlidMenu);

    boolean canToggleGroup(int i, boolean isOpen, Object extra);

    boolean canAnimateGroup(int i, boolean isOpen, Object noticeObj);
}
