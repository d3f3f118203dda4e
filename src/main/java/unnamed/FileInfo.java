package unnamed;

/**
 * One row of a book's isolated preferences (t_preference_isolated): name holds the key, path the value, length the
 * create time, lastModified the modify time and offset the client id.
 */
public class FileInfo {
    public long id;
    public String name;
    public String path;
    public long length;
    public long lastModified;
    public long offset;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public long getLength() {
        return length;
    }

    public void setLength(long length) {
        this.length = length;
    }

    public long getLastModified() {
        return lastModified;
    }

    public void setLastModified(long lastModified) {
        this.lastModified = lastModified;
    }

    public long getOffset() {
        return offset;
    }

    public void setOffset(long offset) {
        this.offset = offset;
    }
}
