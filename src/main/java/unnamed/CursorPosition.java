package unnamed;

/**
 * A category row of the basic-data search: the category's depth (1 first level) and category type. The setters do
 * no range checks.
 */
public class CursorPosition extends BasicDataSearchItem {
    public int depth;
    public int categoryType;

    public int getDepth() {
        return depth;
    }

    public int getCategoryType() {
        return categoryType;
    }

    public void setDepth(int depth) {
        this.depth = depth;
    }

    public void setCategoryType(int categoryType) {
        this.categoryType = categoryType;
    }
}
