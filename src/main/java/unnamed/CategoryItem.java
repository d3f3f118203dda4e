/*
 * Plain mutable record for one category entry: id, icon URL, color code, description, count, type,
 * status and sort index. The fields are public and have setters. Description, status and sort
 * index have no getters, so readers use those fields directly.
 */
package unnamed;

public class CategoryItem {
    public String id;
    public String iconUrl;
    public String colorCode;
    public String description;
    /**
     * Stored exactly as set; this class does not compute or validate it.
     */
    public int count;
    public String type;
    public int status;
    public int sortIndex;
    public void setId(String id) {
        this.id = id;
    }
    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }
    public void setColorCode(String colorCode) {
        this.colorCode = colorCode;
    }
    public void setDescription(String description) {
        this.description = description;
    }
    public void setCount(int count) {
        this.count = count;
    }
    public void setType(String type) {
        this.type = type;
    }
    public void setStatus(int status) {
        this.status = status;
    }
    public void setSortIndex(int sortIndex) {
        this.sortIndex = sortIndex;
    }
    public String getId() {
        return id;
    }
    public String getIconUrl() {
        return iconUrl;
    }
    public String getColorCode() {
        return colorCode;
    }
    public int getCount() {
        return count;
    }
    public String getType() {
        return type;
    }
}
