/*
 * Holds a two-level list of category nodes. Groups are kept in insertion order, and each group has
 * one header node and a list of item nodes. Accessors address a node by group position and item
 * index and read straight through to the lists, so an out-of-range position throws the list's
 * IndexOutOfBoundsException. Each node carries a count that callers set and an id taken from one
 * static counter shared by all nodes.
 */
package unnamed;

import com.beltezo.book.db.model.CategoryVo;

import java.util.ArrayList;
import java.util.List;

/**
 * 树结构，一级节点是分组，二级节点是分类
 */
public class CategoryTree {
    public List<CategoryGroup> groups = new ArrayList<>();

    public void addGroup(CategoryGroup group) {
        groups.add(group);
    }

    public CategoryNode getItem(int groupPosition, int index) {

        // The index counts only within the chosen group's items, not across groups: (1, 0) is the
        // first item of the second group.
        return groups.get(groupPosition).getItems().get(index);
    }

    public int getGroupSize(int groupPosition) {
        return groups.get(groupPosition).getItems().size();
    }

    public int getItemCount(int groupPosition, int index) {
        return getItem(groupPosition, index).getCount();
    }

    public CategoryNode getGroupHeader(int groupPosition) {
        return groups.get(groupPosition).getHeader();
    }

    public int getGroupCount() {
        return groups.size();
    }

    public int getHeaderCount(int groupPosition) {
        return getGroupHeader(groupPosition).getCount();
    }



    public static final class CategoryGroup {
        public CategoryNode header;
        public List<CategoryNode> items;

        public CategoryGroup(CategoryNode header, List<CategoryNode> items) {
            this.header = header;
            this.items = items;
        }

        public List<CategoryNode> getItems() {
            return items;
        }

        public CategoryNode getHeader() {
            return header;
        }
    }

    public static class CategoryNode {
        /**
         * The counter is shared by every node built in the process and is never reset here, so ids
         * keep rising across trees. The third node constructed anywhere gets id 2.
         */
        public static int idCounter;
        public long id;
        public CategoryVo category;

        /**
         * Stays 0 until setCount is called.
         */
        public int count;

        public CategoryNode(CategoryVo category) {
            this.id = idCounter++;
            this.category = category;
        }

        public CategoryVo getCategory() {
            return category;
        }

        public long getId() {
            return this.id;
        }

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }
    }
}
