package unnamed;

/**
 * One book of the copy-to list (AccountBookBatchManager.loadBookSummaries): its name, its group,
 * whether it is a friend's shared book, and whether it is the current book (the book's checked
 * flag, which AccountBookManager sets on the current book).
 */
public class BookSummary {
    private String name;
    private String group;
    private boolean shared;
    private boolean checked;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getGroup() {
        return group;
    }

    public void setGroup(String group) {
        this.group = group;
    }

    public boolean isShared() {
        return shared;
    }

    public void setShared(boolean shared) {
        this.shared = shared;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    /** The current book is the checked one. */
    public boolean isCurrent() {
        return checked;
    }
}
