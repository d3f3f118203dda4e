package unnamed;

/**
 * One row of an IndexableAdapter list: a section title (type 3), an entry of its section (type 4)
 * or the footer (type 2).
 */
public class IndexItem<T> {
    private final int type;
    private String title;
    private T item;

    public IndexItem(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    /** The section (index letter) the row belongs to. */
    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /** The index-bar letter that the row stands under: its section. */
    public String getIndexTitle() {
        return title;
    }

    public T getItem() {
        return item;
    }

    public T getData() {
        return item;
    }

    public void setItem(T item) {
        this.item = item;
    }
}
