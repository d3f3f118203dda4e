/*
 * Plain mutable settings for one menu entry: title, count limits, enabled and visible flags, and
 * sort order. Sort order has a setter but no getter, so it is read from the public field.
 */
package unnamed;

public class MenuItemConfig {
    public String title;
    /**
     * Stored as given; nothing here checks it against minCount.
     */
    public int maxCount;
    public int minCount;
    public boolean enabled;
    public boolean visible;
    public int sortOrder;
    public void setTitle(String title) {
        this.title = title;
    }
    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
    }
    public void setMinCount(int minCount) {
        this.minCount = minCount;
    }
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
    public void setVisible(boolean visible) {
        this.visible = visible;
    }
    public void setSortOrder(int order) {
        this.sortOrder = order;
    }
    public String getTitle() {
        return title;
    }
    public int getMaxCount() {
        return maxCount;
    }
    public int getMinCount() {
        return minCount;
    }
    public boolean isEnabled() {
        return enabled;
    }
    public boolean isVisible() {
        return visible;
    }
}
