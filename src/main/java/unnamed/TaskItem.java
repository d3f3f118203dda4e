/*
 * Mutable list-row model, used both for task rows and for category multi-edit rows. Each instance
 * is tagged with a type and a serial. The serial comes from a static counter that every TaskItem
 * shares, so serials rise in creation order. getName and setName use the same title field as
 * setTitle, which is how Named callers see the title.
 */
package unnamed;

public class TaskItem implements Named {

    /**
     * Starts at 0 and is raised by every constructor call. Nothing in this class resets it.
     */
    public static int nextSerial = 0;

    private static final int TYPE_FUN_TASK = 2;

    public int serial;

    public int type;

    public String title;

    public String subtitle;

    public boolean selected;

    public boolean enabled;

    public int priority;

    public long endTime;

    public boolean visible;

    public long duration;

    /** Category multi-edit row: icon name, parent category id, check state (0 none, 1 all, 2 some). */
    public String icon;

    public long parentId;

    public int selectState;

    public boolean hidden;

    public boolean showIcon;

    /** Last child row of its group. */
    public boolean last;

    /**
     * The first item created gets serial 0, the next gets 1, and so on.
     */
    public TaskItem(int type) {
        this.serial = nextSerial++;
        this.type = type;
    }

    @Override
    public String getName() {
        return this.title;
    }

    public long getDuration() {
        return this.duration;
    }

    public void setDuration(long d) {
        this.duration = d;
    }

    public int getType() {
        return this.type;
    }

    public String getSubtitle() {
        return this.subtitle;
    }

    public int getSerial() {
        return this.serial;
    }

    public long getEndTime() {
        return this.endTime;
    }

    public int getPriority() {
        return this.priority;
    }

    public boolean isVisible() {
        return this.visible;
    }

    public boolean isSelected() {
        return this.selected;
    }

    /**
     * Only enabled rows of type 2 can start. enabled defaults to false, so setEnabled(true) must
     * be called first.
     */
    public boolean isStartable() {
        return this.type == TYPE_FUN_TASK && this.enabled;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setName(String name) {
        this.title = name;
    }

    /**
     * Returns the same icon name that setIcon stores.
     */
    public String getIconUrl() {
        return this.icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public long getParentId() {
        return this.parentId;
    }

    public void setParentId(long parentId) {
        this.parentId = parentId;
    }

    public int getSelectState() {
        return this.selectState;
    }

    public void setSelectState(int selectState) {
        this.selectState = selectState;
    }

    public boolean isHidden() {
        return this.hidden;
    }

    public void setHidden(boolean hidden) {
        this.hidden = hidden;
    }

    public boolean isShowIcon() {
        return this.showIcon;
    }

    public void setShowIcon(boolean showIcon) {
        this.showIcon = showIcon;
    }

    public boolean isLastItem() {
        return this.last;
    }

    public void setLast(boolean last) {
        this.last = last;
    }
}
