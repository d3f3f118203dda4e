/*
 * Mutable record of a named item with an id, path, offset, length and last-modified value. All
 * fields are public and can also be set through setters, but only name and path have getters.
 */
package unnamed;

public class ConfigItem {

    public long id;
    public String name;
    public long offset;
    public long length;
    public String path;
    public long lastModified;

    public String getName() {
        return name;
    }

    public String getPath() {
        return path;
    }

    public void setOffset(long offset) {
        this.offset = offset;
    }

    public void setLength(long length) {
        this.length = length;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setLastModified(long lastModified) {
        this.lastModified = lastModified;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
