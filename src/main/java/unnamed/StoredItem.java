/*
 * Mutable record of an item's id, title, description, creation time, enabled flag and ratio. It is
 * exposed both as public fields and through getters and setters that check nothing.
 */
package unnamed;

public class StoredItem {

    public long id;
    public String title;
    public String description;
    public long createdTime;
    public boolean enabled;
    /**
     * No range is enforced on ratio here.
     */
    public double ratio;

    /**
     * Fields start at Java defaults: id and createdTime 0, strings null, enabled false and ratio
     * 0.0.
     */
    public StoredItem() {
    }

    public double getRatio() {
        return this.ratio;
    }

    public String getTitle() {
        return this.title;
    }

    public String getDescription() {
        return this.description;
    }

    public long getCreatedTime() {
        return this.createdTime;
    }

    public long getId() {
        return this.id;
    }

    public boolean isEnabled() {
        return this.enabled;
    }

    public void setRatio(double ratio) {
        this.ratio = ratio;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setCreatedTime(long createdTime) {
        this.createdTime = createdTime;
    }

    public void setId(long id) {
        this.id = id;
    }
}
