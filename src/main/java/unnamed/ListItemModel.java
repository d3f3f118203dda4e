/*
 * Holds the display data of one list entry (title, subtitle, iconRes, sortOrder, level and count)
 * as public fields with plain accessors, so callers may also write the fields directly. The
 * constructor sets the inherited mode field to 12, and no setter validates its input.
 */
package unnamed;

public class ListItemModel extends FinanceUrlLauncher {

    public String title;
    public String subtitle;
    public int iconRes;
    public int sortOrder;
    public int level;
    public int count;

    public ListItemModel() {
        mode = 12;
    }

    public int getSortOrder() {
        return sortOrder;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public int getLevel() {
        return level;
    }

    public int getIconRes() {
        return iconRes;
    }

    public String getTitle() {
        return title;
    }


    public void setSortOrder(int sortOrder) {
        this.sortOrder = sortOrder;
    }


    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setIconRes(int iconRes) {
        this.iconRes = iconRes;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setTitle(String title) {
        this.title = title;
    }

}
