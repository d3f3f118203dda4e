/*
 * Mutable node for a leveled list that holds a name, remark, timestamp, sort order and enabled,
 * flagged and selected flags. Its id comes from a static counter on construction, and its level is
 * fixed by the constructor because no setter changes it.
 */
package unnamed;

public class ItemNode implements Named {

    public int uniqueId;
    public int sortOrder;
    public int level;
    public long timestamp;
    public String name;
    public String remark;
    public boolean enabled;
    public boolean flagged;
    public boolean selected;

    /**
     * Each constructor call takes and increments this, giving ids 0, 1, 2 in creation order across
     * all nodes.
     */
    public static int nextId = 0;

    public ItemNode(int level) {
        this.uniqueId = nextId++;
        this.level = level;
    }

    @Override
    public String getName() {
        // Stays null until setName is called, unlike CorporationItem, which falls back to an empty
        // string.
        return name;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public String getRemark() {
        return remark;
    }

    public int getUniqueId() {
        return uniqueId;
    }

    public int getSortOrder() {
        return sortOrder;
    }

    /**
     * Level 0 counts as root; because only the constructor sets level, a node never becomes or
     * stops being root.
     */
    public boolean isRoot() {
        return level == 0;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public boolean isFlagged() {
        return flagged;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setFlagged(boolean flagged) {
        this.flagged = flagged;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSortOrder(int sortOrder) {
        this.sortOrder = sortOrder;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
