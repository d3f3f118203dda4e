/*
 * Holds grouped rows, each a header ItemNode with a list of child ItemNodes, and keeps a check
 * state per row in each node's sort order, plus a set of selected child timestamps. The toggle and
 * restore methods keep child states, the set and each header's derived state in step. Positions
 * work like an expandable list: a group index plus a child index, where -1 means the header
 * itself. setSections replaces the groups but leaves the set and node states as they were, and
 * restoreSelection rebuilds both.
 */
package unnamed;

import android.util.Pair;

import androidx.collection.LongSparseArray;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

// Check states: 0 = none, 1 = all, 2 = partly (groups only).
public class SectionedSelection {

    /**
     * Each pair's first is the group header and its second is the children; the list is held by
     * reference as passed to setSections.
     */
    public List<Pair<ItemNode, List<ItemNode>>> sections = new ArrayList<>();
    /**
     * Holds child timestamps only; headers are never added.
     */
    public Set<Long> selectedIds = new HashSet<>();

    public int getChildCount(int groupPosition) {
        return sections.get(groupPosition).second.size();
    }

    public ItemNode getChild(int groupPosition, int childPosition) {
        return sections.get(groupPosition).second.get(childPosition);
    }

    /**
     * Unlike getChild and getGroup, this returns null for negative or out-of-range positions
     * instead of throwing.
     */
    public ItemNode getItemAt(int groupPosition, int childPosition) {
        if (groupPosition >= 0 && childPosition == -1) {
            return (groupPosition < sections.size()) ? sections.get(groupPosition).first : null;
        } else if (groupPosition >= 0 && childPosition >= 0) {
            return (groupPosition < sections.size() && childPosition < sections.get(groupPosition).second.size())
                    ? sections.get(groupPosition).second.get(childPosition)
                    : null;
        }
        return null;
    }

    public int getGroupCount() {
        return sections.size();
    }

    public ItemNode getGroup(int groupPosition) {
        return sections.get(groupPosition).first;
    }

    /**
     * Maps each child timestamp to its flat index, counting children across all groups in order
     * with headers excluded; e.g. groups of 2 and 3 children give indexes 0 to 4. A repeated
     * timestamp keeps the later index.
     */
    public LongSparseArray<Integer> getIdPositionMap() {
        LongSparseArray<Integer> array = new LongSparseArray<>();
        int count = 0;

        for (Pair<ItemNode, List<ItemNode>> section : sections) {
            for (ItemNode item : section.second) {
                array.put(item.getTimestamp(), count);
                count++;
            }
        }
        return array;
    }

    public Set<Long> getSelectedIds() {
        return selectedIds;
    }

    /**
     * Compares the total child count with the set size, so it relies on the set holding only
     * current children; with an empty set it is false even when there are no children.
     */
    public boolean isAllSelected() {
        int count = 0;
        for (Pair<ItemNode, List<ItemNode>> section : sections) {
            count += section.second.size();
        }
        return count == selectedIds.size() && selectedIds.size() > 0;
    }

    /**
     * Looks for any checked child (state 1) that is also flagged; headers are not examined.
     */
    public boolean hasSelectedRequired() {
        for (Pair<ItemNode, List<ItemNode>> section : sections) {
            for (ItemNode item : section.second) {
                if (item.getSortOrder() == 1 && item.isFlagged())
                    return true;
            }
        }
        return false;
    }

    public void setSections(List<Pair<ItemNode, List<ItemNode>>> sections) {
        this.sections = sections;
    }

    /**
     * Keeps only ids found among current children. Children not in the set are unchecked.
     * An empty group gets state 1, since 0 equals its size. Passing getSelectedIds() itself
     * clears the set before it is read, so nothing gets selected.
     */
    public void restoreSelection(Set<Long> selectedIds) {
        this.selectedIds.clear();
        int count;
        for (Pair<ItemNode, List<ItemNode>> section : sections) {
            count = 0;
            for (ItemNode item : section.second) {
                // Membership is by timestamp, so one id checks every child that shares it.
                if (selectedIds.contains(item.getTimestamp())) {
                    item.setSortOrder(1);
                    this.selectedIds.add(item.getTimestamp());
                    count++;
                } else {
                    item.setSortOrder(0);
                }
            }
            ItemNode sectionItem = section.first;
            if (count == section.second.size())
                sectionItem.setSortOrder(1);
            else if (count > 0)
                sectionItem.setSortOrder(2);
            else sectionItem.setSortOrder(0);
        }
    }

    /**
     * Moves a child within one group by adjacent swaps, which shifts the rows in between; e.g.
     * moving from 1 to 3 in [a,b,c,d] gives [a,c,d,b]. Moves across groups are ignored, child
     * positions are not range-checked, and check states and the set are unchanged.
     */
    public void moveChild(int fromGroupPosition, int fromChildPosition, int toGroupPosition, int toChildPosition) {
        if (fromGroupPosition == toGroupPosition && fromGroupPosition >= 0 && fromGroupPosition < sections.size()) {
            Pair<ItemNode, List<ItemNode>> section = sections.get(fromGroupPosition);
            if (fromChildPosition < toChildPosition) {
                for (int i = fromChildPosition; i < toChildPosition; i++)
                    Collections.swap(section.second, i, i + 1);
            } else {
                for (int i = fromChildPosition; i > toChildPosition; i--)
                    Collections.swap(section.second, i, i - 1);
            }
        }
    }

    /**
     * Flips one child between 0 and 1 and updates the set, then recounts that group's checked
     * children to set the header: all give 1, some give 2, none give 0. Any state other than 1
     * counts as unchecked and becomes 1.
     */
    public void toggleChild(int groupPosition, int childPosition) {
        if (groupPosition >= 0 && groupPosition < sections.size()) {
            Pair<ItemNode, List<ItemNode>> section = sections.get(groupPosition);
            if (childPosition >= 0 && childPosition < section.second.size()) {
                ItemNode sectionItem = section.first;
                ItemNode child = section.second.get(childPosition);
                if (child.getSortOrder() == 1) {
                    child.setSortOrder(0);
                    selectedIds.remove(child.getTimestamp());
                } else {
                    child.setSortOrder(1);
                    selectedIds.add(child.getTimestamp());
                }
                int sectionSize = section.second.size();
                int count = 0;
                for (ItemNode item : section.second) {
                    if (item.getSortOrder() == 1)
                        count++;
                }
                if (count == sectionSize)
                    sectionItem.setSortOrder(1);
                else if (count > 0)
                    sectionItem.setSortOrder(2);
                else sectionItem.setSortOrder(0);
            }
        }
    }

    public void toggleGroup(int groupPosition) {
        if (groupPosition >= 0 && groupPosition < sections.size()) {
            Pair<ItemNode, List<ItemNode>> section = sections.get(groupPosition);
            ItemNode sectionItem = section.first;
            // A header at 1 goes to 0, and any other state, including partial 2, goes to 1, so a
            // partly checked group becomes fully checked.
            if (sectionItem.getSortOrder() == 1)
                sectionItem.setSortOrder(0);
            else
                sectionItem.setSortOrder(1);
            // Every child copies the new header state, and the set follows it.
            int state = sectionItem.getSortOrder();
            for (ItemNode child : section.second) {
                child.setSortOrder(state);
                if (state == 1)
                    selectedIds.add(child.getTimestamp());
                else selectedIds.remove(child.getTimestamp());
            }
        }
    }

    public void toggleAll() {
        // Decided once, before the set is cleared, because clearing would change isAllSelected; if
        // everything was selected all rows go to 0, otherwise every header and child goes to 1.
        boolean selectAll = isAllSelected();
        selectedIds.clear();
        for (Pair<ItemNode, List<ItemNode>> section : sections) {
            ItemNode sectionItem = section.first;
            sectionItem.setSortOrder(!selectAll ? 1 : 0);
            for (ItemNode child : section.second) {
                child.setSortOrder(!selectAll ? 1 : 0);
                if (child.getSortOrder() == 1)
                    selectedIds.add(child.getTimestamp());
            }
        }
    }
}
