/*
 * Mutable record of an item's sync metadata: id, title, version, size and two timestamps. Version
 * and size have setters but no getters, so outside this class they are read only through the
 * public fields.
 */
package unnamed;

public class SyncRecord5 {

    public long id;
    public String title;
    public long version;
    public long size;
    public long lastModified;
    public long syncTime;

    public long getLastModified() {
        return lastModified;
    }

    public long getSyncTime() {
        return syncTime;
    }

    public long getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public void setLastModified(long lastModified) {
        this.lastModified = lastModified;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public void setSyncTime(long syncTime) {
        this.syncTime = syncTime;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setVersion(long version) {
        this.version = version;
    }
}
