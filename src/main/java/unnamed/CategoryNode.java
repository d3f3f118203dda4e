/*
 * Plain holder for one node of a category tree, pairing a CategoryVo with an amount, child nodes,
 * a depth, a selection flag, an update time, a first-level flag and a stored order. All fields are
 * public, so the getters and setters are conveniences, and nothing here keeps depth and children
 * consistent.
 */
package unnamed;

import com.beltezo.book.db.model.CategoryVo;

import java.util.List;

public class CategoryNode {
    public double amount;
    public List<CategoryNode> children;
    public CategoryVo category;
    public int depth;
    public boolean selected;
    public long updateTime;

    public CategoryNode() {
    }

    public CategoryNode(CategoryVo categoryVo) {
        this.category = categoryVo;
    }

    public double getAmount() {
        return amount;
    }

    public CategoryVo getCategory() {
        return category;
    }

    public List<CategoryNode> getChildren() {
        return children;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setAmount(double d) {
        this.amount = d;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setDepth(int depth) {
        this.depth = depth;
    }

    public void setChildren(List<CategoryNode> list) {
        this.children = list;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    /** Whether the node is a first-level category, and the category's stored order. */
    public boolean firstLevel;
    public int ordered;

    public CategoryVo getCategoryVo() {
        return category;
    }

    public void setFirstLevel(boolean firstLevel) {
        this.firstLevel = firstLevel;
    }

    public void setOrdered(int ordered) {
        this.ordered = ordered;
    }

    /**
     * Writes the same updateTime field as setUpdateTime, so either setter can be used.
     */
    public void setLastUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }
}
